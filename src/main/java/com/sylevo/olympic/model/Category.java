package com.sylevo.olympic.model;

/**
 * 彩种
 */
public final class Category {
	/** 标题 */
	public String title;
	/** 键 */
	public String key;
	/** 描述 */
	public String desc;
	/** 图标 */
	public String icon;
	/** 是否选中 */
	public boolean selected;
}
