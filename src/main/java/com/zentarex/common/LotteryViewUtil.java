package com.zentarex.common;

import android.widget.TableRow;

import com.zentarex.util.DeviceInfo;

/** The number rows of a lottery draw; drawn by DeviceInfo.fillNumbers. */
public final class LotteryViewUtil {

    private LotteryViewUtil() {
    }

    public static void showNumbers(String numbers, TableRow first, TableRow second, int slots) {
        DeviceInfo.fillNumbers(numbers, first, second, slots);
    }

    public static void showGoalNumbers(String numbers, TableRow first, TableRow second, int slots) {
        DeviceInfo.fillNumbers(numbers, first, second, slots);
    }
}
