/*
 * Feeds a list of strings into a ListView-style widget, one row per string, using the
 * item_shopsort layout. getView reuses recycled rows through a ViewHolder stored in the view's
 * tag.
 */
package com.renrotro.printphone.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrotro.printphone.R;

import java.util.List;

public class TypeSortAdapter extends BaseAdapter {
	
	private Context context;
	private List<String> list;

	public TypeSortAdapter(Context ctx,List<String> list){
		this.context=ctx;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		// Reads the list on every call, so a null list throws here and changes to the list show
		// once the view asks again.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the string, so callers that need the text
		// must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A row is inflated only when none is recycled. The holder kept in its tag saves the
		// findViewById lookup on later reuse.
		if(convertView==null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.item_shopsort, parent, false);
			vh.tvName=(TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		
		// Every row is given its text, including reused ones, so stale text from an earlier
		// position never stays.
		vh.tvName.setText(list.get(position));
		
		return convertView;
	}

	class ViewHolder{
		TextView tvName;
	}
}
