package com.sylevo.olympic.model;

/**
 * A user's full profile (getUserInfo) with counts and relation to the viewer; for password
 * recovery only the bound mail and phone are set.
 */
public final class UserInfo2 {
	public UserProfile profile;
	public String signatures;
	public String instruction;
	public String address;
	public int fans;
	public int topicSize;
	public int attention;
	public int favoriteSize;
	public int themeSize;
	public int blackSize;
	public int province;
	public int city;
	/** 0 none, 1 viewer follows, 2 follows viewer, 3 mutual */
	public int isAtt;
	/** +2 viewer blacklisted them, +1 they blacklisted the viewer */
	public int isBlack;
	public String mail;
	public String phone;
}
