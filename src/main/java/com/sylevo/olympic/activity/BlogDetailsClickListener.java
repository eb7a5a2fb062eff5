/*
 * Routes clicks on the blog-details screen by comparing the clicked view with views held by the
 * adapter's activity. The two tab buttons swap the comment list between the blog's own comments
 * and the original post's comments. They read the local cache first and fall back to reloadBlog.
 * The other views open a preview or a profile. Each tab branch writes isRepost, blogList and the
 * list adapter on the shared activity, so later reloads can tell which tab is active.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Tweet;

import java.util.ArrayList;

final class BlogDetailsClickListener
implements View.OnClickListener
{
    BlogDetailsClickListener(BlogDetailsAdapter blogdetailsadapter)
    {
        owner = blogdetailsadapter;
    }

    @Override
    public final void onClick(View view)
    {
        // Views are checked with equals in this order, so a view that matches none of the five is
        // ignored.
        if(view.equals(owner.activity.allTabButton))
        {
            owner.activity.isRepost = false;
			// The first adapter item must be the Tweet being viewed. When it has no comments, the
			// tab is unchecked again and a toast is shown instead of loading.
			if (((Tweet) owner.items.get(0)).countComment > 0) {
				ArrayList loadcomments = owner.activity.loadLocalComments(owner.activity.topicId);
				// One or zero cached entries is not enough. A size of 1 goes to reloadBlog, while
				// 2 or more replaces blogList and installs a fresh adapter over it.
				if(loadcomments.size() > 1)
				{
					owner.activity.blogList = loadcomments;
					BlogDetailsAdapter blogdetailsadapter = new BlogDetailsAdapter(owner.activity, owner.activity.blogList);
					owner.activity.commentListView.setAdapter(blogdetailsadapter);
				} else
				{
					owner.activity.reloadBlog();
				}
			} else {
				owner.activity.allTabButton.setChecked(false);
				Toast.makeText(owner.activity,
						R.string.blogdetail_noComment, Toast.LENGTH_LONG)
						.show();
			}
        } else
        if(view.equals(owner.activity.forwardTabButton))
        {
            // Without an original post, the forward tab is unchecked and isRepost is reset, so the
            // activity keeps treating the view as the all tab.
            if(((Tweet)owner.items.get(0)).hasOriginal())
            {
                owner.activity.isRepost = true;
                ArrayList arraylist = owner.activity.loadLocalComments(owner.activity.blog.original.topicId);
                if(arraylist.size() > 1)
                {
                    owner.activity.blogList = arraylist;
                    BlogDetailsAdapter blogdetailsadapter1 = new BlogDetailsAdapter(owner.activity, owner.activity.blogList);
                    owner.activity.commentListView.setAdapter(blogdetailsadapter1);
                } else
                {
                    owner.activity.reloadBlog();
                }
            } else
            {
                owner.activity.isRepost = false;
                owner.activity.forwardTabButton.setChecked(false);
                Toast.makeText(owner.activity, R.string.blogdetail_isNotTransmit, Toast.LENGTH_LONG).show();
            }
        } else
        if(view.equals(owner.activity.avatarView))
        {
            // avatarView previews the blog's own attachment, whereas pictureView below previews
            // the original post's attachment.
            Intent intent = PreviewActivity.createIntent(owner.activity.context, owner.activity.blog.attach);
            owner.activity.startActivity(intent);
        } else
        if(view.equals(owner.activity.pictureView))
        {
            Intent intent1 = PreviewActivity.createIntent(owner.activity.context, owner.activity.blog.original.attach);
            owner.activity.startActivity(intent1);
        } else
        if(view.equals(owner.activity.contentLayout))
        {
            Intent intent2 = PersonalInformationActivity.newIntent(owner.activity.context, owner.activity.jbUserId, owner.activity.nickname, 1);
            owner.activity.startActivity(intent2);
        }
    }

    private BlogDetailsAdapter owner;
}
