package com.sylevo.olympic.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sylevo.olympic.task.ScoreLiveTask;
import com.zentarex.common.net.RequestCallback;
import com.zentarex.common.net.RequestDispatcher;

import com.zentarex.core.data.json.JsonException;
import com.zentarex.core.data.json.JsonObject;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JSON rules the models' parsers rest on: missing keys, wrong types, bad text. */
@RunWith(RobolectricTestRunner.class)
public class JsonParsingTest {

    @Test
    public void tweetFallsBackToIdCoercesTextNumbersAndStopsAtAMissingCounter() {
        Tweet tweet = Tweet.parse(new JsonObject(
                "{\"id\":\"77\",\"count_zt\":\"5\",\"content\":\"a &amp; b\",\"nick_name\":\"n\"}"));
        assertEquals("77", tweet.topicId);
        assertEquals(5, tweet.countForward);
        // count_pl is missing: getInt throws and parsing ends before content
        assertNull(tweet.content);
        assertNull(tweet.nickname);
    }

    @Test
    public void tweetListReadsCommentsFromTheirTextAndKeepsTheTweetWithoutThem() {
        String base = "\"topicid\":\"1\",\"count_zt\":0,\"count_pl\":0,\"count_sc\":0,\"content\":\"t\"";
        ArrayList list = Tweet.parseAll(new JsonObject("{" + base
                + ",\"commonList\":\"[{\\\"nick_name\\\":\\\"c\\\",\\\"mid_image\\\":\\\"m\\\","
                + "\\\"content\\\":\\\"x &lt; y\\\",\\\"timeformate\\\":\\\"now\\\"}]\"}"));
        assertEquals(2, list.size());
        TweetItem item = (TweetItem) list.get(1);
        assertEquals("c", item.nickname);
        assertEquals("x < y", item.content);
        assertEquals("now", item.time);

        assertEquals(1, Tweet.parseAll(new JsonObject("{" + base + "}")).size());
    }

    @Test
    public void userProfileErrorsReachTheCallerUnchecked() {
        UserProfile user = UserProfile.parse(new JsonObject(
                "{\"id\":\"9\",\"image\":\"i\",\"usertype\":\"2\",\"sex\":1,\"authentication\":0,\"isAtt\":\"1\"}"));
        assertEquals("9", user.userId);
        assertEquals("i", user.midImage);
        assertEquals(2, user.userType);
        assertNull(user.content);
        assertEquals("1", user.isAttention);
        try {
            UserProfile.parse(new JsonObject("{\"userId\":\"9\",\"usertype\":\"vip\"}"));
            fail();
        } catch (JsonException expected) {
            // a value of the wrong type
        }
    }

    @Test
    public void lotteryResultSkipsNullAndEmptyEntriesAndStopsOnAMessage() {
        LotteryResult2 result = new LotteryResult2().parseResult(new JsonObject("{\"lotteryNumber\":\"01,02|03\","
                + "\"reList\":[null,{\"awards\":\"1st\",\"winningNote\":2}],"
                + "\"againstNames\":{\"name1\":\"A\",\"name2\":\"\",\"name3\":\"C\"}}"));
        assertEquals("", result.errorMsg);
        assertEquals("01,02|03", result.lotteryNumber);
        assertEquals(1, result.prizeLevels.size());
        assertEquals("2", ((Sender) result.prizeLevels.get(0)).avatar);
        assertEquals(2, result.againstNames.size());
        assertNull(result.matchResults);

        result = new LotteryResult2().parseResult(new JsonObject("{\"msg\":\"no draw\",\"issue\":\"1\"}"));
        assertEquals("no draw", result.errorMsg);
        assertNull(result.issue);
    }

    @Test
    public void appResultReadsNumbersAsTextAndStopsAtTheFirstMissingKey() {
        AppInfo app = new AppInfo();
        AppInfo.parseAppResult(new JsonObject("{\"code\":0,\"msg_code\":\"m\"}"), app);
        assertEquals("0", app.code);
        assertNull(app.msgCode);

        MatchInfo match = MatchInfo.parseMatchInfo(new JsonObject("{\"matchId\":12,\"home\":\"H\"}"));
        assertEquals("12", match.matchId);
        assertEquals("", match.away);
    }

    @Test
    public void aMatchPageWithoutItsListIsDeliveredAsAnEmptyPage() {
        ScoreLiveTask task = ScoreLiveTask.createPagedQuery(new RequestDispatcher(), 337, "u", "1", "300", 2);
        Object[] delivered = new Object[1];
        task.setCallback(new RequestCallback() {
            public void postEvent(int code, int type, int param, Object result) {
                delivered[0] = result;
            }

            public void postEventAlt(int code, int type, int param, Object result) {
            }
        });
        task.onText("{\"issue\":\"2026001\"}");
        shadowOf(Looper.getMainLooper()).idle();
        TweetGroup group = (TweetGroup) delivered[0];
        assertEquals("2026001", group.title);
        assertEquals(0, group.items.size());
    }
}
