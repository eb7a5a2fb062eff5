/*
 * Draws an extra drawable centred over a Button's padded content area, on top of the normal button
 * drawing. setIcon attaches the drawable and caches its intrinsic size. onLayout then sets the
 * icon's bounds and builds a translation matrix from the current size. onDraw applies the padding
 * and that matrix before drawing.
 */
package com.zentarex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class WithIconButton extends Button {
	
	public int iconResId = -1;
	private Drawable icon = null;
	private int iconWidth = 0;
	private int iconHeight = 0;
	private Matrix iconMatrix;

	public WithIconButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WithIconButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setIcon(Drawable resId) {
		// Passing the same drawable again does nothing. The old drawable's callback is removed so
		// it stops asking this view to redraw or schedule it. The new one gets this view as its
		// callback and receives the current drawable state.
		if (icon != resId) {
		    if (icon != null) {
		        icon.setCallback(null);
		        unscheduleDrawable(icon);
		    }
		    
		    icon = resId;
	
		    if (resId != null) {
		        resId.setCallback(this);
		        if (resId.isStateful()) {
		            resId.setState(getDrawableState());
		        }
		        iconWidth = resId.getIntrinsicWidth();
		        iconHeight = resId.getIntrinsicHeight();
		    }

		    requestLayout();
		    invalidate();
		}
	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		
		/**
		 * 绘制正常图标
		 */
		if (icon == null) return;
		if (iconWidth == 0 || iconHeight == 0) return;
		
		final int top = this.getPaddingTop();
		final int left = this.getPaddingLeft();
		
		// Canvas state is saved only when something moves the origin; otherwise the icon draws
		// straight at the view origin.
		if (iconMatrix != null || top != 0 || left != 0){
			final int saveCount = canvas.getSaveCount();
			canvas.save();
			canvas.translate(left, top);
			if (iconMatrix != null) canvas.concat(iconMatrix);
			
			icon.draw(canvas);
			
			canvas.restoreToCount(saveCount);
		} else {
			icon.draw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top,
		int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final Drawable d = this.icon;
		
		if (d == null) return;
		
		int dw = iconWidth;
		int dh = iconHeight;
		d.setBounds(0, 0, dw, dh);

		int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int vheight = getHeight() - getPaddingTop() - getPaddingBottom();
		
		if ((dw <= 0) || (dh <= 0)) {
		    d.setBounds(0, 0, vwidth, vheight);
		    iconMatrix = null;
		} else {
		    d.setBounds(0, 0, dw, dh);
		    
		    // 图标居中显示
		    if (iconMatrix == null) iconMatrix = new Matrix();
		    	else iconMatrix.reset();
		    
		    // Example: 100 px of content width and a 40 px icon give an x shift of (100 - 40) *
		    // 0.5 = 30, which centres it. An icon larger than the area gets a negative shift.
		    iconMatrix.setTranslate((float) (vwidth - dw) * 0.5f, (float) (vheight - dh) * 0.5f);
		}
	}
}
