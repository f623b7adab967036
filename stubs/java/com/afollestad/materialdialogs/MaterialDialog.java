/*
 * Stand-in for material-dialogs' MaterialDialog: the registry serves only 0.9.x, whose old support
 * library resources cannot link beside AndroidX's. Its Builder shows a plain AlertDialog.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class MaterialDialog {
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder content(int resId) {
            builder.setMessage(resId);
            return this;
        }

        public Builder positiveText(int resId) {
            builder.setPositiveButton(resId, null);
            return this;
        }

        /**
         * Returns the shown AlertDialog, while material-dialogs' Builder.show() returns a
         * MaterialDialog.
         */
        public Dialog show() {
            return builder.show();
        }
    }
}
