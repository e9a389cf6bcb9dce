/*
 * Displays a list of train files in a RecyclerView: each row inflates the item_doc layout into a
 * DocViewHolder, which then receives the TrainFile at that position.
 */
package com.norbetec.capi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norbetec.capi.R
import com.norbetec.capi.adapter.holder.DocViewHolder
import com.norbetec.capi.bean.TrainFile

class TrainFileAdapter(private val mContext: Context, private val mTrainFileList: List<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        return mTrainFileList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the same view type, so one holder kind serves all rows.
        return -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Entries must be TrainFile instances for this cast to succeed.
        var trainFile = mTrainFileList[position] as TrainFile
        (holder as DocViewHolder).bind(trainFile)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_doc, parent, false)
        return DocViewHolder(view)
    }
}
