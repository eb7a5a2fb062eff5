package com.zentarex.common.net.base;

import com.zentarex.common.net.HttpRequest;

public final class RequestFactory {
    public static HttpRequest createRequest(String url, String method) {
        return new HttpRequest(url, method);
    }
}
