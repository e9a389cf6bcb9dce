/*
 * Shows a grid of photos with a selection badge, keeping each Photo's selected flag and the
 * SelectedPhotos selection in step. A tap on either the image or the badge background flips the
 * flag, adds the photo to SelectedPhotos or removes it, refreshes the whole list and then tells
 * the OnSelectionChangedListener. On every bind, updateSelectorView asks SelectedPhotos for the
 * photo's selection index and shows it as the badge text, so the numbering on each visible item
 * follows the shared selection state.
 */
package com.norbetec.capi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.model.Photo;
import com.norbetec.capi.ui.widget.PressedImageView;

import photo.picker.SelectedPhotos;

import image.ImageLoader;

import java.util.ArrayList;

public class PhotosAdapter extends RecyclerView.Adapter {

    private ArrayList<Photo> photos;
    private OnSelectionChangedListener listener;
    private LayoutInflater inflater;
    private Context context;

    public PhotosAdapter(Context context, ArrayList<Photo> photos, OnSelectionChangedListener listener) {
        this.photos = photos;
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Photo photo = photos.get(position);
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        updateSelectorView(photoViewHolder.selector, photo.selected, photo, position);
        String path = photo.path;
        String type = photo.type;
        // A path or a type ending in .gif loads the image as an animated GIF. Both strings must be
        // non-null for endsWith to be called.
        if (path.endsWith(".gif") || type.endsWith(".gif")) {
            ImageLoader.with(context)
                    .load(path)
                    .asGif()
                    .error(R.drawable.cms_default_imglist)
                    .into(photoViewHolder.image);
        } else {
            ImageLoader.with(context)
                    .load(path)
                    .error(R.drawable.cms_default_imglist)
                    .into(photoViewHolder.image);
        }
        // The badge and its touch area are shown for every photo, with no case that hides them.
        photoViewHolder.selectorBackground.setVisibility(View.VISIBLE);
        photoViewHolder.selector.setVisibility(View.VISIBLE);
        // Tapping the image and tapping the badge background both toggle selection through the
        // same steps.
        photoViewHolder.image.setOnClickListener(view -> {
            toggleSelectionOnImage(photo, holder, view);
        });
        photoViewHolder.selectorBackground.setOnClickListener(view -> {
            toggleSelectionOnBadge(photo, holder, view);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_rv_photos_easy_photos, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(itemView);
        return holder;
    }

    /**
     * Reads the old flag before flipping it, so the branch acts on the previous state: an
     * unselected photo is selected, and a selected one is deselected. notifyDataSetChanged rebinds
     * all items, so every badge is redrawn from SelectedPhotos and not just this one.
     */
    private void toggleSelectionOnBadge(Photo photo, RecyclerView.ViewHolder holder, View v) {
        boolean selectedResult = photo.selected;
        photo.selected = !selectedResult;
        if (!selectedResult) {
            SelectedPhotos.select(photo);
            ((PhotoViewHolder) holder).selector.setBackgroundResource(R.drawable.bg_select_true_easy_photos);
            notifyDataSetChanged();
        } else {
            SelectedPhotos.deselect(photo);
            notifyDataSetChanged();
            ((PhotoViewHolder) holder).selector.setBackgroundResource(R.drawable.bg_select_false_easy_photos);
            notifyDataSetChanged();
        }
        // The listener is called after SelectedPhotos has been updated, so it sees the new
        // selection.
        listener.onSelectionChanged();
    }

    private void toggleSelectionOnImage(Photo photo, RecyclerView.ViewHolder holder, View v) {
        boolean selectedResult = photo.selected;
        photo.selected = !selectedResult;
        if (!selectedResult) {
            SelectedPhotos.select(photo);
            ((PhotoViewHolder) holder).selector.setBackgroundResource(R.drawable.bg_select_true_easy_photos);
            notifyDataSetChanged();
        } else {
            SelectedPhotos.deselect(photo);
            notifyDataSetChanged();
            ((PhotoViewHolder) holder).selector.setBackgroundResource(R.drawable.bg_select_false_easy_photos);
            notifyDataSetChanged();
        }
        listener.onSelectionChanged();
    }

    /**
     * Example: a selected photo whose index comes back as "3" shows "3" on the filled background,
     * while an index of "0" is drawn like an unselected badge with no text. The index string must
     * be non-null for equals to be called.
     */
    private void updateSelectorView(TextView view, boolean isChecked, Photo bean, int position) {
        if (isChecked) {
            String selectedIndex = SelectedPhotos.getSelectionIndex(bean);
            if (selectedIndex.equals("0")) {
                view.setBackgroundResource(R.drawable.bg_select_false_easy_photos);
                view.setText(null);
            } else {
                view.setText(selectedIndex);
                view.setBackgroundResource(R.drawable.bg_select_true_easy_photos);
            }
        } else {
            view.setBackgroundResource(R.drawable.bg_select_false_easy_photos);
            view.setText(null);
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        PressedImageView image;
        TextView selector;
        View selectorBackground;
        TextView gifBadge;

        PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_photo);
            selector = itemView.findViewById(R.id.tv_selector);
            selectorBackground = itemView.findViewById(R.id.v_selector);
            gifBadge = itemView.findViewById(R.id.tv_gif);
        }
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }
}
