package com.zentarex.base.event;

import com.zentarex.common.net.RequestCallback;

public interface RequestListener extends RequestCallback {
}
