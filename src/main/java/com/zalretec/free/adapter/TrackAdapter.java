/*
 * Turns a list of Track objects into search-result rows with a title, uploader name, thumbnail and
 * a plus-or-checkmark add control. Each bind tags the add tap zone with the row's position and
 * ViewHolder. The shared TrackAddClickListener uses these tags to find the track and animate that
 * row. The icon shows whether PlaybackState's trackUrls already holds the track's media URL.
 */
package com.zalretec.free.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalretec.free.R;
import com.zalretec.free.model.Track;
import com.zalretec.free.util.AndroidUtils;
import com.zalretec.free.util.PlaybackState;

import java.util.List;

public class TrackAdapter extends BaseAdapter {
    /**
     * Row type codes returned by getItemViewType; a TYPE_AD row takes the non-track branch of
     * getView.
     */
    public static final int TYPE_TRACK = 0;
    public static final int TYPE_AD = 1;

    /**
     * Package-visible so TrackAddClickListener can load strings and drawables through it.
     */
    Context context;

    private List<Track> tracks;
    /**
     * Holds the row bound most recently. It is reassigned on every getView call, so it only has
     * meaning during that call.
     */
    private ViewHolder holder;

    /**
     * A single listener shared by every row; it depends on the tags getView sets on each add tap
     * zone.
     */
    View.OnClickListener onAddClickListener = new TrackAddClickListener(this);

    @Override
    public Object getItem(int position) {
        // Returns the same Track as getTrack and, like List.get, throws for a position outside the
        // list.
        return getTrack(position);
    }
    public TrackAdapter(Context context, List<Track> tracks) {
        this.context = context;

        this.tracks = tracks;
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    public Track getTrack(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when items before it are added or
        // removed.
        return position;
    }



    @Override
    public int getItemViewType(int position) {
        if (isAdPosition(position)) {
            return TYPE_AD;
        }

        return TYPE_TRACK;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    // Ad rows are currently disabled.
    public boolean isAdPosition(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;

        // A row is inflated only when none can be recycled. That is when its views are cached, the
        // tap listener is wired and the four typefaces are applied. Recycled rows already carry
        // this setup in their tag.
        if (convertView == null) {
            convertView = View.inflate(AndroidUtils.getAppContext(), R.layout.search_result_item, null);

            holder = new ViewHolder();
            holder.trackData = (LinearLayout)convertView.findViewById(R.id.track_data);
            holder.addRemoveLabel = (TextView)convertView.findViewById(R.id.add_remove_label);
            holder.songTitle = (TextView)convertView.findViewById(R.id.song_title);
            holder.songArtist = (TextView)convertView.findViewById(R.id.song_artist);
            holder.songImage = (ImageView)convertView.findViewById(R.id.song_image);
            holder.addTapZone = (LinearLayout)convertView.findViewById(R.id.add_tap_zone);
            holder.container = (LinearLayout)convertView.findViewById(R.id.container);
            holder.addTapZone.setOnClickListener(onAddClickListener);
            holder.addIcon = (ImageView)convertView.findViewById(R.id.add);
            holder.adButton = (Button)convertView.findViewById(R.id.btn_ad);

            holder.adButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/FF_DIN_Condensed_Regular.otf"));
            holder.songTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/FF_DIN_Condensed_Regular.otf"));
            holder.songArtist.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/FF_DIN_Condensed_Regular.otf"));
            holder.addRemoveLabel.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/FF_DIN_Condensed_Regular.otf"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Refreshed on every bind because a recycled row may now show a different track;
        // TrackAddClickListener reads it to choose the track.
        holder.addTapZone.setTag(R.string.playlist_track_added_position, position);

        if (getItemViewType(position) == TYPE_TRACK) {
            Track track = getTrack(position);

            // A recycled row may still show a half-finished feedback animation or earlier ad
            // content. So the label is hidden, the track data is made fully opaque, the ad button
            // is hidden and the add icon is shown again.
            holder.addRemoveLabel.setVisibility(View.GONE);
            holder.trackData.setAlpha(1.0f);
            holder.adButton.setVisibility(View.GONE);
            holder.addIcon.setVisibility(View.VISIBLE);
            // Only track rows get the holder tag; the click listener needs it to run the row's
            // feedback animation.
            holder.addTapZone.setTag(R.string.playlist_view_holder, holder);

            holder.songTitle.setText(track.getTitle());
            holder.songArtist.setText(track.getUsername());

            // Membership is checked by media URL, so any Track whose URL is already in trackUrls
            // shows the checkmark, even if it is a different object.
            if (PlaybackState.getInstance().trackUrls.contains(track.getMedia_url())) {
                holder.addIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.checkmark));
            } else {
                holder.addIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.plus));
            }

            Glide.with(AndroidUtils.getAppContext())
                    .load(track.getThumb_url())
                    .centerCrop()
                    .placeholder(R.drawable.app_icon_placeholder)
                    .crossFade()
                    .into(holder.songImage);
        } else {
            // The row is filled only when PlaybackState's adManager is non-null. Otherwise the
            // recycled row keeps the text and image it showed last.
            com.duapps.ad.d ad = PlaybackState.getInstance().adManager;

            if (ad != null) {
                holder.songTitle.setText(ad.g());
                holder.songArtist.setText("Sponsored");
                holder.adButton.setVisibility(View.VISIBLE);
                holder.addIcon.setVisibility(View.GONE);
                holder.adButton.setText(ad.l());
                ad.a(holder.container);

                Glide.with(AndroidUtils.getAppContext())
                        .load(ad.i())
                        .centerCrop()
                        .placeholder(R.drawable.app_icon_placeholder)
                        .crossFade()
                        .into(holder.songImage);
            }
        }

        return convertView;
    }

    class ViewHolder {
        LinearLayout trackData;
        TextView addRemoveLabel;
        TextView songTitle;
        TextView songArtist;
        ImageView songImage;
        LinearLayout addTapZone;
        LinearLayout container;
        ImageView addIcon;
        Button adButton;

        private ViewHolder() {}
    }
}
