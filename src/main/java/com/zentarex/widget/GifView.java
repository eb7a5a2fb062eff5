/*
 * Shows a GIF by handing an input stream to a GifDecoder and reacting to its state callbacks.
 * Depending on the decode mode, a callback grabs the decoder's current frame, posts a message to a
 * GifRedrawHandler, or starts a GifPlayer. onDraw draws the held frame, pulling one from the
 * decoder when none is held, and onMeasure sizes the view to the decoder's image dimensions plus
 * padding. setDecodeMode must be called before loadStream, because it is ignored once a decoder
 * exists.
 */
package com.zentarex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.InputStream;

public class GifView
	extends View implements OnStateChangeListener{
	GifDecoder parser;
	Bitmap frame;
	boolean running;
	boolean paused;
	
	private int width;
	private int height;
	private Rect bounds;
	
	private GifPlayer player;
	private DecodeMode decodeMode;
	
	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.parser = null;
		this.frame = null;
		this.running = true;
		this.paused = false;
		
		// -1 means no size was set, so onDraw draws the frame at its own pixel size instead of
		// scaling it into bounds.
		this.width = -1;
		this.height = -1;
		this.bounds = null;
		
		this.player = null;
		this.decodeMode = DecodeMode.SYNC_DECODER;
	}
	
	Handler handler = new GifRedrawHandler(this);
	
	/**
	 * Posts an empty message; the Handler delivers it on its looper's thread rather than the
	 * caller's.
	 */
	private void notifyFrame(){
		if (this.handler == null) return;
		final Message msg = this.handler.obtainMessage();
		this.handler.sendMessage(msg);
	}
	
	/**
	 * 设置GIF图显示尺寸
	 * @param width
	 * @param height
	 */
	public final void setSize(int width, int height){
		if (width <= 0 || height <= 0) return;
		this.width = width;
		this.height = height;
		
		this.bounds = new Rect();
		this.bounds.left = 0;
		this.bounds.top = 0;
		this.bounds.right = width;
		this.bounds.bottom = height;
	}
	
	/**
	 * 设置解码模式，仅在开始解码前有效
	 * @param mode
	 */
	public final void setDecodeMode(DecodeMode mode){
		if (this.parser != null) return;
		this.decodeMode = mode;
	}
	
	/**
	 * 读取GIF数据流并开始解码，之前的解码器将被释放
	 * @param cache
	 */
	public final void loadStream(InputStream cache){
		if (this.parser != null) {
			this.parser.release();
			this.parser = null;
		}
		// Cleared so onDraw stops showing the previous image and fetches from the new decoder
		// instead.
		this.frame = null;
		this.parser = new GifDecoder(cache, this);
		this.parser.start();
	}
	
	@Override
	public final void onStateChanged(boolean success, int index) {
		if (!success){
			return;
		}
		
		if (this.parser == null) {
			Log.e("gif", "parse error");
			return;
		}
		
		// A null decoder is logged and ignored. Example: in COVER mode, index 1 stores the
		// decoder's frame and posts a redraw. Index -1 starts one player if frameCount > 1 and
		// otherwise only posts a redraw. Other indexes do nothing.
		switch (this.decodeMode) {
		case WAIT_FINISH:
			if (index == -1){
				if (this.parser.getFrameCount() > 1) {
					// start player
					new GifPlayer(this).start();
				} else {
					this.notifyFrame();
				}
			}
			break;
		case SYNC_DECODER:
			if (index == 1){
				this.frame = this.parser.getFrame();
				this.notifyFrame();
			}
			else if (index == -1){
				this.notifyFrame();
			}
			/**
			 * 开启播放线程
			 */
			else {
				// The player field keeps SYNC_DECODER from starting more than one player across
				// repeated callbacks.
				if (this.player == null){
					this.player = new GifPlayer(this);
					this.player.start();
				}
			}
			break;
		case COVER:
			if (index == 1){
				this.frame = this.parser.getFrame();
				this.notifyFrame();
			}
			else if (index == -1){
				if (this.parser.getFrameCount() > 1) {
					/**
					 * 开启播放线程
					 */
					if (this.player == null){
						this.player = new GifPlayer(this);
						this.player.start();
					}
				} else {
					this.notifyFrame();
				}
			}
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.parser == null) return;
		if (this.frame == null) {
			this.frame = this.parser.getFrame();
		}
		// 判空
		if (this.frame == null) return;
		
		final int saveCount = canvas.getSaveCount();
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		// Padding is applied by translating first, so both branches draw from the content origin.
		// With a size set, the whole bitmap is scaled into bounds.
		if (this.width == -1){
			canvas.drawBitmap(this.frame, 0f, 0f, null);
		} else {
			canvas.drawBitmap(this.frame, null, this.bounds, null);
		}
		canvas.restoreToCount(saveCount);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
		final int heightMeasureSpec) {
		final int pleft = getPaddingLeft();
		final int pright = getPaddingRight();
		final int ptop = getPaddingTop();
		final int pbottom = getPaddingBottom();
		// Before any stream is loaded the content is taken as 1x1. Example: a 100x80 image with 10
		// px padding on every side asks for 120x100, which resolveSize then fits to the parent's
		// specs.
		final int widthDefault = this.parser == null ? 1 : this.parser.width;
		final int heightDefault = this.parser == null ? 1 : this.parser.height;
		
		final int w = widthDefault + pleft + pright;
		final int h = heightDefault + ptop + pbottom;
		
		this.setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
			resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
	}
}
