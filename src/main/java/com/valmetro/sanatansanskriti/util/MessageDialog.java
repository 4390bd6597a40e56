/*
 * Wraps a title-less Dialog that shows a title, message, icon and two buttons from the
 * dialog_message layout. The constructor only creates the dialog. populate must run before the
 * public view fields are non-null and before show displays anything but an empty window. populate
 * picks one of two icons, colors the buttons by a numeric code, sizes the window and makes OK
 * dismiss. The cancel button gets no click handler here, so any action for it has to be attached
 * through the public cancelButton field.
 */
package com.valmetro.sanatansanskriti.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetro.sanatansanskriti.R;

public class MessageDialog {
    public TextView titleText;
    public TextView messageText;
    public Button okButton;
    public Button cancelButton;
    private boolean initialized = false;
    private Dialog dialog;
    private boolean fullWidth;
    private ImageView icon;
    private View titleLayout;

    public MessageDialog(Activity ctx, Boolean fullWidth) {
        this.dialog = new Dialog(ctx);
        // Android requires window features to be requested before setContentView, which populate
        // calls later.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.fullWidth = fullWidth;
    }

    /**
     * Copies the window's current attributes first so that only width and height change. The
     * result spans the full width when fullWidth is set, else keeps the window's width, and wraps
     * its content vertically.
     */
    private WindowManager.LayoutParams createLayoutParams(Dialog dialog) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (dialog.getWindow() != null) {
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
        }
        if (fullWidth) layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    /**
     * Dismiss the dialog.
     */
    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Show the dialog.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }

    }

    public void populate(String dialogTitle, String dialogMessage, String dialogOkButtonText, String dialogCancelButtonText, int buttonToDisable, int dialogIcon) {
        // Inflates the layout again on each call, so calling populate a second time replaces the
        // views, and the public fields then point at the new ones.
        dialog.setContentView(R.layout.dialog_message);
        titleLayout = dialog.findViewById(R.id.dialogTitleView);
        titleText = dialog.findViewById(R.id.dialogTitleTextView);
        icon = dialog.findViewById(R.id.dialogIconImageView);
        cancelButton = dialog.findViewById(R.id.dialogCancelButton);
        messageText = dialog.findViewById(R.id.dialogMessageTextView);
        okButton = dialog.findViewById(R.id.dialogOkButton);

        titleText.setText(dialogTitle);
        messageText.setText(dialogMessage);
        okButton.setText(dialogOkButtonText);
        cancelButton.setText(dialogCancelButtonText);

        // Only the value 1 selects ic_baseline_confirm_dir_white_24px. Zero and every other value
        // fall back to baseline_confirm_white_24.
        if (dialogIcon != 0) {
            if (dialogIcon == 1) {
                icon.setImageResource(R.drawable.ic_baseline_confirm_dir_white_24px);
            } else {
                icon.setImageResource(R.drawable.baseline_confirm_white_24);
            }
        } else {
            icon.setImageResource(R.drawable.baseline_confirm_white_24);
        }

        // With 0, both buttons get #D2232A. With 1, cancel keeps #D2232A and OK gets #CCCCCC; 2 is
        // the reverse; any other value gives both #CCCCCC. Only text color changes: neither button
        // is disabled, and both still accept clicks.
        if (buttonToDisable != 0) {
            if (buttonToDisable == 1) {
                cancelButton.setTextColor(Color.parseColor("#D2232A"));
                okButton.setTextColor(Color.parseColor("#CCCCCC"));
            } else if (buttonToDisable == 2) {
                cancelButton.setTextColor(Color.parseColor("#CCCCCC"));
                okButton.setTextColor(Color.parseColor("#D2232A"));
            } else {
                cancelButton.setTextColor(Color.parseColor("#CCCCCC"));
                okButton.setTextColor(Color.parseColor("#CCCCCC"));
            }

        } else {
            cancelButton.setTextColor(Color.parseColor("#D2232A"));
            okButton.setTextColor(Color.parseColor("#D2232A"));
        }

        if (dialog.getWindow() != null) {
            // Width follows fullWidth through createLayoutParams. The transparent resource removes
            // the default window background behind the inflated layout.
            dialog.getWindow().setAttributes(createLayoutParams(dialog));
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The handler is attached only when the window exists, and it only dismisses. Any
            // further OK action has to replace this listener through okButton.
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

}
