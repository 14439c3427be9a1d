/*
 * Shows the track that is playing now, with its progress, play/pause state and repeat/shuffle
 * tint, and turns taps and seeks into playback commands. The host activity must implement
 * PlayerCallbacks, and it is also cast to MainActivity to reach its playerService and playback
 * methods. onCreateView wires the views to PlayerPageClickListener and PlayerSeekListener, then
 * starts ProgressHandler, which calls updateProgress, updateTrackInfo and updatePlayPauseIcon once
 * a second. onDestroyView stops that loop and clears the cached thumbnail, and onDetach drops the
 * listener. This keeps the loop and the callbacks from touching views or a host that no longer
 * exist.
 */
package com.zalretec.free.player;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalretec.free.R;
import com.zalretec.free.activity.MainActivity;
import com.zalretec.free.model.Track;
import com.zalretec.free.service.PlayerService;
import com.zalretec.free.util.AndroidUtils;
import com.zalretec.free.util.Logger;
import com.zalretec.free.util.PlaybackState;
import com.zalretec.free.util.player.MediaPlayerWrapper;

import java.util.concurrent.TimeUnit;

public class PlayerFragment extends Fragment {

    private MediaPlayerWrapper playerState;
    private SeekBar progressBar;

    private ImageView playPauseButton, repeatButton, shuffleButton;
    private ImageView albumArt;
    private TextView titleText;
    private TextView artistText;
    private TextView elapsedText;
    private TextView remainingText;

    /**
     * One shared seek listener; it calls back into updateProgress after every seek the user makes.
     */
    SeekBar.OnSeekBarChangeListener seekListener = new PlayerSeekListener(this);

    private LinearLayout repeatZone;
    private LinearLayout previousZone;
    private LinearLayout forwardZone;
    private LinearLayout shuffleZone;
    private LinearLayout twitterZone;
    private LinearLayout facebookZone;

    /**
     * One shared listener for every tap zone; it tells them apart by view id.
     */
    View.OnClickListener clickListener = new PlayerPageClickListener(this);
    /**
     * Host callbacks, set in onAttach and cleared in onDetach, so they are null while the fragment
     * is detached.
     */
    PlayerCallbacks listener;

    /**
     * Address of the last album art handed to Glide, so the once-a-second refresh starts a new
     * load only when the track's thumbnail changes.
     */
    private String thumbnailUrl;
    private long lastPosition;

    public PlayerFragment() {
        // Required empty public constructor
    }
    public static PlayerFragment newInstance() {
        PlayerFragment fragment = new PlayerFragment();
        return fragment;
    }


