/*
 * Lists photo folders as rows showing a cover image, a name and a photo count, with a selection
 * icon on at most one row. The adapter holds the selected position itself. A tap on a row goes
 * through setSelectedPosition, which refreshes the old and new rows and then reports the new
 * position to the OnItemSelectedListener given at construction. Items are cast to PhotoFolder on
 * bind.
 */
package com.norbetec.capi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetec.capi.R;

import photo.folder.PhotoFolder;

import image.ImageRequest;
import image.ImageLoader;

import java.util.List;

public class AlbumItemsAdapter extends RecyclerView.Adapter {

    private List items;
    private LayoutInflater inflater;
    private OnItemSelectedListener listener;
    /**
     * Index of the row that shows the selection icon, compared with each bound position in
     * onBindViewHolder.
     */
    private int selectedPosition;
    private Context context;

    public AlbumItemsAdapter(Context context, List items, int selectedPosition, OnItemSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_dialog_album_items_easy_photos, parent, false);
        AlbumItemsViewHolder holder = new AlbumItemsViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The raw list is cast per item, so any element that is not a PhotoFolder fails here with
        // a ClassCastException.
        PhotoFolder folder = (PhotoFolder) items.get(position);
        ImageRequest imgReq = ImageLoader.with(context)
                .load(folder.cover)
                .error(R.drawable.cms_default_imglist);
        imgReq.into(((AlbumItemsViewHolder) holder).cover);
        ((AlbumItemsViewHolder) holder).name.setText(folder.name);
        ((AlbumItemsViewHolder) holder).photosCount.setText(String.valueOf(folder.photos.size()));

        if (selectedPosition == position) {
            ((AlbumItemsViewHolder) holder).selectedIcon.setVisibility(View.VISIBLE);
        } else {
            ((AlbumItemsViewHolder) holder).selectedIcon.setVisibility(View.GONE);
        }
        // The position captured here is the one at bind time, and each later rebind sets a new
        // listener with the current position.
        holder.itemView.setOnClickListener(v -> {
            onItemClick(position, v);
        });
    }

    private void onItemClick(int position, View v) {
        setSelectedPosition(position);
    }

    /**
     * Both notifyItemChanged calls are needed: the first rebinds the previous row so its icon is
     * hidden, and the second rebinds the new row so its icon shows. Example: with 2 selected and a
     * tap on 4, row 2 rebinds with GONE and row 4 with VISIBLE. The listener is called even when
     * the position is unchanged.
     */
    public void setSelectedPosition(int position) {
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(position);
        listener.onItemSelected(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AlbumItemsViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        ImageView selectedIcon;
        TextView name;
        TextView photosCount;
        ConstraintLayout rootView;

        AlbumItemsViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_album_cover);
            name = itemView.findViewById(R.id.tv_album_name);
            photosCount = itemView.findViewById(R.id.tv_album_photos_count);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            rootView = itemView.findViewById(R.id.m_root_view);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
