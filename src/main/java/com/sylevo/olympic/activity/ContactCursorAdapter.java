/*
 * Turns database cursor rows into list item views for many kinds of list: timelines, comments,
 * private messages, users, topics, notices and news. The kind is chosen by the byte listType
 * passed to the constructor. newView inflates a layout for that kind and stores a holder object in
 * the view's tag. bindView reads the tag back, decodes the current row through a CaiboDao read
 * method into a model field the adapter keeps, and fills the holder's views. For every listType,
 * the holder type set in newView must match the cast in bindView. Images come from the ImageLoader
 * cache; on a miss a default bitmap is shown and a load is started with a callback bound to the
 * target view. The "readmode" and "theme" settings from SettingsStore decide which parts of a row
 * are visible, and binding the last row calls loadMoreListener.refresh().
 */
package com.sylevo.olympic.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.ChatMessage;
import com.sylevo.olympic.model.ImageLoader;
import com.sylevo.olympic.model.Tweet;
import com.sylevo.olympic.model.TweetItem;
import com.sylevo.olympic.model.UserInfo;
import com.sylevo.olympic.model.UserProfile;
import com.sylevo.olympic.database.CaiboDao;
import com.zentarex.widget.RichTextView;

import java.util.Date;

/**
 * Uses one listType for the adapter's whole life, so every view it inflates and recycles has the
 * same layout and holder kind. The model fields below are passed back into the CaiboDao read
 * methods on each bind, and each result is stored for the next row.
 */
public final class ContactCursorAdapter extends CursorAdapter {
   /**
    * The inflater is created once from the given context and used by every newView call. The
    * context is kept for getResources and getText lookups during binding.
    */
   public ContactCursorAdapter(Context context, Cursor cursor, byte type) {
      super(context, cursor);
      this.inflater = LayoutInflater.from(context);
      this.listType = type;
      this.context = context;
   }

   /**
    * Forwards the position to the registered IntCallback. If no listener has been set, the click
    * is ignored.
    */
   public final void onItemClick(int position) {
      if(this.itemClickListener != null) {
         this.itemClickListener.onResult(position);
      }

   }

   /**
    * Replaces any earlier listener; passing null turns onItemClick into a no-op.
    */
   public final void setOnItemClickListener(IntCallback l) {
      this.itemClickListener = l;
   }

   /**
    * CursorAdapter calls this with the cursor already moved to the row being bound. The view is
    * one that newView created for this same listType, so its tag holds the holder type cast below.
    * The load-more check runs first, before any view is filled.
    */
   @Override
   public final void bindView(View v, Context c, Cursor cursor) {

      // reaching the last row asks for more data
      if(cursor.getPosition() == cursor.getCount() - 1 && cursor.getCount() > 0 && this.loadMoreListener != null) {
         // With 20 rows this fires whenever position 19 is bound. That includes binding the row
         // again after scrolling back, so the listener can be called more than once for the same
         // end of the list.
         this.loadMoreListener.refresh();
      }

      // Values 0, 1, 2, 3, 4, 16 and 36 all use views built by newView's default timeline_item
      // branch. A value with no case here binds nothing, although newView still inflates
      // timeline_item for it.
      switch(this.listType) {
      // Tweet timeline rows. Type 3 differs from the other three only at the end, where it hides
      // the comment and forward counts.
      case 0:
      case 3:
      case 16:
      case 36: {
         CaiboDao.getInstance();
         // The previous blogItem is handed in and the returned Tweet is stored, so this field
         // always holds the row bound most recently.
         this.blogItem = CaiboDao.readTweetBrief(cursor, this.blogItem);
         Tweet tweet = this.blogItem;
         CommentViews holder1 = (CommentViews)v.getTag();
         // The account can be null here; the name check below tests for null before comparing
         // nicknames.
         Category account = CaiboApp.getInstance().getAccount();
         Boolean.valueOf(SettingsStore.getBoolean2(c, "showpreivewweibo"));
         String theme = SettingsStore.getString2(c, "theme");
         if (theme == null || theme.length() == 0)
        	 theme = "listtheme";
         // theme falls back to "listtheme" when null or empty, but readMode falls back only when
         // null. An empty readmode therefore counts as neither "readmode_txt" nor "readmode_img":
         // avatars are shown and attachment previews are hidden.
         String readMode = SettingsStore.getString2(c, "readmode");
         if (readMode == null)
        	 readMode = "readmode_img";

         // A type-0 tweet is shown as quoteText alone; any other type gets the full layout. Rows
         // are recycled between both kinds, so each branch hides the views the other branch shows.
         if (tweet.type == 0) {
        	 // 显示无图的布局
        	 holder1.sixthImage.setVisibility(View.GONE);
        	 holder1.seventhImage.setVisibility(View.GONE);
        	 holder1.footerLayout.setVisibility(View.GONE);
        	 holder1.quoteText.setVisibility(View.VISIBLE);
        	 holder1.quoteText.setText(tweet.content);
        	 holder1.quoteText.setTextSize(14);

        	 // The news icon appears for every read mode except "readmode_txt", including an empty
        	 // one.
        	 if (!readMode.equals("readmode_txt")) {
            	 holder1.fifthImage.setVisibility(View.VISIBLE);
            	 holder1.fifthImage.setImageResource(R.drawable.fristpage_news);
        	 } else {
        		 holder1.fifthImage.setVisibility(View.GONE);
        	 }
         } else {
        	 // 显示有图的布局
           holder1.fifthImage.setVisibility(View.GONE);
           holder1.footerLayout.setVisibility(View.VISIBLE);
           holder1.quoteText.setVisibility(View.GONE);

           // The other theme clears the background because a recycled view may still carry
           // bubble_bg from an earlier row.
           if (theme.equals("bubbletheme")) {
        	   holder1.footerLayout.setBackgroundResource(R.drawable.bubble_bg);
           } else {
        	   holder1.footerLayout.setBackgroundDrawable(null);
           }

           // 判断是否需要显示头像
           ImageLoader loader = ImageLoader.getInstance(c);
           // getBitmap returns null on a cache miss. The default head is then shown at once and
           // loadBitmap is started with a callback tied to sixthImage.
           if (!readMode.equals("readmode_txt")) {
        	   holder1.sixthImage.setVisibility(View.VISIBLE);
        	   holder1.seventhImage.setVisibility(View.VISIBLE);
        	   Bitmap headBitmap = loader.getBitmap(tweet.midImage);
        	   if (headBitmap == null) {
        		   headBitmap = loader.getDefaultHead();
        		   loader.loadBitmap(tweet.midImage, new ImageViewCallback(this, holder1.sixthImage));
        	   }
        	   holder1.sixthImage.setImageBitmap(headBitmap);
        	   // A vip value of exactly "1" picks the V badge; any other string gets the normal
        	   // badge.
        	   if (tweet.vip.equals("1"))
        		   holder1.seventhImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.default_portrait_v));
        	   else
        		   holder1.seventhImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.default_portrait_normal));
           } else {
        	   holder1.sixthImage.setVisibility(View.GONE);
        	   holder1.seventhImage.setVisibility(View.GONE);
           }