    /**
     * Turns milliseconds into "mm:ss" and drops any whole hours: 125000 gives "02:05", and 3725000
     * (1h 2m 5s) also gives "02:05".
     */
    private String formatTime(int duration) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1));
    }

    /**
     * Created once per fragment instance and kept when the view is rebuilt; ProgressHandler posts
     * the next refresh through this field.
     */
    Handler progressHandler;


     void updatePlayPauseIcon() {
       // Leaves the icon as it is while detached or before the service and its player exist.
       if (listener == null || listener.getService() == null || listener.getService().mediaPlayer == null) {
            return;
        }
        if (!listener.getService().mediaPlayer.getPlayer().isPlaying()) {
            playPauseButton.setImageResource(R.drawable.play);
        } else {
            playPauseButton.setImageResource(R.drawable.pause);
        }
    }

     void updateProgress() {
        // Does nothing until the activity has a bound playerService.
        if (getActivity() == null || ((MainActivity)getActivity()).playerService == null) {
            return;
        }
        int duration = ((MainActivity)getActivity()).playerService.getDuration();
        int progress = ((MainActivity)getActivity()).playerService.getPosition();
        // The bar's range is the duration in milliseconds, so seek positions from the bar can go
        // to seekTo unchanged.
        progressBar.setMax(duration);
        progressBar.setProgress(progress);
        elapsedText.setText(formatTime(progress));
        // Shows the time left as a negative value: duration 180000 and position 65000 give "01:05"
        // elapsed and "-01:55".
        remainingText.setText("-" + formatTime(duration-progress));
    }

     void updateTrackInfo() {
         Track t = PlaybackState.getInstance().currentTrack;
         // With no current track, the title, artist and art keep whatever they showed before.
         if (t != null) {
            titleText.setText(t.getTitle());
            artistText.setText(t.getUsername());
            // An empty cache always loads the art, so a rebuilt view gets its image on the first
            // refresh.
            if (TextUtils.isEmpty(thumbnailUrl) ||
                    !TextUtils.equals(thumbnailUrl,
                            t.getThumbnails())) {
                thumbnailUrl = t.getThumbnails();
                Glide
                        .with(AndroidUtils.getAppContext())
                        .load(t.getThumbnails())
                        .placeholder(R.drawable.default_album_art)
                        .into(albumArt);
            }
         }
         // Needs the activity to resolve colors; while detached, the tints are left unchanged.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast if the host does not implement PlayerCallbacks.
            listener = (PlayerCallbacks) context;
        } catch (ClassCastException castException) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    public void notifyUri(Uri uri) {
        // A URI that arrives while the fragment is detached is dropped.
        if (listener != null) {
            listener.handleUri(uri);
        }
    }

    public interface PlayerCallbacks {
        PlayerService getService();
        void shareTwitter(boolean autoPost);
        void shareFacebook(boolean autoPost);
        void handleUri(Uri uri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_player, container, false);

        titleText = (TextView) rootView.findViewById(R.id.track_title);
        Typeface typeRegular = Typeface.createFromAsset(getResources().getAssets(),"fonts/FF_DIN_Condensed_Regular.otf");
        titleText.setTypeface(typeRegular);
        artistText = (TextView) rootView.findViewById(R.id.track_artist);
        artistText.setTypeface(typeRegular);
        elapsedText = (TextView) rootView.findViewById(R.id.elapsed);
        elapsedText.setTypeface(typeRegular);
        remainingText = (TextView) rootView.findViewById(R.id.remaining);
        remainingText.setTypeface(typeRegular);
        progressBar = (SeekBar) rootView.findViewById(R.id.player_seekbar);
        progressBar.setOnSeekBarChangeListener(seekListener);

        repeatZone = (LinearLayout) rootView.findViewById(R.id.repeat_tap_zone);
        repeatZone.setOnClickListener(clickListener);
        previousZone = (LinearLayout) rootView.findViewById(R.id.previous_tap_zone);
        previousZone.setOnClickListener(clickListener);
        playPauseButton = (ImageView) rootView.findViewById(R.id.play_pause_button);
        playPauseButton.setOnClickListener(clickListener);
        forwardZone = (LinearLayout) rootView.findViewById(R.id.forward_tap_zone);
        forwardZone.setOnClickListener(clickListener);
        shuffleZone = (LinearLayout) rootView.findViewById(R.id.shuffle_tap_zone);
        shuffleZone.setOnClickListener(clickListener);
        repeatButton = (ImageView) rootView.findViewById(R.id.repeat_button);
        shuffleButton = (ImageView) rootView.findViewById(R.id.shuffle_button);
        albumArt = (ImageView) rootView.findViewById(R.id.album_art);

        twitterZone = (LinearLayout) rootView.findViewById(R.id.twitter_tap_zone);
        facebookZone = (LinearLayout) rootView.findViewById(R.id.facebook_tap_zone);
        twitterZone.setOnClickListener(clickListener);
        facebookZone.setOnClickListener(clickListener);

        // Layout adjust
        LinearLayout buttons = (LinearLayout) rootView.findViewById(R.id.player_controls_container);
        // Sets a 22dp top and bottom margin on the controls row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, PlaybackState.getInstance().dpToPx(22), 0, PlaybackState.getInstance().dpToPx(22));
        buttons.setLayoutParams(params);

        // Reuses the handler if the view is recreated, so only one handler instance ever posts
        // refreshes.
        if (progressHandler == null) {
            progressHandler = new ProgressHandler(this);
        }
        // Starts the refresh loop at once; each run then posts the next one 1000ms later.
        progressHandler.sendEmptyMessageDelayed(0, 0);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("PlayerFragment onDestroyView");
        // Clears the cache so the next view loads the album art again.
        thumbnailUrl = "";
        // Removes every pending refresh, which stops the loop before it reaches the destroyed
        // views.
        progressHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        Logger.debug("PlayerFragment onDetach");

    }

    public void pausePlayback() {
        ((MainActivity)getActivity()).pausePlayback();
    }

    /**
     * Asks for audio focus before starting playback.
     */
    public void startPlayback() {
        ((MainActivity)getActivity()).requestAudioFocus();
        ((MainActivity)getActivity()).startPlayback();
    }

}
