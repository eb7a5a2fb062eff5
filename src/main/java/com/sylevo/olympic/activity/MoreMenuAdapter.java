/*
 * Supplies the rows of the customisable more-menu list from a list of names. Each row gets a
 * move-up arrow wired to a MoveItemListener for its position, except the first row. The row at the
 * activity's menuLimit is highlighted.
 */
package com.sylevo.olympic.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.olympic.R;

import java.util.ArrayList;

final class MoreMenuAdapter extends BaseAdapter {
    final MoreMenuActivity activity;

    ArrayList names = new ArrayList();

    public MoreMenuAdapter(MoreMenuActivity moremenu, ArrayList alist) {
        super();
        this.activity = moremenu;
        names = alist;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null; row names are read directly from the list inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and its layout is stored in the activity's
        // titleLayout, which ends up pointing at the last row built.
        View view = activity.inflater.inflate(R.layout.moremenu_item, null);
        activity.titleLayout = (RelativeLayout) view.findViewById(R.id.moremenu_item_layout);
        // The row whose position equals menuLimit gets an orange background.
        if (activity.menuLimit == position) {
            activity.titleLayout.setBackgroundColor(0xFFffC868);
        }
        ((TextView) view.findViewById(R.id.menu_name)).setText((CharSequence) names.get(position));
        ImageView imageView = (ImageView) view.findViewById(R.id.moveup);
        // The first row cannot move up, so its arrow is INVISIBLE and still takes space, keeping
        // rows aligned.
        if (position != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new MoveItemListener(this, position));
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
