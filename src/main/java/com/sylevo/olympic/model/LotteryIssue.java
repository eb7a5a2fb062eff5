/*
 * One draw period, holding its drawn numbers, draw date and issue, with its owning LotteryResult.
 */
package com.sylevo.olympic.model;

/**
 * 开奖期次
 */
public final class LotteryIssue {
	
	public String lotteryNumber;

	private LotteryResult owner;

	public String ernieDate;

	public String issue;

	/** 构造器 */
	public LotteryIssue(LotteryResult owner) {
		this.owner = owner;
	}

}
