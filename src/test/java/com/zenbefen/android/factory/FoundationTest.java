/*
 * Checks the shared helpers under Robolectric without opening any page: configuration lookups and
 * their defaults, list splitting, the FinalDb response cache, the request helper against the stub
 * server, response validation and the analytics wrappers. Each test is independent, and only the
 * request test needs the stub server.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.ThirdVideoStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void configPathsFallBackToTheirDefaults() {
        // getMultiValue walks a slash-separated path through a module map and returns the
        // configured value when one exists; a missing leaf, a missing branch or an unknown module
        // gives the default.
        Map<String, String> module = ConfigureUtils.getModuleMap("mixmedia8");
        assertEquals("#0079cc", ConfigureUtils.getMultiValue(module, "attrs/button_backgroundcolor", "#ff7000"));
        assertEquals("d", ConfigureUtils.getMultiValue(module, "attrs/CompSlider/slider_aspect_ratio", "d"));
        assertEquals("d", ConfigureUtils.getMultiValue(module, "uniqueid/x", "d"));
        assertEquals(Color.parseColor("#ff7000"), ConfigureUtils.getMultiColor(module, "attrs/tabar_navi", "#ff7000"));
        // getMultiNum returns the default only when the key is absent: menuActualHeight is
        // missing, while menuHeight is configured as 50.
        assertEquals(7, ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", 7));
        assertEquals(50, ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 7));
        assertEquals("视听", ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData("mixmedia8"), "name", "x"));
        assertEquals("x", ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData("nothing"), "name", "x"));

        // getUrl joins a configured api path with the stub host and returns an empty string, not a
        // default, for an unknown name. live_shareCopy_prefix is expected to read as empty rather
        // than as its default.
        Map<String, String> api = ConfigureUtils.getApiMap(module);
        assertEquals(StubServer.HOST + "column?", ConfigureUtils.getUrl(api, "column"));
        assertEquals("", ConfigureUtils.getUrl(api, "nothing"));
        assertEquals("", ConfigureUtils.getMultiValue(api, "live_shareCopy_prefix", "d"));
    }

    @Test
    public void splitListMakesRowsOfAtMostN() {
        // Five items in chunks of two give [1,2], [3,4] and the remainder [5]. A null input gives
        // an empty list, not null.
        List rows = Util.splitList(Arrays.asList(1, 2, 3, 4, 5), 2);
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5)), rows);
        assertTrue(Util.splitList(null, 2).isEmpty());
    }

    @Test
    public void cacheRoundTripKeepsTheLatestAnswerPerUrlAndClass() {
        // Util.save keeps one row per url and bean class. The second DBListBean save for the same
        // url replaces the first, while the DBDetailBean row for that url stays separate, and an
        // unsaved url reads back as null.
        FinalDb fdb = FinalDb.create(BaseApplication.getInstance());
        Util.save(fdb, DBListBean.class, "[1]", "http://a");
        Util.save(fdb, DBListBean.class, "[2]", "http://a");
        Util.save(fdb, DBDetailBean.class, "[3]", "http://a");
        DBListBean cached = Util.find(fdb, DBListBean.class, "http://a");
        assertEquals("[2]", cached.getData());
        assertEquals(1, fdb.findAllByWhere(DBListBean.class, "url = ?", "http://a").size());
        assertEquals("[3]", Util.find(fdb, DBDetailBean.class, "http://a").getData());
        assertNull(Util.find(fdb, DBListBean.class, "http://b"));
    }

    @Test
    public void requestsAnswerOnTheMainThreadOrReportTheError() throws Exception {
        StubServer.start();
        final String[] answer = new String[2];
        final Thread[] thread = new Thread[1];
        DataRequestUtil requests = new DataRequestUtil();
        // The answer must reach the success listener on the main looper's thread, even though the
        // test has to poll for it.
        requests.request(StubServer.HOST + "column?", new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                answer[0] = response;
                thread[0] = Thread.currentThread();
            }
        }, null);
        // A path the stub server does not serve must reach the error listener as the text HTTP 404
        // and never the success listener.
        requests.request(StubServer.HOST + "nothing?", new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                answer[1] = "unexpected success";
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                answer[1] = error;
            }
        });
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null && answer[1] != null;
            }
        });
        assertTrue(answer[0].contains("\"name\""));
        assertEquals(Looper.getMainLooper().getThread(), thread[0]);
        assertEquals("HTTP 404", answer[1]);
    }

    @Test
    public void validDataRejectsBlankAnswersAndErrorObjects() {
        // An empty array counts as valid, but a padded null, a truncated object that starts with
        // ErrorCode, or a complete error object does not. An array holding one empty object is
        // valid.
        assertTrue(ValidateHelper.isValidData(null, "[]"));
        assertFalse(ValidateHelper.isValidData(null, " null "));
        assertFalse(ValidateHelper.isValidData(null, "{\"ErrorCode\""));
        assertFalse(ValidateHelper.isValidData(null, "{\"ErrorCode\":\"404\",\"ErrorText\":\"x\"}", false));
        assertTrue(ValidateHelper.isValidData(null, "[{}]"));
    }

    @Test
    public void statisticsReachThePlatformsThatArePresent() {
        // events is a static list shared across tests, so it is cleared first to drop calls left
        // by earlier ones.
        MobclickAgent.events.clear();
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).get();
        ThirdStatisticsUtil.onResume(activity);
        ThirdStatisticsUtil.onEventUmeng(activity, "play");
        ThirdStatisticsUtil.onPause(activity);
        // Resume, event and pause must arrive in that order, each tagged with the activity's
        // simple class name.
        assertEquals(Arrays.asList("onResume:Activity", "onEvent:play", "onPause:Activity"), MobclickAgent.events);

        // no video statistics bridge in this build: init fails and the listener is dropped
        ThirdVideoStatisticsUtil util = ThirdVideoStatisticsUtil.getInstance(activity, null).initVideoStatisticsListener();
        util.getVideoStatisticsListener().init(null, null);
        assertNull(util.getVideoStatisticsListener());
    }
}
