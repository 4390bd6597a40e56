// Stand-in for the FancyWalkthrough library's card (no registry here serves it): a title, a
// description and an image, with the colours and image size the walkthrough gives it.
package com.shashank.sony.fancywalkthroughlib;

public class FancyWalkthroughCard {
    final String title;
    final String text;
    final int image;
    int background;
    int titleColor;
    int textColor;
    int[] imageLayout = {0, 0, 0, 0, 0, 0};

    public FancyWalkthroughCard(String title, String text, int image) {
        this.title = title;
        this.text = text;
        this.image = image;
    }

    /** Background colour resource. */
    public void setBackgroundColor(int colorRes) {
        background = colorRes;
    }

    /** Image width and height, then its top, left, right and bottom margins, in pixels. */
    public void setIconLayoutParams(int width, int height, int top, int left, int right, int bottom) {
        imageLayout = new int[]{width, height, top, left, right, bottom};
    }

    /** Title colour resource. */
    public void setTitleColor(int colorRes) {
        titleColor = colorRes;
    }

    /** Description colour resource. */
    public void setDescriptionColor(int colorRes) {
        textColor = colorRes;
    }
}
