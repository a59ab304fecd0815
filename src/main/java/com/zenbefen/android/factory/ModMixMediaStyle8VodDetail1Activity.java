/*
 * Shows a column's video list under a header that holds an image slider, with the list layout
 * driving all loading through onLoadMore. A refreshing call to onLoadMore also calls getSlideData,
 * which fetches the column's slide items, caches the response and rebuilds the slider in
 * setSlideData. A load-more call requests the next page, using the adapter's current item count as
 * the offset. The slider is built lazily and shared by the lifecycle and gesture overrides: paging
 * starts on resume and stops on pause, and swipe-back is allowed only while the slider is on its
 * first page.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle8VodDetail1Adapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.MixMediaSlideBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixMediaUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModMixMediaStyle8VodDetail1Activity extends BaseSimpleActivity implements DataLoadListener {
    /**
     * Height-to-width ratio of the slider; with a 1080 px wide screen the slider is (int)(1080 *
     * 0.506) = 546 px high.
     */
    private float cardScale = 0.506f;

    private SliderImageViewBase slideImageView;
    private TextView mixmedia8_column_detail_header_mark;
    private TextView mixmedia8_column_detail_header_name;
    private LinearLayout mixmedia8_column_detail_pager_ll;
    /**
     * Stays null until a slide response is parsed; setSlideData and the per-image load and click
     * callbacks all read this list.
     */
    private List<MixMediaSlideBean> header_items = null;
    private ListViewLayout listViewLayout;
    private String id = "";
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixmedia8_default_listview_layout);
        getDataFromBundle();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The slider exists only after the first non-empty slide response, so both lifecycle hooks
        // skip it until then.
        if (slideImageView != null)
            slideImageView.setPageStart(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (slideImageView != null)
            slideImageView.setPageStop();
    }

    @Override
    protected void left2Right() {
        // Swipe-back runs only when there is no slider or it shows its first page; on any later
        // page the gesture is ignored here.
        if (slideImageView == null || slideImageView.getCurrentPos() == 0)
            super.left2Right();
    }

    /**
     * 获取上一页传递过来的数据
     */
    private void getDataFromBundle() {
        // Missing keys fall back to "", so id is never null; an empty id still sends requests
        // with an empty column id.
        id = bundle.getString("id", "");
        name = bundle.getString("name", "");
        actionBar.setTitle(name);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    /**
     * Builds the header, adds it to the list layout, and registers this activity as the list's
     * load listener.
     */
    private void initView() {
        View header = LayoutInflater.from(mContext).inflate(R.layout.mixmedia8_vod_detail1_header, null);

        mixmedia8_column_detail_pager_ll = header.findViewById(R.id.mixmedia8_column_detail_pager_ll);
        mixmedia8_column_detail_header_mark = header.findViewById(R.id.mixmedia8_column_detail_header_mark);
        mixmedia8_column_detail_header_name = header.findViewById(R.id.mixmedia8_column_detail_header_name);

        // The mark's background uses the module's configured button colour, falling back to
        // #0079cc.
        int button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#0079cc");
        GradientDrawable mark_bg = new GradientDrawable();
        mark_bg.setColor(button_color);
        int radius = Util.toDip(2);
        // Eight values give an x and y radius for each of the four corners, so every corner is
        // rounded by 2 dp.
        mark_bg.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        mixmedia8_column_detail_header_mark.setBackgroundDrawable(mark_bg);

        int width = Variable.WIDTH;
        // The pager container is full width and half as high, e.g. 1080 x 540; the slider placed
        // inside it is sized separately from cardScale.
        int height = width / 2;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mixmedia8_column_detail_pager_ll.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mixmedia8_column_detail_pager_ll.setLayoutParams(lp);

        listViewLayout = findViewById(R.id.mixmedia8_listview_ll);
        listViewLayout.getListView().init(0, 0);
        listViewLayout.setHeaderView(header);
        listViewLayout.setBackgroundColor(Color.WHITE);
        listViewLayout.getmRequestLayout().setVisibility(View.VISIBLE);
        listViewLayout.setAdapter(new ModMixMediaStyle8VodDetail1Adapter(mContext, module_data));
        listViewLayout.setListLoadCall(this);
        // Load-more stays off until a page comes back with a full DEFAULT_COUNT items.
        listViewLayout.setPullLoadEnable(false);
        listViewLayout.firstLoad();
    }

    private void getSlideData() {
        // Asks for the slides of this column; the full URL is also the cache key passed to
        // Util.save below.
        final String url = ConfigureUtils.getUrl(api_data, "jmdb_column") + "&column_id=" + id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The refresh indicator is stopped 500 ms later on both the success and the error
                // path.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listViewLayout.getListView().stopRefresh();
                        listViewLayout.setRefreshTime(System.currentTimeMillis() + "");
                    }
                }, 500);
                // An empty body, "[]", a quoted empty string or "null" leaves the header, the
                // cache and header_items untouched.
                if (TextUtils.isEmpty(response) || response.equals("[]") || response.equals("\"\"") || response.equalsIgnoreCase("null") || TextUtils.isEmpty(response)) {
                    return;
                }
                Util.save(fdb, DBDetailBean.class, response, url);

                header_items = MixMediaJsonParse.getIndexList(response);
                setSlideData();
            }

        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listViewLayout.getListView().stopRefresh();
                    }
                }, 500);

            }
        });
    }

    /**
     * 设置幻灯片数据
     */
    private void setSlideData() {
        // With no items the current slider, if any, stays as it is.
        if (header_items == null || header_items.size() <= 0) return;
        // The old slider is removed before it is added again, so repeated refreshes do not stack
        // copies in the container.
        mixmedia8_column_detail_pager_ll.removeAllViews();
        int tCount = header_items.size();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tCount; i++) {
            titles.add(header_items.get(i).getTitle());
        }
        // One slider instance is reused across refreshes and only has its attributes, titles and
        // items replaced.
        if (slideImageView == null) {
            slideImageView = CompUtil.getSliderImage(mContext, module_data);
        }
        if (slideImageView != null) {
            // The "0 * DESITY" term is zero, so the size is full width by width * cardScale.
            slideImageView.setAttr(mContext, module_data, (int) (Variable.WIDTH - 0 * Variable.DESITY), (int) ((Variable.WIDTH - 0 * Variable.DESITY) * cardScale));
            slideImageView.setPageIndicator(0);
            slideImageView.setTitles(titles);
            slideImageView.setHeadItems(header_items);
            // The callback receives a page position and fills that page's view from the matching
            // entry in header_items.
            slideImageView.setImages(tCount, new LoadImageCallback() {
                @Override
                public void loadImage(int pos, SliderImageViewItem slideItem) {
                    initImageView(header_items, pos, slideItem);
                }
            });

            slideImageView.show(mContext);
            mixmedia8_column_detail_pager_ll.addView(slideImageView);

        }
        Util.setVisibility(mixmedia8_column_detail_pager_ll, View.VISIBLE);
    }

    /**
     * Loads the slide's index picture into the page view and makes a tap open the slide's target.
     */
    private void initImageView(final List<MixMediaSlideBean> childs_data, final int pos, SliderImageViewItem slideItem) {
        ImageView imageView = slideItem.getImageView();
        ImageData imgurl = childs_data.get(pos).getIndexpic();
        // The image is requested at half the slider's size, e.g. 540 x 273 on a 1080 px wide
        // screen.
        ModMixMediaUtil.loadImage(mContext, imgurl, imageView, Variable.WIDTH / 2, (int) ((Variable.WIDTH - 0 * Variable.DESITY) * cardScale) / 2, ImageLoaderUtil.loading_400);
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The bean is looked up again when tapped, from the list captured when the image
                // was bound.
                MixMediaSlideBean bean = childs_data.get(pos);
                if (bean == null) return;

                Map<String, String> args = new HashMap<String, String>();
                args.put("content_fromid", bean.getContent_fromid());
                args.put("id", bean.getId());
                args.put("title", bean.getTitle());

                // The sign is built from the bean's module id and its content_fromid, id and
                // title, then passed to Go2Util.goTo along with the bean's outlink.
                String sign = Go2Util.join(bean.getModule_id(), "", args);

                Go2Util.goTo(mContext, sign, bean.getOutlink(), "", null);
            }
        });
    }

    /**
     * A refresh starts at offset 0 and also reloads the slider; a load-more continues after the
     * items already shown.
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        int offset = 0;
        if (!isRefresh) {
            // With 20 items already in the adapter, the next request asks for offset=20.
            offset = adapter.getCount();
        } else {
            getSlideData();
        }
        final String url = ConfigureUtils.getUrl(api_data, "ccolumn") + "&fid=" + id + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // On invalid data this returns early, but the finally block still calls
                    // showData.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        return;
                    }

                    if (isRefresh) {
                        // Only first pages are cached, keyed by their URL.
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    ArrayList<VodBean> items = MixMediaJsonParse.getVodList(response);
                    // An empty page clears the list on refresh; on load-more it shows "no more
                    // data" and turns load-more off.
                    if (null != items && items.size() == 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            listViewLayout.getListView().setPullLoadEnable(false);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }

                        adapter.appendData(items);

                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        // A full page keeps load-more on; a shorter page means the end has been
                        // reached.
                        listViewLayout.getListView().setPullLoadEnable(items.size() < Variable.DEFAULT_COUNT ? false : true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs on every exit from the try, including the early return and caught
                    // exceptions.
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The list always shows its failure state, but the connection toast appears only
                // when offline or when the error text is empty.
                xListLayout.showFailure();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                } else if (TextUtils.isEmpty(error)) {
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                }
            }
        });
    }
}
