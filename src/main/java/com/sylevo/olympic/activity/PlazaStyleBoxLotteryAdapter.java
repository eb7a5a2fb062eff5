/*
 * Same cell-building flow as PlazaStyleBoxAdapter, but with red labels on positions 0 to 2 and
 * counts keyed only for positions 1 and 3.
 */
package com.sylevo.olympic.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.zentarex.widget.WithNewIconButton;

import java.util.List;

final class PlazaStyleBoxLotteryAdapter extends SimpleAdapter {
    /**The plaza activity.*/
    private PlazaActivity activity;

    /**
     * Constructor.
     * @param currentActivity the plaza activity
     * @param context context
     * @param data data
     * @param strings strings
     * @param ints ints
     */
    PlazaStyleBoxLotteryAdapter(PlazaActivity currentActivity, 
            Context context, List data, 
            String[] strings, int[] ints) {
        super(context, data, R.layout.blogsquare_stylebox, strings, ints);
        activity = currentActivity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (position < 3) {
            ((TextView) view.findViewById(R.id.ItemText)).setTextColor(0xFFFF0000);
        } else {
            ((TextView) view.findViewById(R.id.ItemText)).setTextColor(0xFF000000);            
        }
        WithNewIconButton button = (WithNewIconButton) view.findViewById(R.id.ItemImage);
        // Writes into the same tabButtons array as PlazaStyleBoxAdapter, indexed by position, so
        // whichever adapter last built a position holds that slot.
        activity.tabButtons[position] = button;

        //set the mention for each button here
        int buttonValue = -1;
        // Position 1 reads key 1 and position 3 key 0; all others use -1.
        switch (position) {
        case 1:
            buttonValue = 1;
            break;
        case 3:
            buttonValue = 0;
            break;
        default:
            break;
        }

        // The stored value is shown only when positive.
        int value = CaiboApp.getInstance().getValue(buttonValue);
        if (value > 0) {
            button.setCount(value);
        }
        // A fresh PlazaHandler is registered with CaiboApp under the position's key on every
        // getView call and kept as the button's tag.
        PlazaHandler task = new PlazaHandler(activity, button);
        CaiboApp.getInstance().addListener(buttonValue, task);
        button.setTag(task);
        return view;
    }
}
