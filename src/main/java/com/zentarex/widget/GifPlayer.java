package com.zentarex.widget;

/**
 * Steps a GifView through its decoder's frames, each for its own delay, while the view runs.
 */
final class GifPlayer extends Thread {
	private GifView view;

	GifPlayer(GifView view) {
		this.view = view;
	}

	@Override
	public void run() {
		while (view.running && !view.paused) {
			GifDecoder decoder = view.parser;
			if (decoder == null) {
				return;
			}
			view.frame = decoder.nextFrame();
			view.handler.sendEmptyMessage(0);
			try {
				Thread.sleep(decoder.getDelay());
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
