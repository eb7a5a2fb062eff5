/*
 * A Button that, when its text field is non-null, draws a number badge at its top-right corner,
 * raised a third of the badge height above the top. The text is centred over it in 12 px bold
 * white type. onDraw recomputes the layout from the bitmap and font metrics on each draw.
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
import android.widget.Button;

import com.sylevo.olympic.R;

public class WithNewMsgButton extends Button {
	
	private int state;
	
	private Bitmap newIcon;
	private Bitmap numberIcon;
	
	private Paint textPaint;
	private String text;
	
	private int textWidth;
	
	public WithNewMsgButton(final Context context, final AttributeSet attrs) {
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
			this.textPaint.setTextSize(12f);
			this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return this.textPaint;
	}
	
	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		
		if (this.text == null) return;
		int scrollX = this.getScrollX();
		int scrollY = this.getScrollY();
		canvas.save();
		// Cancels the scroll offset so the badge stays at the visible corner.
		canvas.translate(scrollX, scrollY);	//当前坐标系原点
		
		// 右上角绘制bitmap
		int left = this.getWidth()-this.numberIcon.getWidth();
		// Example: a 30 px tall badge starts at y = -10, so its upper third lies above the view's
		// top edge.
		int top = 0-this.numberIcon.getHeight()/3;
		canvas.drawBitmap(this.numberIcon, left, top, null);
		
		// 计算居中的位置
		FontMetrics fm = this.getTextPaint().getFontMetrics();
		float[] widths = new float[this.text.length()];
		this.getTextPaint().getTextWidths(this.text, widths);
		textWidth = 0;
		for (int i = 0; i < widths.length; i++){
			textWidth += (int)widths[i];
		}
		// Font metrics give top as a negative value, so leading minus top is roughly the text's
		// height above the baseline. The baseline is placed that far below the badge top, plus
		// half the leftover height.
		int textHeight = (int) (fm.leading-fm.top);
		int x = left + ((this.numberIcon.getWidth()-textWidth) >> 1);
		int y = top + textHeight + ((this.numberIcon.getHeight()-textHeight) >> 1);
		//绘制文字
		canvas.drawText(this.text, x, y, this.getTextPaint());
		
		canvas.restore();
	}
}
