/*
 * Draws the view's image as a circle centred in the padded content area, scaled so the image's
 * shorter side fills the circle's diameter (a centre crop). onDraw gets a Bitmap from getBitmap.
 * It then paints a circle whose paint carries a BitmapShader, and the shader's matrix maps the
 * bitmap onto that circle. The paint and matrix fields are reused on every draw rather than
 * allocated each time.
 */
package com.evdalin.ecuntao.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片居中裁成圆形画出
 */
public class CircleImageView extends ImageView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mMatrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bmp = getBitmap(getDrawable());
		if (bmp == null) {
			return;
		}
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// The radius is half the shorter content side. For example, content of 200x100 gives a
		// radius of 50, centred on the content middle.
		float radius = Math.min(w, h) / 2f;
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// 按短边缩放（centerCrop），图片中心对准圆心
		float scale = radius * 2 / Math.min(bmp.getWidth(), bmp.getHeight());
		// Example: a 400x200 bitmap with radius 50 gives scale 100/200 = 0.5, so the bitmap
		// becomes 200x100. The translation then centres that size on (cx, cy), and the extra 50 px
		// on each side falls outside the circle.
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate(cx - bmp.getWidth() * scale / 2f, cy - bmp.getHeight() * scale / 2f);
		// After scaling, the bitmap covers the circle's whole bounding square, so CLAMP's repeated
		// edge pixels never show inside the circle.
		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, mPaint);
	}

	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A BitmapDrawable's bitmap is returned directly. Any other drawable is rendered into a
		// new bitmap at its intrinsic size, or at the view size when none is reported. If both are
		// zero, as before layout, null is returned and nothing is drawn.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(c);
		return bmp;
	}
}
