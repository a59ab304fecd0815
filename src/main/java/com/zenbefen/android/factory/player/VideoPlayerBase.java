/*
 * Builds the whole player view in code by stacking the VideoView, a hidden cover image, a top bar
 * and a bottom bar in one RelativeLayout. Button taps go either to the player's own play, pause
 * and resize logic or to the page's VideoPlayListener. setVideoUrl starts playback: on the first
 * usable url, and only while upload is on, it creates the statistics helper, then marks preparing,
 * sets the URI and starts. The VideoView's MediaPlayer callbacks then report prepared, completion
 * and error to that helper and change the play button's text. The full flag, the ratio fields and
 * portraitWidth decide the size that resize applies, and each resize recomputes whether the title
 * bar shows.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.ThirdVideoStatisticsBean;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.GetVideoInfoListener;
import com.zenbefen.android.factory.util.ThirdVideoStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VideoStatisticsListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * The video player: Android's VideoView with a title bar (back and the programme name), the
 * channel logo, a cover picture for audio, and a control bar (play/pause, full screen, share).
 * In portrait it is the given width at the video's ratio; in landscape it fills the screen. It
 * reports its states to ThirdVideoStatisticsUtil. The setters return the player for chaining.
 */
public class VideoPlayerBase extends RelativeLayout implements GetVideoInfoListener {
    private final VideoView videoView;
    /**
     * The cover picture starts GONE, and nothing here shows it; only the caller of
     * getImageOnVideoView can change that.
     */
    private final ImageView imageOnVideoView;
    private final ImageView logoView;
    private final View titleBar;
    private final TextView programView;
    private final TextView playView;
    private final TextView fullView;
    /**
     * May stay null, so every call on it is guarded.
     */
    private VideoPlayListener listener;
    private OnCompletionListener completionListener;
    private AdBaseBean adBaseBean;
    private String url;
    /**
     * The ratio stays 4:3 unless setVideoLayoutBaseData gets two positive values, so ratioWidth is
     * never zero in the portrait height division.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;
    private int portraitWidth = Variable.WIDTH;
    private boolean hasFixedActionBar;
    private boolean autoRotate;
    /**
     * True while the landscape size is applied; it also picks the full button's text and whether
     * the title bar shows.
     */
    private boolean full;
    /**
     * onPause sets this only when it paused a playing video, so onResume restarts what the
     * lifecycle paused but not a video the user paused.
     */
    private boolean wasPlaying;
    private boolean destroyed;
    /**
     * Read only when setVideoUrl decides whether to create statisticsUtil, so turning it off after
     * that leaves the existing helper reporting.
     */
    private boolean upload = true;
    /**
     * One bean for the player's whole life: the setters fill it and the statistics helper receives
     * it.
     */
    private final ThirdVideoStatisticsBean statisticsBean = new ThirdVideoStatisticsBean();
    /**
     * Null until setVideoUrl creates it, and always null while upload is false; statistics() then
     * returns null and every report is skipped.
     */
    private ThirdVideoStatisticsUtil statisticsUtil;

