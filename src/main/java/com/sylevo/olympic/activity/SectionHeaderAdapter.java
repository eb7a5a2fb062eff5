/*
 * Supplies section header views for the timeline's sectioned list. Each header is inflated from
 * the header layout through the timeline activity and labelled with the section name.
 */
package com.sylevo.olympic.activity;

import android.view.View;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.zentarex.widget.SectionedAdapter;

final class SectionHeaderAdapter extends SectionedAdapter {
    private TimeLineMessageHandler handler;

    SectionHeaderAdapter(TimeLineMessageHandler timeLineMessageHandler) {
        this.handler = timeLineMessageHandler;
    }

    @Override // com.zentarex.widget.SectionedAdapter
    protected final View createHeaderView(String label, View convertView) {
        // A recycled convertView is reused as the TextView and only relabelled. A new view is
        // inflated, with no parent, only when none is passed in.
        TextView result = (TextView) convertView;
        if (convertView == null) {
            result = (TextView) this.handler.timeLineActivity.getLayoutInflater().inflate(R.layout.header, null);
        }
        result.setText(label);
        return result;
    }
}
