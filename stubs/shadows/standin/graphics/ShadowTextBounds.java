package standin.graphics;

import android.graphics.Paint;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPaint;

/**
 * Stand-in for Android's text measuring where Robolectric's legacy graphics (the only graphics it
 * runs on every platform) leaves a text's bounds empty: the bounds span the text's advance
 * (measureText) and the font's ascent to descent, as Robolectric measures them. A text of spaces
 * alone has no ink, so its bounds are empty, as on a device.
 */
@Implements(Paint.class)
public class ShadowTextBounds extends ShadowPaint {
    @RealObject
    private Paint paint;

    @Implementation
    protected void getTextBounds(String text, int start, int end, Rect bounds) {
        if (text.substring(start, end).trim().isEmpty()) {
            bounds.setEmpty();
            return;
        }
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        bounds.set(0, metrics.ascent, (int) Math.ceil(paint.measureText(text, start, end)), metrics.descent);
    }
}
