/*
 * Shows one live channel as a video player with a program list below it. On the first content view
 * it builds the player, requests the channel's details, and on success fills its fields, sets the
 * aspect ratio and ad data, adds the program list child fragment and starts statistics reporting
 * on a scheduled executor. Lifecycle calls are forwarded to the player. onStop releases the
 * executor and reports a disconnect, and onStart restarts reporting once a stop has happened. The
 * program fragment calls back through the MixMediaListener methods to switch streams, update
 * program names, share or go full screen.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.interfaces.MixMediaListener;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixMediaUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ActionBarView;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class ModMixMediaStyle8LiveDetailVideoFragment extends BaseSimpleFragment implements MixMediaListener,VideoPlayListener {
	
	/**
	 * Created in initView; the lifecycle methods call it without a null check, so they rely on
	 * getContentView having run first.
	 */
	private VideoPlayerBase mVideoPlayer;
	private RelativeLayout mixmedia8_video_container_rl,mixmedia8_program_rl;
	/**
	 * content_url starts empty so share() can call contains on it before the channel answer; brief
	 * and logo stay null until then.
	 */
	private String id,content_url="",brief,logo;
	private String live_shareImage_isLogo;
	private ModMixMediaStyle8LiveProgramFragment mLiveProgramFragment;
	private MixMediaChannelBean bean;
	private Map<String, String> sharemap;
	/**
	 * Default 4:3 used in initView until the channel answer replaces it with the channel's own
	 * ratio.
	 */
	private int ratioWidth=4,ratioHeight=3;
	/**
	 * Executor returned by the statistics start call, null when none is running; it is released in
	 * onStop and before a new one starts.
	 */
	private ScheduledExecutorService mScheduledExecutorService;
	/**cloud米米云统计分享信息*/
	private CloudStatisticsShareBean statisticsShareBean;
	private int nowPosition = 0;//记录当前节目
	private int saveZone = 0;//记录往前往后
	/**
	 * Passed to the program fragment and set true again on every channel answer.
	 */
	private boolean isFirst = true;
	private String channel_name="",program_name="";
	/**
	 * Stays 0 until the first onStop sets it to -1, and onStart restarts reporting only on -1.
	 */
	private int videoState=0;//0:离开(没有数据) -1:停止(有数据);
	
	/**
	 * Leaves id null; only the other constructor supplies the channel id used in the request URL.
	 */
	public ModMixMediaStyle8LiveDetailVideoFragment() {
	}

	public ModMixMediaStyle8LiveDetailVideoFragment(String id){
		this.id = id;
	}
	
	@Override
	protected View getContentView(LayoutInflater inflater) {
		((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Builds the view and sends the request only on the first call; later calls reuse the
		// cached view, which must first be removed from its old parent because a view can have
		// only one parent.
		if(mContentView==null){
			initView();
			getChannelData();
		}
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		return mContentView;
	}
	
	@Override
	protected boolean isBelowActionBar() {
		return true;
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setBackView(R.drawable.nav_back_selector);
		int pading = Util.toDip(12);
		ImageView menuView = new ImageView(mContext);
		menuView.setPadding(pading, pading, pading, pading);
		ThemeUtil.setImageResource(mContext, menuView,R.drawable.mixmedia_share_icon);
		// Menu id 3 is the id onMenuClick maps to share().
		actionBar.addMenu(3, menuView);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mVideoPlayer.onResume();
		// If the floating-window or audio service is running, each is stopped 100 ms later through
		// the handler, so neither keeps running alongside this player.
		if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
			Util.getHandler(mContext).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mContext.stopService(new Intent(mContext, FloatWindowService.class));
				}
			}, 100);
		}
		if (Util.isServiceRunning("com.zenbefen.android.factory.service.AudioService")) {
			Util.getHandler(mContext).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mContext.stopService(new Intent(mContext, AudioService.class));
				}
			}, 100);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		/***米米云SDK打点功能 ： 断开重连后的处理**/
		if(videoState == -1 && null != bean){
			onStatisticsAction();
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
		mVideoPlayer.onStop();
		videoState = -1;
		// Nulled after release so onStatisticsAction does not release the same executor again.
		if(mScheduledExecutorService != null){
			ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
			mScheduledExecutorService = null;
		}
		// statisticsShareBean is still null here if the fragment stops before the channel answer
		// arrives.
		ModMixMediaUtil.sendStatisticsLiveDisconnet(mContext, statisticsShareBean, mVideoPlayer.getCurrentPosition());
	}
	
	/******************************************米米云： 统计打点****************************************/
	private void onStatisticsAction(){
		// A channel answer that arrives while stopped has started one already.
		if(mScheduledExecutorService != null){
			ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
		}
		// Every call replaces the executor, so at most one reporting executor is kept by this
		// fragment.
		mScheduledExecutorService = ModMixMediaUtil.onLiveStatisticsAction(mContext, statisticsShareBean);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mVideoPlayer.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mVideoPlayer.onDestroy();
	}
	
	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		// 3 is the share icon added in initActionBar.
		case ActionBarView.BACK_ID:
			back();
			break;
		case 3:
			share();
			break;

		default:
			break;
		}
	}
	
	private void initView(){
		((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		mContentView = mLayoutInflater.inflate(R.layout.mixmedia8_live_video_layout, null);
		mVideoPlayer = VideoPlayer.createVideoPlayer(mContext);
		mixmedia8_video_container_rl = mContentView.findViewById(R.id.mixmedia8_video_container_rl);
		mixmedia8_program_rl = mContentView.findViewById(R.id.mixmedia8_program_rl);
		// The later channel answer configures the player again with the channel's ratio and calls
		// onOrientationPortrait again.
		mVideoPlayer.setHasFixedActionBar(true).setVideoLayoutBaseData(sign,module_data, ratioWidth, ratioHeight, Variable.WIDTH)
				.setOnVideoPlayListener(this).setAutoRoate(true).onOrientationPortrait();
		mixmedia8_video_container_rl.addView(mVideoPlayer);
	}
	
	private void initFragment(PlayBean playBean) {
		// The program list gets the channel name, id, position state and the first play bean, and
		// this fragment as listener receives its callbacks below.
		mLiveProgramFragment = new ModMixMediaStyle8LiveProgramFragment(module_data,channel_name,id,saveZone,nowPosition,isFirst,false,playBean);
		mLiveProgramFragment.setLiveInteractiveListener(this);
		this.getChildFragmentManager().beginTransaction().add(R.id.mixmedia8_program_rl, mLiveProgramFragment).commit();
	}
	
	private void getChannelData(){
		// When offline, only a toast is shown and nothing retries, so the player has no stream.
		if(!Util.isConnected()){
			showToast(R.string.no_connection, 100);
		}else{
			// Appends to the configured channel_detail URL, which must already hold a query
			// string; id "12" adds "&channel_id=12&ad_group=mobile".
			String url=ConfigureUtils.getUrl(api_data, "channel_detail")+"&channel_id="+id+"&ad_group=mobile";
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String response) {
					// An empty response is ignored without any message.
					if(!Util.isEmpty(response)){
						ArrayList<MixMediaChannelBean> channels = MixMediaJsonParse.getChannelData(response);
						// An unknown channel gives an empty list: nothing to play.
						if(channels.isEmpty()){
							showToast(R.string.no_data, 100);
							return;
						}
						// Only the first channel in the answer is used.
						bean=channels.get(0);
						channel_name = bean.getName();
						program_name = bean.getCur_program_name();
						sharemap=bean.getShareMap();
						logo=bean.getLogo_square();
						brief=bean.getBrief();
						content_url=bean.getContent_url();
						actionBar.setTitle(channel_name);
						ratioWidth=bean.getRatioWidth();
						ratioHeight=bean.getRatioHeight();
						// Example: channel "News" with current program "Evening" shows "News
						// Evening" in the player.
						mVideoPlayer.setVideoLayoutBaseData(sign,
								module_data, ratioWidth, ratioHeight, Variable.WIDTH)
								.setProgramName(channel_name+" "+bean.getCur_program_name())
								.onOrientationPortrait();
						isFirst = true;
						PlayBean playBean=new PlayBean();
						playBean.setCanplay(true);
						playBean.setLive(true);
						playBean.setM3u8(bean.getM3u8());
						playBean.setId(bean.getId());
						playBean.setTitle(program_name);
						// The player gets both the ads parsed from the same response and the live
						// stream bean.
						mVideoPlayer.initAdData(ADJsonUtil.parseAdData(response),playBean);
						saveZone = 0;
						initFragment(playBean);//加载视频没问题了再加载列表
						//包装米米云统计分析的实体bean
						statisticsShareBean = ModMixMediaUtil.getLiveCloudBean(bean);
						// The statistics bean must be built before reporting starts, since
						// reporting reads it.
						onStatisticsAction();
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {
				@Override
				public void errorResponse(String error) {
					// Errors are toasted only while connected; an offline start has already shown
					// the no-connection toast.
					if(Util.isConnected()){
						showToast(R.string.error_connection, 100);
					}
				}
			});
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape turns off mCanL2R, switches the player to its landscape layout, hides the
		// list, action bar and system bar tint; portrait reverses each step, and any other
		// orientation changes nothing.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mCanL2R = false;
			mVideoPlayer.onOrientationLandscape();
			mixmedia8_program_rl.setVisibility(View.GONE);
			actionBar.setVisibility(View.GONE);
			SystemBarTintUtil.enabledSystemBarTintManager(tintManager, mActivity, statusBarStrip, false);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mCanL2R = true;
			mVideoPlayer.onOrientationPortrait();
			mixmedia8_program_rl.setVisibility(View.VISIBLE);
			actionBar.setVisibility(View.VISIBLE);
			SystemBarTintUtil.enabledSystemBarTintManager(tintManager, mActivity, statusBarStrip, true);
		}
	}
	
	@Override
	public void left2Right() {
		
	}

	@Override
	public void right2Left() {
		
	}

	@Override
	public void loadVideoUrl(String m3u8) {
		// An empty URL is ignored, so the current stream keeps playing.
		if (!TextUtils.isEmpty(m3u8)) {
			mVideoPlayer.setVideoUrl(m3u8);
		}
	}

	@Override
	public void fullScreen() {
		((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public void share() {
		// Example: prefix "Now on" with program "Evening" gives the title "Now on Evening" instead
		// of the default text.
		String live_shareCopy_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
		String live_shareCopy_suffix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
		live_shareImage_isLogo = ConfigureUtils.getMultiValue(api_data, "live_shareImage_isLogo", "");
		String title = "直播分享: " + program_name + " 正在热播";
		if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
			title = live_shareCopy_prefix + " " + program_name;
		}
		Bundle bundle = new Bundle();
		String shareUrl;
		// With a default share link the URL is that link plus "pages/live/index.html?id=" and the
		// id; otherwise content_url "page" becomes "page?_hgOutLink=live/livedetail&channel_id="
		// plus the id, and "page?x=1" gets "&" instead of "?".
		if(!TextUtils.isEmpty(Variable.SHARE_Default_Link)){
			shareUrl = Variable.SHARE_Default_Link + "pages/live/index.html?id="+ id;
		} else {
			if(content_url.contains("?")){
				shareUrl = content_url+"&_hgOutLink=live/livedetail&channel_id="+ id;
			} else {
				shareUrl = content_url+"?_hgOutLink=live/livedetail&channel_id="+ id;
			}
		}
		bundle.putString("content", brief);
		// The logo image is left out only when the setting is exactly "1".
		if (!TextUtils.equals("1", live_shareImage_isLogo)) {
			bundle.putString("pic_url", logo);
		}
		bundle.putString("module", "common");
		if (!TextUtils.isEmpty(live_shareCopy_suffix)) {
			bundle.putString("share_from", live_shareCopy_suffix);
		}
		bundle.putString("title", title);
		bundle.putString("content_url", shareUrl);
		// The statistics bean is null if sharing happens before the channel answer.
		bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
		Go2Util.goShareActivity(mContext, sign, bundle,null);
	}

	@Override
	public void comment() {
		
	}

	@Override
	public void loadVideoHandler(String m3u8, ArrayList<VideoRateBean> channel_stream) {
		// Both overloads keep the ad data already held by the player and only replace what is
		// played.
		mVideoPlayer.initAdData(mVideoPlayer.getAdbasebean(),m3u8);
	}

	@Override
	public void loadVideoHandler(PlayBean bean, ArrayList<VideoRateBean> channel_stream) {
		mVideoPlayer.initAdData(mVideoPlayer.getAdbasebean(),bean);
	}
	
	@Override
	public void setProgramText(String channel_name, String program_name) {
		// These names are the ones share() uses for its title.
		this.channel_name = channel_name;
		this.program_name = program_name;
		mVideoPlayer.setProgramName(channel_name+" "+program_name);
	}
	
	@Override
	public void onDetach() {
		// onDetach runs after onDestroy, so the player's onDestroy is called a second time here.
		mVideoPlayer.onDestroy();
		super.onDetach();
		try {
			// Clears the support Fragment's private child manager through reflection, so the next
			// getChildFragmentManager call builds a new one; a missing field becomes a
			// RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
    }
	
	@Override
	public void back() {
		// In landscape, back only returns to portrait and leaves the page open.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			//全屏
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			goBack();
		}
	}

	@Override
	public void finish() {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The first granted screen-capture result is stored globally and a flag is saved; later
		// grants are ignored while CAPTUREINTENT is already set.
		if (requestCode == Variable.REQUEST_MEDIA_PROJECTION) {
			if (resultCode == Activity.RESULT_OK) {
				if (Variable.CAPTUREINTENT == null) {
					Variable.CAPTUREINTENT = data;
					Variable.CAPTURERESULT = resultCode;
					mSharedPreferenceService.put("screenpermission", true);
				}
			}
		}
	}
	
}
