package app.ui.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.google.android.material.internal.TextDrawableHelper;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MarkerEdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.OffsetEdgeTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Tooltip body drawn as a shape with an arrow on its bottom edge and one centered line of text. It
 * shifts sideways to stay inside the visible window frame.
 */
public final class TooltipDrawable extends MaterialShapeDrawable implements TextDrawableHelper.TextDrawableDelegate {
    public final Context context;
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public final TextDrawableHelper textHelper = new TextDrawableHelper(this);
    public float scaleX = 1;
    public float scaleY = 1;
    /**
     * Fraction of the height used as the vertical scale pivot; 0.5 scales around the middle.
     */
    public float pivotY = 0.5f;
    public float alpha = 1.0f; // alpha ranges from 0.0 to 1.0
    public int windowLeft;
    /**
     * Filled by layoutChangeListener; getArrowOffset reads it together with windowLeft.
     */
    public final Rect windowFrame = new Rect();
    public int arrowSize;
    public int minHeight;
    public int minWidth;
    public int horizontalPadding;
    public int edgePadding;
    public CharSequence text;

    public TooltipDrawable(final Context context, int styleAttr) {
        super(context, null, 0, styleAttr);
        this.context = context;
        textHelper.getTextPaint().density = context.getResources().getDisplayMetrics().density;
        // Centered text is why draw passes bounds.centerX() as the x position.
        textHelper.getTextPaint().setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Tracks the anchor's horizontal screen position and the visible window frame.
     */
    public final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            final int[] screenPos = new int[2];
            v.getLocationOnScreen(screenPos);
            TooltipDrawable.this.windowLeft = screenPos[0];
            v.getWindowVisibleDisplayFrame(windowFrame);
        }
    };

    public final float getArrowOffset() {
        // Shift needed to keep the tooltip inside the visible window frame
        if (windowFrame.right - getBounds().right - windowLeft - edgePadding < 0) {
            return windowFrame.right - getBounds().right - windowLeft - edgePadding;
        } else if (windowFrame.left - getBounds().left - windowLeft + edgePadding > 0) {
            return windowFrame.left - getBounds().left - windowLeft + edgePadding;
        }
        return 0;
    }

    public final EdgeTreatment createShapeAppearanceModel() {
        // Keep the arrow within the tooltip's width, opposite to the shift of the body
        float distance = -this.getArrowOffset();
        // Half the width left beside the arrow, whose base is sqrt(2) * arrowSize wide. Example:
        // width 200, arrowSize 10 gives about 92.9, so the offset is clamped to ±92.9.
        float arcLength = (float) (this.getBounds().width() - Math.sqrt(2) * arrowSize) / 2;
        distance = Math.min(Math.max(distance, -arcLength), arcLength);
        return new OffsetEdgeTreatment(new MarkerEdgeTreatment(arrowSize), distance);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Paired with restore at the end so the scale and shift do not leak into later drawing.
        canvas.save();
        float arrowXOffset = this.getArrowOffset();
        // Lifts the body by (sqrt(2) - 1) * arrowSize, about 4.1 for arrowSize 10.
        float arrowYOffset = (float) -(Math.sqrt(2) * arrowSize - arrowSize);
        // Scale around the horizontal center and the pivot height
        canvas.scale(scaleX, scaleY, getBounds().left + getBounds().width() * 0.5f,
                getBounds().top + getBounds().height() * pivotY);
        // Shift to stay inside the window and leave room for the arrow
        canvas.translate(arrowXOffset, arrowYOffset);
        super.draw(canvas);

        // Draw the text, if it exists
        if (text != null) {
            Rect bounds = getBounds();

            // Calculate baseline of the text
            textHelper.getTextPaint().getFontMetrics(fontMetrics);
            // Ascent is negative, so this centers the glyphs vertically. Example: ascent -30,
            // descent 8, centerY 50 gives a baseline of 61.
            int textY = (int) (bounds.centerY() - ((fontMetrics.descent + fontMetrics.ascent) / 2));

            // Apply the text appearance for the current state
            if (textHelper.getTextAppearance() != null) {
                textHelper.getTextPaint().drawableState = getState();
                textHelper.updateTextPaintDrawState(context);
                // Maps alpha 0..1 to 0..255, so 0.5 becomes 127. It is applied only when
                // a text appearance is set.
                textHelper.getTextPaint().setAlpha((int) (alpha * 255f));
            }

            canvas.drawText(text, 0, text.length(), bounds.centerX(), textY, textHelper.getTextPaint());
        }
        canvas.restore();
    }

    @Override
    public final void onTextSizeChange() {
        this.invalidateSelf();
    }

    @Override
    public final boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }

    @Override
    public final int getIntrinsicHeight() {
        // Padding is not included: the result is the text size or minHeight, whichever is larger.
        return (int) Math.max(textHelper.getTextPaint().getTextSize(), minHeight);
    }

    @Override
    public final int getIntrinsicWidth() {
        // Null text counts as zero width, leaving the padding or minWidth.
        return (int) Math.max(2 * horizontalPadding + (text == null ? 0 : textHelper.getTextWidth(String.valueOf
                (text))), minWidth);
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Rebuild the shape with the arrow edge for the new bounds
        ShapeAppearanceModel.Builder builder = getShapeAppearanceModel().toBuilder();
        // The arrow clamp depends on the width, so the shape is rebuilt on every bounds change.
        builder.setBottomEdge(createShapeAppearanceModel());
        setShapeAppearanceModel(builder.build());
    }
}
