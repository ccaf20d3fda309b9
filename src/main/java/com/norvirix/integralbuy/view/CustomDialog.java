/*
 * Builds a title-less dialog from the custom_dialog layout. The Builder only stores texts and
 * listeners; create() reads them at that moment, fills the title and message views, and wires each
 * button through bindButton, hiding any view whose text is null. A button click passes the dialog
 * and BUTTON_POSITIVE or BUTTON_NEGATIVE to its listener, so one listener can tell the two buttons
 * apart and serve both.
 */
package com.norvirix.integralbuy.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norvirix.integralbuy.R;

/**
 * A dialog with a title, a message and up to two buttons, built with its Builder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Setters may be called in any order, and a later call replaces an earlier value; changes made
     * after create() don't reach dialogs already built.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A button is shown only once its text is set. Without a listener it just closes the
         * dialog.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Same rules as the positive button; its listener receives BUTTON_NEGATIVE as which.
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Must come before setContentView, because Android refuses window features requested
            // once content has been set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog);
            TextView titleView = (TextView) dialog.findViewById(R.id.custom_dialog_title);
            TextView messageView = (TextView) dialog.findViewById(R.id.custom_dialog_message);
            // Only null hides a view; an empty string leaves an empty but visible line.
            setText(titleView, title);
            setText(messageView, message);
            bindButton(dialog, (Button) dialog.findViewById(R.id.custom_dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) dialog.findViewById(R.id.custom_dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * Shared by title and message; each create() inflates a fresh layout, so a view hidden
         * here doesn't affect later dialogs.
         */
        private static void setText(TextView view, String text) {
            if (text == null) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(text);
            }
        }

        private static void bindButton(final CustomDialog dialog, Button button, String text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open unless the listener dismisses it
                    // itself.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
