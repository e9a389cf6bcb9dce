/*
 * Lays out the content shown when a map marker is clicked: a message line and two action labels.
 * Clicks on the labels hand whatever object was last passed to setData to the MarkerActionListener
 * unchanged, and the labels get click handlers only if a listener was given at construction.
 */
package com.norbetec.capi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetec.capi.R;

public class MapMarkerClickShowView extends LinearLayout {
	
	private MarkerActionListener listener;
	/**
	 * Null until setData is called; it is passed as is to the listener.
	 */
	private Object data;
	private Context context;
	
	private TextView msgView;
	
	public MapMarkerClickShowView(Context context, MarkerActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
    }
	
    private void initView() {
    	
    	View view = LayoutInflater.from(context).inflate(R.layout.pop_baidu_markerclick, this);
    	
        msgView = (TextView)view.findViewById(R.id.pop_baidu_markerclick_msg_tv);
    	
    	TextView showView = (TextView)view.findViewById(R.id.pop_baidu_markerclick_show_tv);
    	TextView gotoView = (TextView)view.findViewById(R.id.pop_baidu_markerclick_goto_tv);
    	// Without a listener both labels are left without click handlers, so clicking them does
    	// nothing.
    	if(listener != null){
    		showView.setOnClickListener(v -> onShowClick(v));
    		gotoView.setOnClickListener(v -> onGotoClick(v));
    	}
    }
    
    private void onShowClick(View view){
    	listener.onGoto(data);  		
    }
    private void onGotoClick(View view){
    	listener.onShow(data);
    	
    }
    
    public void setData(Object data){
    	this.data = data;
    }
    
    /**
     * msgView is looked up during construction, so this can be called any time afterwards.
     */
    public void setMsg(String msg){
    	msgView.setText(msg);
    }
    
    public interface MarkerActionListener{
    	public void onShow(Object data);
    	public void onGoto(Object data);
    }

}
