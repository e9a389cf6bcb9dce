/*
 * Binds one training file to a RecyclerView row and opens it when the row is tapped. The
 * constructor sizes the row's wrapper to a screen-wide 16:9 box and caches the child views. bind
 * then sets the title and a file-type label taken from the URL, and installs a click listener that
 * calls openDocument. openDocument sends video URLs to VideoActivity as a URL string and every
 * other file to FilePreviewActivity as the whole TrainFile, and does nothing when the URL is
 * empty.
 */
package com.norbetec.capi.adapter.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetec.capi.R;
import com.norbetec.capi.activity.FilePreviewActivity;
import com.norbetec.capi.activity.VideoActivity;
import com.norbetec.capi.bean.TrainFile;

import app.util.FileUtils2;

public class DocViewHolder extends RecyclerView.ViewHolder {
    private View itemView;
    private ImageView thumbView;
    private TextView titleView, fileTypeView;
    public DocViewHolder(View itemView) {
        super(itemView);
        this.itemView=itemView;
        RelativeLayout wrapper = itemView.findViewById(R.id.nice_doc);
        // 调整控件大小，使宽度填充屏幕宽度，高度按16:9比例
        ViewGroup.LayoutParams wrapperLayoutParams = wrapper.getLayoutParams();
        wrapperLayoutParams.width = itemView.getResources().getDisplayMetrics().widthPixels;
        // For example, a screen 1080 pixels wide gives 1080 * 9 / 16 = 607.5, which the cast
        // truncates to 607.
        wrapperLayoutParams.height = (int) (wrapperLayoutParams.width * 9.0f / 16.0f);
        wrapper.setLayoutParams(wrapperLayoutParams);
        thumbView = itemView.findViewById(R.id.iv_doc);
        titleView = itemView.findViewById(R.id.tv_title);
        fileTypeView = itemView.findViewById(R.id.tv_fileType);
        fileTypeView.setText("点击预览");
    }
    private void openDocument(TrainFile trainFile,View view){
        if(TextUtils.isEmpty(trainFile.getFileUrl())){
            return;
        }
        // Only the part of the URL from the last "/" onward, slash included, is passed to the
        // video check.
        if(FileUtils2.isVideo(trainFile.getFileUrl().substring(trainFile.getFileUrl().lastIndexOf("/")))){
            Intent videoIntent = new Intent(thumbView.getContext(), VideoActivity.class);
            videoIntent.putExtra("url",trainFile.getFileUrl());
            thumbView.getContext().startActivity(videoIntent);
        }else {
            Intent intent = new Intent(thumbView.getContext(), FilePreviewActivity.class);
            intent.putExtra("trainFile",trainFile);
            thumbView.getContext().startActivity(intent);
        }
    }
    public void bind(TrainFile trainFile){
        titleView.setText(trainFile.getTitle());
        if(!TextUtils.isEmpty(trainFile.getFileUrl())){
            // For ".../report.pdf" this shows "pdf" followed by the click prompt; with no dot,
            // lastIndexOf gives -1, so the whole URL is shown.
            fileTypeView.setText(trainFile.getFileUrl().substring(trainFile.getFileUrl().lastIndexOf(".")+1)+"文件点击查看");
        }else {
            fileTypeView.setText("无文件");
        }
        // Each bind replaces the previous listener, so a recycled row opens the file it currently
        // shows.
        itemView.setOnClickListener(v -> openDocument(trainFile,v));
    }
}
