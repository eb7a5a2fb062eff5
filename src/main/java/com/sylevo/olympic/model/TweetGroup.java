package com.sylevo.olympic.model;

import java.util.Vector;

/**
 * 分组
 */
public final class TweetGroup {
    /** 提示语 */
    public String title;
    /** 分段 */
    public Vector items;
}
