package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.NewsBean;

import net.tsz.afinal.db.FinalDb;

/**
 * The browse history: the content items opened, the latest last, each once.
 */
public class BrowseHistoryDBUtil {

    /** brief is not kept: the history shows titles and pictures. */
    public static void save(FinalDb fdb, String contentId, String id, String contentFromid, String imgUrl, String outlink,
                            String moduleId, String title, String publishTime, String brief) {
        NewsBean bean = new NewsBean();
        bean.setContent_id(contentId);
        bean.setId(id);
        bean.setContent_fromid(contentFromid);
        bean.setImgUrl(imgUrl);
        bean.setOutlink(outlink);
        bean.setModule_id(moduleId);
        bean.setTitle(title);
        bean.setPublish_time(publishTime);
        fdb.deleteByWhere(NewsBean.class, "module_id = ? and id = ?", moduleId, id);
        fdb.save(bean);
    }
}
