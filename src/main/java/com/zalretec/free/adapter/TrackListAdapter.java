/*
 * Shows the tracks of the current playlist. The row whose media URL matches PlaybackState's
 * current track is highlighted, and a remove tap zone appears while isEditingTracks is set. Items
 * are copied into the listviewanimations ArrayAdapter's own list through addAll, and reloadTracks
 * refills that list from PlaybackState's current playlist. Each row's position and holder are
 * tagged on the remove zone for TrackRemoveClickListener.
 */
package com.zalretec.free.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalretec.free.R;
import com.zalretec.free.model.Track;
import com.zalretec.free.util.AndroidUtils;
import com.zalretec.free.util.Logger;
import com.zalretec.free.util.PlaybackState;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.List;

public class TrackListAdapter extends ArrayAdapter<Track> {
	/**
	 * Package-visible so TrackRemoveClickListener can resolve colors through it.
	 */
	Context context;

    private ViewHolder holder;
    View.OnClickListener onRemoveClickListener = new TrackRemoveClickListener(this);

	public TrackListAdapter(Context context, List<Track> items) {
        this.context = context;

        addAll(items);
	}

    @Override
	public long getItemId(int position) {
	    // Ids come from each Track's hashCode rather than its position, so an item keeps its id
	    // when rows above it are removed.
	    return getItem(position).hashCode();
	}

	@Override
	public boolean hasStableIds() {
	    return true;
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;

        Track track = getItem(position);

		if (convertView == null) {
	        convertView = View.inflate(AndroidUtils.getAppContext(), R.layout.search_result_item, null);

            holder = new ViewHolder();
        	holder.container = (LinearLayout)convertView.findViewById(R.id.container);
            holder.songTitle = (TextView)convertView.findViewById(R.id.song_title);
            holder.songArtist = (TextView)convertView.findViewById(R.id.song_artist);
            holder.songImage = (ImageView)convertView.findViewById(R.id.song_image);
            // The layout's add tap zone and add icon are reused as the remove control, with the
            // delete drawable set once at inflation.
            holder.removeTapZone = (LinearLayout)convertView.findViewById(R.id.add_tap_zone);
            holder.removeIcon = (ImageView)convertView.findViewById(R.id.add);
            holder.removeIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.delete));

            holder.songTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/FF_DIN_Condensed_Regular.otf"));
            holder.songArtist.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/FF_DIN_Condensed_Regular.otf"));

            holder.container.setAlpha(1.0f);
            // The holder tag, click listener and hidden state are set once per inflated row. The
            // editing check below then updates visibility on every bind.
            holder.removeTapZone.setTag(R.string.playlist_view_holder, holder);
            holder.removeTapZone.setOnClickListener(onRemoveClickListener);
            holder.removeTapZone.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Refreshed on every bind because recycled rows change position; TrackRemoveClickListener
        // removes the item at this index.
        holder.removeTapZone.setTag(R.string.playlist_track_added_position, position);

        holder.songTitle.setText(track.getTitle());
        holder.songArtist.setText(track.getUsername());
        Glide.with(AndroidUtils.getAppContext())
                .load(track.getThumb_url())
                .placeholder(R.drawable.app_icon_placeholder)
                .into(holder.songImage);

        // The null check must come first. The current track is matched by media URL, not by object
        // identity.
        if (PlaybackState.getInstance().currentTrack != null && track.getMedia_url().equals(PlaybackState.getInstance().currentTrack.getMedia_url())) {
            holder.container.setBackgroundColor(ContextCompat.getColor(context,R.color.selected_track_background));
        } else {
            holder.container.setBackgroundColor(ContextCompat.getColor(context,R.color.unselected_track_background));
        }

        // The remove zone is shown and faded in only while the playlist is being edited; otherwise
        // it is hidden and faded out.
        if (PlaybackState.getInstance().isEditingTracks) {
            holder.removeTapZone.setVisibility(View.VISIBLE);
            holder.removeTapZone.animate().alpha(1.0f).setDuration(300).setListener(null);
        } else {
            holder.removeTapZone.setVisibility(View.GONE);
            holder.removeTapZone.animate().alpha(0.0f).setDuration(300).setListener(null);
        }

		return convertView;
	}

	class ViewHolder {
        TextView songTitle;
        TextView songArtist;
        ImageView songImage;
        ImageView removeIcon;
        LinearLayout removeTapZone;
        LinearLayout container;

        private ViewHolder() {}
    }

    /**
     * Replaces the adapter's items with the current playlist's tracks and redraws. It then logs
     * either the current track's title or that no track is playing.
     */
    public void reloadTracks() {
        clear();
        addAll(PlaybackState.getInstance().getCurrentPlaylist().tracks);
        notifyDataSetChanged();
        if(PlaybackState.getInstance().currentTrack!=null){
            Logger.log("已经更新歌单页面,当前歌曲为"+PlaybackState.getInstance().currentTrack.getTitle());
        }else{
            Logger.log("当前播放歌曲为空");
        }

    }
}
