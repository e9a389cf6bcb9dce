/*
 * Lists upload records as single text rows. The class of the first item decides how every row is
 * rendered, so the list is expected to hold one type only. A Data item shows its sid, a String is
 * shown as the sid itself, and an InterviewAttach shows the file name from its local path along
 * with its creation date.
 */
package com.norbetec.capi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.InterviewAttach;

import java.util.List;

public class UploadMsgAdapter extends RecyclerView.Adapter<UploadMsgAdapter.MsgViewHolder> {
   private List items;
   private LayoutInflater inflater;
   private Context context;

   public UploadMsgAdapter(List items,Context context){
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.items = items;
   }

   @Override
   public void onBindViewHolder(MsgViewHolder holder, int position) {
      // Items of any other type leave the row text unchanged.
      if(items.get(0) instanceof Data) {
         Data data = (Data) items.get(position);
         holder.text.setText("Sid:" + data.getSid());
      }else if(items.get(0) instanceof String) {
         String data = (String) items.get(position);
         holder.text.setText("Sid:" + data);
      }else if(items.get(0) instanceof InterviewAttach){
         InterviewAttach attach = (InterviewAttach)items.get(position);
         // Takes the text after the last slash. Example: /sdcard/a/b.jpg gives b.jpg, and a path
         // with no slash is kept whole because lastIndexOf returns -1.
         String fileName = attach.getLocalPath().substring(attach.getLocalPath().lastIndexOf("/") + 1, attach.getLocalPath().length());
         holder.text.setText("文件名："+fileName +"，创建时间:"+attach.getAddDate());
      }
   }



   @Override
   public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = inflater.inflate(R.layout.item_upload_msg, parent, false);
      return new MsgViewHolder(view);
   }

   @Override
   public int getItemCount() {
      return items.size();
   }


   class MsgViewHolder extends RecyclerView.ViewHolder{

      private TextView text;
      public MsgViewHolder(View itemView) {
         super(itemView);
         text = itemView.findViewById(R.id.tv_msg);
      }
   }
}
