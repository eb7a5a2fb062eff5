package com.zentarex.widget;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Decodes a GIF stream into frames on its own thread. The listener hears (true, 1) after the first
 * frame, (true, n) after each later one, (true, -1) at the end and (false, frames so far) on a
 * fault.
 */
public class GifDecoder extends Thread {
	public int width;
	public int height;

	private InputStream in;
	private OnStateChangeListener listener;
	private byte[] data;
	private int pos;
	private final Vector<Bitmap> frames = new Vector<Bitmap>();
	private final Vector<Integer> delays = new Vector<Integer>();
	private int current;
	private volatile boolean released;

	public GifDecoder(InputStream in, OnStateChangeListener listener) {
		this.in = in;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			data = out.toByteArray();
			decode();
			if (!released) {
				listener.onStateChanged(true, -1);
			}
		} catch (Exception e) {
			listener.onStateChanged(false, frames.size());
		}
	}

	public final synchronized void release() {
		released = true;
		frames.clear();
	}

	public final int getFrameCount() {
		return frames.size();
	}

	public final synchronized Bitmap getFrame() {
		return frames.isEmpty() ? null : frames.get(current);
	}

	/**
	 * Moves to the next frame, back to the first after the last, and returns it.
	 */
	final synchronized Bitmap nextFrame() {
		if (frames.isEmpty()) {
			return null;
		}
		current = (current + 1) % frames.size();
		return frames.get(current);
	}

	/**
	 * Delay of the current frame in ms; 100 where the file gives none.
	 */
	final synchronized int getDelay() {
		int d = delays.isEmpty() ? 0 : delays.get(current);
		return d > 0 ? d : 100;
	}

	private int u8() {
		if (pos >= data.length) {
			throw new IllegalStateException("GIF data ends early");
		}
		return data[pos++] & 0xff;
	}

	private int u16() {
		return u8() | (u8() << 8);
	}

	private int[] colorTable(int flags) {
		int[] table = new int[2 << (flags & 7)];
		for (int i = 0; i < table.length; i++) {
			table[i] = 0xff000000 | (u8() << 16) | (u8() << 8) | u8();
		}
		return table;
	}

	/** Reads data sub-blocks up to the empty one. */
	private byte[] blocks() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int n; (n = u8()) > 0; pos += n) {
			if (pos + n > data.length) {
				throw new IllegalStateException("GIF data ends early");
			}
			out.write(data, pos, n);
		}
		return out.toByteArray();
	}

	private void decode() {
		if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
			throw new IllegalStateException("not a GIF");
		}
		pos = 6;
		width = u16();
		height = u16();
		int flags = u8();
		pos += 2;
		int[] global = (flags & 0x80) != 0 ? colorTable(flags) : null;
		int[] image = new int[width * height];
		int disposal = 0, delay = 0, transparent = -1;
		while (!released) {
			int block = u8();
			if (block == 0x3b) {
				return;
			} else if (block == 0x21) {
				int label = u8();
				byte[] ext = blocks();
				if (label == 0xf9 && ext.length >= 4) {
					disposal = (ext[0] >> 2) & 7;
					delay = ((ext[1] & 0xff) | (ext[2] & 0xff) << 8) * 10;
					transparent = (ext[0] & 1) != 0 ? ext[3] & 0xff : -1;
				}
			} else if (block == 0x2c) {
				int ix = u16(), iy = u16(), iw = u16(), ih = u16(), f = u8();
				int[] table = (f & 0x80) != 0 ? colorTable(f) : global;
				int minCode = u8();
				byte[] pixels = lzw(blocks(), minCode, iw * ih);
				int[] saved = disposal == 3 ? image.clone() : null;
				for (int row = 0; row < ih; row++) {
					int y = iy + ((f & 0x40) != 0 ? interlacedRow(row, ih) : row);
					for (int x = 0; x < iw && y < height; x++) {
						int c = pixels[row * iw + x] & 0xff;
						if (c != transparent && ix + x < width && table != null && c < table.length) {
							image[y * width + ix + x] = table[c];
						}
					}
				}
				synchronized (this) {
					frames.add(Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888));
					delays.add(delay);
				}
				listener.onStateChanged(true, frames.size());
				if (disposal == 2) {
					for (int y = iy; y < Math.min(iy + ih, height); y++) {
						for (int x = ix; x < Math.min(ix + iw, width); x++) {
							image[y * width + x] = 0;
						}
					}
				} else if (saved != null) {
					image = saved;
				}
				disposal = 0;
				delay = 0;
				transparent = -1;
			} else {
				throw new IllegalStateException("bad GIF block " + block);
			}
		}
	}

	/** Row of the image that the n-th stored row of an interlaced image fills. */
	private static int interlacedRow(int n, int h) {
		int[] start = { 0, 4, 2, 1 }, step = { 8, 8, 4, 2 };
		for (int p = 0; p < 4; p++) {
			int rows = (h - start[p] + step[p] - 1) / step[p];
			if (n < rows) {
				return start[p] + n * step[p];
			}
			n -= rows;
		}
		return h;
	}

	/** LZW decoding of one image's colour indexes. */
	private static byte[] lzw(byte[] in, int minCode, int count) {
		byte[] out = new byte[count];
		int clear = 1 << minCode, size = minCode + 1, next = clear + 2;
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int old = -1, first = 0, bits = 0, datum = 0, p = 0, o = 0;
		while (o < count) {
			while (bits < size) {
				if (p >= in.length) {
					return out;
				}
				datum |= (in[p++] & 0xff) << bits;
				bits += 8;
			}
			int code = datum & ((1 << size) - 1);
			datum >>= size;
			bits -= size;
			if (code == clear) {
				size = minCode + 1;
				next = clear + 2;
				old = -1;
				continue;
			}
			if (code == clear + 1 || code > next) {
				break;
			}
			if (old == -1) {
				out[o++] = suffix[code];
				old = first = code;
				continue;
			}
			int incoming = code, sp = 0;
			if (code == next) {
				stack[sp++] = (byte) first;
				code = old;
			}
			while (code > clear) {
				stack[sp++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[sp++] = (byte) first;
			if (next < 4096) {
				prefix[next] = (short) old;
				suffix[next] = (byte) first;
				next++;
				if (next == (1 << size) && size < 12) {
					size++;
				}
			}
			old = incoming;
			while (sp > 0 && o < count) {
				out[o++] = stack[--sp];
			}
		}
		return out;
	}
}
