/*
 * Merges named sections, each backed by its own Adapter, into one flat list in which every section
 * contributes a header row followed by its items. Every position lookup walks the sections in
 * insertion order, subtracting each section's size (item count plus one) until the position falls
 * inside one. Headers use view type 0, and each section's own types are shifted past those of the
 * sections before it. Subclasses supply the header view through createHeaderView.
 */
package com.zentarex.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SectionedAdapter extends BaseAdapter {

    private static int HEADER_VIEW_TYPE = 0;


    protected abstract View createHeaderView(String str, View inView);

    private List sections = new ArrayList();

    public final void addSection(String section, Adapter adapter) {
        sections.add(new SectionEntry(this, section, adapter));
    }

    public final void removeSection(String section)
    {
    	for(int i=0;i<sections.size();i++)
    	{
    		SectionEntry entry = (SectionEntry)sections.get(i);
    		if(entry.name.equals(section))
    		{
    			sections.remove(entry);
    		}
    	}
    }
    
    public final Adapter getSection(String section)
    {
    	for(int i=0;i<sections.size();i++)
    	{
    		SectionEntry entry = (SectionEntry)sections.get(i);
    		if(entry.name.equals(section))
    		{
    			return entry.adapter;
    		}
    	}
    	return null;
    }

    
    /**
     * Each section adds one row for its header: with sections of 2 and 3 items, the count is 7.
     */
    @Override
    public int getCount() {
        int total = 0;
        for (Iterator it = sections.iterator(); it.hasNext();) {
            SectionEntry section = (SectionEntry) it.next();
            total += section.adapter.getCount() + 1;
        }
        return total;
    }


	/**
	 * A header position returns its SectionEntry rather than a data item. With sections of 2 and 3
	 * items, pos 3 is the second header and pos 4 is that section's item 0. Positions past the end
	 * return null.
	 */
	@Override
	public Object getItem(int pos) {
        for (Iterator it = sections.iterator(); it.hasNext();) {
            SectionEntry section = (SectionEntry) it.next();

            if (pos == 0)
                return section;

            int size = section.adapter.getCount() + 1;

            if (pos < size)
                return section.adapter.getItem(pos - 1);
            pos -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Item types are 1 plus the sum of earlier sections' view type counts plus the child's own
     * type. If the first section has 2 types, a type-0 item of the second section reports 3.
     * Out-of-range positions return -1.
     */
    @Override
    public int getItemViewType(int pos) {
        int type = HEADER_VIEW_TYPE + 1;

        for (Iterator it = sections.iterator(); it.hasNext();) {
            SectionEntry section = (SectionEntry) it.next();

            if (pos == 0)
                return HEADER_VIEW_TYPE;

            int size = section.adapter.getCount() + 1;
            if (pos < size) {
                return type + section.adapter.getItemViewType(pos - 1);
            }
            pos -= size;
            type += section.adapter.getViewTypeCount();
        }
        return -1;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (Iterator it = sections.iterator(); it.hasNext();) {
            SectionEntry section = (SectionEntry) it.next();
            if (position == 0) {
                return createHeaderView(section.name, convertView);
            }

            int size = section.adapter.getCount() + 1;
            if (position < size) {
                return section.adapter.getView(position - 1, convertView, parent);
            }
            position -= size;
            
        }
        return null;
    }


    /**
     * One type for headers, plus all types of every section.
     */
    @Override
    public int getViewTypeCount() {
        int count = 1;
        for (Iterator it = sections.iterator(); it.hasNext();) {
            SectionEntry section = (SectionEntry) it.next();
            count += section.adapter.getViewTypeCount();
        }
        return count;
    }

    /**
     * Header rows cannot be clicked or selected.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != HEADER_VIEW_TYPE;
    }
}
