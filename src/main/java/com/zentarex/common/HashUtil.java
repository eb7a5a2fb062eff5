package com.zentarex.common;

import com.zentarex.util.DeviceInfo;

public final class HashUtil {

    private HashUtil() {
    }

    public static String hash(String text) {
        return DeviceInfo.hash(text);
    }
}