           holder1.nameText.getPaint().setFakeBoldText(true);
           // When the tweet's nickname equals the signed-in account's title, "我" is shown instead
           // of the nickname. With no account, the nickname is always shown.
           if(account != null && tweet.nickname.equals(account.title)) {
              holder1.nameText.setText("我");
           } else {
              holder1.nameText.setText(tweet.nickname);
           }

           holder1.timeText.setText(tweet.time);
           holder1.contentText.setText(tweet.content);
           // The attachment marker ninthImage is shown in every read mode, but the preview
           // tenthImage is shown only in "readmode_img".
           if(tweet.hasAttach()) {
              holder1.ninthImage.setVisibility(View.VISIBLE);
              if (readMode.equals("readmode_img")) {
            	  holder1.tenthImage.setVisibility(View.VISIBLE);
                  Bitmap bitmap = loader.getSmallBitmap(tweet.attachSmall);
                  if (bitmap == null) {
                     bitmap = loader.getDefaultPreview();
                     ImageViewCallback callback = new ImageViewCallback(this, holder1.tenthImage);
                     loader.loadSmallBitmap(tweet.attachSmall, callback);
                  }

                  holder1.tenthImage.setImageBitmap(bitmap);
                  // A new listener is created on each bind so the recycled image refers to this
                  // row's attachSmall URL.
                  holder1.tenthImage.setOnClickListener(new TextCopyClickListener(this, tweet.attachSmall));
              } else {
            	  holder1.tenthImage.setVisibility(View.GONE);
              }

              // The check is case-sensitive, so "a.gif" shows the GIF marker and "a.GIF" does not.
              if(tweet.attachSmall.endsWith(".gif")) {
            	  holder1.fourthImage.setVisibility(View.VISIBLE);
              } else {
            	  holder1.fourthImage.setVisibility(View.GONE);
              }
           } else {
        	  holder1.ninthImage.setVisibility(View.GONE);
              holder1.tenthImage.setVisibility(View.GONE);
              holder1.fourthImage.setVisibility(View.GONE);
           }

           //根微博的回复区域
           if (tweet.isDeleted()) {
        	   holder1.replyLayout.setVisibility(View.VISIBLE);
        	   if(tweet.oriDelMsg != null && tweet.oriDelMsg.length() > 0) {
                   holder1.replyText.setText(tweet.oriDelMsg);
               }
           } else if (tweet.hasOriginal()) {
        	   holder1.replyLayout.setVisibility(View.VISIBLE);
        	   // For example, original nickname "bob" and content "hi" give "@bob:hi".
        	   holder1.replyText.setText("@" + tweet.original.nickname + ":" + tweet.original.content);
        	   if(tweet.original.hasAttach() && readMode.equals("readmode_img")) {
        		   holder1.replyImage.setVisibility(View.VISIBLE);
        		   Bitmap replyBitmap = loader.getSmallBitmap(tweet.original.attachSmall);
        		   if(replyBitmap == null) {
        			   replyBitmap = loader.getDefaultPreview();
        			   ImageViewCallback replyCallback = new ImageViewCallback(this, holder1.replyImage);
        			   loader.loadSmallBitmap(tweet.original.attachSmall, replyCallback);
        		   }

        		   holder1.replyImage.setImageBitmap(replyBitmap);
        		   holder1.replyImage.setOnClickListener(new TextCopyClickListener(this, tweet.original.attachSmall));

        		   if(tweet.original.attachSmall.endsWith(".gif")) {
        			   holder1.thirdImage.setVisibility(View.VISIBLE);
        		   } else {
        			   holder1.thirdImage.setVisibility(View.GONE);
        		   }
        	   } else {
        		   holder1.replyImage.setVisibility(View.GONE);
        		   holder1.thirdImage.setVisibility(View.GONE);
        	   }

        	   // The bubble theme drops reply_bg and shows the quoteCountText divider. The list
        	   // theme does the opposite.
        	   if(theme.equals("bubbletheme")) {
        		   holder1.replyLayout.setBackgroundDrawable(null);
        		   holder1.quoteCountText.setVisibility(View.VISIBLE);
        	   } else {
        		   holder1.replyLayout.setBackgroundResource(R.drawable.reply_bg);
        		   holder1.quoteCountText.setVisibility(View.GONE);
        	   }
           } else {
        	   holder1.replyLayout.setVisibility(View.GONE);
           }

