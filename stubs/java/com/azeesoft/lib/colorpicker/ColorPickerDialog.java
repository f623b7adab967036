/*
 * Stand-in for the azeesoft ColorPickerDialog, which no registry serves: a dialog listing named
 * colours; picking one reports the colour and its hex text "#RRGGBB" to the listener.
 */
package com.azeesoft.lib.colorpicker;

import android.app.AlertDialog;
import android.content.Context;

public class ColorPickerDialog {
    public interface OnColorPickedListener {
        void onColorPicked(int color, String hexVal);
    }

    private static final String[] NAMES = {"Black", "White", "Red", "Orange", "Yellow", "Green", "Blue", "Purple", "Brown", "Grey"};
    private static final int[] COLORS = {0xFF000000, 0xFFFFFFFF, 0xFFD32F2F, 0xFFF57C00, 0xFFFBC02D, 0xFF388E3C, 0xFF1976D2, 0xFF7B1FA2, 0xFF5D4037, 0xFF757575};

    private final Context context;
    private OnColorPickedListener listener;

    private ColorPickerDialog(Context context) {
        this.context = context;
    }

    public static ColorPickerDialog createColorPickerDialog(Context context) {
        return new ColorPickerDialog(context);
    }

    public void setOnColorPickedListener(OnColorPickedListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Pick a colour")
                .setItems(NAMES, (dialog, which) -> {
                    if (listener != null) {
                        listener.onColorPicked(COLORS[which], String.format("#%06X", COLORS[which] & 0xFFFFFF));
                    }
                })
                .show();
    }
}
