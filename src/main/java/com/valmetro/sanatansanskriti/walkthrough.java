/*
 * Shows a four-slide onboarding screen built on FancyWalkthroughActivity. Each card gets its
 * string resources, a drawable, its own background color, the same icon size and black text.
 * Pressing the finish button opens MainActivity and closes this screen.
 */
package com.valmetro.sanatansanskriti;

import android.content.Intent;
import android.os.Bundle;

import com.shashank.sony.fancywalkthroughlib.FancyWalkthroughActivity;
import com.shashank.sony.fancywalkthroughlib.FancyWalkthroughCard;

import java.util.ArrayList;
import java.util.List;

public class walkthrough extends FancyWalkthroughActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FancyWalkthroughCard slide1 = new FancyWalkthroughCard(getString(R.string.walkthrough_title_slide1), getString(R.string.walkthrough_text_slide1), R.drawable.slide01);
        FancyWalkthroughCard slide2 = new FancyWalkthroughCard(getString(R.string.walkthrough_title_slide2), getString(R.string.walkthrough_text_slide2), R.drawable.slide02);
        FancyWalkthroughCard slide3 = new FancyWalkthroughCard(getString(R.string.walkthrough_title_slide3), getString(R.string.walkthrough_text_slide3), R.drawable.slide03);
        FancyWalkthroughCard slide4 = new FancyWalkthroughCard(getString(R.string.walkthrough_title_slide4), getString(R.string.walkthrough_text_slide4), R.drawable.slide04);

        //background colors
        slide1.setBackgroundColor(R.color.slide1Background);
        // Every slide uses the same icon layout parameters, so images are sized consistently
        // across the pager.
        slide1.setIconLayoutParams(750, 750, 0, 0, 0, 0);
        slide2.setBackgroundColor(R.color.slide2Background);
        slide2.setIconLayoutParams(750, 750, 0, 0, 0, 0);
        slide3.setBackgroundColor(R.color.slide3Background);
        slide3.setIconLayoutParams(750, 750, 0, 0, 0, 0);
        slide4.setBackgroundColor(R.color.slide4Background);
        slide4.setIconLayoutParams(750, 750, 0, 0, 0, 0);

        //text colors
        List<FancyWalkthroughCard> sliders = new ArrayList<>();
        sliders.add(slide1);
        sliders.add(slide2);
        sliders.add(slide3);
        sliders.add(slide4);

        // Title and description colors are set in one pass over the list that is later handed to
        // the pager.
        for (FancyWalkthroughCard slide : sliders){
            slide.setTitleColor(R.color.black);
            slide.setDescriptionColor(R.color.black);
        }

        setFinishButtonTitle("Get Started");
        showNavigationControls(true);
        setColorBackground(R.color.slideBackground);
        setInactiveIndicatorColor(R.color.white);
        setActiveIndicatorColor(R.color.slideBackground);

        // Called last, so the pages it receives already carry all their colors and icon settings.
        setOnboardPages(sliders);
    }

    @Override
    public void onFinishButtonPressed(){
        Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity in the task. Together with
        // finish(), pressing back from MainActivity does not return to the walkthrough.
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivity);
        finish();
    }
}
