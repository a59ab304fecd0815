/*
 * Shows a seven-day strip and one channel's program schedule for the selected day, and hands a
 * tapped program to a MixMediaListener for playback. A strip index maps to a day offset:
 * currentZone is the index minus 3, so today is zone 0 and the strip spans zones -3 to 3. Picking
 * a day calls onLoadMore, which requests the schedule for that zone. On a refresh, onLoadMore lets
 * setProgramData highlight and scroll to the remembered program. Audio mode keeps the played day
 * and row in shared preferences as well as in fields, while video mode keeps them only in
 * videoZone and videoPos.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.ModMixMediaStyle8LiveProgramAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaSyle8LiveProgramDateAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.MixMediaListener;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class ModMixMediaStyle8LiveProgramFragment extends BaseFragment implements DataLoadListener {
    /**
     * Day labels are read once, when the class loads, so the application instance must already
     * exist. setTagData indexes them by i % 7, the same 0 to 6 range that dayOfWeek takes.
     */
    private static final String[] week = BaseApplication.getInstance().getResources().getStringArray(R.array.week_array);
    private ArrayList<String> weekList = new ArrayList<>();
    private String channel_id = "", channel_name = "";
    private XListView mixmedia8_listview_ll1;
    private ListViewLayout mixmedia8_listview_ll2;
    private ModMixMediaStyle8LiveProgramAdapter adapter;
    private ModMixMediaSyle8LiveProgramDateAdapter dateAdapter;
    private int begin;
    /**
     * Row and zone of the last audio program played; the constructor seeds them so that a reopened
     * audio page can restore its selection.
     */
    private int nowPosition = 0;
    private int saveZone = 0;
    private int dayOfWeek;
    private MixMediaListener mLiveInteractiveListener;
    private PlayBean playBean;

    public ModMixMediaStyle8LiveProgramFragment() {
    }

    /**
     * Takes the module data, the channel, the saved audio zone and row, whether this is the first
     * load, audio or video mode, and the bean that is played in place of any live row.
     */
    public ModMixMediaStyle8LiveProgramFragment(Map<String, String> module_data, String channel_name, String channel_id,
                                                int zone, int position, boolean isFirst, boolean isAudio, PlayBean bean) {
        this.module_data = module_data;
        this.channel_name = channel_name;
        this.channel_id = channel_id;
        this.saveZone = zone;
        this.nowPosition = position;
        this.isFirst = isFirst;
        this.isAudio = isAudio;
        this.playBean = bean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setLiveInteractiveListener(MixMediaListener mLiveInteractiveListener) {
        this.mLiveInteractiveListener = mLiveInteractiveListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and its adapters are built only once; later calls reuse mContentView, so the
        // list keeps its loaded schedule.
        if (mContentView == null) {
            initView();
            setTagData();
            setListener();
        }
        // A reused view may still be attached to the previous container, and Android lets a view
        // have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void initView() {
        mContentView = mLayoutInflater.inflate(R.layout.mixmedia8_live_program_layout, null);
        mixmedia8_listview_ll1 = (XListView) findViewById(R.id.mixmedia8_listview_ll1);
        mixmedia8_listview_ll1.init(0, 0);

        dateAdapter = new ModMixMediaSyle8LiveProgramDateAdapter(mContext, module_data);
        mixmedia8_listview_ll1.setAdapter(dateAdapter);
        // The date strip is a fixed list of seven entries, so both pull gestures are off.
        mixmedia8_listview_ll1.setPullLoadEnable(false);
        mixmedia8_listview_ll1.setPullRefreshEnable(false);

        mixmedia8_listview_ll2 = (ListViewLayout) findViewById(R.id.mixmedia8_listview_ll2);
        mixmedia8_listview_ll2.getListView().init(0, 0);
        mixmedia8_listview_ll2.setPullLoadEnable(false);
        adapter = new ModMixMediaStyle8LiveProgramAdapter(mContext, module_data);
        mixmedia8_listview_ll2.setAdapter(adapter);
        mixmedia8_listview_ll2.setBackgroundColor(Color.WHITE);
        // The request layout is made visible before setTagData sends the first request.
        mixmedia8_listview_ll2.getmRequestLayout().setVisibility(View.VISIBLE);
        // Registers this fragment as the DataLoadListener, so the list's own load calls come back
        // to onLoadMore.
        mixmedia8_listview_ll2.setListLoadCall(this);
        mixmedia8_listview_ll2.setPullLoadEnable(false);
    }

    private void setTagData() {
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; subtracting 1 gives 0 to 6.
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        dayOfWeek = dayOfWeek - 1;
        // Seven days centred on today, which sits at index 3
        begin = (dayOfWeek + 4) % 7;
        // Worked example: on a Friday dayOfWeek is 5 and begin is (5 + 4) % 7 = 2, so i runs from
        // 2 to 8. At i = 5 the today label is used, and i = 8 reads week[1].
        for (int i = begin; i < begin + 7; i++) {
            if (i == begin + 3) {
                weekList.add(Util.getString(R.string.today_str));
            } else {
                weekList.add(week[i % 7]);
            }
        }
        if (dateAdapter != null) {
            dateAdapter.appendData(weekList);
            // Audio mode resumes the day it last played unless this is the first load; video mode
            // always opens on today.
            if (isAudio) {
                adapter.setAudio(true);
                if (isFirst) {
                    currentZone = 0;
                } else {
                    currentZone = saveZone;
                }
            } else {
                adapter.setAudio(false);
                currentZone = 0;
            }
            // The zone is shifted by 3 back to a strip index, so zone -2 selects index 1.
            dateAdapter.setSelected(currentZone + 3);
            // Loads the chosen day's schedule as a refresh, so that setProgramData runs on the
            // result.
            onLoadMore(mixmedia8_listview_ll2, true);
        }

    }

    private int currentZone = 0;
    private boolean isFirst = false;
    private boolean isAudio = false;
    private int videoZone = 0;
    private int videoPos = 0;

    private void setListener() {

        dateAdapter.setOnItemClickListener(new ModMixMediaSyle8LiveProgramDateAdapter.onItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Tapping the day already shown does nothing. Otherwise the zone changes before
                // onLoadMore, which reads currentZone both for the URL and for the stale-response
                // check.
                if (currentZone != position - 3) {
                    currentZone = position - 3;
                    dateAdapter.setSelected(position);
                    mixmedia8_listview_ll2.getmRequestLayout().setVisibility(View.VISIBLE);
                    onLoadMore(mixmedia8_listview_ll2, true);
                }

            }
        });


        adapter.setOnItemClickListener(new ModMixMediaStyle8LiveProgramAdapter.onItemClickListener() {
            @Override
            public void onItemClickListener(PlayBean playBean, int position) {
                // Audio mode persists the title, row and zone under the live_play keys so they
                // outlive the fragment; video mode keeps them only in memory.
                if (playBean != null) {
                    if (isAudio) {
                        nowPosition = position;
                        saveZone = currentZone;
                        mSharedPreferenceService.put("live_play_program", playBean.getTitle());
                        mSharedPreferenceService.put("live_play_position", nowPosition);
                        mSharedPreferenceService.put("live_play_zone", saveZone);
                    } else {
                        videoZone = currentZone;
                        videoPos = position;
                    }
                    // A live row is replaced by the bean given to the constructor, whose title and
                    // stream are then used. mLiveInteractiveListener must be set before any row is
                    // tapped.
                    PlayBean play_bean = playBean.isLive() ? ModMixMediaStyle8LiveProgramFragment.this.playBean : playBean;
                    mLiveInteractiveListener.setProgramText(channel_name, play_bean.getTitle());

                    // Audio mode passes the m3u8 address and the stream; video mode passes the
                    // whole bean.
                    if (isAudio) {
                        mLiveInteractiveListener.loadVideoHandler(play_bean.getM3u8(), play_bean.getChannel_stream());
                    } else {
                        mLiveInteractiveListener.loadVideoHandler(play_bean, play_bean.getChannel_stream());
                    }
                    adapter.setSelected(position);
                }

            }
        });
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        if (adapter != null) {
            // The zone is captured at request time so the callback can compare it with the zone
            // selected now.
            final int zone = currentZone;
            // For example, with currentZone -1 the query ends in "&channel_id=" plus the channel
            // id, then "&zone=-1".
            String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + currentZone;
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // A day tapped since then has its own request: this older answer is dropped.
                    if (zone != currentZone) {
                        return;
                    }
                    if (ValidateHelper.isValidData(mActivity, response)) {
                        ArrayList<PlayBean> beans = MixMediaJsonParse.parseProgramData(response);
                        // An empty list only raises a toast on a non-refresh load; a refresh that
                        // returns nothing keeps the rows already shown.
                        if (beans.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                        } else {
                            // A refresh clears the old rows and sets the selection through
                            // setProgramData; appendData then adds the new rows.
                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                                setProgramData(beans);
                            }
                            adapter.appendData(beans);
                        }
                        xListLayout.showData(true);
                        xListLayout.setPullLoadEnable(false);
                    } else {
                        // An invalid response changes the list's display only on a refresh.
                        if (isRefresh) {
                            xListLayout.showData(true);
                        }
                    }


                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String errorMsg) {
                    // Errors show no message; the list is shown as it stands.
                    xListLayout.showData(true);
                }
            });
        }
    }

    /**
     * Chooses which row to highlight and scroll to after a refresh. The first load takes the row
     * that the parse left in MixMediaJsonParse.nowPosition and clears isFirst; in audio mode it
     * also saves that row with the zone. Later loads highlight the remembered row only on its own
     * day; on other days they highlight nothing (-1) and scroll to the top.
     */
    private void setProgramData(ArrayList<PlayBean> beans) {
        if (isAudio) {
            if (isFirst) {
                isFirst = false;
                mSharedPreferenceService.put("live_play_position", MixMediaJsonParse.nowPosition);
                mSharedPreferenceService.put("live_play_zone", currentZone);
                nowPosition = MixMediaJsonParse.nowPosition;
                adapter.setSelected(MixMediaJsonParse.nowPosition);
                mixmedia8_listview_ll2.setSelection(MixMediaJsonParse.nowPosition);
            } else {
                if (saveZone == currentZone) {
                    adapter.setSelected(nowPosition);
                    mixmedia8_listview_ll2.setSelection(nowPosition);
                } else {
                    adapter.setSelected(-1);
                    mixmedia8_listview_ll2.setSelection(0);
                }
            }
        } else {
            if (isFirst) {
                videoPos = MixMediaJsonParse.nowPosition;
                isFirst = false;
                videoZone = currentZone;
                adapter.setSelected(videoPos);
                mixmedia8_listview_ll2.setSelection(MixMediaJsonParse.nowPosition);
            } else {
                if (currentZone == videoZone) {
                    adapter.setSelected(videoPos);
                    mixmedia8_listview_ll2.setSelection(videoPos);
                } else {
                    adapter.setSelected(-1);
                    mixmedia8_listview_ll2.setSelection(0);
                }
            }
        }
    }
}
