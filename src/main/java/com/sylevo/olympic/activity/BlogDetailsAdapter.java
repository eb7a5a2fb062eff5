/*
 * Builds the rows of the blog details list from a mixed list. A Tweet becomes the header with
 * author, content, time, tab buttons, attachment and any reposted original. A TweetItem becomes a
 * comment row, and a ChatMessage becomes a header stripped down to its text. The header path
 * stores its widget references and the tweet's ids in BlogDetailsActivity fields, so the
 * activity's handlers work on whatever the latest getView call wired up. Bitmaps come from
 * ImageLoader's cache, or a default image is shown while an asynchronous load fills the ImageView
 * later through ImageViewLoadCallback.
 */
package com.sylevo.olympic.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.ChatMessage;
import com.sylevo.olympic.model.ImageLoader;
import com.sylevo.olympic.model.Tweet;
import com.sylevo.olympic.model.TweetItem;
import com.zentarex.widget.RichTextView;

import java.util.ArrayList;

/**
 * Each row is chosen by the runtime type of its element, checked in turn in getView; an element of
 * none of the three handled types yields a null view.
 */
final class BlogDetailsAdapter extends BaseAdapter {
    /**
     * Owning activity; getView both reads its state (blog, extras, activityType, isRepost) and
     * writes widget references into its fields.
     */
    final BlogDetailsActivity activity;

    /**
     * Raw list of Tweet, TweetItem and ChatMessage objects; the constructor stores the caller's
     * reference, so this adapter sees the caller's later edits to it.
     */
    ArrayList items;

    /**
     * One listener instance, built with this adapter, is shared by the user bar, both tabs and
     * both image views.
     */
    private View.OnClickListener clickListener = new BlogDetailsClickListener(this);
    
