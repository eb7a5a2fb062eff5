package com.sylevo.olympic.activity;

import static com.sylevo.olympic.activity.StandInSession.api;
import static com.sylevo.olympic.activity.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
        await(a::isFinishing);

        String thread = api("function", "usersMailList", "userId1", bob, "userId2", me, "pageNum", "1", "pageSize", "20");
        assertTrue(thread, thread.contains("see you at the match"));
    }

    @Test
    public void profilePageShowsTheUserAndFollows() throws Exception {
        PersonalInformationActivity a = Robolectric.buildActivity(PersonalInformationActivity.class,
                PersonalInformationActivity.newIntent(ctx, bob, "bob", 1)).setup().get();
        await(() -> a.userInfo != null);
        assertEquals("bob", ((TextView) a.findViewById(R.id.nickname)).getText().toString());
        Button action = a.findViewById(R.id.edit_or_attention_button);
        assertEquals(ctx.getString(R.string.mattention), action.getText().toString());

        action.performClick();
        await(() -> a.userInfo.isAtt == 1);
        assertEquals(ctx.getString(R.string.mCanelAttention), action.getText().toString());
        assertTrue(api("function", "getMyAttenList", "userId", me, "pageNum", "1", "pageSize", "20").contains("bob"));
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