    public VideoPlayerBase(Context context) {
        super(context);
        // Black fills the space around the video where its ratio differs from the view's.
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(videoView, videoParams);
        imageOnVideoView = new ImageView(context);
        imageOnVideoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageOnVideoView.setVisibility(GONE);
        addView(imageOnVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(0x66000000);
        TextView backView = button(context, R.string.player_back);
        top.addView(backView);
        programView = new TextView(context);
        programView.setTextColor(Color.WHITE);
        programView.setSingleLine(true);
        // Weight 1 with zero width makes the programme name take all the width left between the
        // back button and the logo.
        top.addView(programView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        logoView = new ImageView(context);
        // 48 by 27 dp, the same size displayLogo asks the image loader for.
        top.addView(logoView, new LinearLayout.LayoutParams(Util.toDip(48), Util.toDip(27)));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Kept so that setHasFixedActionBar can show or hide the whole top bar.
        titleBar = top;

        LinearLayout bottom = new LinearLayout(context);
        bottom.setBackgroundColor(0x66000000);
        playView = button(context, R.string.player_pause);
        // Weight 1 on the play button pushes the full screen and share buttons to the right end.
        bottom.addView(playView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        fullView = button(context, R.string.player_full);
        bottom.addView(fullView);
        TextView shareView = button(context, R.string.player_share);
        bottom.addView(shareView);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottom, bottomParams);

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.back();
                }
            }
        });
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's text doubles as its state. The retry text is set only by the error
                // callback, so this branch asks the page to reload url, which is null if no url
                // was ever set. Otherwise the VideoView's own playing state picks pause or start.
                if (getContext().getString(R.string.player_retry).contentEquals(playView.getText())) {
                    if (listener != null) {
                        listener.loadVideoUrl(url);
                    }
                } else if (videoView.isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        fullView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without autoRotate the player only changes its own size. With it, the page
                // handles rotation: entering full screen asks for fullScreen, and leaving full
                // screen goes through back.
                if (!autoRotate) {
                    if (full) {
                        onOrientationPortrait();
                    } else {
                        onOrientationLandscape();
                    }
                } else if (listener != null) {
                    if (full) {
                        listener.back();
                    } else {
                        listener.fullScreen();
                    }
                }
            }
        });
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.share();
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                VideoStatisticsListener statistics = statistics();
                if (statistics != null) {
                    // Closes the preparing span that setVideoUrl opened with beginPreparing,
                    // before reporting PLAYING.
                    statistics.endPreparing(statisticsBean);
                    statistics.onStateChanged(ThirdVideoStatisticsUtil.PLAYING);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Order at the end: the button shows play, statistics end, the completion listener
                // runs, and then the page's finish runs last.
                playView.setText(R.string.player_play);
                VideoStatisticsListener statistics = statistics();
                if (statistics != null) {
                    statistics.endPlay();
                }
                if (completionListener != null) {
                    completionListener.onComplement();
                }
                if (listener != null) {
                    listener.finish();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Putting the retry text here arms the retry branch of the play button's click
                // handler.
                playView.setText(R.string.player_retry);
                VideoStatisticsListener statistics = statistics();
                if (statistics != null) {
                    statistics.onStateChanged(ThirdVideoStatisticsUtil.STOPPED);
                }
                // Returning true tells the MediaPlayer that the error is handled, so the
                // completion callback does not run after it.
                return true;
            }
        });
    }

    /**
     * Each bar button is plain white text with 10 dp of padding on every side, so the tap area is
     * larger than the text.
     */
    private TextView button(Context context, int text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int padding = Util.toDip(10);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** The page has its own action bar above the player: the player's title bar shows in full screen only. */
    public VideoPlayerBase setHasFixedActionBar(boolean hasFixedActionBar) {
        this.hasFixedActionBar = hasFixedActionBar;
        // The title bar shows in full screen or when the page has no action bar of its own.
        // Example: hasFixedActionBar true and full false gives GONE.
        titleBar.setVisibility(full || !hasFixedActionBar ? VISIBLE : GONE);
        return this;
    }

    /** In portrait the player is width wide and width * h / w high. */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> module_data, int w, int h, int width) {
        if (w > 0 && h > 0) {
            ratioWidth = w;
            ratioHeight = h;
        }
        portraitWidth = width;
        // In portrait the new size applies at once; in full screen it waits until
        // onOrientationPortrait runs. Example: width 1080 with w 16 and h 9 gives a height of 1080
        // * 9 / 16 = 607, because integer division drops the .5.
        if (!full) {
            onOrientationPortrait();
        }
        return this;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener listener) {
        this.listener = listener;
        return this;
    }

    /** true: the page turns with the device, so full screen asks the page; false: the player only grows. */
    public VideoPlayerBase setAutoRoate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        return this;
    }

    public VideoPlayerBase setProgramName(String name) {
        programView.setText(name);
        // Whichever of this and setUploadData runs last decides the title the statistics get.
        statisticsBean.setTitle(name);
        return this;
    }

    /** Whether to report this video to the statistics, and as which item. */
    public VideoPlayerBase setUploadData(boolean upload, String id, String channelName, String columnId, String columnName) {
        // Takes effect only at the next setVideoUrl that finds no statistics helper yet.
        this.upload = upload;
        statisticsBean.setId(id);
        statisticsBean.setTitle(channelName);
        return this;
    }

    public VideoPlayerBase displayLogo(String logo) {
        ImageLoaderUtil.loadingImgWithOutAnim(getContext(), logo, logoView, Util.toDip(48), Util.toDip(27));
        return this;
    }

    public void onOrientationPortrait() {
        full = false;
        // The default 4:3 ratio turns a width of 720 into a height of 720 * 3 / 4 = 540.
        resize(portraitWidth, portraitWidth * ratioHeight / ratioWidth);
        fullView.setText(R.string.player_full);
    }

    public void onOrientationLandscape() {
        full = true;
        // The two stored screen sizes are swapped: Variable.HEIGHT becomes the width and
        // Variable.WIDTH the height, to fit the turned screen.
        resize(Variable.HEIGHT, Variable.WIDTH);
        fullView.setText(R.string.player_exit_full);
    }

    private void resize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // getLayoutParams is null before the view has been added to a parent, so fresh
        // RelativeLayout params carry the size until then.
        if (params == null) {
            params = new LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        // Runs after full has changed, so the title bar's visibility follows the new mode.
        setHasFixedActionBar(hasFixedActionBar);
    }

    public boolean isFull() {
        return full;
    }

    /** The ad service is not part of this program: the ad is kept, the video plays. */
    public void initAdData(AdBaseBean adBaseBean, String url) {
        // The ad is only stored, for getAdbasebean; playback goes ahead as for a plain url.
        this.adBaseBean = adBaseBean;
        setVideoUrl(url);
    }

    public void initAdData(AdBaseBean adBaseBean, PlayBean playBean) {
        // A null bean gives a null url, which setVideoUrl ignores.
        initAdData(adBaseBean, playBean == null ? null : playBean.getM3u8());
    }

    public AdBaseBean getAdbasebean() {
        return adBaseBean;
    }

    public void setVideoUrl(String url) {
        // An empty url returns before anything changes, so the current video, url and statistics
        // stay as they were.
        if (Util.isEmpty(url)) {
            return;
        }
        this.url = url;
        statisticsBean.setUrl(url);
        // Created once per player; later urls reuse the same helper and bean.
        if (upload && statisticsUtil == null) {
            statisticsUtil = ThirdVideoStatisticsUtil.getInstance(getContext(), statisticsBean).initVideoStatisticsListener();
            // The player itself is passed as the GetVideoInfoListener, so the helper can ask it
            // for positions.
            statisticsUtil.getVideoStatisticsListener().init(statisticsBean, this);
        }
        VideoStatisticsListener statistics = statistics();
        if (statistics != null) {
            // Preparing starts before the URI is set, so the span covers loading; the prepared
            // callback closes it.
            statistics.beginPreparing();
        }
        videoView.setVideoURI(Uri.parse(url));
        // VideoView keeps a start call made before preparation finishes and plays once the video
        // is prepared, so starting at once is enough.
        start();
    }

    private VideoStatisticsListener statistics() {
        return statisticsUtil == null ? null : statisticsUtil.getVideoStatisticsListener();
    }

    private void start() {
        videoView.start();
        playView.setText(R.string.player_pause);
        VideoStatisticsListener statistics = statistics();
        if (statistics != null) {
            statistics.resume();
        }
    }

    private void pause() {
        videoView.pause();
        playView.setText(R.string.player_play);
        VideoStatisticsListener statistics = statistics();
        if (statistics != null) {
            statistics.pause();
        }
    }

    public long getCurrentPosition() {
        // VideoView gives an int in ms, widened here to long.
        return videoView.getCurrentPosition();
    }

    /** How far the video has been watched, in ms. */
    public long getCurrentDuration() {
        // Gives the same current position as getCurrentPosition.
        return videoView.getCurrentPosition();
    }

    public void setOnCompletionListener(OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public ImageView getImageOnVideoView() {
        return imageOnVideoView;
    }

    public void onResume() {
        if (wasPlaying) {
            // The flag is cleared before starting, so a second onResume in a row does nothing.
            wasPlaying = false;
            start();
        }
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            wasPlaying = true;
            pause();
        }
    }

    public void onStop() {
        // Same as onPause; after one pause the video is no longer playing, so calling both onPause
        // and onStop pauses once.
        onPause();
    }

    /** Stops for good; a second call does nothing. */
    public void onDestroy() {
        if (!destroyed) {
            // The flag is set before the teardown, so even a re-entrant call skips the work.
            destroyed = true;
            VideoStatisticsListener statistics = statistics();
            if (statistics != null) {
                statistics.destoty();
            }
            // Stops the VideoView and frees its MediaPlayer; the player is not meant to play after
            // this.
            videoView.stopPlayback();
        }
    }
}
