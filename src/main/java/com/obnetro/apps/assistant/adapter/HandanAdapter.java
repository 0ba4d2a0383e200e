/*
 * Adapts a list of CallBeanNode objects for a list view. The count and items come straight from
 * the list, the id is the position, and each row shows the node's handanContent in its content
 * text view.
 */
package com.obnetro.apps.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnetro.apps.assistant.dataobj.CallBean;
import com.obnetro.apps.nxzx.R;

import java.util.List;

/**
 * Trade call rows showing each call's text.
 */
public class HandanAdapter extends BaseAdapter {
	private List<CallBean.CallBeanNode> list;
	private Context context;

	public HandanAdapter(List<CallBean.CallBeanNode> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled convertView is reused as it is, and only its content text is replaced. A new
		// row is inflated only when none is passed in.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.listview_item_handan, null);
		}
		((TextView) view.findViewById(R.id.content)).setText(list.get(position).getHandanContent());
		return view;
	}
}
