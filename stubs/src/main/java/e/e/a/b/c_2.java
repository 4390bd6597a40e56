// Stand-in for an onboarding library's slide: a title, a text and an image, with the colours and
// image size the walkthrough gives it.
package e.e.a.b;

public class c_2 {
    final String title;
    final String text;
    final int image;
    int background;
    int titleColor;
    int textColor;
    int[] imageLayout = {0, 0, 0, 0, 0, 0};

    public c_2(String title, String text, int image) {
        this.title = title;
        this.text = text;
        this.image = image;
    }

    /** Background colour resource. */
    public void q(int colorRes) {
        background = colorRes;
    }

    /** Image width and height, then its left, top, right and bottom margins, in pixels. */
    public void s(int width, int height, int left, int top, int right, int bottom) {
        imageLayout = new int[]{width, height, left, top, right, bottom};
    }

    /** Title colour resource. */
    public void t(int colorRes) {
        titleColor = colorRes;
    }

    /** Text colour resource. */
    public void r(int colorRes) {
        textColor = colorRes;
    }
}
