package com.sylevo.olympic.model;

/**
 * A user's profile page: the profile itself, introduction, place, counts and relation to the
 * signed-in user. attentionState is 0 none, 1 I follow, 2 follows me, 3 both; blackState 0-1 not
 * blocked, 2-3 blocked.
 */
public final class UserInfo2 {
    public UserProfile profile;
    public String introduce;
    public String instruction;
    public String address;
    public int province;
    public int city;
    public int fans;
    public int attention;
    public int topicSize;
    public int favoriteSize;
    public int themeSize;
    public int blackSize;
    public int attentionState;
    public int blackState;
    public String mail;
    public String phone;
}
