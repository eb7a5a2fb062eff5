package com.zentarex.core.net;

import com.zentarex.common.net.NetworkRequest;
import com.zentarex.common.net.Request;

/** The network side of a request; {@link com.zentarex.common.net.HttpRequest} is the one kind. */
public abstract class NetRequest extends Request implements NetworkRequest {
}
