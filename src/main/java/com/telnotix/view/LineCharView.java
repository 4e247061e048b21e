/*
 * Draws a horizontally scrollable chart of labelled points, each valued "A" to "D", as a path over
 * stacked vertical bars with marker bitmaps and fixed Y-axis labels. setValue supplies the two
 * equal-length lists. onLayout measures the view and sets the scroll offset xinit and its bounds.
 * onDraw then draws the grid, the axis and the points, in that order. The shared offset xinit
 * places every point, and onTouchEvent changes it on drag within minXinit and maxXinit, then
 * redraws. All vertical positions derive from initY and intervalY through getYValue.
 */
package com.telnotix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.telnotix.R;

import java.util.ArrayList;
import java.util.List;

public class LineCharView extends View {
	/**
	 * Also the width of each white side strip drawn over the margins in drawX.
	 */
	private int intervalX = 60;// 相邻xy轴值的竖线的距离
	/**
	 * The four levels sit 0.5, 1, 1.5 and 2 intervalY above initY, so one intervalY separates A
	 * from C and B from D.
	 */
	private int intervalY = 130;// 数据之间的间隔
	private int ScrHeight;// 屏幕高
	private int ScrWidth;// 屏幕宽
	/**
	 * The axis baseline in pixels (500 from initPaint); levels are measured upward from it, and
	 * unknown values map onto it.
	 */
	private int initY;
	private int xylinecolor;
	private int maxXinit;
	private int minXinit;
	private int xylinewidth;
	/**
	 * The scroll offset: point i is drawn at x = intervalX*i + 1.2*xinit, so with xinit 70 the
	 * first two points sit at 84 and 144.
	 */
	private int xinit;
	private int xytextsize;
	private int linecolor;
	private int bgColor;
	/**
	 * The margin subtracted from width in the scroll bound; drawY sets it to 0 on every draw.
	 */
	private int startx = 10;
	float startX = 0;
	private List<String> x_coords;
	private List<String> x_coord_values;
	private int heigth;
	private int width;
	private float textwidth;
	private int imageWidth;
	private int rectWidth=8;
	
	public LineCharView(Context context) {// 实例化的时候执行
		super(context);
		initPaint();
	}

	public LineCharView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Scroll bounds are computed when the layout changes, from x_coords.size() at that moment;
		// setValue computes minXinit again for a new list.
		if(changed ){//当前layout的位置全变了 即父组件被移动或定位
			width = getWidth();
			heigth = getHeight();
			Paint p = new Paint();
			p.setTextSize(xytextsize);
			textwidth = p.measureText("A");
			// Each changed layout resets the offset to 70, which is also the scroll maximum, so
			// the chart shows its first point again.
			xinit = intervalX+10;
			// 获取一个动态最大最小X轴坐标
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.location_marker);
			// The marker width, used in drawX to centre the marker, the text bitmap and the "100"
			// label above each point.
			imageWidth = bitmap.getWidth();
			// For example, a width of 720, startx 10 and 20 points give 720 - 10 - 1200 = -490 as
			// the smallest offset.
			minXinit = width - startx-x_coords.size()*intervalX;
			maxXinit = xinit;
			this.setBackgroundColor(Color.WHITE);
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {// onDraw在父组件onLayout后执行
		// Order matters: drawX runs last so its white side strips and Y labels cover whatever the
		// earlier passes drew in the margins.
		drawY(canvas);
		drawXY(canvas);
		drawX(canvas);
	}

	private void drawXY(Canvas canvas) {
		Paint paint = new Paint();
		// 画轴线
		paint.setColor(xylinecolor);
		paint.setStrokeWidth(xylinewidth);
		// This resource color replaces the xylinecolor set two lines above, so setXylinecolor does
		// not affect the axis drawn here.
		paint.setColor(getResources().getColor(R.color.x_line_color));

		canvas.drawLine(0, initY, width, initY, paint);
	}

