/*
 * Grid adapter that builds each blogsquare_stylebox cell through SimpleAdapter, recolours its
 * label, records its button in activity.tabButtons, and attaches a CaiboApp count and listener to
 * it.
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

final class PlazaStyleBoxAdapter extends SimpleAdapter {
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
    PlazaStyleBoxAdapter(PlazaActivity currentActivity, 
            Context context, List data, 
            String[] strings, int[] ints) {
        super(context, data, R.layout.blogsquare_stylebox, strings, ints);
        activity = currentActivity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Positions 7 and up get opaque red text (ARGB 0xFFFF0000); positions 0 to 6 get black.
        if (position > 6) {
            ((TextView) view.findViewById(R.id.ItemText)).setTextColor(0xFFFF0000);
        } else {
            ((TextView) view.findViewById(R.id.ItemText)).setTextColor(0xFF000000);            
        }
        WithNewIconButton button = (WithNewIconButton) view.findViewById(R.id.ItemImage);
        // tabButtons needs a slot for every position the adapter serves, or this store throws.
        activity.tabButtons[position] = button;

        //set the mention for each button here
        int buttonValue = -1;
        // Only position 6 has a key (3); every other position uses -1.
        switch (position) {
        case 6:
            buttonValue = 3;
            break;
        default:
            break;
        }

        int value = CaiboApp.getInstance().getValue(buttonValue);
        // A value of 0 or less skips setCount, so no count is set for that cell.
        if (value > 0) {
            button.setCount(value);
        }
        // Each getView call, repeat calls for the same position included, creates and registers a
        // new PlazaHandler and makes it the button's tag.
        PlazaHandler task = new PlazaHandler(activity, button);
        CaiboApp.getInstance().addListener(buttonValue, task);
        button.setTag(task);
        return view;
    }
}
