package com.sylevo.olympic.model;

/**
 * One lottery station, read from a line of the station file.
 */
public final class StationInfo {
    public String id;
    public String code;
    public String address;
    public String phone;
    public String name;
    public String type;
    public String longitude;
    public String latitude;
    public String remark;
}