	private void drawY(Canvas canvas) {
		// 画刻度线
		int currentY = 0;// 当前区域垂直画点的坐标值
		// This assigns the field startx, so after the first draw the bounds in setValue and
		// onTouchEvent use a zero margin.
		startx = 0;
		int startX = startx+20;// 当前区域垂直画点的横坐标
		currentY = ScrHeight / 2;
		currentY = ScrHeight / 2;
		startX = startx;

		currentY = 0;// 当前区域垂直画点的坐标值
		startx = 0;
		startX = startx+20;// 当前区域垂直画点的横坐标
		// Only the last assignments count: currentY ends as ScrHeight minus half of it (961 for a
		// 1921-pixel screen), so it is based on screen height, not initY.
		currentY = ScrHeight - ScrHeight / 2;
		currentY = ScrHeight - ScrHeight / 2;
		startX = startx;

		Paint p2 = new Paint();

		p2.setColor(xylinecolor);
		p2.setStyle(Style.FILL);// 设置圆形为实心
		// Four dots at x 15, at half-intervalY steps above currentY: 65, 130, 195 and 260 pixels
		// with intervalY 130.
		for (int i = 1; i < 5; i++) {
			canvas.drawCircle( 15, currentY - intervalY * i
					/ 2, xylinewidth * 2, p2);
		}
		p2.setColor(getResources().getColor(R.color.h_line_color));
		// The grid lines sit at the four level heights relative to currentY, moved down a quarter
		// of the text size, and span fixed x 50 to 650.
		canvas.drawLine(50f, (float) (currentY - 0.5 * intervalY + xytextsize / 4),
				650f, (float) (currentY - 0.5 * intervalY + xytextsize / 4), p2);
		canvas.drawLine(50f, currentY - intervalY + xytextsize / 4, 650f,
				currentY - intervalY + xytextsize / 4, p2);
		canvas.drawLine(50f, (float)(currentY - 1.5 * intervalY + xytextsize / 4),
				650f, (float) (currentY - 1.5 * intervalY + xytextsize / 4), p2);
		canvas.drawLine(50f, currentY - intervalY * 2 + xytextsize / 4, 650f,
				currentY - intervalY * 2 + xytextsize / 4, p2);
	}

