package com.sylevo.olympic.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.Tweet;
import com.sylevo.olympic.model.TweetItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaiboDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsAccountsAndGivesThemBack() {
        Category account = new Category();
        account.key = "501";
        account.title = "ann";
        account.icon = "pw";
        account.selected = true;
        assertTrue(CaiboDao.insertAccount(context, account));

        account.icon = "pw2";
        account.selected = false;
        assertTrue(CaiboDao.updateAccount(context, "ann", account));
        Category[] accounts = CaiboDao.getAccounts(context);
        assertEquals(1, accounts.length);
        assertEquals("501", accounts[0].key);
        assertEquals("ann", accounts[0].title);
        assertEquals("pw2", accounts[0].icon);
        assertFalse(accounts[0].selected);

        assertEquals(1, CaiboDao.deleteAccount(context, "ann"));
        assertEquals(0, CaiboDao.getAccounts(context).length);
    }

    @Test
    public void keepsTimelineRowsAndReadsThemBack() {
        Tweet original = new Tweet();
        original.topicId = "10";
        original.content = "first";
        original.midImage = "m0";
        original.nickname = "orig";
        Tweet repost = new Tweet();
        repost.topicId = "11";
        repost.type = 3;
        repost.content = "re &amp; post";
        repost.originalId = "10";
        repost.original = original;
        repost.countForward = 4;
        assertTrue(CaiboDao.insertTweetBriefs(context, "u1", 1, "home", new Tweet[] {repost}));

        Cursor cursor = CaiboDao.queryTweetsByTag(context, "u1", 1, "home");
        assertEquals(1, cursor.getCount());
        Tweet read = CaiboDao.readTweetBrief(cursor, null);
        cursor.close();
        assertEquals("11", read.topicId);
        assertEquals(3, read.type);
        assertEquals(4, read.countForward);
        assertEquals("re & post", read.content);
        assertEquals("first", read.original.content);
        assertEquals("orig", read.original.nickname);

        TweetItem reply = new TweetItem();
        reply.nickname = "r";
        reply.midImage = "m";
        reply.contentText = "quoted";
        reply.time = "t";
        reply.replyId = "5";
        reply.replyNickname = "other";
        assertTrue(CaiboDao.insertTweetItems(context, "u1", 2, "11", new TweetItem[] {reply}));
        cursor = CaiboDao.queryTweetsByTweetId(context, "u1", "11", 2);
        TweetItem back = CaiboDao.readTweetItem(cursor, null);
        cursor.close();
        assertEquals("11", back.topicId);
        assertEquals("quoted", back.contentText);
        assertEquals("other", back.replyNickname);
    }

    @Test
    public void aRowWithBadTextReadsAsAnEmptyTweet() {
        ContentValues values = new ContentValues();
        values.put("belongto", "u2");
        values.put("tweetid", "12");
        values.put("type", 1);
        values.put("timeline", "{not json");
        CaiboDatabaseHelper.getInstance(context).getWritableDatabase().insert("caibo", null, values);
        Cursor cursor = CaiboDao.queryTweets(context, "u2", 1, null, null);
        Tweet read = CaiboDao.readTweetBrief(cursor, null);
        cursor.close();
        assertNull(read.topicId);
    }
}
