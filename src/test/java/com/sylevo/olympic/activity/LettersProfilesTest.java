package com.sylevo.olympic.activity;

import static com.sylevo.olympic.activity.StandInSession.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Letters, a user's page and the location picker. */
@RunWith(RobolectricTestRunner.class)
public class LettersProfilesTest {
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
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newLetterReachesItsReceiver() throws Exception {
        SendLetterActivity a = Robolectric.buildActivity(SendLetterActivity.class,
                SendLetterActivity.newIntent(ctx, bob, "bob", 1)).setup().get();
        a.findViewById(R.id.sendButton).performClick();
        assertEquals(ctx.getString(R.string.send_warn_context), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.letterContext)).setText("see you at the match");
        a.findViewById(R.id.sendButton).performClick();
        Await.until(a::isFinishing);

        String thread = api("function", "usersMailList", "userId1", bob, "userId2", me, "pageNum", "1", "pageSize", "20");
        assertTrue(thread, thread.contains("see you at the match"));
    }

    @Test
    public void recipientIsPickedFromMutualFollowersForANewLetter() throws Exception {
        api("function", "saveAttention", "userId", me, "attUserId", bob);
        api("function", "saveAttention", "userId", bob, "attUserId", me);
        SendLetterActivity a = Robolectric.buildActivity(SendLetterActivity.class,
                SendLetterActivity.newIntent(ctx, null, null, 1)).setup().get();
        a.findViewById(R.id.addImage).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        FriendActivity f = Robolectric.buildActivity(FriendActivity.class, pick.intent).setup().get();
        Await.until(() -> f.friendAdapter.adapter.getCount() == 1);
        f.friendAdapter.listView.performItemClick(new View(ctx), 1, 1);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(f).getResultIntent());
        assertEquals("bob", ((TextView) a.findViewById(R.id.RecvicerName)).getText().toString());
        ((EditText) a.findViewById(R.id.letterContext)).setText("picked you");
        a.findViewById(R.id.sendButton).performClick();
        Await.until(a::isFinishing);
        assertTrue(api("function", "usersMailList", "userId1", bob, "userId2", me, "pageNum", "1", "pageSize", "20").contains("picked you"));
    }

    @Test
    public void profilePageShowsTheUserFollowsAndUnfollows() throws Exception {
        PersonalInformationActivity a = Robolectric.buildActivity(PersonalInformationActivity.class,
                PersonalInformationActivity.newIntent(ctx, bob, "bob", 1)).setup().get();
        Await.until(() -> a.userInfo != null);
        assertEquals("bob", ((TextView) a.findViewById(R.id.nickname)).getText().toString());
        Button action = a.findViewById(R.id.edit_or_attention_button);
        assertEquals(ctx.getString(R.string.mattention), action.getText().toString());

        action.performClick();
        Await.until(() -> a.userInfo.isAtt == 1);
        assertEquals(ctx.getString(R.string.mCanelAttention), action.getText().toString());
        assertTrue(api("function", "getMyAttenList", "userId", me, "pageNum", "1", "pageSize", "20").contains("bob"));

        action.performClick();
        Await.until(() -> a.userInfo.isAtt == 0);
        assertEquals(ctx.getString(R.string.mattention), action.getText().toString());
        assertEquals("[]", api("function", "getMyAttenList", "userId", me, "pageNum", "1", "pageSize", "20"));
    }

    @Test
    public void mutualFollowerIsMentionedAndWrittenTo() throws Exception {
        api("function", "saveAttention", "userId", me, "attUserId", bob);
        api("function", "saveAttention", "userId", bob, "attUserId", me);
        PersonalInformationActivity a = Robolectric.buildActivity(PersonalInformationActivity.class,
                PersonalInformationActivity.newIntent(ctx, bob, "bob", 1)).setup().get();
        Await.until(() -> a.userInfo != null);
        a.findViewById(R.id.blogAtmo).performClick();
        assertEquals("@bob ", shadowOf(a).getNextStartedActivity().getStringExtra("content"));
        a.findViewById(R.id.message).performClick();
        assertEquals(SendLetterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }


    private FriendActivity friends(int key) {
        Intent intent = new Intent(ctx, FriendActivity.class);
        Bundle b = new Bundle();
        b.putByte("friend_key", (byte) key);
        b.putString("friend_user_id", me);
        intent.putExtras(b);
        FriendActivity a = Robolectric.buildActivity(FriendActivity.class, intent).setup().get();
        Await.until(() -> a.friendAdapter.adapter.getCount() > 0);
        return a;
    }

    private String blacklist() {
        try {
            return api("function", "getBlackUserList", "userId", me, "pageNum", "1", "pageSize", "20");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void fanIsListedAndFollowedBackFromTheList() throws Exception {
        api("function", "saveAttention", "userId", bob, "attUserId", me);
        FriendActivity a = friends(1);
        assertEquals(1, a.friendAdapter.adapter.getCount());
        View row = a.friendAdapter.adapter.getView(0, null, a.friendAdapter.listView);
        Button follow = row.findViewById(R.id.button_attenAndCancelAtten);
        assertEquals(ctx.getString(R.string.addAttention), follow.getText().toString());
        follow.performClick();
        Await.until(() -> "\u6dfb\u52a0\u5173\u6ce8\u6210\u529f".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api("function", "getMyAttenList", "userId", me, "pageNum", "1", "pageSize", "20").contains("bob"));
    }

    @Test
    public void moreFansLoadAndARowOpensTheProfile() throws Exception {
        for (int i = 0; i < 30; i++) {
            api("function", "saveAttention", "userId", StandInSession.register("fan" + i), "attUserId", me);
        }
        api("function", "saveAttention", "userId", bob, "attUserId", me);
        FriendActivity a = friends(1);
        ListView list = a.friendAdapter.listView;
        Await.until(() -> list.getFooterViewsCount() > 0); // a full page of 30
        list.performItemClick(a.friendAdapter.footerView, 31, 31);
        Await.until(() -> a.friendAdapter.adapter.getCount() == 31);

        list.performItemClick(new View(ctx), 1, 1);
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalInformationActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("bob", profile.getStringExtra("user_name"));
        assertEquals(bob, profile.getStringExtra("user_id"));
    }

    @Test
    public void blockedUserIsTakenOffTheBlacklist() throws Exception {
        api("function", "saveBlackUser", "userId", me, "taUserId", bob);
        FriendActivity a = friends(3);
        a.friendAdapter.adapter.getView(0, null, a.friendAdapter.listView).findViewById(R.id.blackfriend_relation).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> blacklist().equals("{}"));
        assertTrue(ShadowToast.showedToast("\u89e3\u9664\u9ed1\u540d\u5355\u6210\u529f!"));
    }

    @Test
    public void userIsBlockedAndUnblockedFromTheProfile() throws Exception {
        PersonalInformationActivity a = Robolectric.buildActivity(PersonalInformationActivity.class,
                PersonalInformationActivity.newIntent(ctx, bob, "bob", 1)).setup().get();
        Await.until(() -> a.userInfo != null);
        a.findViewById(R.id.addBlack).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> a.userInfo.isBlack >= 2);
        assertTrue(blacklist().contains("bob"));
        assertEquals(ctx.getString(R.string.remove_black_user), ((Button) a.findViewById(R.id.edit_or_attention_button)).getText().toString());
        a.findViewById(R.id.addBlack).performClick();
        Await.until(() -> a.userInfo.isBlack < 2);
        assertEquals("{}", blacklist());
    }

    private EditInfoActivity editInfo() {
        return Robolectric.buildActivity(EditInfoActivity.class,
                EditInfoActivity.newIntent(ctx, me, "alice", "", 1, 1, (byte) 1, null)).setup().get();
    }

    private int avatarWidth() throws Exception {
        String url = new org.json.JSONObject(api("function", "getUserInfo", "userId", me)).getString("mid_image");
        assertTrue(url, url.contains("/upload/"));
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return android.graphics.BitmapFactory.decodeStream(in).getWidth();
        }
    }

    @Test
    public void avatarFromTheCameraOrTheGalleryIsUploadedWithTheProfile() throws Exception {
        for (int item = 1; item <= 2; item++) {
            EditInfoActivity a = editInfo();
            a.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(item));
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(item == 1 ? android.provider.MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, pick.getAction());
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, item == 2 ? StandInSession.galleryPick(8, 8)
                    : new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(12, 16, android.graphics.Bitmap.Config.ARGB_8888)));
            a.findViewById(R.id.titleBtnRight).performClick();
            Await.until(a::isFinishing);
            assertEquals(item == 1 ? 12 : 8, avatarWidth()); // the camera's shot is cropped square
        }
    }

    @Test
    public void cancellingTheEditOrItsSaveClosesTheScreen() throws Exception {
        String before = api("function", "getUserInfo", "userId", me);
        EditInfoActivity a = editInfo();
        a.maleRadio.performClick();
        a.findViewById(R.id.titleBtnLeft).performClick();
        assertTrue(a.isFinishing());
        assertEquals(before, api("function", "getUserInfo", "userId", me));

        EditInfoActivity b = editInfo();
        CaiboApp.getInstance().setAccount(null); // the save is never answered: only its cancel closes the screen
        b.findViewById(R.id.titleBtnRight).performClick();
        assertTrue(b.progressDialog.isShowing());
        b.progressDialog.cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(b.isFinishing());
    }

    @Test
    public void profileSavedWithANewIntroductionAndNoNewPhoto() throws Exception {
        EditInfoActivity a = editInfo();
        a.findViewById(R.id.intrduceRelativeLayout).performClick();
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(InformationEditActivity.class.getName(), edit.getComponent().getClassName());
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("introduce", "goalkeeper"));
        a.maleRadio.performClick();
        a.findViewById(R.id.titleBtnRight).performClick();
        Await.until(a::isFinishing);
        assertEquals(ctx.getString(R.string.set_successful), ShadowToast.getTextOfLatestToast());
        org.json.JSONObject saved = new org.json.JSONObject(api("function", "getUserInfo", "userId", me));
        assertEquals("goalkeeper", saved.getString("signatures"));
        assertEquals(2, saved.getInt("sex"));
    }


    @Test
    public void messageCentreOpensTheUnreadMentionsAndCountsTheLetters() throws Exception {
        api("function", "saveYtTopic", "userId", bob, "content", "@alice kick-off at nine");
        api("function", "sendMail", "userId", bob, "taUserId", me, "content", "hi");
        api("function", "usersMailList", "userId1", me, "userId2", "0", "pageNum", "1", "pageSize", "20"); // welcome notice read
        SettingsStore.putString(ctx, "StartTime", "0:00");
        SettingsStore.putString(ctx, "EndTime", "23:59");
        Robolectric.buildService(com.sylevo.olympic.service.CheckLatestService.class).create();
        CaiboApp app = CaiboApp.getInstance();
        Await.until(() -> app.getValue(5) > 0);
        assertEquals(1, app.getValue(7));

        Intent intent = new Intent(ctx, MessageGroup.class).putExtra("username", "alice").putExtra("userid", me);
        MessageGroup group = Robolectric.buildActivity(MessageGroup.class, intent).setup().get();
        // it opens on the first tab with unread items, @me, which reads them; letters stay unread
        Button at = group.findViewById(R.id.titleat);
        assertTrue(((android.widget.RadioButton) at).isChecked());
        assertEquals(ctx.getString(R.string.main_message) + "(1)", ((Button) group.findViewById(R.id.titlemessage)).getText().toString());
        TimelineListController mentions = (TimelineListController) group.tabViews.get((byte) 4);
        Await.until(() -> mentions.adapter.getCount() == 1);
        assertEquals(0, app.getValue(5));
    }

    @Test
    public void pickedProvinceAndCityGoBackToTheCaller() {
        SetLocationActivity a = Robolectric.buildActivity(SetLocationActivity.class).setup().get();
        ListView provinces = a.findViewById(android.R.id.list);
        provinces.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);

        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(1, result.getIntExtra("province", -1));
        assertEquals(1, result.getIntExtra("city", -1));
    }
}