	@SuppressLint("ResourceAsColor")
	private void drawX(Canvas canvas) {
		Paint p = new Paint();
		Log.i("xinit", xinit + "");
		
		int x = 25;
		p.setTextSize(xytextsize);
		p.setStyle(Style.FILL);// 设置内实心圆形
		p.setStrokeWidth(xylinewidth);
		p.setColor(Color.BLUE);
		 Path path = new Path();
		for (int i = 0; i < x_coords.size(); i++) {

			// The same formula is used in the marker loop below, so both passes place each point
			// at the same x.
			x = (int) (intervalX * i + (1.2)* xinit);
			
			if(i==0){
				// The path uses the level y directly, while the circle below uses initY minus it;
				// for A with defaults the path is at 435 and the circle at 65.
				path.moveTo(x, getYValue(x_coord_values.get(i)));
			}else{
				path.lineTo(x, getYValue(x_coord_values.get(i)));
			}
			p.setColor(xylinecolor);
			canvas.drawCircle(x, initY - getYValue(x_coord_values.get(i)),
					xylinewidth * 2, p);

			// 画文字底线
			String text = x_coords.get(i);
			// The label baseline is 40 pixels below the axis, less twice the line width.
			canvas.drawText(text, x - p.measureText(text) / 2, initY -xylinewidth
					 * 2 + 40, p);
			
			// 添加自定义的矩形框
			float top = (int) getYValue(x_coord_values.get(i)) + 30;
			float bottom = initY;
			p.setColor(getResources().getColor(R.color.l_line_color1));
			canvas.drawRect(x - rectWidth, bottom, x+rectWidth, top, p);  // 长方形

			float top1 = (float) (initY - 370);
			float buttom1 = top;
			p.setColor(getResources().getColor(R.color.l_line_color2));
			canvas.drawRect(x - rectWidth, buttom1, x+rectWidth, top1, p);  // 长方形
		}
		// 画折线
		p.setStyle(Style.STROKE);
		// The path is stroked after the bars, so the line lies on top of them.
		p.setColor(getResources().getColor(R.color.z_line_color));
		
		p.setStrokeWidth(5);
		canvas.drawPath(path, p);
		for (int i = 0; i < x_coords.size(); i++) {
			x = (int) (intervalX * i + (1.2)* xinit);
			// A value other than "A" to "D" has no marker bitmaps, so its point gets no marker.
			Bitmap yBitmap = getYBitmap(x_coord_values.get(i));
			if (yBitmap == null) {
				continue;
			}
			canvas.drawBitmap(yBitmap, x -imageWidth/2, getYValue(x_coord_values.get(i)) -imageWidth/2, p);
			// getTextBitmap matches exactly the same four values as getYBitmap, so after the null
			// check it returns a bitmap here.
			canvas.drawBitmap(getTextBitmap(x_coord_values.get(i)), x -imageWidth/5, (float) (getYValue(x_coord_values.get(i)) -imageWidth/1.5), p);
			p.setColor(Color.RED);
			p.setTypeface(Typeface.DEFAULT);
			canvas.drawText("100", x -imageWidth/5, (float) (getYValue(x_coord_values.get(i)) -1.5*imageWidth), p);
		}
		// ---画左右两边状态栏
		p.setStyle(Style.FILL);
		p.setColor(Color.WHITE);
		p.setXfermode(new PorterDuffXfermode(Mode.SRC_OVER));

		// The strips are painted after all points, so anything scrolled into the left or right
		// intervalX is hidden. The right strip is measured from screen width, not view width.
		RectF r1 = new RectF(0, 0 , intervalX , heigth);
		RectF r2 = new RectF(ScrWidth-intervalX, 0 , ScrWidth , heigth);
		canvas.drawRect(r1, p);
		canvas.drawRect(r2, p);

		p.setTextSize(xytextsize);
		p.setColor(getResources().getColor(R.color.y_text_color));

		// The labels come after the strips so they stay visible. Their heights match levels A to
		// D, lowered by half the text size to sit centred.
		canvas.drawText("60", 20, (float) (initY - 0.5 * intervalY + xytextsize
				/ 2), p);

		canvas.drawText("120", 15, initY - intervalY + xytextsize / 2, p);

		canvas.drawText("180", 15, (float) (initY - 1.5 * intervalY + xytextsize
				/ 2), p);

		canvas.drawText("240", 15, initY - intervalY * 2 + xytextsize / 2, p);

		p.setTextSize(xytextsize);
		p.setStrokeWidth(xylinewidth);
		p.setColor(getResources().getColor(R.color.x_line_color));

		// The axis is redrawn last because the white strips covered its ends.
		canvas.drawLine(0, initY, width, initY, p);
		
	}

	/**
	 * Matches case-insensitively. A gives 435, B 370, C 305 and D 240 with the defaults; any other
	 * value returns initY itself.
	 */
	private float getYValue(String value) {

		float m = 0;
		if (value.equalsIgnoreCase("A")) {
			// intervalY / 2 is integer division, so an odd intervalY such as 131 puts A 65 pixels
			// above initY.
			m = initY - intervalY / 2;
		}else if (value.equalsIgnoreCase("B")) {
			m = initY - intervalY;
		}else if (value.equalsIgnoreCase("C")) {
			m = (float) (initY - intervalY *1.5);
		}else if (value.equalsIgnoreCase("D")) {
			m = (float) (initY - intervalY * 2 );
		}
		
		else {
			m = initY;
		}
		return m;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Scrolling is enabled only when count × intervalX, the points' spacing that minXinit
		// uses, exceeds width - startx. Otherwise the touch is not consumed.
		if (intervalX * x_coord_values.size() <= width - startx) {

			return false;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 触点按下
				startX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// 触点移动
				float xMove = event.getX() - startX;
				startX = event.getX();
				// Clamped to the bounds: at xinit 70 (the maximum), a rightward drag of 15 leaves
				// 70, and a leftward drag stops at minXinit.
				if (xinit + xMove > maxXinit) {
					xinit = maxXinit;
				} else if (xinit + xMove < minXinit) {
					xinit = minXinit;
				} else {
					// The compound assignment narrows the float sum to int, dropping the
					// fractional part of each move.
					xinit += xMove;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// 触点离开
				break;
			}
		}
		return true;
	}

