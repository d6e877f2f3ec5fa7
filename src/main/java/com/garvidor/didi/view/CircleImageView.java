/*
 * Fills a circle sized to the view with the drawable's bitmap through a BitmapShader, scaled to
 * cover the circle and centred. A ring is then stroked inside the view's bounds. Drawables that
 * are not bitmaps fall back to ImageView's normal drawing.
 */
package com.garvidor.didi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drataro.R;

/**
 * ImageView that draws its bitmap cropped to a centred circle, with an optional ring around it
 * (attributes border_width and border_color).
 */
public class CircleImageView extends ImageView {
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    /**
     * Border thickness in pixels, default 0, which means no ring. It is also the inset between the
     * view edge and the image circle.
     */
    private int mBorderWidth;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        // The ring colour defaults to white when border_color is absent.
        mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Non-bitmap drawables, such as colours or vectors, are drawn by ImageView without the
        // circular crop.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        // The image circle is inset by the full border width. For example, a 100x80 view with a
        // 4px border gives cx 50, cy 40, outer 40 and radius 36.
        float radius = outer - mBorderWidth;
        // Nothing is drawn when the border fills the view or the bitmap is empty, which also
        // avoids dividing by zero below.
        if (radius <= 0 || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }

        // Scale the bitmap so its shorter side fills the circle, centred (like CENTER_CROP).
        float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
        // With radius 36 and a 120x90 bitmap, scale is 72/90 = 0.8, giving 96x72, so the sides
        // overflow the circle and are cut off.
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // A new shader is built on every draw, so a changed bitmap is picked up with no extra
        // bookkeeping.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mBitmapPaint);

        if (mBorderWidth > 0) {
            // A stroke is centred on its path, so a radius of outer minus half the width fills
            // exactly the band between radius and outer. With outer 40 and a 4px border, it draws
            // at 38 and covers 36 to 40.
            canvas.drawCircle(cx, cy, outer - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
