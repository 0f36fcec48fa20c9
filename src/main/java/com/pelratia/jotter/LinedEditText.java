/*
 * Draws a rule one pixel below the baseline of each text line before the text itself is drawn, so
 * the editor looks like lined paper; the same Rect is filled again for every line on every draw.
 */
package com.pelratia.jotter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that draws a rule under each line of its text.
 */
public class LinedEditText extends EditText
{
    private Rect lineBounds = new Rect();
    private Paint rulePaint = new Paint();

    public LinedEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        rulePaint.setStyle(Paint.Style.STROKE);
        rulePaint.setColor(0x800000FF);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        for (int line = 0; line < getLineCount(); line++)
        {
            // getLineBounds fills lineBounds with this line's box and returns its baseline y, so
            // the rule spans the line's full width just under its letters.
            int baseline = getLineBounds(line, lineBounds);
            canvas.drawLine(lineBounds.left, baseline + 1, lineBounds.right, baseline + 1, rulePaint);
        }
        // Called after the loop so the text is painted on top of the rules.
        super.onDraw(canvas);
    }
}