    public BlogDetailsAdapter(BlogDetailsActivity b, ArrayList alist) {
        super();
        this.activity = b;
        items = alist;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row index is used as the id.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // Stays null until a type branch below inflates a row; the TweetItem and ChatMessage
        // branches only build a row while it is still null.
        View view = null;
        BlogDetailsViews mTweet;

        if (items.get(position) instanceof Tweet) {
            Tweet theTweet = (Tweet) items.get(position);

            // 判断收藏的状态
            if (activity.blog.isCc)
                activity.favoriteButton.setImageResource(R.drawable.blogbottom_cancelfav_normal);
            else
                activity.favoriteButton.setImageResource(R.drawable.blogbottom_addfav_normal);

            // A fresh header is inflated on every call, and the activity's current account is
            // refreshed from the application as a side effect.
            view = activity.inflater.inflate(R.layout.blogdetails_head, null);
            activity.currentUser = CaiboApp.getInstance().getAccount();

            // With activityType 1, a "content" extra replaces the tweet's own text before display;
            // the Tweet object in the list is modified, not just the view.
            if (activity.activityType == 1 && activity.extras.getString("content") != null) {
                theTweet.content = activity.extras.getString("content");
            }

            if (theTweet != null) {
                BlogDetailsLongClickListener longClickListener = new BlogDetailsLongClickListener(this);

                // Author id, nickname, topic and vip flag are copied to the activity, so its
                // actions and the vip check below refer to the shown tweet.
                activity.jbUserId = theTweet.userId;
                activity.nickname = theTweet.nickname;
                activity.topicId = theTweet.topicId;
                activity.extraContent = theTweet.vip;

                ImageLoader loader = ImageLoader.getInstance(activity.context);
                // A cache hit shows the portrait at once; on a miss the default head is shown and
                // the callback swaps in the portrait once it is loaded.
                Bitmap b = loader.getBitmap(theTweet.midImage);
                activity.repostPictureView = (ImageView) view.findViewById(R.id.mUserImage);
                if (b == null) {
                    b = loader.getDefaultHead();
                    loader.loadBitmap(theTweet.midImage, new ImageViewLoadCallback(activity.repostPictureView));
                } 
                activity.repostPictureView.setImageBitmap(b);
                // 大V
                if (activity.extraContent.equals("1")) {
                    activity.repostAvatarView = (ImageView) view.findViewById(R.id.mUserImage_V);
                    Resources res = activity.getResources();
                    activity.repostAvatarView.setImageDrawable(res.getDrawable(R.drawable.default_portrait_v));
                }

                activity.contentLayout = (RelativeLayout) view
                        .findViewById(R.id.RelativeLayout_blogdetails_userInfoBar);
                activity.contentLayout.setOnClickListener(clickListener);

                activity.nicknameView = (TextView) view.findViewById(R.id.mUsernameText);

                activity.nicknameView.getPaint().setFakeBoldText(true);
                activity.nicknameView.setText(theTweet.nickname);

                activity.contentView = (RichTextView) view.findViewById(R.id.mBlogContentText);
                activity.contentView.setText(theTweet.content);
                // The body text and the whole header share one long-click listener.
                activity.contentView.setOnLongClickListener(longClickListener);

                StringBuffer time = new StringBuffer();
                activity.headerText = (TextView) view.findViewById(R.id.mBlog_timeAndsource_textView);
                // Gives, for example, "10:30  来自:web" for time "10:30" and source "web".
                time.append(theTweet.time).append("  来自:").append(theTweet.source);
                activity.headerText.setText(time.toString());

                activity.allTabButton = (RadioButton) view.findViewById(R.id.mBlog_comment_btn);
                activity.allTabButton.setVisibility(View.VISIBLE);
                // The label is the resource string followed by the count in brackets, so a count
                // of 12 appends "(12)".
                activity.allTabButton.setText(activity.getResources().getText(R.string.blogdetail_comment) + "("
                        + theTweet.countComment + ")");
                activity.allTabButton.setOnClickListener(clickListener);

                activity.forwardTabButton = (RadioButton) view.findViewById(R.id.mBlog_original_comment_btn);
                activity.forwardTabButton.setVisibility(View.VISIBLE);
                // When opened as a repost, the original-comment tab starts checked; the same
                // choice is applied again after the header is filled.
                if (activity.isRepost)
                    activity.forwardTabButton.setChecked(true);
                
                activity.forwardTabButton.setOnClickListener(clickListener);

                activity.forwardButton = (ImageButton) view.findViewById(R.id.ImageButton_comment);
                activity.forwardButton.setVisibility(View.VISIBLE);
                // These two buttons are handled by the activity itself, not by the shared
                // listener.
                activity.forwardButton.setOnClickListener(activity);

                activity.replyButton = (ImageButton) view.findViewById(R.id.ImageButton_retweet);
                activity.replyButton.setVisibility(View.VISIBLE);
                activity.replyButton.setOnClickListener(activity);

                activity.avatarView = (ImageView) view.findViewById(R.id.mBlogContentImage);
                // The attachment thumbnail follows the same cache-or-default pattern as the
                // portrait; without an attachment the image view is removed from layout.
                if (theTweet.hasAttach()) {
                    activity.avatarView.setVisibility(View.VISIBLE);
                    
                        Bitmap compressedBit = loader.getSmallBitmap(theTweet.attachSmall);
                        if (compressedBit == null) {
                            compressedBit = loader.getDefaultPreview();
                            loader.loadSmallBitmap(theTweet.attachSmall, new ImageViewLoadCallback(activity.avatarView));
                        }
                        activity.avatarView.setImageBitmap(compressedBit);

                    activity.avatarView.setOnClickListener(clickListener);
                } else {
                    activity.avatarView.setVisibility(View.GONE);
                }
                activity.pictureLayout = (LinearLayout) view.findViewById(R.id.LinearLayout_blogoriginalcontent);

                activity.repostContentView = (RichTextView) view.findViewById(R.id.mOriginalBlogContentText);
                activity.sourceView = (TextView) view.findViewById(R.id.mOriginalBlog_retweet_numText);

                activity.pictureView = (ImageView) view.findViewById(R.id.mOriginalBlogContentImage);

                activity.timeView = (TextView) view.findViewById(R.id.mOriginalBlog_comment_numText);

                // A deleted original keeps the quoted block visible but hides its picture, and
                // shows the deletion message only when it is non-empty.
                if (theTweet.isDeleted()) {
                    activity.pictureLayout.setVisibility(View.VISIBLE);
                    activity.pictureView.setVisibility(View.GONE);
                    if (theTweet.oriDelMsg != null && theTweet.oriDelMsg.length() > 0)
                        activity.repostContentView.setText(theTweet.oriDelMsg);
                } else 

                    // 如果转发link
                    if (theTweet.hasOriginal()) {
                        activity.pictureLayout.setVisibility(View.VISIBLE);

                        // The quoted text is "@nickname:content", for example "@li:hi".
                        activity.extraText = "@" + theTweet.original.nickname + ":"
                                + theTweet.original.content;

                        activity.repostContentView.setText(activity.extraText);
                        // timeView receives the original's comment count, and sourceView receives
                        // its forward count.
                        activity.timeView.setText(String.valueOf(theTweet.original.countComment));

                        activity.forwardTabButton.setText(activity.getResources().getText(R.string.blogdetail_original_comment)
                                + "(" + theTweet.original.countComment + ")");
                        activity.sourceView.setText(String.valueOf(theTweet.original.countForward));
                        
                        if (theTweet.original.hasAttach()) {
                            activity.pictureView.setVisibility(View.VISIBLE);
                            Bitmap compressedBit = loader.getSmallBitmap(theTweet.original.attachSmall);
                            if (compressedBit == null) {
                                compressedBit = loader.getDefaultPreview();
                                loader.loadSmallBitmap(theTweet.original.attachSmall, new ImageViewLoadCallback(activity.pictureView));
                            }
                            activity.pictureView.setImageBitmap(compressedBit);
                            activity.pictureView.setOnClickListener(clickListener);
                        } else {
                            activity.pictureView.setVisibility(View.GONE);
                        }
                    } else {
                        // Without an original, the quoted block is hidden and the original-comment
                        // tab reads "(0)".
                        activity.forwardTabButton.setText(activity.getResources().getText(R.string.blogdetail_original_comment)
                                + "(0)");
                        activity.pictureLayout.setVisibility(View.GONE);
                    }

                // Links in both header texts are clickable and report to the activity's
                // refreshListener, unlike comment rows, which disable clicks.
                activity.contentView.setClickEnabled(true);
                activity.repostContentView.setClickEnabled(true);
                activity.contentView.setListener(activity.refreshListener);
                activity.repostContentView.setListener(activity.refreshListener);

                view.setOnLongClickListener(longClickListener);
            }

            // Checks the tab matching isRepost: the original-comment tab for reposts, the comment
            // tab otherwise.
            if (activity.isRepost){
                activity.forwardTabButton.setChecked(true);
            }
                else
                    activity.allTabButton.setChecked(true);
        }

        if (items.get(position) instanceof TweetItem) {

            if (view == null) {
                TweetItem person = (TweetItem) items.get(position);

                view = activity.inflater.inflate(R.layout.timeline_item, parent, false);
                mTweet = new BlogDetailsViews(activity);

                // Odd positions get a light blue background so rows alternate; positions 1 and 3
                // are tinted, while 0 and 2 keep the layout colour.
                if ((int) position % 2 != 0) {
                    mTweet.quoteLayout = (LinearLayout) view.findViewById(R.id.timeline_item_layout);
                    mTweet.quoteLayout.setBackgroundColor(0xFFe8f1fa);
                }

                mTweet.firstImage = (ImageView) view.findViewById(R.id.newsimgview);
                mTweet.secondImage = (ImageView) view.findViewById(R.id.headImgView);
                mTweet.thirdImage = (ImageView) view.findViewById(R.id.headImgView_V);
                mTweet.nameText = (TextView) view.findViewById(R.id.usernameView);
                mTweet.fourthImage = (ImageView) view.findViewById(R.id.locationImgView);
                mTweet.fifthImage = (ImageView) view.findViewById(R.id.isImgView);
                mTweet.timeText = (TextView) view.findViewById(R.id.time);

                mTweet.contentText = (RichTextView) view.findViewById(R.id.tweetcontext);
                mTweet.contentText.setClickEnabled(false);

                mTweet.sixthImage = (ImageView) view.findViewById(R.id.preimage_statues);
                mTweet.imageLayout = (LinearLayout) view.findViewById(R.id.root_layout);
                mTweet.replyText = (RichTextView) view.findViewById(R.id.root_blogContextView);
                mTweet.replyText.setClickEnabled(false);

                mTweet.replyImage = (ImageView) view.findViewById(R.id.root_preimage_view);
                mTweet.replyContainer = (RelativeLayout) view.findViewById(R.id.source_layout);

                mTweet.commentLayout = (LinearLayout) view.findViewById(R.id.number_layout);
                mTweet.replyCountText = (TextView) view.findViewById(R.id.txt_source);
                mTweet.commentText = (TextView) view.findViewById(R.id.comment);

                mTweet.footerText = (TextView) view.findViewById(R.id.retweet);

                mTweet.footerLayout = (LinearLayout) view.findViewById(R.id.tweet_layout);
                mTweet.quoteText = (RichTextView) view.findViewById(R.id.pushtweetcontext);
                mTweet.quoteCountText = (TextView) view.findViewById(R.id.replyDivider);

                view.setTag(mTweet);

                Category currentUser = CaiboApp.getInstance().getAccount();

                // A comment by the signed-in account shows "我" instead of the nickname, matched
                // against the account's title.
                if (person.nickname.equals(currentUser.title)) {
                    mTweet.nameText.setText("我");
                } else {
                    mTweet.nameText.setText(person.nickname);
                }
                mTweet.timeText.setText(person.time);

                // A replyId other than null or "0" marks a reply, which gets a "回复 name:" prefix,
                // or "回复 我:" for the current account; replying to li with "ok" shows "回复 li:ok". A
                // missing reply nickname shows the bare content.
                if (person.replyId != null && !person.replyId.equals("0")) {
                    if (person.replyNickname == null)
                        mTweet.contentText.setText(person.content);
                    else if (person.replyNickname.equals(currentUser.title))
                        mTweet.contentText.setText("回复 " + "我:" + person.content);
                    else
                        mTweet.contentText.setText("回复 " + person.replyNickname + ":" + person.content);
                } else {
                    mTweet.contentText.setText(person.content);
                }

                // Comment rows hide the portrait, the badge, the root layout, the source text and
                // the number layout.
                mTweet.secondImage.setVisibility(View.GONE);
                mTweet.thirdImage.setVisibility(View.GONE);

                mTweet.imageLayout.setVisibility(View.GONE);
                mTweet.replyCountText.setVisibility(View.GONE);
                mTweet.commentLayout.setVisibility(View.GONE);
            }
        }

        if (items.get(position) instanceof ChatMessage) {
            ChatMessage msg = (ChatMessage) items.get(position);

            if (view == null) {
                // The header layout is reused as a plain message view: the user bar, the
                // activity's bottom bar, both tabs and the content image are hidden.
                view = activity.inflater.inflate(R.layout.blogdetails_head, null);
                activity.contentLayout = (RelativeLayout) view.findViewById(R.id.RelativeLayout_blogdetails_userInfoBar);
                activity.contentLayout.setVisibility(View.GONE);
                activity.bottomBar.setVisibility(View.GONE);

                activity.allTabButton = (RadioButton) view.findViewById(R.id.mBlog_comment_btn);
                activity.forwardTabButton = (RadioButton) view.findViewById(R.id.mBlog_original_comment_btn);

                activity.forwardTabButton.setVisibility(View.GONE);
                activity.allTabButton.setVisibility(View.GONE);
                activity.forwardTabButton.setVisibility(View.GONE);

                view.findViewById(R.id.mBlogContentImage).setVisibility(View.GONE);

                RelativeLayout headerBar = (RelativeLayout) view.findViewById(R.id.RelativeLayout_blog_head);

                // The message goes into a RichTextView created in code and appended to the head
                // bar. It is padded 20 on the left, top and right and 0 at the bottom, with
                // clickable links reporting to refreshListener.
                RichTextView contentText = new RichTextView(activity.context);
                contentText.setText(msg.content);
                contentText.setTextColor(Color.BLACK);
                contentText.setPadding(20, 20, 20, 0); 
                contentText.setVisibility(View.VISIBLE);
                contentText.setListener(activity.refreshListener);
                contentText.setClickEnabled(true);

                headerBar.addView(contentText);
            }
        }

        return view;
    }

}
