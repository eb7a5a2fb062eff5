/*
 * Holds the widget references for one row of a mixed comment list. These are ten image slots,
 * name, time and rich-text content, a reply block with image and count, comment and footer rows,
 * and a quoted post with its own count, time and name. The first four images are public and the
 * rest package-private.
 */
package com.sylevo.olympic.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentarex.widget.RichTextView;

final class CommentViews {
    public ImageView firstImage;
    public ImageView secondImage;
    public ImageView thirdImage;
    public ImageView fourthImage;
    ImageView fifthImage;
    ImageView sixthImage;
    ImageView seventhImage;
    TextView nameText;
    ImageView eighthImage;
    ImageView ninthImage;
    TextView timeText;
    RichTextView contentText;
    ImageView tenthImage;
    LinearLayout replyLayout;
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
    TextView quoteTimeText;
    TextView quoteNameText;
    /**
     * The owning adapter is kept, but nothing in this class reads it.
     */
    private ContactCursorAdapter owner;

    CommentViews(ContactCursorAdapter mixedListAdapter) {
        this.owner = mixedListAdapter;
    }
}
