/*
 * Keeps one ReadedBean row per module id and item id in the FinalDb store; saveReaded checks
 * isReaded first, so opening an item again adds no duplicate row.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ReadedBean;

import net.tsz.afinal.db.FinalDb;

/**
 * Which content items of a module have been opened.
 */
public class ReadedUtil {

    public static void saveReaded(FinalDb fdb, String moduleId, String id) {
        if (!isReaded(fdb, moduleId, id)) {
            ReadedBean bean = new ReadedBean();
            bean.setModule_id(moduleId);
            bean.setId(id);
            fdb.save(bean);
        }
    }

    public static boolean isReaded(FinalDb fdb, String moduleId, String id) {
        // Both ids must match, so an item read in another module counts as unread here.
        return !fdb.findAllByWhere(ReadedBean.class, "module_id = ? and id = ?", moduleId, id).isEmpty();
    }
}
