/*
 * Turns the platform seek bar on its side. Measuring and size changes pass width and height
 * swapped, drawing rotates the canvas a quarter turn, and touch handling maps the finger's
 * vertical position to progress. As a result, the parent lays out a horizontal bar whose length is
 * the view's height.
 */
package com.FendeNor.LED.FlashLight.ColorScreenMode.free;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar{

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    	setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
  
    // Rotate the canvas so the horizontal bar is drawn vertically.
    protected void onDraw(Canvas c) {
        c.rotate(90);
        // After the quarter turn the y axis points left, so shifting by minus the width moves the
        // drawing back inside the view.
        c.translate(0, -getWidth());
  
        super.onDraw(c);
    }
  
    @Override

	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		int i;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Progress grows from top to bottom. With max 100, height 500 and y 100, the cast
			// gives 20, i is 80, and progress becomes 20. Touches outside the view are clamped by
			// the seek bar to 0 or max.
			i = getMax() - (int) (getMax() * event.getY() / getHeight());
			setProgress(getMax() - i);
			// Runs the swapped size handling again so the thumb is placed for the new progress.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;				
		}
		return true;
	}
}
