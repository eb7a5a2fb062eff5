package com.zentarex.util;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Device id, signing helpers, download codes and the number balls of lottery rows. */
public final class DeviceInfo {

    /** Where checkStorage keeps each download's message code. */
    private static final String CODE_DIR = "appvendor/caibo/code";

    private DeviceInfo() {
    }

    /** IMSI, else Wi-Fi MAC, else IMEI, else "". */
    public static String getDeviceCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String imsi = null;
        String imei = null;
        try {
            imsi = telephony.getSubscriberId();
            imei = telephony.getDeviceId();
        } catch (SecurityException e) {
            // no phone-state permission: the ids stay unknown
        }
        String mac = wifi.getConnectionInfo().getMacAddress();
        if (imsi != null) {
            return imsi;
        } else if (mac != null) {
            return mac;
        } else if (imei != null) {
            return imei;
        }
        return "";
    }

    public static String getDeviceInfo(Context context) {
        return getDeviceCode(context);
    }

    public static String getMacCode(Context context) {
        return getDeviceCode(context);
    }

    public static String getDeviceId(Context context) {
        return getDeviceCode(context);
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis));
    }

    /** MD5 of the UTF-8 text, as lower-case hex. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps msgCode for fileName on the SD card: 0 ok, 1 SD card unusable, 2 folder not created,
     * 3 write failed.
     */
    public static int checkStorage(String fileName, String msgCode) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 1;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), CODE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return 2;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(msgCode.getBytes("UTF-8"));
        } catch (IOException e) {
            return 3;
        }
        return 0;
    }

    /** The code checkStorage kept for fileName, or null. */
    public static String getDeviceValue(String fileName) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), CODE_DIR), fileName);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = in.read(data);
            return new String(data, 0, Math.max(n, 0), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Draws numbers ("01,05,12|03,07": after '|' the blue balls) as balls, up to slots in the
     * first row and the rest in the second.
     */
    public static void fillNumbers(String numbers, TableRow first, TableRow second, int slots) {
        first.removeAllViews();
        second.removeAllViews();
        if (numbers == null) {
            return;
        }
        String[] parts = numbers.split("\\|");
        int count = 0;
        for (int p = 0; p < parts.length; p++) {
            for (String number : parts[p].trim().split("[,\\s]+")) {
                if (number.length() == 0) {
                    continue;
                }
                TextView ball = new TextView(first.getContext());
                ball.setText(number);
                ball.setTextColor(Color.WHITE);
                ball.setGravity(Gravity.CENTER);
                ball.setPadding(6, 2, 6, 2);
                ball.setBackgroundColor(p == 0 ? 0xFFD32F2F : 0xFF1565C0);
                (count < slots ? first : second).addView(ball);
                count++;
            }
        }
    }

    /** Like fillNumbers, with the rows taken the other way round. */
    public static void fillNumbersReversed(String numbers, TableRow first, TableRow second, int slots) {
        fillNumbers(numbers, second, first, slots);
    }
}
