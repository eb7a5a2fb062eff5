package com.zentarex.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlCodec {

    private UrlCodec() {
    }

    public static String encode(String text, String encoding) {
        try {
            return URLEncoder.encode(text, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
