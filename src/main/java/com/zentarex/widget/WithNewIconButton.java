/*
 * An ImageView that, while a positive count is set, draws a badge bitmap in its top-right corner
 * with the count centred over it in bold white text. setCount stores the text and invalidates.
 * onDraw lays out the badge and text from the bitmap and font metrics on each draw.
 */
package com.zentarex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylevo.olympic.R;

public class WithNewIconButton extends ImageView {
	
	private Bitmap badge;
	
	private Paint textPaint;
	private String text;
	
	public WithNewIconButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
		this.badge = null;
		this.textPaint = null;
		this.text = null;
		
		this.init(context);
	}
	
	private final void init(final Context context){
		this.badge = BitmapFactory.decodeResource(context.getResources(), R.drawable.number_icon);
	}
	
	private Paint getTextPaint(){
		if (this.textPaint == null){
			this.textPaint = new Paint();
			this.textPaint.setColor(Color.WHITE);
			this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return this.textPaint;
	}
	
	public final void setCount(final int count){
		// Zero or a negative count clears the text, which hides the badge.
		if (count > 0){
			this.text = count+"";
		} else {
			this.text = null;
		}
		this.invalidate();
	}
	
	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (this.text == null) return;
		
		System.out.println("set new msg number success!!!");
		int scrollX = this.getScrollX();
		int scrollY = this.getScrollY();
		canvas.save();
		// Undoes the scroll offset so the badge stays pinned to the visible corner when the view
		// is scrolled.
		canvas.translate(scrollX, scrollY);	//当前坐标系原点
		
		// 右上角绘制bitmap
		int left = this.getWidth()-this.badge.getWidth();
		int top = 0;
		canvas.drawBitmap(this.badge, left, top, null);
		
		// 计算居中的位置
		FontMetrics fm = this.getTextPaint().getFontMetrics();
		float[] widths = new float[this.text.length()];
		this.getTextPaint().getTextWidths(this.text, widths);
		int textWidth = 0;
		for (int i = 0; i < widths.length; i++){
			textWidth += (int)widths[i];
		}
		int textHeight = (int) (fm.leading-fm.top);
		// A right shift by one halves the spare room, rounding down. Example: a 30x30 badge, glyph
		// widths summing to 16 and a textHeight of 14 give x = left + 7 and a baseline of y = 0 +
		// 14 + 8 = 22.
		int x = left + ((this.badge.getWidth()-textWidth) >> 1);
		int y = top + textHeight + ((this.badge.getHeight()-textHeight) >> 1);
		
		//绘制文字
		canvas.drawText(this.text, x, y, this.getTextPaint());
		
		canvas.restore();
	}
}
