/*
 * A custom View that draws a percentage as a ring. A base disc is drawn, then a pie sweep from 12
 * o'clock in proportion to fPer, then a smaller inner disc over the center, so only an outer band
 * of the sweep shows. Centered text goes on top. Values above 1 draw a full first-colour ring,
 * then lay the overflow over it in the second colour.
 */
package com.lorvevan.elvasense.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class PieGraph extends View {
    private static final String TAG = "PieGraph";
    /**
     * A fraction, not a percent: 0.5 sweeps 180 degrees and shows "50%".
     */
    public float fPer = 0;
    /**
     * The colour fields are copied into Paints only in initPieGraph. Assigning them later has no
     * effect, except through setUserTextColor.
     */
    public int nBaseColor = Color.BLACK;
    public int nInColor = Color.BLACK;
    public int nIndicatorColor1 = Color.BLACK;
    public int nIndicatorColor2 = Color.BLACK;
    public int nTextColor = Color.BLACK;
    public String szUserText = "";
    private Rect rectText;
    private RectF rectBase, rectIn, rectIndicator;
    private Paint pntText1, pntBase, pntIn, pntIndicator1, pntIndicator2;

    public PieGraph(Context context, int nBaseColor, int nInColor, int nIndicatorColor1, int nIndicatorColor2, int nTextColor) {
        super(context);
        this.nBaseColor = nBaseColor;
        this.nInColor = nInColor;
        this.nIndicatorColor1 = nIndicatorColor1;
        this.nIndicatorColor2 = nIndicatorColor2;
        this.nTextColor = nTextColor;
        initPieGraph(context);
    }


    /**
     * attrs is not read, so every colour keeps its Color.BLACK default.
     */
    public PieGraph(Context context, AttributeSet attrs) {
        super(context);
        initPieGraph(context);
    }

    private void initPieGraph(Context context) {
        rectText = new Rect(0, 0, 0, 0);

        pntText1 = new Paint();
        pntText1.setColor(nTextColor);
        // The default text size is 30 pixels; setUserTextSize changes it.
        pntText1.setTextSize(30);
        pntText1.setAntiAlias(true);
        pntText1.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.NORMAL));

        pntBase = new Paint();
        pntBase.setColor(nBaseColor);
        pntBase.setAntiAlias(true);

        pntIn = new Paint();
        pntIn.setColor(nInColor);
        pntIn.setAntiAlias(true);

        pntIndicator1 = new Paint();
        pntIndicator1.setColor(nIndicatorColor1);
        pntIndicator1.setAntiAlias(true);

        pntIndicator2 = new Paint();
        pntIndicator2.setColor(nIndicatorColor2);
        pntIndicator2.setAntiAlias(true);

        rectBase = new RectF(0, 0, 0, 0);
        rectIn = new RectF(0, 0, 0, 0);
        rectIndicator = new RectF(0, 0, 0, 0);
    }

    /**
     * Only stores the value. The caller must call invalidate for a redraw.
     */
    public void setPerCent(double fPercent) {
        fPer = (float) fPercent;
    }

    public void setUserText(String szUserText) {
        this.szUserText = szUserText;
    }

    public void setUserTextSize(float fSize) {
        pntText1.setTextSize(fSize);
    }

    public void setUserTextColor(int nColor) {
        nTextColor = nColor;
        pntText1.setColor(nColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Fits a square of side nSac, the smaller dimension, centred along the longer one. For a
        // 400x300 view: nSac 300, nLeft 50, nTop 0, giving rectBase (50,0,350,300).
        int nLeft = 0, nTop = 0, nSac = 0;

        int nWidth = getWidth();
        int nHeight = getHeight();

        if (nHeight < nWidth) {
            nSac = nHeight;
            nLeft = Math.abs(nWidth - nHeight) / 2;
        } else {
            nSac = nWidth;
            nTop = Math.abs(nWidth - nHeight) / 2;
        }
        rectBase.left = nLeft;
        rectBase.top = nTop;
        rectBase.right = nLeft + nSac;
        rectBase.bottom = nSac + nTop;

        // Inset so the inner disc is 75% of the base. With a base width of 300, the inner disc is
        // 225 wide, starting 37.5 in: (87.5,37.5,312.5,262.5).
        rectIn.left = nLeft + ((rectBase.width() - rectBase.width() * 0.75f) / 2);
        rectIn.top = nTop + ((rectBase.height() - rectBase.height() * 0.75f) / 2);
        rectIn.right = rectIn.left + rectBase.width() * 0.75f;
        rectIn.bottom = rectIn.top + rectBase.height() * 0.75f;

        rectIndicator.left = nLeft;
        rectIndicator.top = nTop;
        rectIndicator.right = rectBase.right;
        rectIndicator.bottom = rectBase.bottom;

        canvas.drawArc(rectBase, 0, 360, true, pntBase);

        // Example: at 1.25 the first colour fills 360 degrees, then the second colour sweeps
        // (1.25-1)*360 = 90 degrees from the top, and the text reads "125%".
        if (fPer > 1) {
            canvas.drawArc(rectIndicator, 270, 360f, true, pntIndicator1);
            canvas.drawArc(rectIndicator, 270, (fPer - 1) * 360, true, pntIndicator2);
        } else {
            canvas.drawArc(rectIndicator, 270, (fPer * 360), true, pntIndicator1);
        }
        // Drawn last among the shapes so that it covers the center of the pie.
        canvas.drawArc(rectIn, 0, 360, true, pntIn);

        String szText;

        // An empty user text falls back to the rounded percentage. A null text would throw on
        // length().
        if (szUserText.length() == 0) {
            szText = String.format("%.0f%%", fPer*100f);
        } else {
            szText = szUserText;
        }

        pntText1.getTextBounds(szText, 0, szText.length(), rectText);
        // Uses integer division. The baseline is lowered by a quarter of the text height plus 5
        // pixels to bring the glyphs near the vertical middle.
        canvas.drawText(szText, (nWidth - rectText.width()) / 2, (nHeight / 2 + (rectText.height() / 4)) + 5, pntText1);
    }
}
