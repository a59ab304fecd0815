/*
 * Feeds a news list whose first page is split into a header slider, a recommendation card and
 * grouped rows. On the first appendData call, when the adapter holds no items, slide beans become
 * SliderDataBeans for the inherited list view's header and module beans go to the card view. Only
 * the remaining beans reach the parent adapter, regrouped by Util.splitList; later pages go
 * straight to the regrouping. getView binds each grouped entry to a recycled MixListStyle5UI row.
 * initImageView is called back for each slider page: it loads the image and wires a click that
 * opens the item and records either an ad statistic or a browse-history entry. setModuleData and
 * setShouldShowSlideTitle should be called before the first page arrives, because the slider and
 * newly built rows read those fields.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.modmixliststyle5.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixListUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.mixlist.MixListStyle5UI;
import com.zenbefen.android.factory.views.mixlist.MixStyle5ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle5Adapter extends DataListAdapter {
    private Context mContext;
    private FinalDb fdb;
    /**
     * Configuration map read with path keys such as "attrs/slideHeight"; it is passed unchanged to
     * the slider and to every newly built row.
     */
    private Map<String,String> module_data;
    private String sign;
    /**
     * Kept as a string and turned into a boolean with ConvertUtils.toBoolean only when the slider
     * is set up; null until setShouldShowSlideTitle is called.
     */
    private String shouldShowSlideTitle;
    /**
     * Cached copy of the inherited listView, refreshed by getHeaderView and filled lazily at the
     * start of appendData.
     */
    private DataListView listViewLayout;

    public MixListStyle5Adapter(Context context, ItemViewCallBack itemViewCallBack, FinalDb fdb) {
        super(itemViewCallBack);
        this.mContext = context;
        this.fdb = fdb;
    }

    public void setShouldShowSlideTitle(String shouldShowSlideTitle){
        this.shouldShowSlideTitle = shouldShowSlideTitle;
    }

    public void setModuleData(String sign , Map<String,String> module_data){
        this.module_data = module_data;
        this.sign = sign;
    }

    /**
     * Re-reads the inherited listView on every call so the cached field follows it; returns null
     * when no list view is attached.
     */
    public View getHeaderView(){
        listViewLayout = listView;
        return listViewLayout != null ? listViewLayout.getHeaderView() : null;
    }

    @Override
    public void clearData() {
        super.clearData();
        // Hiding the header means the slider built for the previous first page stays hidden until
        // appendData rebuilds it.
        View headerView = getHeaderView();
        if(null != headerView)
            headerView.setVisibility(View.GONE);

    }

    @Override
    public void appendData(ArrayList arrayList) {
        if(listViewLayout == null){
            listViewLayout = listView;
        }

        // Header extraction runs only for the first page, because getCount() is zero before any
        // data arrives and again after clearData.
        if(getCount() == 0) {

            int count = 0;
            List<NewsBean> moduleItems = new ArrayList<NewsBean>();
            final List<SliderDataBean> sliderDataBeanList = new ArrayList<>();
            List<SliderDataBean> sliderAdDataList = new ArrayList<>();
            // Every entry must be a NewsBean. Module and slide beans are collected here and all
            // other beans stay for the list. Ad slides and normal slides go to separate lists, but
            // count includes both.
            for (int i = 0; i < arrayList.size(); i++) {
                NewsBean newsBean = (NewsBean) arrayList.get(i);
                if (newsBean.isModule()) {
                    moduleItems.add(newsBean);
                } else if (newsBean.isSlide()) {
                    SliderDataBean sliderDataBean = MixListUtil.formatterBean(newsBean);
                    if(newsBean.isAd()){
                        sliderAdDataList.add(sliderDataBean);
                    } else {
                        sliderDataBeanList.add(sliderDataBean);
                    }
                    count++;
                }
            }

            final int tCount = count;
            final SliderImageViewBase slideImageView = (SliderImageViewBase) getHeaderView();
            if(slideImageView != null){
                if(tCount > 0){
                    int width = Variable.WIDTH;
                    // The default height comes from attrs/slideHeight (200 when absent). It is
                    // overridden by the aspect ratio unless that value is empty or "0". With the
                    // default ratio "0.563" and a width of 1080, the height becomes (int)(1080 ×
                    // 0.563) = 608.
                    int height = Util.parseSize320(ConfigureUtils.getMultiNum(module_data , "attrs/slideHeight", 200));
                    String ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
                    if(!TextUtils.isEmpty(ratio) && !"0".equals(ratio)){
                        height = (int) ((Variable.WIDTH - 0f*Variable.DESITY)*Float.parseFloat(ratio));
                    }

                    slideImageView.setAttr(mContext, module_data,  width,height);
                    slideImageView.setPageIndicator(0);
                    slideImageView.setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle));
                    slideImageView.setSliderData(sliderDataBeanList,sliderAdDataList);
                    // Pages are filled lazily: the slider calls loadImage with a page index, which
                    // is used against the list the slider returns from getSliderData.
                    slideImageView.setImages(tCount, new LoadImageCallback() {
                        @Override
                        public void loadImage(int pos, SliderImageViewItem slideItem) {
                            initImageView(slideImageView.getSliderData(), pos, slideItem);
                        }

                    });

                    slideImageView.show(mContext);
                    // Keeps one page on each side of the current page alive in the pager.
                    slideImageView.getPager().setOffscreenPageLimit(1);
                    slideImageView.setVisibility(View.VISIBLE);
                }else{
                    // With no slides, the header is hidden rather than removed.
                    slideImageView.setVisibility(View.GONE);
                }
            }

            // 推荐位item
            final CompModuleBase cardItem = (CompModuleBase) listViewLayout.getCardView();
            if(cardItem != null) {
                cardItem.initData(moduleItems, new CompModuleBase.INavigatorListener() {
                    @Override
                    public void handleCompModuleView(boolean extraBooleanFlag) {
                        // 如果推荐位中有内容。extraBooleanFlag为true.如果没有则为false
                        if (!extraBooleanFlag) {
                            ((ListViewLayout) listViewLayout).removeCardHeaderView();
                        }
                    }
                });
            }

            // The first tCount + moduleItems.size() entries are dropped, so slide and module beans
            // are expected at the front of the page. Example: 3 slides, 1 module and 10 news items
            // give a start index of 4 and leave the 10 news items. arrayList is changed in place,
            // so the caller's list loses those entries too.
            ArrayList temp = new ArrayList();
            temp.addAll(arrayList);
            arrayList.clear();
            int startIndex = tCount + moduleItems.size();
            if (temp.size() > startIndex) {
                arrayList.addAll(temp.subList(startIndex, temp.size()));
            }

        }

        // Runs for every page; each entry handed to the parent becomes a List, which getView casts
        // back.
        arrayList = (ArrayList) Util.splitList(arrayList, 2);
        super.appendData(arrayList);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Each inherited item is one group produced by splitList, passed whole to the row.
        List<NewsBean> newsBeanList = (List) items.get(position);
        MixStyle5ListViewHolder holder = null;
        MixListStyle5UI item = (MixListStyle5UI) view;
        // A new row receives fdb and the module data only once, when it is built; recycled rows
        // reuse the holder stored as their tag and are only rebound by setData.
        if(view==null){
            holder = new MixStyle5ListViewHolder();
            item = MixListStyle5UI.getInstance(mContext);
            item.initView(holder,item,fdb);
            item.setModuleData(sign,module_data);
            item.setTag(holder);
        }else {
            holder = (MixStyle5ListViewHolder) item.getTag();
        }
        item.setData(holder, newsBeanList);
        return item;
    }

    /**
     * headerItems is the list the slider reports, and pos must be a valid index into it.
     */
    private void initImageView(final List headerItems, int pos, SliderImageViewItem slideItem) {
        final SliderDataBean bean = (SliderDataBean) headerItems.get(pos);
        // The date and title are written only when the page layout has the suspended overlay view.
        if(slideItem.getSlider_suspend_view() != null) {
            // The pattern is month then day, with localized unit strings after each.
            slideItem.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time(),"MM"+Util.getString(R.string.mix_month)+"dd"+Util.getString(R.string.mix_day)));
            slideItem.getSuspend_title().setText(bean.getTitle());
        }

        ImageView imageView = slideItem.getImageView();
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            // Requests an image sized to the screen width and 0.56 of it, for example 1080 × 604.
            String url = Util.getImageUrlByWidthHeight(bean.getImgUrl(), Variable.WIDTH, (int)(Variable.WIDTH * 0.56));
            ImageLoaderUtil.loadingImg(mContext, url, imageView, ImageLoaderUtil.loading_400);
        } else {
            // Without a URL, the placeholder is set so that a reused page does not keep an earlier
            // image.
            ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
        }

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The click opens the target built from the module id with the id and title as
                // extras, passing the outlink as well.
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", bean.getId());
                map.put("title",bean.getTitle());
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(),"", map),
                        bean.getOutlink(), "", null);

                // Ads report a click statistic of type "2" with the tracker; all other items are
                // saved to browse history through fdb.
                if (bean.isAd()) {
                    Util.customADStatistics(mContext, "2",
                            bean.getOutlink(),
                            bean.getAd_id(), bean.getTitle(), bean.getClktracker());
                }else{
                    BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time(), "");
                }
            }
        });
    }
}
