/*
 * Sets up a VideoView with media controls and starts the address from the intent as soon as the
 * screen is created.
 */
package com.garmerel.lupin.PinnacleCord.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.application.Constant;

/**
 * Plays the video whose address arrives under Constant.VIDEOURL, with the standard media controls.
 */
public class VideoPlayActivity extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        videoView = findViewById(R.id.videoView);

        MediaController mediaController = new MediaController(this);
        // Anchoring to the VideoView places the controls over the video when it is touched.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Uri.parse needs a non-null string, so the caller must put the address under
        // Constant.VIDEOURL.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(Constant.VIDEOURL)));
        // Playback may be requested before the stream is prepared; VideoView begins playing once
        // preparation completes.
        videoView.start();
    }
}
