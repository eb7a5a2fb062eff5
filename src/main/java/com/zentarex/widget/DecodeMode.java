package com.zentarex.widget;

/**
 * When GifView shows frames: after the whole GIF is decoded, while it decodes, or the first frame
 * until it is decoded.
 */
public enum DecodeMode {
	WAIT_FINISH, SYNC_DECODER, COVER
}
