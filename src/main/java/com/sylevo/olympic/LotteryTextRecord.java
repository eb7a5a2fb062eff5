/*
 * Holds a title and multi-line content, and maps an index pair to one content line. selectResult
 * first takes the record at position i-1 of the given list. For i from 1 to 4 it returns this
 * record's own content. For i from 5 to 34 it subtracts a fixed offset for that i from index, and
 * pickLine returns that line of the chosen record's split content. The answer is also kept in the
 * result field.
 */
package com.sylevo.olympic;

import java.util.List;
import java.util.StringTokenizer;

public final class LotteryTextRecord {

	private String title;
	private String content;
	private String result;
	/**
	 * Written only by pickLine, which re-splits on each call.
	 */
	private String[] lineCache;

	/**
	 * Only positions 0 to 22 select a line, and other values return null. A position at or past
	 * the record's line count throws ArrayIndexOutOfBoundsException.
	 */
	private String pickLine(int index,LotteryTextRecord record) {
		String line = null;

		lineCache = record.splitLines();

		switch (index) {
		case 0:
			line = lineCache[0];
			break;
		case 1:
			line = lineCache[1];
			break;
		case 2:
			line = lineCache[2];
			break;
		case 3:
			line = lineCache[3];
			break;
		case 4:
			line = lineCache[4];
			break;
		case 5:
			line = lineCache[5];
			break;
		case 6:
			line = lineCache[6];
			break;
		case 7:
			line = lineCache[7];
			break;
		case 8:
			line = lineCache[8];
			break;
		case 9:
			line = lineCache[9];
			break;
		case 10:
			line = lineCache[10];
			break;
		case 11:
			line = lineCache[11];
			break;
		case 12:
			line = lineCache[12];
			break;
		case 13:
			line = lineCache[13];
			break;
		case 14:
			line = lineCache[14];
			break;
		case 15:
			line = lineCache[15];
			break;
		case 16:
			line = lineCache[16];
			break;
		case 17:
			line = lineCache[17];
			break;
		case 18:
			line = lineCache[18];
			break;
		case 19:
			line = lineCache[19];
			break;
		case 20:
			line = lineCache[20];
			break;
		case 21:
			line = lineCache[21];
			break;
		case 22:
			line = lineCache[22];
			break;
		}
		return line;
	}

	public final String getTitle() {
		return this.title;
	}

	/**
	 * Example: i = 6 and index = 20 give pickLine(4), the fifth line of sp.get(5). sp.get(i-1)
	 * runs before the switch, so i must be between 1 and sp.size() even for cases 1 to 4. An i
	 * outside 1 to 34 returns the previous call's result, or null at first.
	 */
	public final String selectResult(int i,int index, List sp) {
		LotteryTextRecord record = (LotteryTextRecord)sp.get(i-1);
		switch(i){
		case 1:
			result = content;
			break;
		case 2:
			result = content;
			break;
		case 3:
			result = content;
			break;
		case 4:
			result = content;
			break;
		case 5:
			result = pickLine(index-5,record);
			break;
		case 6:
			result = pickLine(index-16,record);
			break;
		case 7:
			result = pickLine(index-27,record);
			break;
		case 8:
			result = pickLine(index-50,record);
			break;
		case 9:
			result = pickLine(index-64,record);
			break;
		case 10:
			result = pickLine(index-73,record);
			break;
		case 11:
			result = pickLine(index-86,record);
			break;
		case 12:
			result = pickLine(index-99,record);
			break;
		case 13:
			result = pickLine(index-110,record);
			break;
		case 14:
			result = pickLine(index-127,record);
			break;
		case 15:
			result = pickLine(index-136,record);
			break;
		case 16:
			result = pickLine(index-147,record);
			break;
		case 17:
			result = pickLine(index-164,record);
			break;
		case 18:
			result = pickLine(index-182,record);
			break;
		case 19:
			result = pickLine(index-199,record);
			break;
		case 20:
			result = pickLine(index-213,record);
			break;
		case 21:
			result = pickLine(index-234,record);
			break;
		case 22:
			result = pickLine(index-248,record);
			break;
		case 23:
			result = pickLine(index-269,record);
			break;
		case 24:
			result = pickLine(index-278,record);
			break;
		case 25:
			result = pickLine(index-296,record);
			break;
		case 26:
			result = pickLine(index-312,record);
			break;
		case 27:
			result = pickLine(index-320,record);
			break;
		case 28:
			result = pickLine(index-330,record);
			break;
		case 29:
			result = pickLine(index-344,record);
			break;
		case 30:
			result = pickLine(index-351,record);
			break;
		case 31:
			result = pickLine(index-356,record);
			break;
		case 32:
			result = pickLine(index-378,record);
			break;
		case 33:
			result = pickLine(index-390,record);
			break;
		case 34:
			result = pickLine(index-391,record);
			break;
		}
			return result;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	/**
	 * StringTokenizer skips empty tokens but keeps whitespace-only ones, and each line is trimmed:
	 * "a\n\n  \nb" gives ["a", "", "b"]. Null content throws.
	 */
	public final String[] splitLines() {
		StringTokenizer st = new StringTokenizer(this.content, "\n");
		int length = st.countTokens();
		String[] lines = new String[length];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = st.nextToken().trim();
		}
		return lines;
	}
}
