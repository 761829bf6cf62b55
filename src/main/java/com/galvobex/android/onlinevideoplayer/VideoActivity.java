package com.galvobex.android.onlinevideoplayer;

import android.os.Bundle;

import com.galvobex.android.onlinevideoplayer.databinding.ActivityVideoBinding;
import com.galvobex.android.tudelib.app.BaseActivity;

import cn.jzvd.JZVideoPlayer;

/**
 * Plays an online video: extra "url" is the video, extra "title" its title. The close view of the
 * layout calls the presenter, which ends the screen.
 */
public class VideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityVideoBinding binding = ActivityVideoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.setPresenter(new Presenter() {
            @Override
            public void onClick() {
                finish();
            }
        });
        binding.videoplayer.setUp(getIntent().getStringExtra("url"), JZVideoPlayer.SCREEN_WINDOW_NORMAL,
                getIntent().getStringExtra("title"));
    }

    @Override
    public void onBackPressed() {
        // A full-screen player goes back to its window first.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    public interface Presenter {
        void onClick();
    }
}
