package com.zentarex.common.event;

import com.zentarex.common.net.RequestCallback;

public interface EventCallback extends RequestCallback {
}
