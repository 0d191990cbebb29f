/*
 * Binds a list of audio tracks to rows and plays the chosen one through one shared ExoPlayer that
 * streams the track's path over HTTP. Each item's play flag drives the whole bind. updatePosition
 * sets the flag and starts a new player, stopPlayer clears it and releases the player, and both
 * call notifyDataSetChanged so every row is redrawn from its flag. While a row is bound as
 * playing, a Handler loop refreshes its seek bar and elapsed time once a second and stops the
 * track when playback ends. The static animCount and tempPos order the pause-panel slides and the
 * attaching and releasing of the visualizer across those rebinds.
 */
package com.garmerel.lupin.PinnacleCord.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.transition.Scene;
import android.transition.Transition;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chibde.visualizer.LineBarVisualizer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.fragments.AudioBrandFragment;
import com.garmerel.lupin.PinnacleCord.model.HoConnectDataModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

    /**
     * One entry per row; each entry's play flag is the state the bind renders from and the one
     * that updatePosition and stopPlayer change.
     */
    private List<HoConnectDataModel.AudioArr> dataSet;
    /**
     * The hosting activity, held by this adapter only.
     */
    Context ctx;
    Scene scene1, scene2;
    Transition transition;
    View view, view1;
    boolean isPlaying = false;

    Animation animSlide;
    /**
     * Static, so every adapter instance shares it. 0 means the next playing bind slides the pause
     * panel out and attaches the visualizer, and -1 means that has been done. 1 means stopPlayer
     * asked the row at tempPos to slide back in and release the visualizer.
     */
    static int animCount = 0;

    int lastPos = -1;
    /**
     * Row given to the last stopPlayer call; only that row runs the slide-in while animCount is 1.
     */
    int tempPos = -1;

    /**
     * The one player. It is null between stopPlaying and the next updatePosition, which is why the
     * tick loop and the seek listener check it before use.
     */
    SimpleExoPlayer mp;

    private Handler mHandler;
    private Runnable mRunnable;

    /**
     * Loaded in updatePosition; a playing bind starts it on the disk image.
     */
    Animation animRotate;

    MyViewHolder myViewHolder;

    /**
     * Track length, remaining and elapsed time in whole seconds, rewritten on every tick.
     */
    int duration;
    int due;
    int pass;

    private MyViewHolder.ClickListener clickListener;

    /**
     * Builds a first player with adaptive track selection so mp exists before any track is chosen;
     * updatePosition releases it and makes a new one. The no-argument Handler uses the looper of
     * the constructing thread, and the tick loop runs there.
     */
    public CustomAdapter(Activity ctx, List<HoConnectDataModel.AudioArr> data, MyViewHolder.ClickListener onItemClicked) {
        this.ctx = ctx;
        this.dataSet = data;
        this.clickListener = onItemClicked;


        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        TrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));

        mp = ExoPlayerFactory.newSimpleInstance(ctx, trackSelector);

        mHandler = new Handler();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each inflate overwrites view and myViewHolder, so both refer to the most recently
        // created row, not necessarily the one being played or stopped.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listdataitems, parent, false);
        myViewHolder = new MyViewHolder(view, clickListener);
        return myViewHolder;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(final MyViewHolder holder, int listPosition) {

        // Everything below follows from this item's play flag, so a rebind after updatePosition or
        // stopPlayer redraws the row to match.
        HoConnectDataModel.AudioArr musicData = dataSet.get(listPosition);

        Log.d("List Pos=", listPosition + "");
        Log.d("Last Pos=", lastPos + "");

        scene1 = new Scene(holder.baseLayout, view);
        scene2 = new Scene(holder.baseLayout, view1);

        holder.textViewName.setText(musicData.getUploadTitle());
        holder.textViewVersion.setText(musicData.getCurrentMonth());

        holder.mFABPlay.setImageResource(musicData.getPlay() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);

        holder.mFabDisk.setVisibility(musicData.getPlay() ? View.VISIBLE : View.INVISIBLE);


        holder.lineBarVisualizer.setColor(ContextCompat.getColor(ctx, R.color.red));
        holder.lineBarVisualizer.setDensity(90);

        if (musicData.getPlay()) {
            // Refreshes the seek bar and elapsed time once a second while playing
            mRunnable = new Runnable() {
                @Override
                public void run() {

                    // Only while this holder still shows this playing row: a recycled holder or a
                    // stopped row's leftover loop writes nothing.
                    if (mp != null && holder.getAdapterPosition() == listPosition && musicData.getPlay()) {
                        // The cast applies before the division, so milliseconds become whole
                        // seconds: 62500 ms gives 62, the seek bar's scale.
                        int mCurrentPosition = (int) mp.getCurrentPosition() / 1000;
                        holder.playProgressBar.setProgress(mCurrentPosition);

                        duration = (int) mp.getDuration() / 1000;
                        // For a 185000 ms track at 62500 ms: duration is 185, due is (185000 -
                        // 62500) / 1000 = 122 and pass is 185 - 122 = 63.
                        due = ((int) mp.getDuration() - (int) mp.getCurrentPosition()) / 1000;
                        pass = duration - due;


                        holder.playProgressBar.setMax(duration);

                        // Minutes, then the seconds left over: 62500 ms gives 1 minute and 62 - 60
                        // = 2 seconds, shown as "01 : 02 ".
                        holder.textViewPlayDuration.setText(String.valueOf(String.format("%02d : %02d ",
                                TimeUnit.MILLISECONDS.toMinutes(mp.getCurrentPosition()),
                                TimeUnit.MILLISECONDS.toSeconds(mp.getCurrentPosition()) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mp.getCurrentPosition()))
                        )));

                        // Fires only once the player reports STATE_ENDED with under a second left,
                        // since due rounds down.
                        if (due == 0 && mp.getPlaybackState() == mp.STATE_ENDED) {
                            stopPlayer(AudioBrandFragment.lastPosition);
                        }

                    }
                    // Reschedules itself only while a player exists, so the loop ends once the track
                    // is stopped, also when it stops itself at the end.
                    if (mp != null) {
                        mHandler.postDelayed(mRunnable, 1000);
                    }
                }
            };
            // The first tick runs one second after the bind.
            mHandler.postDelayed(mRunnable, 1000);
            holder.imgViewPause.setVisibility(View.VISIBLE);
            holder.mFabDisk.startAnimation(animRotate);
            holder.mFABPlay.setColorFilter(ContextCompat.getColor(ctx, android.R.color.holo_red_light), PorterDuff.Mode.MULTIPLY);
            holder.mFABPlay.getBackground().setColorFilter(ctx.getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_ATOP);
            try {
                // The slide-out and visualizer attachment run once per track; setting animCount to
                // -1 keeps later rebinds of the playing row from repeating them. Any exception in
                // this block is only printed.
                if (animCount == 0) {
                    animSlide = AnimationUtils.loadAnimation(ctx, R.anim.slide_out_left);
                    holder.mConstraintPause.startAnimation(animSlide);

                    holder.lineBarVisualizer.setPlayer(mp.getAudioSessionId());

                    holder.lineBarVisualizer.invalidate();
                    holder.lineBarVisualizer.requestLayout();
                    animCount = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Idle rows show zero elapsed time, formatted as "00 : 00 ".
            holder.textViewPlayDuration.setText(String.format("%02d : %02d ",
                    TimeUnit.MILLISECONDS.toMinutes(0),
                    TimeUnit.MILLISECONDS.toSeconds(0) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(0))
            ));
            holder.mFABPlay.setColorFilter(ContextCompat.getColor(ctx, android.R.color.holo_red_dark), PorterDuff.Mode.MULTIPLY);
            holder.mFABPlay.getBackground().setColorFilter(ctx.getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_ATOP);
            holder.mFabDisk.clearAnimation();
            holder.imgViewPause.setVisibility(View.INVISIBLE);
            try {
                // Only the row that stopPlayer named gets the slide-in and visualizer release,
                // then animCount returns to 0 for the next track.
                if (animCount == 1 && tempPos == listPosition) {
                    animSlide = AnimationUtils.loadAnimation(ctx, R.anim.slide_in_left);
                    holder.mConstraintPause.startAnimation(animSlide);

                    holder.lineBarVisualizer.destroyDrawingCache();
                    holder.lineBarVisualizer.clearAnimation();
                    holder.lineBarVisualizer.getVisualizer().release();
                    holder.lineBarVisualizer.invalidate();
                    holder.lineBarVisualizer.requestLayout();
                    animCount = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The two panels are complementary: the play panel while playing, the pause panel
        // otherwise.
        holder.mConstraintPlay.setVisibility(musicData.getPlay() ? View.VISIBLE : View.INVISIBLE);
        holder.mConstraintPause.setVisibility(musicData.getPlay() ? View.INVISIBLE : View.VISIBLE);
        // Each bind sets a new listener, replacing the one left on a recycled holder.
        holder.playProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser keeps the tick loop's own setProgress calls from seeking; progress is
                // in seconds, so 75 seeks to 75000 ms.
                if (mp != null && fromUser) {
                    mp.seekTo(progress * 1000);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Marks pos as playing and starts streaming its path over HTTP. The old player, if any, is
     * released first. Any exception is only logged.
     */
    public void updatePosition(int pos) {
        try {
            // Only pos gets its flag set here; other rows keep theirs.
            dataSet.get(pos).setPlay(true);
            myViewHolder.mFABPlay.setImageResource(android.R.drawable.ic_media_pause);
            animRotate = AnimationUtils.loadAnimation(ctx, R.anim.rotate);

            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

            TrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));

            // Releases the previous player and cancels its tick loop before mp is replaced.
            stopPlaying();
            mp = ExoPlayerFactory.newSimpleInstance(ctx, trackSelector);

            Uri videoURI = Uri.parse(dataSet.get(pos).getPath());

            // The string is the user agent sent on the HTTP requests.
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_audio");

            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

            MediaSource mediaSource = new ExtractorMediaSource(videoURI, dataSourceFactory, extractorsFactory, null, null);

            mp.prepare(mediaSource);
            mp.setPlayWhenReady(true);
            // Rebinds all rows so icons, panels and the tick loop follow the new flag.
            notifyDataSetChanged();

        } catch (Exception e) {
            // The flag set above stays true when a later step fails.
            Log.e("MainAcvtivity", " exoplayer error " + e.toString());
        }


    }


    /**
     * Clears the row's flag, releases the player and arms that row's slide-in through tempPos and
     * animCount = 1. A pos of -1 means no row and is ignored.
     */
    public void stopPlayer(int pos) {
       if (pos != -1) {
           dataSet.get(pos).setPlay(false);
           stopPlaying();
           myViewHolder.mFABPlay.setImageResource(android.R.drawable.ic_media_play);
           tempPos = pos;
           animCount = 1;
           notifyDataSetChanged();

       }
    }

    /**
     * Stops and releases the player, sets mp to null and cancels the runnable currently held in
     * mRunnable. With mp already null it does nothing, so repeated calls have no further effect.
     */
    protected void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
            if (mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
            }

        }
    }

    /**
     * Caches one row's views at creation and forwards taps on the whole row to the ClickListener.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textViewName;
        TextView textViewVersion;
        TextView textViewDuration;
        TextView textViewPlayDuration;
        ImageView imgViewPause;
        ImageView mFabDisk;
        ConstraintLayout mConstraintPause, mConstraintPlay;
        FloatingActionButton mFABPlay;
        CoordinatorLayout baseLayout;
        SeekBar playProgressBar;
        LineBarVisualizer lineBarVisualizer;

        private ClickListener listener;

        public MyViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            this.listener = listener;
            this.textViewName = itemView.findViewById(R.id.textViewName);
            this.textViewVersion = itemView.findViewById(R.id.textViewVersion);
            this.textViewDuration = itemView.findViewById(R.id.textViewDuration);
            this.mConstraintPause = itemView.findViewById(R.id.constraint_pause);
            this.mConstraintPlay = itemView.findViewById(R.id.constraint_play);
            this.mFABPlay = itemView.findViewById(R.id.fab_play);
            this.mFabDisk = itemView.findViewById(R.id.fab_bg);
            this.imgViewPause = itemView.findViewById(R.id.imgViewPause);
            this.baseLayout = itemView.findViewById(R.id.coordinat);
            this.textViewPlayDuration = itemView.findViewById(R.id.textViewDuration_count);
            this.playProgressBar = itemView.findViewById(R.id.progressBar);
            this.lineBarVisualizer = itemView.findViewById(R.id.visualizer);


            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or before layout catches up.
                listener.onItemClicked(getAdapterPosition());
            }
        }


        public interface ClickListener {
            void onItemClicked(int position);
        }
    }
}
