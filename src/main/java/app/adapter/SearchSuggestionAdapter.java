/*
 * Lists Baidu map search suggestions, showing each entry's key and district and hiding whichever
 * is empty, and marks one chosen row with an image. The chosen row is set by index through
 * setSelectedPosition and starts at -1, so no row is marked until a caller picks one.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.norbetec.capi.R;

import java.util.List;

public class SearchSuggestionAdapter extends BaseAdapter {
	private List suggestions;
	
	private Context context;
	
	private int selectedPosition;
	
	public SearchSuggestionAdapter(Context context, List poiList) {
		this.context = context;
		this.suggestions = poiList;
		selectedPosition = -1;
	}
	
	/**
	 * Takes effect only when rows are next bound; nothing here refreshes the list.
	 */
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return suggestions.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused without a holder, so the views are looked up again on each
		// bind.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_baidusearch_list_layout, null);
		}
		ImageView select_baidu = (ImageView)convertView.findViewById(R.id.select_baidu);
		if(selectedPosition==position){
			select_baidu.setVisibility(View.VISIBLE);
		}else{
			select_baidu.setVisibility(View.GONE);
		}
		TextView resultPoiName = (TextView) convertView
				.findViewById(R.id.resultName);
		TextView resultPoiAddress = (TextView) convertView
				.findViewById(R.id.resultArr);
		
		// Visibility is set on every bind because a recycled row may still have a hidden view from
		// an earlier entry.
		if(TextUtils.isEmpty(((SuggestionInfo)suggestions.get(position)).key)){
			resultPoiName.setVisibility(View.GONE);
		}else{
			resultPoiName.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(((SuggestionInfo)suggestions.get(position)).district)){
			resultPoiAddress.setVisibility(View.GONE);
		}else{
			resultPoiAddress.setVisibility(View.VISIBLE);
		}
		
		resultPoiName.setText(((SuggestionInfo)suggestions.get(position)).key);
		resultPoiAddress.setText(((SuggestionInfo)suggestions.get(position)).district);
		
		// The suggestion's point is stored as the name view's tag so it can be read back from the
		// row.
		resultPoiName.setTag(((SuggestionInfo)suggestions.get(position)).pt);
		return convertView;
	}

}
