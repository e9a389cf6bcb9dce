/*
 * Shows interview attachments as tiles in a grid, loading each image from its server path when
 * that is non-empty and otherwise from its local path. The GridLayoutManager passed in supplies
 * the width and span count from which onBindViewHolder derives the tile height. A click on a tile
 * is forwarded with the adapter position to an OnItemClickListener. Each holder receives the
 * listener when it is created, so setOnItemClickListener has to be called before holders are
 * created for those holders to report clicks.
 */
package com.norbetec.capi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.InterviewAttach;

import image.ImageLoader;

import java.util.List;

public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.GridViewHolder> {
   private List<InterviewAttach> attaches;
   private Context context;
   private ImagePagerAdapter.OnItemClickListener listener;
   private GridLayoutManager layoutManager;
   public ImagePagerAdapter(List<InterviewAttach> attaches, Context context, GridLayoutManager layoutManager) {
      this.attaches = attaches;
      this.context = context;
      this.layoutManager = layoutManager;
   }
   @Override
   public void onBindViewHolder(GridViewHolder holder, int position) {
      // 由于图片是正方形,这里将其高度设置为与宽度相同
      ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
      int width = layoutManager.getWidth();
      // 宽度/列数=正方形边长
      int gridWidth = (width / layoutManager.getSpanCount());
      // Height is the column width minus the left padding and the left margin, each counted twice
      // for both sides. Example: width 1080 with 3 spans gives 360, and padding 8 with margin 4
      // gives 360 - 16 - 8 = 336. The cast requires the image's layout params to be
      // MarginLayoutParams.
      layoutParams.height = gridWidth - holder.image.getPaddingLeft() * 2 -
              ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin * 2;
      holder.bind(attaches.get(position));
      holder.closeButton.setVisibility(View.GONE);
   }
   @Override
   public GridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_photo_gridview, viewGroup, false);
      return new GridViewHolder(view,listener);
   }
   @Override
   public int getItemCount() {
      // Returns 0 for a null list instead of failing.
      return attaches!=null && attaches.size()>0 ? attaches.size() : 0;
   }
   public void setOnItemClickListener(ImagePagerAdapter.OnItemClickListener listener) {
      this.listener = listener;
   }
   public class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      private ImageView closeButton;
      private final ImageView image;
      private ImagePagerAdapter.OnItemClickListener listener;
      public GridViewHolder(View itemView, ImagePagerAdapter.OnItemClickListener itemClickListener) {
         super(itemView);
         image = (ImageView) itemView.findViewById(R.id.img);
         closeButton = (ImageView) itemView.findViewById (R.id.imgbtun_close);
         closeButton.setVisibility(View.GONE);
         listener = itemClickListener;
         itemView.setOnClickListener(this);
      }
      public void bind(InterviewAttach image) {
         // A null attachment loads nothing, so the ImageView keeps whatever it last showed.
         if(image == null) return;
         String url = image.getServerPath();
         if(!TextUtils.isEmpty(url)){
            ImageLoader.with(context)
                    .load(image.getServerPath())
                    .placeholder(R.drawable.cms_default_imglist)
                    .error(R.drawable.photo_upload)
                    .into(this.image);
         }else {
            ImageLoader.with(context)
                    .load(image.getLocalPath())
                    .placeholder(R.drawable.cms_default_imglist)
                    .error(R.drawable.photo_upload)
                    .into(this.image);
         }
      }
      @Override
      public void onClick(View view) {
         // A click is reported only if both the adapter's current listener and the one captured by
         // this holder are set, and the captured one is the one called.
         if (ImagePagerAdapter.this.listener != null && listener != null) {
            listener.onItemClick(view, getAdapterPosition());
         }
      }
   }
   public interface OnItemClickListener {
      void onItemClick(View view, int position);
   }
}
