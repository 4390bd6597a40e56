// Stand-in for the FancyToast library (no registry here serves it): makeText(context, text,
// duration, type, withIcon) returns a Toast whose background colour tells the four types apart.
package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class FancyToast {
    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    public static final int INFO = 4;

    /**
     * withIcon is ignored here, while the library shows a type icon beside the text when it is
     * true.
     */
    public static Toast makeText(Context context, CharSequence text, int duration, int type, boolean withIcon) {
        Toast toast = Toast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(32, 16, 32, 16);
        view.setTextColor(Color.WHITE);
        // success green, warning orange, error red, info blue
        view.setBackgroundColor(type == SUCCESS ? 0xFF2E7D32 : type == WARNING ? 0xFFEF6C00 : type == ERROR ? 0xFFC62828 : 0xFF1565C0);
        toast.setView(view);
        return toast;
    }
}
