/*
 * Binds Playlist objects to rows showing the title, track count, artwork and a delete tap zone.
 * Rows are recycled through a ViewHolder kept in the view tag. Each bind stores the row's current
 * position on the delete zone, where PlaylistDeleteClickListener reads it to know which playlist
 * to delete.
 */
package com.zalretec.free.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalretec.free.R;
import com.zalretec.free.model.Playlist;
import com.zalretec.free.util.AndroidUtils;
import com.zalretec.free.util.PlaybackState;

import java.util.List;

public class PlaylistAdapter extends ArrayAdapter<Playlist> {

    /**
     * One listener instance is shared by every row. It tells rows apart only by the position tag
     * set in getView.
     */
    View.OnClickListener onDeleteClickListener = new PlaylistDeleteClickListener(this);
    private Context context;

    public PlaylistAdapter(Context context, List<Playlist> playlists) {
        super(context, 0, playlists);
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        Playlist playlist = getItem(position);

        if (convertView == null) {
            convertView = View.inflate(AndroidUtils.getAppContext(), R.layout.playlist_list_item, null);

            holder = new ViewHolder();
            holder.container = (LinearLayout)convertView.findViewById(R.id.container);
            holder.artwork = (ImageView)convertView.findViewById(R.id.playlist_image);
            holder.deleteTapZone = (LinearLayout)convertView.findViewById(R.id.delete_tap_zone);
            holder.deleteTapZone.setOnClickListener(onDeleteClickListener);
            holder.playlistTitle = (TextView)convertView.findViewById(R.id.playlist_title);
            holder.trackCount = (TextView)convertView.findViewById(R.id.track_count);
            holder.playlistTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/FF_DIN_Condensed_Regular.otf"));
            holder.trackCount.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/FF_DIN_Condensed_Regular.otf"));
            // The delete zone starts fully transparent, so the editing branch below can fade it in
            // to full opacity.
            holder.deleteTapZone.setTag(R.string.playlist_view_holder, holder);
            holder.deleteTapZone.setAlpha(0.0f);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, not only at inflation, because a recycled row may now show a
        // different position. A stale tag would make a tap delete the wrong playlist.
        holder.deleteTapZone.setTag(R.string.playlist_deleted_position, position);

        holder.playlistTitle.setText(playlist.title);

        // For example, a playlist holding 12 tracks is labelled "12 songs".
        String trackCount = playlist.tracks.size() + " songs";

        holder.trackCount.setText(trackCount);

        Glide.with(AndroidUtils.getAppContext())
                .load(playlist.getArtworkUrl())
                .placeholder(R.drawable.app_icon_placeholder)
                .into(holder.artwork);

        // Delete zones appear only while PlaybackState reports isEditingPlaylists; otherwise they
        // are hidden and faded to transparent.
        if (PlaybackState.getInstance().isEditingPlaylists) {
            holder.deleteTapZone.setVisibility(View.VISIBLE);
            holder.deleteTapZone.animate().alpha(1.0f).setDuration(300).setListener(null);
        } else {
            // The zone becomes GONE at once, so the fade-out runs on a hidden view and mainly
            // leaves alpha at 0 for the next fade-in.
            holder.deleteTapZone.setVisibility(View.GONE);
            holder.deleteTapZone.animate().alpha(0.0f).setDuration(300).setListener(null);
        }

        return convertView;
    }

    private class ViewHolder {
        LinearLayout container;
        ImageView artwork;
        LinearLayout deleteTapZone;
        TextView playlistTitle;
        TextView trackCount;
    }
}
