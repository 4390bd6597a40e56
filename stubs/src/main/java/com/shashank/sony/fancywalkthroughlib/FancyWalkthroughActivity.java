// Stand-in for the FancyWalkthrough library's base activity (no registry here serves it): shows
// the given cards one at a time with page dots, previous/next navigation when asked, and on the
// last card a finish button with the given title that calls onFinishButtonPressed().
package com.shashank.sony.fancywalkthroughlib;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class FancyWalkthroughActivity extends AppCompatActivity {
    private final List<FancyWalkthroughCard> slides = new ArrayList<>();
    private String finishTitle = "Finish";
    private boolean showNavigation;
    private int barColor;
    private int inactiveColor;
    private int activeColor;
    private int page;

    private LinearLayout slideView;
    private ImageView imageView;
    private TextView titleView;
    private TextView textView;
    private LinearLayout navigationBar;
    private Button previousButton;
    private Button nextButton;
    private Button finishButton;
    private LinearLayout dotsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        slideView = new LinearLayout(this);
        slideView.setOrientation(LinearLayout.VERTICAL);
        slideView.setGravity(Gravity.CENTER);
        imageView = new ImageView(this);
        titleView = new TextView(this);
        titleView.setTextSize(24);
        titleView.setGravity(Gravity.CENTER);
        textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        slideView.addView(imageView);
        slideView.addView(titleView);
        slideView.addView(textView);
        dotsView = new LinearLayout(this);
        dotsView.setGravity(Gravity.CENTER);
        slideView.addView(dotsView);
        root.addView(slideView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        navigationBar = new LinearLayout(this);
        navigationBar.setGravity(Gravity.CENTER_VERTICAL);
        previousButton = new Button(this);
        previousButton.setText("Back");
        // Pages change only through these buttons, with no swiping, unlike the library's pager.
        previousButton.setOnClickListener(v -> showPage(page - 1));
        nextButton = new Button(this);
        nextButton.setText("Next");
        nextButton.setOnClickListener(v -> showPage(page + 1));
        finishButton = new Button(this);
        finishButton.setOnClickListener(v -> onFinishButtonPressed());
        navigationBar.addView(previousButton);
        navigationBar.addView(new View(this), new LinearLayout.LayoutParams(0, 0, 1));
        navigationBar.addView(nextButton);
        navigationBar.addView(finishButton);
        root.addView(navigationBar);
        setContentView(root);
    }

    /** Title of the finish button. */
    public void setFinishButtonTitle(String title) {
        finishTitle = title;
    }

    /** Shows the previous/next buttons. */
    public void showNavigationControls(boolean show) {
        showNavigation = show;
    }

    /** Colour resource of the navigation bar. */
    public void setColorBackground(int colorRes) {
        barColor = colorRes;
    }

    /** Colour resource of the dots of the other pages. */
    public void setInactiveIndicatorColor(int colorRes) {
        inactiveColor = colorRes;
    }

    /** Colour resource of the dot of the current page. */
    public void setActiveIndicatorColor(int colorRes) {
        activeColor = colorRes;
    }

    /** The slides to show, from the first. */
    public void setOnboardPages(List<FancyWalkthroughCard> pages) {
        slides.clear();
        slides.addAll(pages);
        showPage(0);
    }

    /** Called by the finish button. */
    public void onFinishButtonPressed() {
        finish();
    }

    private int color(int colorRes) {
        return colorRes == 0 ? 0 : getResources().getColor(colorRes);
    }

    private void showPage(int index) {
        if (index < 0 || index >= slides.size()) return;
        page = index;
        FancyWalkthroughCard slide = slides.get(index);
        slideView.setBackgroundColor(color(slide.background));
        imageView.setImageResource(slide.image);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(slide.imageLayout[0], slide.imageLayout[1]);
        params.setMargins(slide.imageLayout[3], slide.imageLayout[2], slide.imageLayout[4], slide.imageLayout[5]);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(params);
        titleView.setText(slide.title);
        titleView.setTextColor(color(slide.titleColor));
        textView.setText(slide.text);
        textView.setTextColor(color(slide.textColor));

        navigationBar.setBackgroundColor(color(barColor));
        dotsView.removeAllViews();
        for (int i = 0; i < slides.size(); i++) {
            TextView dot = new TextView(this);
            dot.setText("\u25CF ");
            dot.setTextColor(color(i == index ? activeColor : inactiveColor));
            dotsView.addView(dot);
        }
        previousButton.setVisibility(showNavigation && index > 0 ? View.VISIBLE : View.GONE);
        boolean last = index == slides.size() - 1;
        nextButton.setVisibility(showNavigation && !last ? View.VISIBLE : View.GONE);
        finishButton.setText(finishTitle);
        finishButton.setVisibility(last ? View.VISIBLE : View.GONE);
    }
}
