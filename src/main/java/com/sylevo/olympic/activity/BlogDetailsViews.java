/*
 * Groups the widget references for one blog-details item: author images, name and time, rich-text
 * content, an image strip, a reply block with its count, a comment row, a footer and a quoted post
 * with its count. The fields are only held here, next to the owning activity.
 */
package com.sylevo.olympic.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentarex.widget.RichTextView;

final class BlogDetailsViews {
    ImageView firstImage;
    ImageView secondImage;
    ImageView thirdImage;
    TextView nameText;
    ImageView fourthImage;
    ImageView fifthImage;
    TextView timeText;
    RichTextView contentText;
    ImageView sixthImage;
    LinearLayout imageLayout;
    RichTextView replyText;
    ImageView replyImage;
    RelativeLayout replyContainer;
    TextView replyCountText;
    LinearLayout commentLayout;
    TextView commentText;
    TextView footerText;
    LinearLayout footerLayout;
    RichTextView quoteText;
    TextView quoteCountText;
    LinearLayout quoteLayout;
    private BlogDetailsActivity activity;

    BlogDetailsViews(BlogDetailsActivity blogDetailsActivity) {
        this.activity = blogDetailsActivity;
    }
}