	/**
	 * Decodes a new bitmap on every call, once per point per draw, and returns null for values
	 * other than A to D.
	 */
	private Bitmap getYBitmap(String value) {
		Bitmap bitmap = null;
		if (value.equalsIgnoreCase("A")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.location_marker);
		}else if (value.equalsIgnoreCase("B")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.location_marker);
		}else if (value.equalsIgnoreCase("C")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.location_marker);
		}else if (value.equalsIgnoreCase("D")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.location_marker);
		}
		return bitmap;
	}

	private Bitmap getTextBitmap(String value) {
		Bitmap bitmap = null;
		if (value.equalsIgnoreCase("A")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_ptr_rotate);
		}
		else if (value.equalsIgnoreCase("B")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_ptr_rotate);
		}
		else if (value.equalsIgnoreCase("C")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_ptr_rotate);
		}
		else if (value.equalsIgnoreCase("D")) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_ptr_rotate);
		}
		return bitmap;
	}
	public void setValue(List<String> x_coords, List<String> x_coord_values) {
		// drawX indexes both lists with the same i, so equal sizes are required; the lists are
		// stored, not copied, so later changes to them show on the next draw.
		if (x_coord_values.size() != x_coords.size()) {
			throw new IllegalArgumentException("坐标轴点和坐标轴点的值的个数必须一样!");
		}
		this.x_coord_values = x_coord_values;
		this.x_coords = x_coords;
		// Only the lower bound is refreshed; xinit and maxXinit keep their current values.
		minXinit = width - startx-x_coords.size()*intervalX;
		invalidate();
	}

	private void initPaint() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		DisplayMetrics displaysMetrics = getResources().getDisplayMetrics();
		ScrHeight = displaysMetrics.heightPixels;
		ScrWidth = displaysMetrics.widthPixels;
		// initY is a fixed 500 pixels regardless of view height; setYori changes it and shifts
		// every level.
		initY = 500;
		xylinecolor = getResources().getColor(R.color.bg5);
		// A width of 0 also makes the point circles' radius, xylinewidth*2, zero.
		xylinewidth = 0;
		xytextsize = 20;
		linecolor = Color.GREEN;
		bgColor = Color.WHITE;

		x_coords = new ArrayList<String>();
		x_coord_values = new ArrayList<String>();
	}

	public int getXori() {
		return startx;
	}

	public void setXori(int Xori) {
		this.startx = Xori;
	}

	public int getYori() {
		return initY;
	}

	public void setYori(int yori) {
		this.initY = yori;
	}

	public int getXinit() {
		return xinit;
	}

	/**
	 * Sets the offset without the clamp that onTouchEvent applies.
	 */
	public void setXinit(int xinit) {
		this.xinit = xinit;
	}

	public int getMinXinit() {
		return minXinit;
	}

	public void setMinXinit(int minXinit) {
		this.minXinit = minXinit;
	}

	public int getMaxXinit() {
		return maxXinit;
	}

	public void setMaxXinit(int maxXinit) {
		this.maxXinit = maxXinit;
	}

	public int getXylinecolor() {
		return xylinecolor;
	}

	public void setXylinecolor(int xylinecolor) {
		this.xylinecolor = xylinecolor;
	}

	public int getXylinewidth() {
		return xylinewidth;
	}

	public void setXylinewidth(int xylinewidth) {
		this.xylinewidth = xylinewidth;
	}

	public int getXytextsize() {
		return xytextsize;
	}

	public void setXytextsize(int xytextsize) {
		this.xytextsize = xytextsize;
	}

	public int getLinecolor() {
		return linecolor;
	}

	public void setLinecolor(int linecolor) {
		this.linecolor = linecolor;
	}

	public int getInterval() {
		return intervalY;
	}

	/**
	 * Changes only intervalY; intervalX stays at 60.
	 */
	public void setInterval(int interval) {
		this.intervalY = interval;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	/**
	 * Returns the stored list itself, the same one drawX reads.
	 */
	public List<String> getX_coords() {
		return x_coords;
	}

	public List<String> getX_coord_values() {
		return x_coord_values;
	}

}
