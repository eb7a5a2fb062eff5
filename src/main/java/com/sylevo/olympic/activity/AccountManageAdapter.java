/*
 * Supplies rows for a list of account name strings, each row's background chosen by its position
 * and a delete button shown only in edit mode. setEditMode stores a flag and asks the list to
 * redraw, and getView reads that flag for every visible row. While binding, getView also writes
 * the matching label and editable flag back into the owning AccountManageActivity. Each delete
 * button carries its account string as a tag and reports clicks to that activity.
 */
package com.sylevo.olympic.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.olympic.R;

import java.util.ArrayList;

public final class AccountManageAdapter extends BaseAdapter {

	/**
	 * Created once from the constructor's context and reused for every newly inflated row.
	 */
	private LayoutInflater inflater;

	private boolean editMode;

	/**
	 * Backing list of account names; getView casts each item to String, so only strings may be
	 * stored here, and a null list counts as empty.
	 */
	ArrayList accounts;

	private Context context;
	
	private AccountManageActivity activity;

	public AccountManageAdapter(AccountManageActivity activity, Context context, ArrayList acoounts) {
		this.activity = activity;
		accounts = acoounts;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only a real change calls notifyDataSetChanged, so setting the current mode again causes no
	 * redraw.
	 */
	public final void setEditMode(boolean editMode) {
		if (this.editMode != editMode) {
			this.editMode = editMode;
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return (accounts == null) ? 0 : accounts.size();
	}

	@Override
	public final Object getItem(int position) {
		// A null list or an out-of-range position yields null instead of throwing.
		return ((accounts == null || position < 0 || position >= accounts
				.size()) ? null : accounts.get(position));
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View ret = convertView;
		RowViewHolder holder;

		// A recycled row already holds its RowViewHolder as tag, so the findViewById lookups run
		// once per inflated row.
		if (ret != null) {
			holder = (RowViewHolder) ret.getTag();
		} else {
			ret = inflater.inflate(R.layout.accountmanagelist, null);
			holder = new RowViewHolder(this);
			holder.layout = (RelativeLayout) ret.findViewById(R.id.account_layout);
			holder.title = (TextView) ret
					.findViewById(R.id.account_user_text);
			holder.button = (Button) ret.findViewById(R.id.accmgrdelete);
			holder.image = (ImageView) ret.findViewById(R.id.account_triangle);
			ret.setTag(holder);
		}
		// Backgrounds make the rows look like one block: a single row is fully rounded; otherwise
		// the first row gets the top piece, the last the bottom piece and the rest the middle
		// piece, so 3 accounts give above, middle, below.
		if (getCount() == 1) {
			holder.layout.setBackgroundResource(R.drawable.round_button_bg);
		} else {
			if (position == 0) {
				holder.layout.setBackgroundResource(R.drawable.list_above_bg);
			} else {
				if (position == getCount() - 1) {
					holder.layout.setBackgroundResource(R.drawable.list_below_bg);
				} else {
					holder.layout.setBackgroundResource(R.drawable.list_middle_bg);
				}
			}
		}
		String account = (String) getItem(position);
		holder.title.setText(account);
		if (editMode) {
			holder.image.setVisibility(View.GONE);
			holder.button.setVisibility(View.VISIBLE);
			// Every bound row rewrites the activity's edit button label and editable flag, so both
			// follow editMode after each redraw; editable is false while editing.
			activity.editButton.setText(R.string.finish);
			activity.editable = false;
		} else {
			holder.image.setVisibility(View.VISIBLE);
			holder.button.setVisibility(View.GONE);
			activity.editButton.setText(R.string.edit);
			activity.editable = true;
		}
		// The tag tells the activity's click handler which account the pressed delete button
		// belongs to.
		holder.button.setTag(account);
		holder.button.setOnClickListener(activity);
		return ret;
	}
}
