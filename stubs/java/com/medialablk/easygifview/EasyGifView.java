/*
 * Stand-in for EasyGifView, which no registry serves: an ImageView that shows the drawable it is
 * given, without animation.
 */
package com.medialablk.easygifview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EasyGifView extends ImageView {
    public EasyGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifFromResource(int resId) {
        setImageResource(resId);
    }
}
