/*
 * Routes taps on the blog detail list. The footer row loads more, a signed-out user is offered a
 * login or register dialog, and a signed-in user tapping an entry row gets the comment action menu
 * for that item.
 */
package com.sylevo.olympic.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.TweetItem;

final class BlogCommentItemClickListener implements AdapterView.OnItemClickListener {
	
	final BlogDetailsActivity activity;
	
	BlogCommentItemClickListener(BlogDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, final int position, long id) {
		// The footer check comes first, so loading more works without an account.
		if (view.equals(activity.footerView)) {
			activity.loadMore();
		} else if (CaiboApp.getInstance().getAccount() == null) {
			new AlertDialog.Builder(activity).setTitle(R.string.choose_operation).setItems(
					R.array.message_warningLogin, new LoginRegisterDialogListener(this)).show();
		} else if (position > 1) {
			final TweetItem tweetItem = (TweetItem)activity.blogList.get(position - 1);
			DialogInterface.OnClickListener commentOperation = new PersonalOrBlogDialogListener(this, tweetItem);
			new AlertDialog.Builder(activity).setTitle("请选择需要的操作").setItems(R.array.blogComment, commentOperation).show();
		}
	}

}
