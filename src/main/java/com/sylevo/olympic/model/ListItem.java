/*
 * Plain holder for a link entry's url, title, index number and description, tied to a
 * LotteryResult2 owner.
 */
package com.sylevo.olympic.model;

public final class ListItem {
	/** 网址 */
	public String url;
	/** 标题 */
	public String title;
	/** 功能编号 */
	public int index;
	/** 描述 */
	public String desc;
	
	private LotteryResult2 owner;
	
	public ListItem(LotteryResult2 owner) {
		this.owner = owner;
	}
}
