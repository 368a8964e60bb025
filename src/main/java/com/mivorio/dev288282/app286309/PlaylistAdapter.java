/*
 * Feeds a list view with the rows of a Playlist. Each recycled row view is inflated from
 * playlist_row once, with its three child views cached in a TrackViewHolder stored as the view's
 * tag. setPlaylist swaps the data and asks the list to redraw. getView asks the playlist which
 * index is current to style the row, using Radio39702 as the inflation context.
 */
package com.mivorio.dev288282.app286309;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * One row per station: title, description, and a play mark with a bold title on the current
 * station. A null playlist shows no rows.
 */
final class PlaylistAdapter extends BaseAdapter {

    private final Radio39702 radio;
    private Playlist playlist;

    PlaylistAdapter(Radio39702 radio, Playlist playlist) {
        this.radio = radio;
        this.playlist = playlist;
    }

    void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return playlist == null ? 0 : playlist.size();
    }

    @Override
    public AudioItem getItem(int position) {
        return playlist == null ? null : playlist.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable until setPlaylist swaps the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrackViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(radio).inflate(R.layout.playlist_row, parent, false);
            holder = new TrackViewHolder();
            holder.titleView = convertView.findViewById(R.id.row_title);
            holder.subtitleView = convertView.findViewById(R.id.row_subtitle);
            holder.iconView = convertView.findViewById(R.id.row_icon);
            convertView.setTag(holder);
        }
        else
            holder = (TrackViewHolder) convertView.getTag();

        AudioItem item = getItem(position);
        // The list calls getView only for positions below getCount, which is 0 for a null
        // playlist, so playlist is non-null here.
        boolean current = playlist.isCurrentIndex(position);
        holder.titleView.setText(item.getTitle());
        holder.titleView.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
        holder.subtitleView.setText(item.getExtra());
        // An empty extra collapses the subtitle (GONE), so the title alone fills the row.
        holder.subtitleView.setVisibility(item.getExtra().length() > 0 ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not a
        // row is current.
        holder.iconView.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
