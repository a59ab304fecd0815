/*
 * Parser tests that run under Robolectric but build no UI. They feed JSON strings to
 * ModMixMediaStyle8Util and MixMediaJsonParse and check the beans they return. The tests cover
 * image URLs joined from host, dir, filepath and filename, and aspect ratios. They also cover
 * fallbacks on bad input and which programme the programme parser marks on air through the static
 * nowPosition.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ModMixMediaStyle8Util;
import com.zenbefen.android.util.DataConvertUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ParseTest {

    @Test
    public void channelNodesAndLiveDataParse() {
        // The second node is read even though it has no name.
        assertEquals("2", ModMixMediaStyle8Util.getChannelNode("[{\"id\":\"1\",\"name\":\"a\"},{\"id\":\"2\"}]").get(1).getId());
        // Text that is not JSON gives an empty list instead of an exception.
        assertTrue(ModMixMediaStyle8Util.getChannelNode("not json").isEmpty());

        ArrayList<MixMediaBean> live = ModMixMediaStyle8Util.getLiveData("[{\"id\":\"11\",\"audio_only\":\"1\","
                + "\"logo\":{\"rectangle\":{\"host\":\"http://h/\",\"dir\":\"img/\",\"filepath\":\"a/\",\"filename\":\"c.png\"}}},"
                + "{\"id\":\"12\",\"cur_program\":\"broken\"}]");
        // The logo URL joins host, dir, filepath and filename in that order.
        assertEquals("http://h/img/a/c.png", live.get(0).getLogo());
        assertEquals("1", live.get(0).getAudio_only());
        // a broken sub-object only leaves its fields unset; a broken item empties the whole list
        assertEquals("12", live.get(1).getId());
        // The second item, 5, is not an object, so the whole result is empty.
        assertTrue(ModMixMediaStyle8Util.getLiveData("[{\"id\":\"1\"}, 5]").isEmpty());
    }

    @Test
    public void vodSlideAndChannelParse() {
        ArrayList<VodBean> vods = MixMediaJsonParse.getVodList("[{\"id\":\"7\",\"is_audio\":\"1\",\"aspect\":\"16:9\","
                + "\"icon\":{\"host\":\"http://h/\",\"dir\":\"img/\",\"filepath\":\"\",\"filename\":\"i.png\"},\"ad\":{\"id\":\"a\"}},"
                + "{\"id\":\"8\",\"aspect\":\"wide\"}]");
        assertEquals("http://h/img/i.png", vods.get(0).getIcon());
        // The aspect "16:9" gives a ratio width of 16.
        assertEquals(16, vods.get(0).getRatioWidth());
        assertTrue(vods.get(0).getAd_basebean() != null);
        // The aspect "wide" cannot be parsed, so the ratio falls back to 4:3.
        assertEquals(4, vods.get(1).getRatioWidth());
        assertEquals(3, vods.get(1).getRatioHeight());
        // An error object in place of an array gives an empty list.
        assertTrue(MixMediaJsonParse.getVodList("{\"ErrorCode\":1}").isEmpty());

        assertEquals("http://h/s.png", MixMediaJsonParse.getIndexList("[{\"id\":\"1\",\"indexpic\":"
                + "{\"host\":\"http://h/\",\"dir\":\"\",\"filepath\":\"\",\"filename\":\"s.png\"}}]").get(0).getIndexpic().getUrl());
        // The program field of the nested cur_program object becomes the current programme name.
        assertEquals("晚间新闻", MixMediaJsonParse.getChannelData("[{\"id\":\"11\",\"cur_program\":{\"program\":\"晚间新闻\"},"
                + "\"share\":{\"title\":\"t\"}}]").get(0).getCur_program_name());
    }

    @Test
    public void programParseMarksTheProgrammeOnAir() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String earlier = DataConvertUtil.formatTime(String.valueOf(System.currentTimeMillis() - 3600000), "HH:mm:ss");
        String later = DataConvertUtil.formatTime(String.valueOf(System.currentTimeMillis() + 3600000), "HH:mm:ss");
        // Times one hour either side of now; if the later one sorts first, as at 23:30 where it is
        // 00:30 against 22:30, the window wraps past midnight and the on-air checks are skipped.
        boolean crossesMidnight = later.compareTo(earlier) < 0;
        String json = "[{\"title\":\"a\",\"dates\":\"" + today + "\",\"start_time\":\"00:00:00\"},"
                + "{\"title\":\"b\",\"dates\":\"" + today + "\",\"start_time\":\"" + earlier + "\"},"
                + "{\"title\":\"c\",\"dates\":\"" + today + "\",\"start_time\":\"" + later + "\",\"display\":\"0\"}]";
        ArrayList<PlayBean> programs = MixMediaJsonParse.parseProgramData(json);
        if (!crossesMidnight) {
            // Programme b started an hour ago and c starts an hour from now, so b is the one on
            // air and nowPosition is 1.
            assertEquals(1, MixMediaJsonParse.nowPosition);
            assertTrue(programs.get(1).isLive());
            assertFalse(programs.get(0).isLive() || programs.get(2).isLive());
        }
        // A display of "0" makes programme c unplayable, whatever the time.
        assertFalse(programs.get(2).isCanplay());

        // a past day has no programme on air: the position falls back to the first one
        MixMediaJsonParse.parseProgramData("[{\"dates\":\"2001-01-01\",\"start_time\":\"00:00:00\"},"
                + "{\"dates\":\"2001-01-01\",\"start_time\":\"12:00:00\"}]");
        // nowPosition is static, so this parse overwrites the value the first parse set.
        assertEquals(0, MixMediaJsonParse.nowPosition);
    }
}
