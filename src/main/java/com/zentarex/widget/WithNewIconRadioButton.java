/*
 * A RadioButton that draws, in its top-right corner, either a number badge with centred text or,
 * after clearNew, a separate new-marker bitmap. Both bitmaps are decoded once in init, and the
 * paint is created lazily. onDraw draws nothing extra while text is null; otherwise state picks
 * the bitmap.
 */
package com.zentarex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.sylevo.olympic.R;

public class WithNewIconRadioButton extends RadioButton {
	
	private static final int NEW = 0;
	
	/**
	 * -1 until clearNew sets it to NEW, which switches onDraw to the new-marker bitmap.
	 */
	private int state;
	
	private Bitmap newIcon;
	private Bitmap numberIcon;
	
	private Paint textPaint;
	private String text;
	
	/**
	 * Width of the text as measured in the last onDraw; overwritten on every badge draw.
	 */
	private int textWidth;
	
	public WithNewIconRadioButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
		this.textPaint = null;
		this.text = null;
		this.state = -1;
		this.textWidth = 0;
		
		this.init(context);
	}
	
	private final void init(final Context context){
		Resources res = context.getResources();
		this.newIcon = BitmapFactory.decodeResource(res, R.drawable.new_icon);
		this.numberIcon = BitmapFactory.decodeResource(res, R.drawable.number_icon);
	}
	
	private Paint getTextPaint(){
		if (this.textPaint == null){
			this.textPaint = new Paint();
			this.textPaint.setColor(Color.WHITE);
			this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return this.textPaint;
	}
	
	public final void clearNew(){
		this.state = NEW;
		this.invalidate();
	}
	
	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		
		if (this.text == null) return;
		int scrollX = this.getScrollX();
		int scrollY = this.getScrollY();
		canvas.save();
		canvas.translate(scrollX, scrollY);	//当前坐标系原点
		
		if (this.state != WithNewIconRadioButton.NEW){
			// 右上角绘制bitmap
			int left = this.getWidth()-this.newIcon.getWidth();
			int top = 0;
			canvas.drawBitmap(this.numberIcon, left, top, null);
			
			// 计算居中的位置
			FontMetrics fm = this.getTextPaint().getFontMetrics();
			float[] widths = new float[this.text.length()];
			this.getTextPaint().getTextWidths(this.text, widths);
			textWidth = 0;
			for (int i = 0; i < widths.length; i++){
				textWidth += (int)widths[i];
			}
			int textHeight = (int) (fm.leading-fm.top);
			// Same centring as the badge in WithNewIconButton: half the spare width, and a
			// baseline one textHeight below the top plus half the spare height, each halved with a
			// right shift.
			int x = left + ((this.numberIcon.getWidth()-textWidth) >> 1);
			int y = top + textHeight + ((this.numberIcon.getHeight()-textHeight) >> 1);
			
			//绘制文字
			canvas.drawText(this.text, x, y, this.getTextPaint());
		} else {
			int left = this.getWidth()-this.newIcon.getWidth();
			canvas.drawBitmap(this.newIcon, left, 0, null);
		}
		canvas.restore();
	}
}
