/*
 * Shows ETFBean gold holdings as rows of etf_item: the holding in tonnes, its change, a date and a
 * total value. Views are recycled through a ViewHolder set as the row tag. The sign of the change
 * selects both its text and its background.
 */
package com.obnetro.apps.assistant.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnetro.apps.assistant.dataobj.ETFBean;
import com.obnetro.apps.nxzx.R;

import java.util.LinkedList;

public class ETFAdapter extends BaseAdapter {
	private LinkedList<ETFBean> list;
	private Context context;

	public ETFAdapter(LinkedList<ETFBean> list, Context context) {
		super();
		Log.e("gold", "gold");
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		Log.e("size", String.valueOf(list.size())+"qw");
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
		Log.i("gun", "gold1");
		View view = convertView;
		ViewHolder holder;
		// Checking convertView rather than view is equivalent here, because view was just assigned
		// from it.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.etf_item, null);
			holder = new ViewHolder();
			holder.d = (TextView) view.findViewById(R.id.hjshuju);
			holder.ud = (TextView) view.findViewById(R.id.hjqushi);
			holder.dat = (TextView) view.findViewById(R.id.hjtime);
			holder.v = (TextView) view.findViewById(R.id.hjmoney);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}


		ETFBean gold = list.get(position);
		holder.d.setText(gold.getD()+"吨");
		// The change is compared numerically: "3.2" shows "3.2吨" on etfyl, "-3.2" shows "-3.2吨" on
		// etfks, and zero replaces the number with 持平 on etfcp.
		if(Double.valueOf(gold.getUd())>0){
			holder.ud.setText(gold.getUd()+"吨");
			holder.ud.setBackgroundResource(R.drawable.etfyl);
		}else if(Double.valueOf(gold.getUd())<0){
			holder.ud.setText(gold.getUd()+"吨");
			holder.ud.setBackgroundResource(R.drawable.etfks);
		}else {
			holder.ud.setText("持平");
			holder.ud.setBackgroundResource(R.drawable.etfcp);
			
		}
		holder.dat.setText(gold.getDat());
		holder.v.setText("总价值:"+gold.getV());

		return view;

	}

	private class ViewHolder {

		private TextView d, ud, dat,v;
	}



}
