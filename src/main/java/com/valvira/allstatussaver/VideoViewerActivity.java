/*
 * Sets up a VideoView with a standard MediaController and starts playback as soon as the screen is
 * created.
 */
package com.valvira.allstatussaver;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Plays the file whose path is in the "vid" extra.
 */
public class VideoViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_viewer);
        VideoView videoView = findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        // Anchoring places the play, pause and seek controls over the video view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // A missing vid extra makes new File(null) throw, so callers must always supply the path.
        videoView.setVideoURI(Uri.fromFile(new File(getIntent().getStringExtra("vid"))));
        videoView.start();
    }
}
