/*
 * Player controls bar showing the track title, elapsed and remaining time, two seek bars, and the
 * repeat, shuffle, previous, play/pause and forward controls. onCreateView wires every control to
 * one shared click listener and both seek bars to one seek listener. It then starts
 * ProgressUpdater, which refreshes progress, option colors and the play/pause icon every second on
 * the Handler created in onCreate. Player data is read from MainActivity's bound PlayerService and
 * from PlaybackState. The activity and service checks let a refresh skip its work while the
 * fragment is detached or no service is bound.
 */
package com.zalretec.free.player;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalretec.free.R;
import com.zalretec.free.activity.MainActivity;
import com.zalretec.free.model.Track;
import com.zalretec.free.util.AndroidUtils;
import com.zalretec.free.util.PlaybackState;

import java.util.concurrent.TimeUnit;

public class PlayerControlsFragment extends Fragment {

    private TextView titleView;
    private TextView elapsedView;
    private TextView remainingView;
    private SeekBar seekBar;
    private SeekBar seekBarWithThumb;
    private LinearLayout repeatTapZone;
    private LinearLayout previousTapZone;
    private ImageView playPauseButton;
    private LinearLayout forwardTapZone;
    private LinearLayout shuffleTapZone;
    private ImageView repeatButton;
    private ImageView shuffleButton;
    /**
     * Created in onCreate, which runs before onCreateView starts ProgressUpdater, so it is set
     * before the first repost.
     */
    Handler handler;

    SeekBar.OnSeekBarChangeListener seekListener = new PlayerSeekBarListener(this);
    View.OnClickListener clickListener = new PlayerClickListener(this);

    final void updateUi() {
        // The title is set without any activity check, and it keeps its previous text when no
        // track is current.
        Track track = PlaybackState.getInstance().currentTrack;

        if (track != null) {
            titleView.setText(track.getTitle());
        }

        // Color lookups need a context, so a detached fragment skips the recoloring.
        if (getActivity() != null) {
            if (PlaybackState.getInstance().repeat) {
                repeatButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.option_enabled));
            } else {
                repeatButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.option_disabled));
            }

            if (PlaybackState.getInstance().shuffle) {
                shuffleButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.option_enabled));
            } else {
                shuffleButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.option_disabled));
            }
        }
    }

    public void pausePlayback() {
        ((MainActivity) getActivity()).pausePlayback();
    }

    /**
     * Audio focus is requested before playback starts; both calls go through MainActivity and need
     * a bound service.
     */
    public void startPlayback() {
        ((MainActivity) getActivity()).requestAudioFocus();
        ((MainActivity) getActivity()).startPlayback();
    }

    final void updatePlayPauseIcon() {
        // Leaves the icon unchanged while detached, unbound or before the service has a media
        // player; otherwise it shows play when stopped and pause while playing.
        if (getActivity() != null && ((MainActivity) getActivity()).getService() != null) {
            if (((MainActivity) getActivity()).getService().mediaPlayer != null) {
                if (!((MainActivity) getActivity()).getService().mediaPlayer.getPlayer().isPlaying()) {
                    playPauseButton.setImageResource(R.drawable.play);
                } else {
                    playPauseButton.setImageResource(R.drawable.pause);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_player_controls, null);
        titleView = (TextView) view.findViewById(R.id.track_title);
        // The same font asset is loaded again for each of the three text views.
        titleView.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/FF_DIN_Condensed_Regular.otf"));

        // View with time elapsed
        elapsedView = (TextView) view.findViewById(R.id.elapsed);
        elapsedView.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/FF_DIN_Condensed_Regular.otf"));

        // View with time remaining
        remainingView = (TextView) view.findViewById(R.id.remaining);
        remainingView.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/FF_DIN_Condensed_Regular.otf"));

        seekBar = (SeekBar) view.findViewById(R.id.player_seekbar);
        // Both bars share seekListener, which only seeks on changes the user makes.
        seekBar.setOnSeekBarChangeListener(seekListener);

        // SeekBar with thumb
        seekBarWithThumb = (SeekBar) view.findViewById(R.id.player_seekbar_with_thumb);
        seekBarWithThumb.setOnSeekBarChangeListener(seekListener);

        repeatTapZone = (LinearLayout) view.findViewById(R.id.repeat_tap_zone);
        repeatTapZone.setOnClickListener(clickListener);

        previousTapZone = (LinearLayout) view.findViewById(R.id.previous_tap_zone);
        previousTapZone.setOnClickListener(clickListener);

        playPauseButton = (ImageView) view.findViewById(R.id.play_pause_button);
        playPauseButton.setOnClickListener(clickListener);

        forwardTapZone = (LinearLayout) view.findViewById(R.id.forward_tap_zone);
        forwardTapZone.setOnClickListener(clickListener);

        shuffleTapZone = (LinearLayout) view.findViewById(R.id.shuffle_tap_zone);
        shuffleTapZone.setOnClickListener(clickListener);

        repeatButton = (ImageView) view.findViewById(R.id.repeat_button);
        shuffleButton = (ImageView) view.findViewById(R.id.shuffle_button);

        // The plain bar gets 5dp of top padding, converted to pixels by AndroidUtils.dpToPx; the
        // thumb bar gets none.
        seekBar.setPadding(0, AndroidUtils.dpToPx(5), 0, 0);
        seekBarWithThumb.setPadding(0, 0, 0, 0);

        // Because this runs on the UI thread, runOnUiThread executes the updater immediately, so
        // the first refresh happens before the view is returned, after every view it touches has
        // been assigned.
        getActivity().runOnUiThread(new ProgressUpdater(this));

        return view;
    }

    /**
     * Formats as mm:ss, with minutes and seconds each taken modulo 60. For example, 125000 ms
     * gives 02:05, and 3725000 ms (1 h 2 min 5 s) also gives 02:05.
     */
    private String formatTime(int milliseconds) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) % TimeUnit.MINUTES.toSeconds(1));
    }

    final void updateProgress() {
        if (getActivity() != null) {
            if (((MainActivity) getActivity()).playerService != null) {
                int duration = ((MainActivity) getActivity()).playerService.getDuration();
                int position = ((MainActivity) getActivity()).playerService.getPosition();

                // Max is set before progress because a SeekBar clamps progress to its current max;
                // otherwise a later position on a longer track would be cut to the previous
                // duration.
                seekBar.setMax(duration);
                seekBar.setProgress(position);

                seekBarWithThumb.setMax(duration);
                seekBarWithThumb.setProgress(position);

                elapsedView.setText(formatTime(position));

                // For a duration of 200000 and a position of 65000, remaining is 135000, shown as
                // -02:15.
                int remaining = duration - position;
                String remainingTime = formatTime(remaining);
                remainingView.setText("-" + remainingTime);
            }
        }
    }

}
