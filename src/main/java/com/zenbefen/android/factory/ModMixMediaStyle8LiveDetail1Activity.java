package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle8LiveDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle8LiveDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.util.ConvertUtils;

/**
 * The live channel page: the channel "id" in the audio fragment when "isAudio" is true, else in
 * the video fragment, which gets this page's bundle (with the sign) as its arguments. Back turns
 * a landscape page to portrait first.
 */
public class ModMixMediaStyle8LiveDetail1Activity extends BaseActivity implements HomeEvent {
    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixmedia8_vod_detail2_layout);
        String id = bundle.getString("id", "");
        if (ConvertUtils.toBoolean(bundle.getString("isAudio"))) {
            mFragment = new ModMixMediaStyle8LiveDetailAudioFragment(id);
        } else {
            mFragment = new ModMixMediaStyle8LiveDetailVideoFragment(id);
        }
        mFragment.setArguments(bundle);
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.root_view, mFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void rightClick() {
    }

    @Override
    public void left2Right() {
        mFragment.left2Right();
    }

    @Override
    public void right2Left() {
        mFragment.right2Left();
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
