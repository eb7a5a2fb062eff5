package com.sylevo.olympic.model;

/**
 * 话题发送者
 */
public final class Sender {
	/** 图标 */
	public String avatar;
	/** 所属对象 */
	private LotteryResult2 owner;
	/** 昵称 */
	public String name;
	/** 地址 */
	public String url;
	
	/** 构造函数 */
	public Sender(LotteryResult2 owner) {
		// Owner is stored only; this class never reads it.
		this.owner = owner;
	}
}
