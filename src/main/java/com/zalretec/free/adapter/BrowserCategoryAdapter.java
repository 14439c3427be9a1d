/*
 * Turns a list of BrowserCategory items into rows of the search_result_item layout, showing each
 * category's name with a placeholder image. Views are recycled through a ViewHolder stored in each
 * row's tag. Inflation, view lookup and typeface setup therefore happen only when a new row has to
 * be created.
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
import com.zalretec.free.model.BrowserCategory;
import com.zalretec.free.util.AndroidUtils;

import java.util.List;

public class BrowserCategoryAdapter extends ArrayAdapter<BrowserCategory> {

    /**
     * Context kept so font assets can be read; rows are inflated with the application context
     * instead.
     */
    private Context context;

    public BrowserCategoryAdapter(Context context, List<BrowserCategory> categories) {
        super(context, 0, categories);

        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached. A recycled row gets its cached holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(AndroidUtils.getAppContext(), R.layout.search_result_item, null);

            holder = new ViewHolder();
            holder.container = (LinearLayout)convertView.findViewById(R.id.container);
            holder.songTitle = (TextView)convertView.findViewById(R.id.song_title);
            holder.songArtist = (TextView)convertView.findViewById(R.id.song_artist);
            holder.songImage = (ImageView)convertView.findViewById(R.id.song_image);
            holder.addButton = (ImageView)convertView.findViewById(R.id.add);

            holder.songTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/FF_DIN_Condensed_Regular.otf"));
            holder.songArtist.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/FF_DIN_Condensed_Regular.otf"));

            // The artist line is collapsed to zero height and the add button is hidden. This turns
            // the two-line track layout into a single-line category row.
            ViewGroup.LayoutParams layoutParams = holder.songArtist.getLayoutParams();
            layoutParams.height = 0;
            holder.songArtist.setLayoutParams(layoutParams);
            holder.addButton.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs for new and recycled rows alike, so a recycled row never keeps an earlier
        // category's name.
        BrowserCategory category = getItem(position);

        holder.songTitle.setText(category.getName());

        Glide.with(AndroidUtils.getAppContext())
                .load("")
                .centerCrop()
                .placeholder(R.drawable.app_icon_placeholder)
                .crossFade()
                .into(holder.songImage);

        return convertView;
    }

    private static class ViewHolder {
        LinearLayout container;
        TextView songTitle;
        TextView songArtist;
        ImageView songImage;
        ImageView addButton;
    }
}