           // For a source of "web", the label reads "来自:web". Both branches set this label, and
           // type 3 also hides the count area.
           StringBuffer revbuff = new StringBuffer();
           String oristr = revbuff.append("来自:").append(tweet.source).toString();
           if(this.listType == 3) {
              holder1.replyCountText.setText(oristr);
              holder1.commentLayout.setVisibility(View.GONE);
           } else {
              holder1.replyCountText.setText(oristr);
              // The sum only decides visibility. With 0 comments and 2 forwards, both counts are
              // shown as "0" and "2"; only when both are 0 are all four views hidden.
              if(tweet.countComment + tweet.countForward > 0) {
                 holder1.commentText.setVisibility(View.VISIBLE);
                 holder1.footerText.setVisibility(View.VISIBLE);
                 holder1.secondImage.setVisibility(View.VISIBLE);
                 holder1.firstImage.setVisibility(View.VISIBLE);
                 holder1.commentText.setText(String.valueOf(tweet.countComment));
                 holder1.footerText.setText(String.valueOf(tweet.countForward));
              } else {
                 holder1.commentText.setVisibility(View.GONE);
                 holder1.footerText.setVisibility(View.GONE);
                 holder1.secondImage.setVisibility(View.GONE);
                 holder1.firstImage.setVisibility(View.GONE);
              }
           }
         }
         break;
      }
      // Comment rows on the timeline layout, decoded into commentItem by readTweetItem.
      case 1: {
    	  CaiboDao.getInstance();
    	  this.commentItem = CaiboDao.readTweetItem(cursor, this.commentItem);
    	  TweetItem comment = this.commentItem;
    	  CommentViews holder = (CommentViews)v.getTag();
    	  String imgType = SettingsStore.getString2(c, "readmode");
    	  // 预览模式下限制引用内容的长度
    	  if (Boolean.valueOf(SettingsStore.getBoolean2(c, "showpreivewweibo"))) {
    		  // setFilters replaces every filter on the recycled view, and TextView applies
    		  // filters to text passed to setText. With preview on, an 80-character quote is cut
    		  // to 50 characters; otherwise the 100000 limit leaves it whole.
    		  holder.replyText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    		  holder.replyText.setEllipsize(TextUtils.TruncateAt.END);
    	  } else {
    		  holder.replyText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100000)});
    		  holder.replyText.setEllipsize(null);
    	  }

    	  // 设置左边的头像
    	  if (imgType == null)
    		  imgType = "readmode_img";
    	  // The avatar follows the same cache-or-default rule as timeline rows, keyed by
    	  // comment.midImage.
    	  if (imgType.equals("readmode_txt")) {
    		  holder.sixthImage.setVisibility(View.GONE);
    		  holder.seventhImage.setVisibility(View.GONE);
    	  } else {
    		  holder.sixthImage.setVisibility(View.VISIBLE);
    		  holder.seventhImage.setVisibility(View.VISIBLE);
    		  ImageLoader loader = ImageLoader.getInstance(c);
    		  Bitmap bitmap = loader.getBitmap(comment.midImage);
    		  if (bitmap == null) {
    			  bitmap = loader.getDefaultHead();
    			  loader.loadBitmap(comment.midImage, new ImageViewCallback(this, holder.sixthImage));
    		  }
    		  holder.sixthImage.setImageBitmap(bitmap);
    		  if (comment.vip.equals("1"))
    			  holder.seventhImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.default_portrait_v));
    		  else
    			  holder.seventhImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.default_portrait_normal));
    	  }

    	  // 设置用户的用户名字
    	  Category account = CaiboApp.getInstance().getAccount();
    	  // As in the timeline, a nickname equal to the account title is shown as "我".
    	  if (comment.nickname.equals(account.title)) {
    		  holder.nameText.setText("我");
    	  } else {
    		  holder.nameText.setText(comment.nickname);
    	  }
    	  holder.timeText.setText(comment.time);
    	  holder.contentText.setText(comment.content);

    	  // 设置回复
    	  holder.replyLayout.setVisibility(View.VISIBLE);
    	  // A replyId other than null or "0" means a reply to a comment; otherwise it is a
    	  // reply to a blog. Either way the resource prefix is joined to contentText.
    	  if (comment.replyId != null && !comment.replyId.equals("0")) {
    		  holder.replyText.setText(c.getString(R.string.reply_of_mecomment) + comment.contentText);
    	  } else {
    		  holder.replyText.setText(c.getString(R.string.reply_of_meblog) + comment.contentText);
    	  }

    	  // Comment rows never use the source label or the count area, so both are hidden on every
    	  // bind.
    	  holder.replyCountText.setVisibility(View.GONE);
    	  holder.commentLayout.setVisibility(View.GONE);

    	  // 设置横线属性
    	  String theme = SettingsStore.getString2(c, "theme");
    	  // The bubble theme also puts bubble_bg on footerLayout, while the list theme clears it.
    	  // Both theme branches therefore set all three views, keeping recycled rows consistent.
    	  if (theme == null || theme.equals(""))
    		  theme = "listtheme";
    	  if (theme.equals("bubbletheme")) {
    		  holder.quoteCountText.setVisibility(View.VISIBLE);
    		  holder.replyLayout.setBackgroundDrawable(null);
    		  holder.footerLayout.setBackgroundResource(R.drawable.bubble_bg);
    	  } else {
    		  holder.quoteCountText.setVisibility(View.GONE);
    		  holder.replyLayout.setBackgroundResource(R.drawable.reply_bg);
    		  holder.footerLayout.setBackgroundDrawable(null);
    	  }
    	  break;
      }
      // Private-message rows on the timeline layout. The avatar defaults to the sender's head and
      // switches to receiverHead when the current account sent the message; the name is nickName
      // either way.
      case 2: {
    	  CaiboDao.getInstance();
    	  this.messageItem = CaiboDao.readTweetNote(cursor, this.messageItem);
    	  ChatMessage cm = this.messageItem;
    	  CommentViews holder = (CommentViews)v.getTag();
    	  // currentUser is read again from the app on every bind, so a change of account is picked
    	  // up on the next row.
    	  this.currentUser = CaiboApp.getInstance().getAccount();
    	  String head = cm.senderHead;
    	  String name = cm.nickName;
    	  if(cm.senderId.equals(this.currentUser.key)){
    		  head = cm.receiverHead;
    		  name = cm.nickName;
    	  }

    	  // 设置左边的头像
    	  String imgType = SettingsStore.getString2(c, "readmode");
    	  if (imgType == null)
    		  imgType = "readmode_img";
    	  if (imgType.equals("readmode_txt")) {
    		  holder.sixthImage.setVisibility(View.GONE);
    		  holder.seventhImage.setVisibility(View.GONE);
    	  } else {
    		  holder.sixthImage.setVisibility(View.VISIBLE);
    		  holder.seventhImage.setVisibility(View.VISIBLE);
    		  ImageLoader loader = ImageLoader.getInstance(c);
    		  Bitmap bitmap = loader.getBitmap(head);
    		  if (bitmap == null) {
    			  bitmap = loader.getDefaultHead();
    			  loader.loadBitmap(head, new ImageViewCallback(this, holder.sixthImage));
    		  }
    		  holder.sixthImage.setImageBitmap(bitmap);
    		  if (cm.vip.equals("1"))
    			  holder.seventhImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.default_portrait_v));
    		  else
    			  holder.seventhImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.default_portrait_normal));
    	  }

    	  // 设置用户的用户名字
    	  holder.nameText.setText(name);
    	  // 设置时间等
    	  holder.timeText.setText(cm.createDate);
    	  // A single line ending in an ellipsis keeps each message to a one-line preview.
    	  holder.contentText.setSingleLine(true);
    	  holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
    	  holder.contentText.setText(cm.content);
    	  // Message rows show no reply block, preview image or quote, so all three are hidden on
    	  // recycled timeline views.
    	  holder.replyContainer.setVisibility(View.GONE);
    	  holder.tenthImage.setVisibility(View.GONE);
    	  holder.replyLayout.setVisibility(View.GONE);
    	  break;
      }
      // Compact comment rows: name, time and content only, with avatars and every extra block
      // hidden.
      case 4: {
    	  CaiboDao.getInstance();
    	  this.commentItem = CaiboDao.readTweetItem(cursor, this.commentItem);
    	  TweetItem comment = this.commentItem;
    	  CommentViews holder = (CommentViews)v.getTag();
    	  Category account = CaiboApp.getInstance().getAccount();
    	  if (comment.nickname.equals(account.title)) {
    		  holder.nameText.setText("我");
    	  } else {
    		  holder.nameText.setText(comment.nickname);
    	  }
    	  holder.timeText.setText(comment.time);
    	  // A replyId other than null or "0" marks a reply. With replyNickname "a" the text
    	  // becomes "回复 a:" + content. When it equals the current nickname the text becomes "回复
    	  // 我:" + content. A null replyNickname shows only the content.
    	  if (comment.replyId != null && !comment.replyId.equals("0")) {
    		  if (comment.replyNickname == null) {
    			  holder.contentText.setText(comment.content);
    		  } else if (comment.replyNickname.equals(account.title)) {
    			  holder.contentText.setText("回复 我:" + comment.content);
    		  } else {
    			  holder.contentText.setText("回复 " + comment.replyNickname + ":" + comment.content);
    		  }
    	  } else {
    		  holder.contentText.setText(comment.content);
    	  }
    	  // These are hidden on every bind, because timeline_item views are otherwise shown with
    	  // avatars and a reply block.
    	  holder.sixthImage.setVisibility(View.GONE);
    	  holder.seventhImage.setVisibility(View.GONE);
    	  holder.replyLayout.setVisibility(View.GONE);
    	  holder.replyCountText.setVisibility(View.GONE);
    	  holder.commentLayout.setVisibility(View.GONE);
    	  break;
      }
      // User list rows. Position 5 shows the follow button, while 9 and 20 show a thumbnail
      // instead, as set up in newView.
      case 5:
      case 9:
      case 20: {
         CaiboDao.getInstance();
         this.fanItem = CaiboDao.readFriend(cursor, this.fanItem);
         UserProfile friend = this.fanItem;
         // The position is captured before the views are filled and passed with the row view to
         // the button listener, so a click reports this row.
         int curPos = cursor.getPosition();
         ItemViewHolder2 friendHolder = (ItemViewHolder2)v.getTag();

         ImageLoader friend1 = ImageLoader.getInstance(c);
         Bitmap headBitmap = friend1.getBitmap(friend.midImage);
         if(headBitmap == null) {
            headBitmap = friend1.getDefaultHead();
            ImageViewCallback callback = new ImageViewCallback(this, friendHolder.icon);
            friend1.loadBitmap(friend.midImage, callback);
         }

         friendHolder.icon.setImageBitmap(headBitmap);
         // A vip value of "1" gets the V badge; anything else gets the normal badge.
         if (friend.vip.equals("1"))
        	   friendHolder.badge.setImageDrawable(this.context.getResources().getDrawable(R.drawable.default_portrait_v));
         else
        	   friendHolder.badge.setImageDrawable(this.context.getResources().getDrawable(R.drawable.default_portrait_normal));
         friendHolder.titleView.setText(friend.nickname);
         friendHolder.subtitleView.setText(friend.content);
         // An isAttention of "1" or "3" shows the cancel state with attened_btn. Any other value,
         // such as "0" or "2", shows the add-follow state with login_btn.
         if(!friend.isAttention.equals("1") && !friend.isAttention.equals("3")) {
            friendHolder.firstButton.setBackgroundResource(R.drawable.login_btn);
            friendHolder.firstButton.setText(this.context.getText(R.string.addAttention));
         } else {
        	 friendHolder.firstButton.setBackgroundResource(R.drawable.attened_btn);
        	 friendHolder.firstButton.setText(this.context.getText(R.string.cancelAttention));
         }

         // A fresh listener is attached on every bind, even for types 9 and 20 where the button is
         // hidden.
         PositionClickListener clickListener = new PositionClickListener(this, v, curPos);
         friendHolder.firstButton.setOnClickListener(clickListener);
         break;
      }
      // Blocked-user rows. All rows share one relationClickListener and tell rows apart by the tag
      // on secondButton.
      case 7: {
         CaiboDao.getInstance();
         this.fanItem = CaiboDao.readFriend(cursor, this.fanItem);
         UserProfile blocked = this.fanItem;
         ItemViewHolder2 blockedHolder = (ItemViewHolder2)v.getTag();
         ImageLoader loader = ImageLoader.getInstance(c);
         Bitmap headBitmap = loader.getBitmap(blocked.midImage);
         if(headBitmap == null) {
            headBitmap = loader.getDefaultHead();
            loader.loadBitmap(blocked.midImage, new ImageViewCallback(this, blockedHolder.icon));
         }
         blockedHolder.icon.setImageBitmap(headBitmap);
         // vip "1" picks the V badge and any other value the normal badge.
         if (blocked.vip.equals("1")) {
        	 blockedHolder.badge.setImageDrawable(this.context.getResources().getDrawable(R.drawable.default_portrait_v));
         } else {
        	 blockedHolder.badge.setImageDrawable(this.context.getResources().getDrawable(R.drawable.default_portrait_normal));
         }
         blockedHolder.titleView.setText(blocked.nickname);
         blockedHolder.secondButton.setOnClickListener(this.relationClickListener);
         // The shared listener can read this userId from the clicked button's tag to know which
         // user the row is.
         blockedHolder.secondButton.setTag(blocked.userId);
         break;
      }
      // No holder exists for this type: newView sets no tag, and the inflated view itself is cast
      // to TextView. A topic named "abc" is shown as "#abc#".
      case 8:
         CaiboDao.getInstance();
         this.topicItem = CaiboDao.readUserInfo(cursor, this.topicItem);
         ((TextView)v).setText("#" + this.topicItem.name + "#");
         break;
      // Chat bubbles. Messages sent by the current account use firstImage, secondImage and
      // secondText; others use thirdImage, fourthImage and thirdText. The opposite side's views
      // are hidden because rows are recycled.
      case 17: {
    	  // 短短对话信息
         CaiboDao.getInstance();
         this.messageItem = CaiboDao.readTweetNote(cursor, this.messageItem);
         ChatMessage cm = this.messageItem;
         this.currentUser = CaiboApp.getInstance().getAccount();
         MatchViewHolder talkHolder = (MatchViewHolder)v.getTag();
         // senderId is compared with the account key to choose the side. Both sides load
         // cm.senderHead.
         if(cm.senderId.equals(this.currentUser.key)) {
        	 ImageLoader loader = ImageLoader.getInstance(c);
             Bitmap bitmap = loader.getBitmap(cm.senderHead);
             if(bitmap == null) {
                bitmap = loader.getDefaultHead();
                ImageViewCallback callback = new ImageViewCallback(this, talkHolder.firstImage);
                loader.loadBitmap(cm.senderHead, callback);
             }

             talkHolder.firstText.setText(cm.createDate);
             talkHolder.firstImage.setImageBitmap(bitmap);
             talkHolder.firstImage.setVisibility(View.VISIBLE);
             if (cm.vip.equals("1"))
        		   talkHolder.secondImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.default_portrait_v));
        	   else
        		   talkHolder.secondImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.default_portrait_normal));
             talkHolder.secondImage.setVisibility(View.VISIBLE);
             talkHolder.secondText.setText(cm.content);
             talkHolder.secondText.setVisibility(View.VISIBLE);
             talkHolder.thirdText.setVisibility(View.GONE);
             talkHolder.thirdImage.setVisibility(View.GONE);
             talkHolder.fourthImage.setVisibility(View.GONE);

         } else {
                ImageLoader loader = ImageLoader.getInstance(c);
                Bitmap bitmap = loader.getBitmap(cm.senderHead);
                if(bitmap == null) {
                   bitmap = loader.getDefaultHead();
                   ImageViewCallback callback = new ImageViewCallback(this, talkHolder.thirdImage);
                   loader.loadBitmap(cm.senderHead, callback);
                }
                talkHolder.thirdImage.setImageBitmap(bitmap);
                talkHolder.thirdImage.setVisibility(View.VISIBLE);
                if (cm.vip.equals("1"))
          		   talkHolder.fourthImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.default_portrait_v));
          	   else
          		   talkHolder.fourthImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.default_portrait_normal));
                talkHolder.fourthImage.setVisibility(View.VISIBLE);
                talkHolder.thirdText.setText(cm.content);
                talkHolder.thirdText.setVisibility(View.VISIBLE);

                talkHolder.firstText.setText(cm.createDate);
                talkHolder.secondText.setVisibility(View.GONE);
                talkHolder.firstImage.setVisibility(View.GONE);
                talkHolder.secondImage.setVisibility(View.GONE);
            }
         break;
      }
      // Followed-topic rows; a topic named "abc" is shown as "#abc#" through the TextViewHolder.
      case 18: {
    	  // 关注话题信息
         CaiboDao.getInstance();
         this.topicItem = CaiboDao.readUserInfo(cursor, this.topicItem);
         UserInfo userInfo = this.topicItem;
         TextViewHolder textHolder = (TextViewHolder)v.getTag();
         StringBuffer sb = new StringBuffer();
         sb.append("#").append(userInfo.name).append("#");
         textHolder.textView.setText(sb.toString());
         break;
      }
      // Notice rows: only the creation date and the content are written, into the two
      // ItemViewHolder views.
      case 19: {
    	  // 新消息提醒信息
         CaiboDao.getInstance();
         this.messageItem = CaiboDao.readTweetNote(cursor, this.messageItem);
         ChatMessage cm = this.messageItem;
         ItemViewHolder tholder = (ItemViewHolder)v.getTag();
         tholder.fileNameView.setText(cm.createDate);
         tholder.contentView.setText(cm.content);
         break;
      }
      // News-style rows on timeline_qinghai_item. Only tenthImage, quoteTimeText and quoteNameText
      // exist in this holder.
      case 21: {
         CaiboDao.getInstance();
         this.blogItem = CaiboDao.readTweetBrief(cursor, this.blogItem);
         Tweet tweet = this.blogItem;
         CommentViews holder4 = (CommentViews)v.getTag();

         if(tweet.hasAttach()) {
             ImageLoader loader = ImageLoader.getInstance(c);
             Bitmap bitmap = loader.getSmallBitmap(tweet.attachSmall);
             if (bitmap == null) {
                bitmap = loader.getDefaultPreview();
                ImageViewCallback callback = new ImageViewCallback(this, holder4.tenthImage);
                loader.loadSmallBitmap(tweet.attachSmall, callback);
             }
             holder4.tenthImage.setImageBitmap(bitmap);

         } else {
        	// Without an attachment, the news_default drawable replaces whatever preview a
        	// recycled view showed.
        	holder4.tenthImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.news_default));
         }

         String content =  tweet.content;
         // 显示title 和 正文
         if (content != null){
             // Uses the last bracket pair. "x【Title】body" gives the title "Title" and the text
             // "body", and "【a】b【c】d" gives "c" and "d". When 】 comes before 【, or either is
             // missing, the title is cleared and the full content is shown. A null content sets
             // neither text view.
             int sidx = content.lastIndexOf("【");
             int eidx = content.lastIndexOf("】");
             String title = "";
             if (sidx != -1 && eidx != -1 && eidx > sidx){
                 title = content.substring(sidx + 1, eidx);
                 content = content.substring(eidx + 1);
                 holder4.quoteTimeText.setText(title);
             } else {
            	 holder4.quoteTimeText.setText("");
             }

            holder4.quoteNameText.setText(content);
         }

         break;
      }
      // Lottery news rows. tenthImage is always visible and shows either the loaded preview or
      // news_default.
      case 37: {
         CaiboDao.getInstance();
         this.blogItem = CaiboDao.readTweetBrief(cursor, this.blogItem);
         Tweet tweet = this.blogItem;
         CommentViews holderNews = (CommentViews)v.getTag();

         Boolean.valueOf(SettingsStore.getBoolean2(c, "showpreivewweibo"));
         String theme1 = SettingsStore.getString2(c, "theme");
         if(theme1 == null || theme1.length() == 0) {
            theme1 = "listtheme";
         }

         // 阅读模式配置
         String readMode1 = SettingsStore.getString2(c, "readmode");
         if (readMode1 == null)
        	 readMode1 = "readmode_img";

         holderNews.tenthImage.setVisibility(View.VISIBLE);

         if(tweet.hasAttach()) {
             ImageLoader loader = ImageLoader.getInstance(c);

             // Outside "readmode_img", a NoOpClickListener replaces any listener the recycled
             // image had, so no old attachment URL stays attached.
             if (readMode1.equals("readmode_img")) {
                 Bitmap bitmap = loader.getSmallBitmap(tweet.attachSmall);
                 if (bitmap == null) {
                    bitmap = loader.getDefaultPreview();
                    ImageViewCallback callback = new ImageViewCallback(this, holderNews.tenthImage);
                    loader.loadSmallBitmap(tweet.attachSmall, callback);
                 }

                 holderNews.tenthImage.setImageBitmap(bitmap);

                 holderNews.tenthImage.setOnClickListener(new TextCopyClickListener(this, tweet.attachSmall));
             } else {
                 holderNews.tenthImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.news_default));
                 holderNews.tenthImage.setOnClickListener(new NoOpClickListener(this));
             }
         } else {
        	holderNews.tenthImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.news_default));
            holderNews.tenthImage.setOnClickListener(new NoOpClickListener(this));
         }

         // Unlike the timeline, the counts here are shown without the source label and without any
         // theme handling.
         holderNews.timeText.setText(tweet.time);
         holderNews.contentText.setText(tweet.content);

             // item上的评论信息和转发信息
             if(tweet.countComment + tweet.countForward > 0) {
                 holderNews.commentText.setVisibility(View.VISIBLE);
                 holderNews.footerText.setVisibility(View.VISIBLE);
                 holderNews.secondImage.setVisibility(View.VISIBLE);
                 holderNews.firstImage.setVisibility(View.VISIBLE);
                 holderNews.commentText.setText(String.valueOf(tweet.countComment));
                 holderNews.footerText.setText(String.valueOf(tweet.countForward));
              } else {
            	 holderNews.commentText.setVisibility(View.GONE);
            	 holderNews.footerText.setVisibility(View.GONE);
            	 holderNews.secondImage.setVisibility(View.GONE);
            	 holderNews.firstImage.setVisibility(View.GONE);
              }

         break;
      }
      // Any listType not listed above leaves the inflated view as it is.
      default:
         break;
      }
   }

   /**
    * Inflates without attaching to the parent, as ListView requires. Every branch, including
    * default, assigns a view, so the result is never null. Views created here are recycled only
    * within this adapter's single listType.
    */
   @Override
   public final View newView(Context context, Cursor cursor, ViewGroup parent) {
	   View view = null;
	   switch (listType) {
	    case 5:
	    case 9:
	    case 20: {
	         view = inflater.inflate(R.layout.friend_item, parent, false);
	         ItemViewHolder2 friendHolder = new ItemViewHolder2(this);
	         friendHolder.icon = (ImageView)view.findViewById(R.id.friendhead_ImgVew);
	         friendHolder.badge = (ImageView)view.findViewById(R.id.friendhead_ImgVew_V);
	         friendHolder.subtitleView = (TextView)view.findViewById(R.id.friend_newest);
	         friendHolder.titleView = (TextView)view.findViewById(R.id.friend_usernameView);
	         friendHolder.thumbnail = (ImageView)view.findViewById(R.id.friend_more);
	         friendHolder.firstButton = (Button)view.findViewById(R.id.button_attenAndCancelAtten);
	         // Type 5 shows the follow button and hides the thumbnail; 9 and 20 do the reverse.
	         // This is set once per inflation because listType never changes.
	         switch (listType) {
	         case 5:
	        	 friendHolder.firstButton.setVisibility(View.VISIBLE);
	        	 friendHolder.thumbnail.setVisibility(View.GONE);
	        	 break;
	         case 9:
	         case 20:
	        	 friendHolder.firstButton.setVisibility(View.GONE);
	        	 friendHolder.thumbnail.setVisibility(View.VISIBLE);
	        	 break;
	         default:
	        	 break;
	         }
	         view.setTag(friendHolder);
	         break;
	    }
	    case 7: {
	         view = inflater.inflate(R.layout.black_item, parent, false);
	         ItemViewHolder2 blockedHolder = new ItemViewHolder2(this);
	         blockedHolder.icon = (ImageView)view.findViewById(R.id.blackfriendhead_ImgVew);
	         blockedHolder.badge = (ImageView)view.findViewById(R.id.blackfriendhead_ImgVew_V);
	         blockedHolder.titleView = (TextView)view.findViewById(R.id.blackfriend_usernameView);
	         blockedHolder.secondButton = (Button)view.findViewById(R.id.blackfriend_relation);
	         view.setTag(blockedHolder);
	         break;
	    }
	    // topic_list is inflated with no holder; bindView case 8 casts the view itself to
	    // TextView.
	    case 8:
	         view = inflater.inflate(R.layout.topic_list, parent, false);
	         break;
	    case 17: {
	 		//短短对话信息
	       view = inflater.inflate(R.layout.letter_list_row, parent, false);
	         // Both chat sides are looked up once so bindView can toggle them per message.
	         MatchViewHolder holder1 = new MatchViewHolder(this);
	         holder1.firstImage = (ImageView)view.findViewById(R.id.mine_head_image);
	         holder1.secondImage = (ImageView)view.findViewById(R.id.mine_head_image_V);
	         holder1.secondText = (RichTextView)view.findViewById(R.id.mine_talk);
	         holder1.thirdImage = (ImageView)view.findViewById(R.id.sender_head_image);
	         holder1.fourthImage = (ImageView)view.findViewById(R.id.sender_head_image_V);
	         holder1.thirdText = (RichTextView)view.findViewById(R.id.sender_talk);
	         holder1.firstText = (TextView)view.findViewById(R.id.date_time);
	         view.setTag(holder1);
	         break;
	    }
      case 18: {
    	  // 关注话题信息
         view = inflater.inflate(R.layout.attention_topic_row, parent, false);
         TextViewHolder textHolder1 = new TextViewHolder(this);
           textHolder1.textView = (TextView)view.findViewById(R.id.TopicName);
           view.setTag(textHolder1);
         break;
      }
      case 19: {
    	  // 新消息提醒信息
    	  view = inflater.inflate(R.layout.notified_item, parent, false);
         ItemViewHolder itemHolder = new ItemViewHolder(this);
           itemHolder.fileNameView = (TextView)view.findViewById(R.id.msgtime);
           itemHolder.contentView = (RichTextView)view.findViewById(R.id.pushtweetcontext);
           view.setTag(itemHolder);
         break;
      }
      // Only three CommentViews fields are filled here, and bindView case 21 touches only those
      // three.
      case 21: {
	    	view = inflater.inflate(R.layout.timeline_qinghai_item, parent, false);
	         CommentViews holder = new CommentViews(this);
	         holder.tenthImage = (ImageView)view.findViewById(R.id.qinghaiitem_imageView_preimage);
	         holder.quoteNameText = (TextView)view.findViewById(R.id.qinghaiitem_richTextView_tweetcontext);
	         holder.quoteTimeText = (TextView)view.findViewById(R.id.qinghaiitem_textView_title);
	         view.setTag(holder);
	    	 break;
      }
      case 37: {
    	  view = inflater.inflate(R.layout.lottery_news_item, parent, false);
          // Seven fields are filled, matching exactly what bindView case 37 reads.
          CommentViews holderNews = new CommentViews(this);
          holderNews.tenthImage = (ImageView)view.findViewById(R.id.news_picture_ImgVew);
          holderNews.timeText = (TextView)view.findViewById(R.id.news_time);
          holderNews.contentText = (RichTextView)view.findViewById(R.id.news_context_TxtVew);
          holderNews.commentText = (TextView)view.findViewById(R.id.comment);
          holderNews.footerText = (TextView)view.findViewById(R.id.retweet);
          holderNews.secondImage = (ImageView)view.findViewById(R.id.news_icon_comment);
          holderNews.firstImage = (ImageView)view.findViewById(R.id.news_icon_retweet);
          view.setTag(holderNews);

          break;
      }
      default: {
	         // Serves listTypes 0, 1, 2, 3, 4, 16 and 36, plus any value without its own case. It
	         // fills every CommentViews field those bind branches use.
	         view = inflater.inflate(R.layout.timeline_item, parent, false);
	         CommentViews holderDefault = new CommentViews(this);
	         holderDefault.secondImage = (ImageView)view.findViewById(R.id.icon_comment);
	         holderDefault.firstImage = (ImageView)view.findViewById(R.id.icon_retweet);
	         holderDefault.fifthImage = (ImageView)view.findViewById(R.id.newsimgview);
	         holderDefault.sixthImage = (ImageView)view.findViewById(R.id.headImgView);
	         holderDefault.seventhImage = (ImageView)view.findViewById(R.id.headImgView_V);
	         holderDefault.nameText = (TextView)view.findViewById(R.id.usernameView);
	         holderDefault.eighthImage = (ImageView)view.findViewById(R.id.locationImgView);
	         holderDefault.ninthImage = (ImageView)view.findViewById(R.id.isImgView);
	         holderDefault.timeText = (TextView)view.findViewById(R.id.time);
	         holderDefault.contentText = (RichTextView)view.findViewById(R.id.tweetcontext);
	         // contentText and replyText get setClickEnabled(false) once at inflation; bindView
	         // never changes it.
	         holderDefault.contentText.setClickEnabled(false);
	         holderDefault.tenthImage = (ImageView)view.findViewById(R.id.preimage_statues);
	         holderDefault.replyLayout = (LinearLayout)view.findViewById(R.id.root_layout);
	         holderDefault.replyText = (RichTextView)view.findViewById(R.id.root_blogContextView);
	         holderDefault.replyText.setClickEnabled(false);
	         holderDefault.replyImage = (ImageView)view.findViewById(R.id.root_preimage_view);
	         holderDefault.replyContainer = (RelativeLayout)view.findViewById(R.id.source_layout);
	         holderDefault.commentLayout = (LinearLayout)view.findViewById(R.id.number_layout);
	         holderDefault.replyCountText = (TextView)view.findViewById(R.id.txt_source);
	         holderDefault.commentText = (TextView)view.findViewById(R.id.comment);
	         holderDefault.footerText = (TextView)view.findViewById(R.id.retweet);
	         holderDefault.footerLayout= (LinearLayout)view.findViewById(R.id.tweet_layout);
	         holderDefault.quoteText = (RichTextView)view.findViewById(R.id.pushtweetcontext);
	         holderDefault.quoteCountText = (TextView)view.findViewById(R.id.replyDivider);
	         holderDefault.thirdImage = (ImageView)view.findViewById(R.id.gif_mark_imageview);
	         holderDefault.fourthImage = (ImageView)view.findViewById(R.id.gif_mark_imageview1);
	         view.setTag(holderDefault);
	         break;
      }
		}

      // The view carries its holder in the tag for every type except 8.
      return view;
   }

   /**
    * Package-private; code in the same package sets it, and bindView calls refresh when the last
    * row is bound.
    */
   BlogActionListener   loadMoreListener;
   /**
    * Refreshed from CaiboApp on each bind of types 2 and 17 before senderId is compared with its
    * key.
    */
   private Category     currentUser;
   private IntCallback  itemClickListener;
   /**
    * blogItem is shared by types 0, 3, 16, 36, 21 and 37. Each model field below is passed back
    * into its CaiboDao read method and replaced by the result.
    */
   private Tweet        blogItem;
   /**
    * commentItem serves types 1 and 4, fanItem types 5, 7, 9 and 20, messageItem types 2, 17 and
    * 19, and topicItem types 8 and 18.
    */
   private TweetItem    commentItem;
   private UserProfile  fanItem;
   private ChatMessage  messageItem;
   private UserInfo     topicItem;
   private Date         firstDate = new Date();
   private Date         secondDate = new Date();
   private StringBuffer textBuffer = new StringBuffer();
   /**
    * One listener shared by all type 7 rows, which identify themselves through the button's userId
    * tag.
    */
   View.OnClickListener relationClickListener = null;
   private LayoutInflater inflater;
   /**
    * Read by both newView and bindView to choose the layout, the holder and the binding branch.
    */
   byte                 listType;
   Context              context;
}
