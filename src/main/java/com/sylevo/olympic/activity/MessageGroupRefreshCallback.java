package com.sylevo.olympic.activity;

import com.zentarex.widget.RefreshListener;

/**
 * One instance per tab. The refresh type is fixed at construction and passed unchanged to
 * refreshTab.
 */
final class MessageGroupRefreshCallback implements RefreshListener {
    /**The tab group.*/
    private MessageGroup group;
    /**The refresh type.*/
    private final byte type;

    /**
     * Constructor.
     * @param currentGroup the tab group
     * @param refreshType the refresh type
     */
    MessageGroupRefreshCallback(MessageGroup currentGroup, byte refreshType) {
        this.group = currentGroup;
        type = refreshType;
    }

    @Override
    public final void onRefresh() {
        group.refreshTab(type);
    }
}
