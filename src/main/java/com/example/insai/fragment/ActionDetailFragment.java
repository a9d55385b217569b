/*
 * Shows one sport action inside a fragment, either as a picture with a step description or as a
 * looping, muted video with name, body part and key points. onCreateView reads every input from
 * the arguments Bundle; onViewCreated then binds views, sets the group counter and picks the mode
 * from the "page" argument. In video mode the file is looked up by name in external storage, and
 * the MediaPlayer callbacks plus onPause/onResume keep playback silent, looping and resumed at the
 * last position. The group counter comes from a three-character string whose characters are read
 * by position.
 */
package com.example.insai.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.bean.SportInfo;
import com.example.insai.utils.T;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ActionDetailFragment extends Fragment implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private DbManager db;
    private View view;

    private TextView tv_action_detail_name;
    private TextView tv_action_detail_place;
    private TextView tv_action_detail_intent;
    private TextView tv_action_total_group;
    private TextView tv_action_current_group;
    private TextView tv_action_step_desc;

    private LinearLayout ll_action_step_desc;
    private LinearLayout ll_action_desc;
    private LinearLayout ll_action_next;
    private LinearLayout ll_action_before;

    private ImageView iv_back;
    private ImageView iv_header;
    public VideoView videoView;

    private RelativeLayout rl_show_group;


    /**
     * Values copied from the arguments in onCreateView; descs is read but not used further in this
     * class.
     */
    private ArrayList<String> descs = new ArrayList<>();
    private String img;
    private String desc;
    private String page;
    private String actionStep = "";
    private String isFromHome;
    private String currentGroup;
    private String totalGroup;
    private int dbSize = 0;



    /**
     * Playback position saved in onPause and used by the prepared listener installed in onResume
     * to continue where the video stopped.
     */
    private int stopCurrentPosition = 0;


    private String videoUrl;
    private SportInfo sportInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        db = ((XutilsApplication) x.app()).getDbManager();
        // getArguments must carry the keys descs, img, desc, page, isFromHome and detail;
        // isFromHome and detail are used without null checks later, so the fragment cannot be
        // created without them.
        Bundle bundle = getArguments();
        descs = bundle.getStringArrayList("descs");
        img = bundle.getString("img");
        desc = bundle.getString("desc");
        page = bundle.getString("page");
        isFromHome = bundle.getString("isFromHome");
        sportInfo = (SportInfo) bundle.getSerializable("detail");


        view = inflater.inflate(R.layout.layout_action_detail, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initShowGroup();
        // page "1" selects video mode, which needs sportInfo; any other value, including null,
        // selects the picture mode that uses img and desc.
        if (!"1".equals(page)) {
            ll_action_desc.setVisibility(View.GONE);
            ll_action_step_desc.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            iv_header.setVisibility(View.VISIBLE);
            Picasso.with(x.app()).load(img).into(iv_header);
            tv_action_step_desc.setText(desc);
        } else {
            ll_action_step_desc.setVisibility(View.GONE);
            ll_action_desc.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            iv_header.setVisibility(View.GONE);
            loadVideo();

            final ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
            // A gif value containing "mp4" is treated as a video, so the header gets a fixed
            // drawable; otherwise Glide loads it as an animated GIF, caching the source data on
            // disk.
            if (!sportInfo.getGif().contains("mp4")) {
                Log.i("gifurl", sportInfo.getGif());
                Glide.with(this)
                        .load(sportInfo.getGif())
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(iv_header);
            } else {
                iv_header.setImageResource(R.drawable.ttwt);
            }
            // The first three characters of the name are dropped before display, so every name
            // must be at least three characters long.
            tv_action_detail_name.setText(sportInfo.getName().substring(3));
            tv_action_detail_place.setText("锻炼部位:" + sportInfo.getPlace());
            tv_action_detail_intent.setText("动作要点:" + sportInfo.getProfiles());
        }

    }


    /**
     * 初始状态
     */
    private void initShowGroup() {
        // isFromHome is read by position: character 0 is a flag, character 1 a zero-based group
        // index and character 2 the group total. For "124", the flag is 1, the current group shows
        // "3" and the total shows "/4"; each part is one digit, so totals above 9 cannot be
        // expressed.
        if ("1".equals(isFromHome.charAt(0) + "")) {
            currentGroup = (Integer.parseInt(isFromHome.charAt(1) + "") + 1) + "";
            totalGroup = isFromHome.charAt(2) + "";
            tv_action_current_group.setText(currentGroup);
            tv_action_total_group.setText("/" + totalGroup);
            rl_show_group.setVisibility(View.VISIBLE);

        } else {
            rl_show_group.setVisibility(View.GONE);

        }
    }


    private void initView() {
        iv_header = (ImageView) view.findViewById(R.id.iv_header);

        tv_action_step_desc = (TextView) view.findViewById(R.id.tv_action_step_desc);
        ll_action_step_desc = (LinearLayout) view.findViewById(R.id.ll_action_step_desc);

        ll_action_desc = (LinearLayout) view.findViewById(R.id.ll_action_desc);
        tv_action_detail_name = (TextView) view.findViewById(R.id.tv_action_detail_name);
        tv_action_detail_place = (TextView) view.findViewById(R.id.tv_action_detail_place);
        tv_action_detail_intent = (TextView) view.findViewById(R.id.tv_action_detail_intent);


        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        rl_show_group = (RelativeLayout) view.findViewById(R.id.rl_show_group);
        ll_action_before = (LinearLayout) view.findViewById(R.id.ll_action_before);
        ll_action_next = (LinearLayout) view.findViewById(R.id.ll_action_next);
        tv_action_current_group = (TextView) view.findViewById(R.id.tv_action_current_group);
        tv_action_total_group = (TextView) view.findViewById(R.id.tv_action_total_group);
        ll_action_before.setOnClickListener(this);
        ll_action_next.setOnClickListener(this);

        videoView = (VideoView) view.findViewById(R.id.videoView_sport_detail);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);

    }



    @Override
    public void onResume() {
        super.onResume();
        // A new prepared listener replaces the one set in initView, so from here on preparation
        // starts muted, seeking first to stopCurrentPosition when it is not 0.
        videoView.resume();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                if (stopCurrentPosition == 0) {
                    mp.start();
                    mp.setVolume(0.0f,0.0f);

                } else {
                    mp.setVolume(0.0f,0.0f);
                    mp.seekTo(stopCurrentPosition);
                    mp.start();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved before pausing so that onResume can continue from the same frame.
        stopCurrentPosition = videoView.getCurrentPosition();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }


    @Override
    public void onClick(View v) {
        // Back closes the whole activity; the previous and next handlers compare against the group
        // values set in initShowGroup.
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.ll_action_before:
                if ("1".equals(currentGroup)) {

                } else {

                }
                break;
            case R.id.ll_action_next:
                if (currentGroup.equals(totalGroup)) {

                } else {

                }
                break;

        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("MediaPlayeronCompletion", "Media onCompletion");
        // Restarts the clip and turns on looping, so the action video repeats for as long as the
        // screen is shown.
        mp.start();
        mp.setLooping(true);

    }

    /**
     * Position used by this class's own prepared listener: 0 starts muted playback, any other
     * value seeks there and stays paused.
     */
    public int videoPosition = 0;

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Active only until onResume installs its own listener in place of this one.
        mp.seekTo(videoPosition);
        if (videoPosition==0){
            mp.start();
            mp.setVolume(0.0f,0.0f);

        }else {
            mp.pause();
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        Log.d("newsport", "Media onError");
        String err = "未知错误";
        // Only a dead media server gets its own message; every other error shows the generic text.
        // Returning true marks the error as handled, so the VideoView does not go on to call
        // onCompletion.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                err = "媒体服务终止";
                break;
            default:

        }
        T.toast(err);
        return true;
    }

    /**
     * 加载视频文件
     */
    private void loadVideo() {
        Log.d("load video", "load video");

        // 取出视频名称
        videoUrl = sportInfo.getGif();
        // The local file name is the text after the last "/" in the gif value, so
        // "videos/squat.mp4" is looked up as "squat.mp4" in the game9666 folder of external
        // storage.
        String fileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
        // 判断当前应用是否已经有此视频
        if (new File(Environment.getExternalStorageDirectory() + "/game9666/" + fileName).exists()) {
            // 赋值视频路径
            File video = new File(Environment.getExternalStorageDirectory() + "/game9666/" + fileName);
            videoView.setVideoPath(video.getAbsolutePath());


        } else {
            // When the file is absent no video path is set, so the VideoView stays empty and the
            // user is asked to download the action.
            T.toast("请下载此动作");
        }
    }
}
