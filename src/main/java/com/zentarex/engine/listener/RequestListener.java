package com.zentarex.engine.listener;

import com.zentarex.lib.http.DownloadListener;

public interface RequestListener extends DownloadListener {
}
