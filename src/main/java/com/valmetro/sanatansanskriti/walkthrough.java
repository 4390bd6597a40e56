package com.valmetro.sanatansanskriti;

import android.content.Intent;
import android.os.Bundle;

import e.e.a.b.a;
import e.e.a.b.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Four-slide introduction, reached from the splash on first run when SendToWalkthrough is set. It
 * ends by opening MainActivity.
 */
public class walkthrough extends a {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        c_2 slide1 = new c_2(getString(R.string.walkthrough_title_slide1), getString(R.string.walkthrough_text_slide1), R.drawable.slide01);
        c_2 slide2 = new c_2(getString(R.string.walkthrough_title_slide2), getString(R.string.walkthrough_text_slide2), R.drawable.slide02);
        c_2 slide3 = new c_2(getString(R.string.walkthrough_title_slide3), getString(R.string.walkthrough_text_slide3), R.drawable.slide03);
        c_2 slide4 = new c_2(getString(R.string.walkthrough_title_slide4), getString(R.string.walkthrough_text_slide4), R.drawable.slide04);

        //background colors
        slide1.q(R.color.slide1Background);
        slide1.s(750, 750, 0, 0, 0, 0);
        slide2.q(R.color.slide2Background);
        slide2.s(750, 750, 0, 0, 0, 0);
        slide3.q(R.color.slide3Background);
        slide3.s(750, 750, 0, 0, 0, 0);
        slide4.q(R.color.slide4Background);
        slide4.s(750, 750, 0, 0, 0, 0);

        //text colors
        List<c_2> sliders = new ArrayList<>();
        sliders.add(slide1);
        sliders.add(slide2);
        sliders.add(slide3);
        sliders.add(slide4);

        // The two text colour calls are the same for every slide, so they run over the list
        // instead of once per slide.
        for (c_2 slide : sliders){
            slide.t(R.color.black);
            slide.r(R.color.black);
        }

        v0("Get Started");
        A0(true);
        u0(R.color.slideBackground);
        w0(R.color.white);
        t0(R.color.slideBackground);

        x0(sliders);
    }

    /**
     * CLEAR_TOP plus finish() keeps the walkthrough off the back stack once MainActivity is open.
     */
    @Override
    public void s0(){
        Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivity);
        finish();
    }
}
