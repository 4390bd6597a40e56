// Stand-in for a styled-toast library: a(context, text, duration, type, withIcon) returns a Toast
// whose background colour tells the four types apart.
package e.e.a.a;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class a {
    public static final int a = 1;
    public static final int b = 2;
    public static final int c = 3;
    public static final int d = 4;

    public static Toast a(Context context, CharSequence text, int duration, int type, boolean withIcon) {
        Toast toast = Toast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(32, 16, 32, 16);
        view.setTextColor(Color.WHITE);
        // success green, warning orange, error red, info blue
        view.setBackgroundColor(type == a ? 0xFF2E7D32 : type == b ? 0xFFEF6C00 : type == c ? 0xFFC62828 : 0xFF1565C0);
        toast.setView(view);
        return toast;
    }
}
