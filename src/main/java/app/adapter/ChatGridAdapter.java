/*
 * Fills a grid with one cell per label, showing labels[i] as text and icons[i] as the image, both
 * read from parallel arrays by position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetec.capi.R;

public class ChatGridAdapter extends BaseAdapter {
	private int[] icons;
	private String[] labels;
	private Context context;

	public ChatGridAdapter(String[] labels,int[] icons,Context context){
		this.icons=icons;
		this.labels=labels;
		this.context=context;
	}


	@Override
	public int getCount() {
		// The count follows labels, so icons must hold at least as many entries or binding a cell
		// throws.
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Only a newly inflated cell looks up its views; a recycled cell reuses the holder in its
		// tag, so every convertView passed back must have come from this method.
		if(convertView==null){

			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_grid_chat, null);

			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img);
			holder.label = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);

		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.label.setText(labels[position]);
		holder.icon.setImageResource(icons[position]);
		return convertView;
	}

	class ViewHolder{
		TextView label;
		ImageView icon;

	}

}
