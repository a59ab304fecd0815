package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.VodBean;

import net.tsz.afinal.db.FinalDb;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps what the floating player window shows: the item playing, then the rest of its play list.
 */
public class FloatViewUtil {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Replaces the stored music, off the main thread: bean first (with indexpic when given), then
     * the other items of the list; a live item has no list.
     */
    public static void saveMusic2DBTask(Context context, final VodBean bean, final List items, final String indexpic, final boolean isLive) {
        final FinalDb fdb = FinalDb.create(context);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fdb.deleteByWhere(VodBean.class, null);
                if (indexpic != null) {
                    bean.setIndexpic(indexpic);
                }
                fdb.save(bean);
                if (!isLive && items != null) {
                    for (Object item : items) {
                        if (item != bean) {
                            fdb.save(item);
                        }
                    }
                }
            }
        });
    }
}
