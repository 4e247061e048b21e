package com.telnotix.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telnotix.R;

/**
 * Image view drawn inside rounded corners (corner_radius) or an oval (oval), with an optional
 * border (border_width, border_color) along the same outline.
 */
public class RoundedImageView extends ImageView {
	private float cornerRadius;
	private float borderWidth;
	private boolean oval;
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path clip = new Path();
	private RectF bounds = new RectF();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Missing attributes default to square corners, no border and a black border colour.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
		cornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
		borderWidth = a.getDimension(R.styleable.RoundedImageView_border_width, 0);
		oval = a.getBoolean(R.styleable.RoundedImageView_oval, false);
		borderPaint.setColor(a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The border is drawn half inside the outline, so the outline is inset by half its width.
		bounds.set(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2);
		// With a 4px border on a 100px view, the outline runs from 2 to 98, so the stroke covers 0
		// to 100.
		clip.reset();
		if (oval) {
			clip.addOval(bounds, Path.Direction.CW);
		} else {
			clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		// Only the image is clipped; the border is drawn after restore, else the outer half of the
		// stroke would be cut off.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		// A stroke width of 0 draws a one-pixel hairline, so width 0 means no border at all.
		if (borderWidth > 0) {
			canvas.drawPath(clip, borderPaint);
		}
	}
}
