package com.sylevo.olympic.model;

/**
 * 网址
 */
public final class Address {
    /** 标题(sina) */
    public String nickname;
    /** 地址 */
    public String url;
    /** 图标 */
    public String logo;
    /** 简介 */
    public String summary;
}
