package com.sylevo.olympic.activity;

import static com.sylevo.olympic.activity.StandInSession.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.UserProfile;
import com.sylevo.olympic.stub.StandInServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

/** A post's comment reply and report, the full-size picture and GIF, the contact picker. */
@RunWith(RobolectricTestRunner.class)
public class PostViewsTest {
    private StandInServer server;
    private String me;
    private String bob;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        me = StandInSession.register("alice");
        bob = StandInSession.register("bob");
        StandInSession.signIn(me, "alice");
        SettingsStore.saveBoolean(ctx, "authentication", false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private BlogDetailsActivity details(String id) {
        BlogDetailsActivity a = Robolectric.buildActivity(BlogDetailsActivity.class,
                BlogDetailsActivity.newIntent(ctx, id, 2, 0, null)).setup().get();
        Await.until(() -> a.blog != null);
        return a;
    }

    private static SendblogActivity send(Intent intent, String text) {
        SendblogActivity a = Robolectric.buildActivity(SendblogActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.lookorsay)).setText(text);
        a.findViewById(R.id.titleBtnRight).performClick();
        Await.until(a::isFinishing);
        return a;
    }

    @Test
    public void commentIsAnsweredFromThePost() throws Exception {
        String id = StandInSession.post(me, "kick-off");
        api("function", "saveYtComment", "userId", bob, "topicId", id, "content", "too early");
        BlogDetailsActivity a = details(id);
        Await.until(() -> a.blogList.size() > 1);
        // row 0 is the pull header, row 1 the post, row 2 its first comment
        a.commentListView.performItemClick(new View(ctx), 2, 2);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        PersonalInformationActivity author = Robolectric.buildActivity(PersonalInformationActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        Await.until(() -> author.userInfo != null);
        assertEquals("bob", ((android.widget.TextView) author.findViewById(R.id.nickname)).getText().toString());
        a.commentListView.performItemClick(new View(ctx), 2, 2);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        send(shadowOf(a).getNextStartedActivity(), "make it nine");
        String comments = api("function", "getYtTopicCommentList", "topicId", id, "pageNum", "1", "pageSize", "20");
        assertTrue(comments, comments.contains("make it nine"));
    }

    @Test
    public void aRepostShowsTheOriginalsCommentsAndMoreCommentsLoad() throws Exception {
        String id = StandInSession.post(bob, "derby tonight");
        for (int i = 0; i < 21; i++) {
            api("function", "saveYtComment", "userId", me, "topicId", id, "content", "comment " + i);
        }
        api("function", "saveYtTopic", "userId", me, "content", "agreed", "fwTopicId", id);
        String repost = new JSONArray(StandInSession.posts(me))
                .getJSONObject(0).getString("topicid");
        BlogDetailsActivity r = details(repost);
        Await.Reply queued = new Await.Reply(); // answered after the screen's own page of comments
        com.sylevo.olympic.service.OlympicService.getInstance().queryRankByUser(repost, 1, queued);
        Await.until(() -> queued.done);
        assertEquals(1, r.blogList.size()); // the repost has none
        r.commentListView.getAdapter().getView(1, null, r.commentListView);
        r.replyButton.performClick(); // forwards the original
        assertEquals(id, shadowOf(r).getNextStartedActivity().getStringExtra("forward_id"));
        r.forwardTabButton.performClick();
        Await.until(() -> r.blogList.size() == 21);
        assertEquals("comment 20", ((com.sylevo.olympic.model.TweetItem) r.blogList.get(1)).content);

        BlogDetailsActivity a = Robolectric.buildActivity(BlogDetailsActivity.class,
                BlogDetailsActivity.newIntent(ctx, id, 1, 0, "derby tonight")).setup().get();
        Await.until(() -> a.blogList.size() == 21); // the post and its first page of 20 comments
        a.commentListView.performItemClick(a.footerView, 22, 22);
        Await.until(() -> a.blogList.size() == 22);
        assertEquals("comment 0", ((com.sylevo.olympic.model.TweetItem) a.blogList.get(21)).content);
    }

    @Test
    public void reportOfAnotherUsersPostIsSent() throws Exception {
        BlogDetailsActivity a = details(StandInSession.post(bob, "buy my tips"));
        a.onContextItemSelected(new RoboMenuItem(9));
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(6, report.getByteExtra("type", (byte) 0));
        send(report, "spam");
        assertEquals(ctx.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postIsSharedBySmsAndCopied() throws Exception {
        BlogDetailsActivity a = details(StandInSession.post(bob, "derby tonight"));
        a.onContextItemSelected(new RoboMenuItem(7));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("derby tonight"));

        a.onContextItemSelected(new RoboMenuItem(8));
        android.content.ClipboardManager clip = (android.content.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("derby tonight", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void myOwnPostIsDeleted() throws Exception {
        BlogDetailsActivity a = details(StandInSession.post(me, "wrong score"));
        a.onContextItemSelected(new RoboMenuItem(10));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(a::isFinishing);
        assertTrue(ShadowToast.showedToast("\u5220\u9664\u535a\u6587\u6210\u529f"));
        assertEquals("[]", StandInSession.posts(me));
    }

    @Test
    public void linksInThePostOpenTheUserTheTopicAndTheWebPage() throws Exception {
        BlogDetailsActivity a = details(StandInSession.post(bob, "@alice #derby# http://news.example/d"));
        Await.until(() -> a.blogList.size() > 0);
        a.commentListView.getAdapter().getView(1, null, a.commentListView);
        android.text.Spanned text = (android.text.Spanned) a.contentView.getText();
        String[] opened = new String[3];
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals(3, links.length);
        for (int i = 0; i < 3; i++) {
            links[i].onClick(a.contentView);
            Intent next = shadowOf(a).getNextStartedActivity();
            opened[i] = next.getComponent() != null ? next.getComponent().getShortClassName() + " " + next.getExtras()
                    : next.getAction() + " " + next.getData();
        }
        java.util.Arrays.sort(opened);
        assertTrue(opened[0], opened[0].contains("PersonalInformationActivity") && opened[0].contains("alice"));
        assertTrue(opened[1], opened[1].contains("TimeLineActivity") && opened[1].contains("derby"));
        assertEquals(Intent.ACTION_VIEW + " http://news.example/d", opened[2]);
    }

    // a 2x1, two-frame animated GIF
    private static final String GIF = "R0lGODlhAgABAIAAAP8AAAAA/yH/C05FVFNDQVBFMi4wAwEAAAAh+QQACgAAACwAAAAAAgABAAACAgQKACH5BAAKAAAALAAAAAACAAEAAAICTAoAOw==";

    private static String upload(byte[] body, String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://t.lottery.example/servlet/UploadGroupPic").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--b\r\nContent-Disposition: form-data; name=\"f\"; filename=\"" + name + "\"\r\n\r\n").getBytes());
            out.write(body);
            out.write("\r\n--b--\r\n".getBytes());
        }
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void animatedGifIsShownInItsOwnView() throws Exception {
        com.sylevo.olympic.model.ImageLoader.release(); // a new loader, on this test's storage, as at the app's start
        api("function", "saveYtTopic", "userId", bob, "content", "gif", "attach", upload(Base64.getDecoder().decode(GIF), "a.gif"));
        BlogDetailsActivity post = details(StandInSession.lastPost(bob));
        post.commentListView.getAdapter().getView(1, null, post.commentListView); // the header asks for the .gif as its thumbnail
        // each layout binds the header again and asks again: tap once no thumbnail download is in flight
        java.lang.reflect.Field pending = com.sylevo.olympic.model.ImageLoader.class.getDeclaredField("pendingRequests");
        pending.setAccessible(true);
        java.util.Map<?, ?> inFlight = (java.util.Map<?, ?>) pending.get(com.sylevo.olympic.model.ImageLoader.getInstance(ctx));
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (!inFlight.isEmpty() && System.currentTimeMillis() < end);
        post.avatarView.performClick();
        PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
        Await.until(() -> a.imageFile != null);
        assertEquals(View.VISIBLE, a.gifView.getVisibility());
        assertEquals(View.GONE, a.imageZoomView.getVisibility());
        Await.until(() -> a.gifView.getMeasuredWidth() >= 0 && a.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void pictureIsShownFullSizeZoomsAndIsSaved() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String url = upload(png.toByteArray(), "p.png");
        PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class, PreviewActivity.createIntent(ctx, url)).setup().get();
        Await.until(() -> a.bitmap != null);
        assertEquals(40, a.bitmap.getWidth());
        assertEquals(View.VISIBLE, a.zoomControls.getVisibility());
        float before = a.zoomObservable.getZoom();
        a.zoomInListener.onClick(null);
        assertTrue(a.zoomObservable.getZoom() > before);
        a.findViewById(R.id.titleBtnRight).performClick();
        String saved = ShadowToast.getTextOfLatestToast().substring(ctx.getString(R.string.image_saved_toast_text).length());
        assertEquals(40, android.graphics.BitmapFactory.decodeFile(saved).getWidth());

        // A picture the server doesn't have ends the spinner with the error message.
        PreviewActivity gone = Robolectric.buildActivity(PreviewActivity.class, PreviewActivity.createIntent(ctx, url + "-gone.png")).setup().get();
        Await.until(() -> gone.progressBar.getVisibility() == View.GONE);
        assertEquals(ctx.getString(R.string.image_loaded_error_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactIsPickedFromTheFollowedAndFiltered() throws Exception {
        StandInSession.register("bobby");
        StandInSession.register("carol");
        for (String nick : new String[] {"bob", "carol"}) {
            String id = new JSONArray(api("function", "searchUserList", "keywords", nick)).getJSONObject(0).getString("userId");
            api("function", "saveAttention", "userId", me, "attUserId", id);
        }
        SearchContactActivity a = Robolectric.buildActivity(SearchContactActivity.class,
                SearchContactActivity.newIntent(ctx, me, 1)).setup().get();
        Await.until(() -> a.contactCursorAdapter.getCount() == 2);
        a.searchInput.setText("car");
        assertEquals(1, a.contactCursorAdapter.getCount());
        UserProfile shown = com.sylevo.olympic.database.CaiboDao.getInstance().readFriend(a.listController.getCursor(0), null);
        assertEquals("carol", shown.nickname);
        a.listView.performItemClick(new View(ctx), 0, 0);
        assertTrue(a.isFinishing());
        assertEquals("@carol", shadowOf(a).getResultIntent().getStringExtra("friend_nickname_key"));
    }
}
