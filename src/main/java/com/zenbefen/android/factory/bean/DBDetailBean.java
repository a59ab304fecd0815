package com.zenbefen.android.factory.bean;

/**
 * A cached detail answer, kept in its own table.
 */
public class DBDetailBean extends DBListBean {
}
