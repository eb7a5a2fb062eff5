package com.sylevo.olympic.activity;

import static com.sylevo.olympic.activity.StandInSession.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.stub.StandInServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** Writing posts: compose with and without a picture, its refusals, comments and drafts. */
@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {
    private StandInServer server;
    private String me;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        me = StandInSession.register("alice");
        StandInSession.signIn(me, "alice");
        SettingsStore.saveBoolean(ctx, "authentication", false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SendblogActivity compose(android.content.Intent intent, String text) {
        SendblogActivity a = Robolectric.buildActivity(SendblogActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.lookorsay)).setText(text);
        return a;
    }

    private void sendWithPicture(String text, int menuItem, android.content.Intent picked) {
        SendblogActivity a = compose(SendblogActivity.newBlogIntent(ctx, null), text);
        a.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(menuItem));
        org.robolectric.Shadows.shadowOf(a).receiveResult(org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, picked);
        a.findViewById(R.id.titleBtnRight).performClick();
        Await.until(a::isFinishing);
        assertEquals(ctx.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postsWithAPictureFromTheGalleryOrTheCameraUploadItFirst() throws Exception {
        sendWithPicture("from the gallery", 4, StandInSession.galleryPick(8, 8));
        sendWithPicture("from the camera", 3, new android.content.Intent().putExtra("data", Bitmap.createBitmap(12, 16, Bitmap.Config.ARGB_8888)));
        JSONArray posts = new JSONArray(StandInSession.posts(me));
        assertEquals("from the camera", posts.getJSONObject(0).getString("content"));
        assertEquals("from the gallery", posts.getJSONObject(1).getString("content"));
        assertTrue(posts.getJSONObject(0).getString("attach").contains("/upload/"));
        assertTrue(posts.getJSONObject(1).getString("attach").contains("/upload/"));
    }

    @Test
    public void emptyAndOverlongTextsAreRefused() throws Exception {
        SendblogActivity a = compose(SendblogActivity.newBlogIntent(ctx, null), "");
        a.findViewById(R.id.titleBtnRight).performClick();
        assertEquals(ctx.getString(R.string.notreport), ShadowToast.getTextOfLatestToast());

        // 141 Chinese characters count 141, one past the limit; 280 ASCII letters count 140
        ((EditText) a.findViewById(R.id.lookorsay)).setText(new String(new char[141]).replace('\0', '字'));
        a.findViewById(R.id.titleBtnRight).performClick();
        assertEquals(ctx.getString(R.string.out_input_limit), ShadowToast.getTextOfLatestToast());
        assertEquals("-1", ((android.widget.TextView) a.findViewById(R.id.count)).getText().toString());
        assertFalse(a.isFinishing());
        assertEquals("[]", StandInSession.posts(me));
    }

    @Test
    public void commentReachesThePost() throws Exception {
        api("function", "saveYtTopic", "userId", me, "content", "first");
        String id = StandInSession.lastPost(me);
        SendblogActivity a = compose(SendblogActivity.newCommentIntent(ctx, id), "nice one");
        a.findViewById(R.id.titleBtnRight).performClick();
        Await.until(a::isFinishing);

        String comments = api("function", "getYtTopicCommentList", "topicId", id, "pageNum", "1", "pageSize", "20");
        assertTrue(comments, comments.contains("nice one"));
    }

    @Test
    public void savedDraftIsListedContinuedAndDeleted() throws Exception {
        SendblogActivity a = compose(SendblogActivity.newBlogIntent(ctx, null), "for later");
        a.findViewById(R.id.save).performClick();
        assertEquals(ctx.getString(R.string.save_draft_succ), ShadowToast.getTextOfLatestToast());

        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        ListView list = box.findViewById(R.id.timeline_ListView01);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(box).getNextStartedActivity();
        assertEquals(7, next.getByteExtra("type", (byte) 0));
        assertEquals("for later", next.getStringExtra("content"));
        SendblogActivity again = compose(next, "for later, now");
        again.findViewById(R.id.titleBtnRight).performClick();
        Await.until(again::isFinishing);
        assertEquals("for later, now", new JSONArray(StandInSession.posts(me)).getJSONObject(0).getString("content"));

        box.findViewById(R.id.titleBtnRight).performClick(); // edit mode: a delete button on each row
        list.getAdapter().getView(0, null, list).findViewById(R.id.accmgrdelete).performClick();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void feedbackFromTheMoreTabIsSent() throws Exception {
        MoreItemsActivity more = Robolectric.buildActivity(MoreItemsActivity.class).setup().get();
        more.findViewById(R.id.feekbacks).performClick();
        SendblogActivity a = compose(org.robolectric.Shadows.shadowOf(more).getNextStartedActivity(), "more themes please");
        a.findViewById(R.id.titleBtnRight).performClick();
        Await.until(a::isFinishing);
        assertEquals(ctx.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicAndEmoticonAreInsertedWhileComposing() throws Exception {
        bobsPost("#derby# tonight");
        SendblogActivity a = compose(SendblogActivity.newBlogIntent(ctx, null), "");
        a.findViewById(R.id.topic).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult();
        RearchActivity topics = Robolectric.buildActivity(RearchActivity.class, pick.intent).setup().get();
        Await.until(() -> topics.listView.getCount() > 0);
        topics.listView.performItemClick(topics.listView.getAdapter().getView(0, null, topics.listView), 0, 0);
        org.robolectric.Shadows.shadowOf(a).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(topics).getResultIntent());
        assertEquals("#derby# ", ((EditText) a.findViewById(R.id.lookorsay)).getText().toString());

        a.findViewById(R.id.phiz).performClick();
        android.widget.GridView grid = a.findViewById(R.id.grid);
        android.view.View face = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(face, 0, 0);
        assertEquals("#derby# " + face.getTag() + " ", ((EditText) a.findViewById(R.id.lookorsay)).getText().toString());
    }

    private String bobsPost(String text) throws Exception {
        return StandInSession.post(StandInSession.register("bob"), text);
    }

    @Test
    public void readsAPostWithItsCommentsAndFavouritesIt() throws Exception {
        String id = bobsPost("derby tonight");
        api("function", "saveYtComment", "userId", me, "topicId", id, "content", "count me in");
        BlogDetailsActivity a = Robolectric.buildActivity(BlogDetailsActivity.class,
                BlogDetailsActivity.newIntent(ctx, id, 2, 0, null)).setup().get();
        Await.until(() -> a.blog != null && a.blogList.size() > 1);
        assertEquals("derby tonight", a.blog.content);
        assertEquals("bob", a.blog.nickname);

        a.findViewById(R.id.blogdetails_favorited).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> a.blog.isCc);
        String favs = "listFavoYtTopicByUserId";
        assertTrue(api("function", favs, "userId", me, "pageNum", "1", "pageSize", "20").contains("derby tonight"));
        a.findViewById(R.id.blogdetails_favorited).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> !a.blog.isCc);
        assertEquals("[]", api("function", favs, "userId", me, "pageNum", "1", "pageSize", "20"));
    }

    @Test
    public void forwardFromThePostCarriesTheOriginal() throws Exception {
        String id = bobsPost("derby tonight");
        BlogDetailsActivity details = Robolectric.buildActivity(BlogDetailsActivity.class,
                BlogDetailsActivity.newIntent(ctx, id, 2, 0, null)).setup().get();
        Await.until(() -> details.blog != null);
        details.findViewById(R.id.blogdetails_retweet).performClick();
        android.content.Intent forward = org.robolectric.Shadows.shadowOf(details).getNextStartedActivity();
        SendblogActivity a = compose(forward, "agreed");
        ((android.widget.CheckBox) a.findViewById(R.id.comment_cbx)).setChecked(true); // comment too
        a.findViewById(R.id.titleBtnRight).performClick();
        Await.until(a::isFinishing);
        org.json.JSONObject mine = new JSONArray(StandInSession.posts(me)).getJSONObject(0);
        assertTrue(mine.toString(), mine.getString("content").startsWith("agreed"));
        assertEquals(id, mine.getString("orignal_id"));
        assertTrue(api("function", "getYtTopicCommentList", "topicId", id, "pageNum", "1", "pageSize", "20").contains("agreed"));
    }
}
