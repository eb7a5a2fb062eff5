package com.sylevo.olympic.activity;

import static com.sylevo.olympic.activity.StandInSession.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.sylevo.olympic.CaiboApp;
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

/** Message centre tabs, a letter conversation and a user's four tabs. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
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

    private MessageGroup centre() {
        Intent intent = new Intent(ctx, MessageGroup.class).putExtra("username", "alice").putExtra("userid", me);
        return Robolectric.buildActivity(MessageGroup.class, intent).setup().get();
    }

    private static TimelineListController open(MessageGroup g, int tab, int rows) {
        g.checkTab((byte) tab);
        TimelineListController c = (TimelineListController) g.tabViews.get((byte) tab);
        Await.until(() -> c.adapter.getCount() == rows && !refreshing(c));
        return c;
    }

    private static boolean refreshing(TimelineListController c) {
        return c.listView.state == 4; // PullToRefreshListView.REFRESHING
    }

    /** Taps the load-more footer, the last row. */
    private static void more(TimelineListController c, int rows) {
        int last = c.listView.getAdapter().getCount() - 1;
        c.listView.performItemClick(c.listView.getAdapter().getView(last, null, c.listView), last, last);
        Await.until(() -> c.adapter.getCount() == rows && !c.loading);
    }

    @Test
    public void eachTabRefreshesAndLoadsMore() throws Exception {
        String post = StandInSession.post(me, "my tips");
        for (int i = 0; i < 21; i++) {
            api("function", "saveYtTopic", "userId", bob, "content", "@alice tip " + i);
            api("function", "saveYtComment", "userId", bob, "topicId", post, "content", "comment " + i);
            String fan = StandInSession.register("fan" + i);
            api("function", "sendMail", "userId", fan, "taUserId", me, "content", "letter " + i);
        }
        MessageGroup g = centre();
        for (int tab : new int[] {4, 5, 3}) {
            more(open(g, tab, 20), 21);
        }
        // one welcome notice each: nothing more to load, the footer never shows
        for (int tab : new int[] {21, 65}) {
            TimelineListController c = open(g, tab, 1);
            c.listener.refresh();
            Await.until(() -> !c.loading);
            assertEquals(1, c.adapter.getCount());
        }
        // a pull refresh of the comments tab reads what came since
        api("function", "saveYtComment", "userId", bob, "topicId", post, "content", "late one");
        TimelineListController comments = open(g, 5, 21);
        comments.listView.startRefresh();
        Await.until(() -> !refreshing(comments));
        assertEquals(20, comments.adapter.getCount());
        assertTrue(first(comments.listView).contains("late one"));
    }

    @Test
    public void commentsLabelCountsAndACommentIsAnsweredFromItsDialog() throws Exception {
        String post = StandInSession.post(me, "my tips");
        api("function", "saveYtComment", "userId", bob, "topicId", post, "content", "nice");
        api("function", "usersMailList", "userId1", me, "userId2", "0", "pageNum", "1", "pageSize", "20"); // welcome notice read
        CaiboApp app = CaiboApp.getInstance();
        Robolectric.buildService(com.sylevo.olympic.service.CheckLatestService.class).create();
        Await.until(() -> app.getValue(6) > 0);
        Intent intent = new Intent(ctx, MessageGroup.class).putExtra("username", "alice").putExtra("userid", me);
        org.robolectric.android.controller.ActivityController<MessageGroup> created =
                Robolectric.buildActivity(MessageGroup.class, intent).create();
        Button label = created.get().findViewById(R.id.titlecomment);
        assertEquals(ctx.getString(R.string.main_comment) + "(1)", label.getText().toString());
        // on resume it turns to the tab with unread items, which reads them
        MessageGroup g = created.start().resume().visible().get();
        assertTrue(((android.widget.RadioButton) label).isChecked());
        TimelineListController c = open(g, 5, 1);
        assertEquals(ctx.getString(R.string.main_comment), label.getText().toString());
        c.listView.performItemClick(new android.view.View(ctx), 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent reply = shadowOf(g).getNextStartedActivity();
        SendblogActivity a = Robolectric.buildActivity(SendblogActivity.class, reply).setup().get();
        ((EditText) a.findViewById(R.id.lookorsay)).setText("thanks");
        a.findViewById(R.id.titleBtnRight).performClick();
        Await.until(a::isFinishing);
        String all = api("function", "getYtTopicCommentList", "topicId", post, "pageNum", "1", "pageSize", "20");
        assertTrue(all, all.contains("thanks"));
    }

    @Test
    public void noticeAndReminderLabelsShowTheirCounts() {
        CaiboApp app = CaiboApp.getInstance();
        Robolectric.buildService(com.sylevo.olympic.service.CheckLatestService.class).create();
        Await.until(() -> app.getValue(10) > 0); // the welcome notice
        app.setValue(18, 2); // reminders, as the poll's "tx" count sets them
        // tapping the reminder notification with no message centre open opens it, on the reminders tab
        ActivityStack.getInstance().activities.clear();
        org.robolectric.android.controller.ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        tabs.newIntent(new Intent(ctx, MainTabActivity.class).setAction("awoke_list"));
        Intent intent = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(MessageGroup.class.getName(), intent.getComponent().getClassName());
        MessageGroup g = Robolectric.buildActivity(MessageGroup.class, intent).create().get();
        assertEquals(65, g.currentTab);
        assertEquals(ctx.getString(R.string.main_notification) + "(1)", ((Button) g.findViewById(R.id.titlenotification)).getText().toString());
        assertEquals(ctx.getString(R.string.lottery_awoke) + "(2)", ((Button) g.findViewById(R.id.titleawoke)).getText().toString());
    }

    @Test
    public void noticeIsOpenedAndDeleted() throws Exception {
        MessageGroup g = centre();
        open(g, 21, 1).listView.performItemClick(new android.view.View(ctx), 1, 1);
        BlogDetailsActivity notice = Robolectric.buildActivity(BlogDetailsActivity.class, shadowOf(g).getNextStartedActivity()).setup().get();
        notice.findViewById(R.id.titleBtnRight).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Await.until(notice::isFinishing);
        assertEquals("[]", api("function", "usersMailList", "userId1", me, "userId2", "0", "pageNum", "1", "pageSize", "20"));
    }

    private SendLetterActivity conversation() throws Exception {
        api("function", "sendMail", "userId", bob, "taUserId", me, "content", "hi alice");
        SendLetterActivity a = Robolectric.buildActivity(SendLetterActivity.class,
                SendLetterActivity.newIntent(ctx, bob, "bob", 2)).setup().get();
        Await.until(() -> a.listController.adapter.getCount() == 1);
        return a;
    }

    private String thread() throws Exception {
        return api("function", "usersMailList", "userId1", me, "userId2", bob, "pageNum", "1", "pageSize", "20");
    }

    @Test
    public void conversationIsReadAnsweredAndCopied() throws Exception {
        SendLetterActivity a = conversation();
        a.letterInput.setText("hi bob");
        a.findViewById(R.id.sendButton).performClick();
        Await.until(() -> a.letterInput.getText().length() == 0);
        assertTrue(thread().contains("hi bob"));
        assertEquals(2, a.listController.adapter.getCount());

        a.listController.listView.performItemClick(new android.view.View(ctx), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ClipboardManager clip = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hi alice", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void refusedLetterStaysToResendAndTheConversationIsDeleted() throws Exception {
        SendLetterActivity a = conversation();
        api("function", "saveBlackUser", "userId", bob, "taUserId", me);
        a.letterInput.setText("sorry");
        a.findViewById(R.id.sendButton).performClick();
        Await.until(() -> !a.dialog.isShowing() || ShadowToast.shownToastCount() > 0);
        assertEquals("sorry", a.letterInput.getText().toString());
        api("function", "deleteBlackUser", "userId", bob, "taUserId", me);
        a.findViewById(R.id.sendButton).performClick();
        Await.until(() -> a.letterInput.getText().length() == 0);
        assertTrue(thread().contains("sorry"));

        a.listController.listView.performItemClick(new android.view.View(ctx), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(a::isFinishing);
        assertEquals("[]", thread());
    }

    private static String first(android.widget.ListView list) {
        return TimelinesTest.text(list, list.getHeaderViewsCount());
    }

    @Test
    public void usersFourTabsShowTheirPostsTopicsFansAndFollowings() throws Exception {
        api("function", "saveYtTopic", "userId", bob, "content", "#derby# tonight");
        String theme = new JSONArray(api("function", "listYtTheme", "userId", bob)).getJSONObject(0).getString("id");
        api("function", "collectionTheme", "userId", bob, "themeId", theme);
        api("function", "saveAttention", "userId", me, "attUserId", bob);
        api("function", "saveAttention", "userId", bob, "attUserId", StandInSession.register("carol"));
        PersonMainTabActivity tabs = Robolectric.buildActivity(PersonMainTabActivity.class,
                PersonMainTabActivity.createIntent(ctx, bob, "bob", 2)).setup().get();
        android.widget.TabHost host = tabs.getTabHost();
        assertEquals("fans_tab", host.getCurrentTabTag());
        int[] radios = {R.id.person_radio_button0, R.id.person_radio_button1, R.id.person_radio_button2, R.id.person_radio_button3};
        String[] shown = {"tonight", "derby", "alice", "carol"};
        for (int i = 0; i < 4; i++) {
            tabs.findViewById(radios[i]).performClick();
            Intent intent = shadowOf(host).getCurrentTabSpec() == null ? null
                    : shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
            String want = shown[i];
            if (intent.getComponent().getClassName().equals(FriendActivity.class.getName())) {
                FriendActivity f = Robolectric.buildActivity(FriendActivity.class, intent).setup().get();
                Await.until(() -> f.friendAdapter.adapter.getCount() == 1);
                assertTrue(first(f.friendAdapter.listView).contains(want));
            } else {
                TimeLineActivity t = TimelinesTest.timeline(intent);
                Await.until(() -> TimelinesTest.rows(t) == 1);
                assertTrue(first(t.listView).contains(want));
            }
        }
    }
}
