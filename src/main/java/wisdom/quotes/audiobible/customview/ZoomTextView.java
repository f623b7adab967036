package wisdom.quotes.audiobible.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.TextView;

/**
 * A TextView whose text grows and shrinks with a pinch.
 */
public class ZoomTextView extends TextView {
    private static final float MIN_SIZE_PX = 12, MAX_SIZE_PX = 120;
    private final ScaleGestureDetector scaleDetector;

    public ZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float size = getTextSize() * detector.getScaleFactor();
                setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(MIN_SIZE_PX, Math.min(MAX_SIZE_PX, size)));
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return scaleDetector.isInProgress() || super.onTouchEvent(event);
    }
}
