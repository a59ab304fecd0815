/*
 * onAttach sets up each fragment's tools and resolves its module before any view is made, so
 * subclasses can read sign, module_data and api_data in onCreateView. A subclass can fix sign
 * through its own constructor, as the news list fragment does. findViewById searches only
 * mContentView, which subclasses set, and returns null before that.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * Base of the app's fragments. On attach it fills the module: the sign given by the subclass,
 * else the arguments' or the activity's "sign"; module_data from that sign unless the subclass
 * set it; api_data from module_data.
 */
public class BaseFragment extends Fragment {
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected View mContentView;
    protected LayoutInflater mLayoutInflater;
    protected Context mContext;
    protected Activity mActivity;
    protected DataRequestUtil mDataRequestUtil;
    protected FinalDb fdb;
    protected SharedPreferenceService mSharedPreferenceService;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        mLayoutInflater = LayoutInflater.from(context);
        mDataRequestUtil = new DataRequestUtil();
        fdb = FinalDb.create(context);
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        // The arguments are tried before the activity's intent, and each source is used only while
        // sign is still null.
        if (sign == null && getArguments() != null) {
            sign = getArguments().getString("sign");
        }
        if (sign == null && mActivity != null) {
            sign = mActivity.getIntent().getStringExtra("sign");
        }
        // module_data set by a subclass before attach is kept, while api_data is derived again on
        // every attach.
        if (module_data == null) {
            module_data = ConfigureUtils.getModuleMap(sign);
        }
        api_data = ConfigureUtils.getApiMap(module_data);
    }

    public View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    public void showToast(int resId, int duration) {
        CustomToast.showToast(mContext, resId, duration);
    }

    public void showToast(String message) {
        showToast(message, 0);
    }

    public void showToast(String message, int duration) {
        CustomToast.showToast(mContext, message, duration);
    }
}
