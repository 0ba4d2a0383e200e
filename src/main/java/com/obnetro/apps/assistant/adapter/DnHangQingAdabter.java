/*
 * Binds a LinkedList of HangQing quotes to rows of the dongnan_hangqing layout for a list view.
 * getView inflates a row only when no recycled view is passed in, caches the row's child views in
 * a ViewHolder stored as the view's tag, then fills in the name, data and change text. The sign of
 * the change picks the change field's background. The adapter keeps the caller's list itself, so
 * edits to that list appear on the next getCount and getView calls.
 */
package com.obnetro.apps.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnetro.apps.assistant.dataobj.HangQing;
import com.obnetro.apps.nxzx.R;

import java.util.LinkedList;

public class DnHangQingAdabter extends BaseAdapter{
	private LinkedList<HangQing> list;
	private Context context;
	private View view;
	public DnHangQingAdabter(LinkedList<HangQing> linkedList, Context context) {
		super();
		this.list = linkedList;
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
		// The position doubles as the row id, so an item's id changes when items are inserted or
		// removed before it.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		 this.view = convertView;
		 ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.dongnan_hangqing, null);
				holder = new ViewHolder();
				
				holder.name = (TextView) view.findViewById(R.id.title);
				holder.shuju = (TextView) view.findViewById(R.id.count);
				holder.image=(ImageView) view.findViewById(R.id.hqimg);
				
				
				holder.kaipan = (TextView) view.findViewById(R.id.kaipanjia);
				holder.max = (TextView) view.findViewById(R.id.zuigaojia);
				holder.min = (TextView) view.findViewById(R.id.zuidijia);
				holder.zhangdie = (TextView) view.findViewById(R.id.zhangdie);
				holder.hangqingimg=(ImageView) view.findViewById(R.id.hanqingimg);
				holder.hangqingimgg=(ImageView) view.findViewById(R.id.hanqingimgg);
				
				// Storing the holder as the tag lets a recycled row skip the findViewById lookups
				// on later calls.
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			HangQing hanqing = list.get(position);
			holder.name.setText(hanqing.getName());
			holder.shuju.setText(hanqing.getShuju());
			holder.zhangdie.setText(hanqing.getZhangdie());
			Double zhangdie;
			try {
				zhangdie = Double.parseDouble(hanqing.getZhangdie());
			} catch (RuntimeException e) {
				// A missing or non-numeric change is shown as unchanged.
				zhangdie = 0.0;
			}
			// Branch on sign: "0", or text that could not be parsed, gives huise; "2.5" gives red;
			// "-1.2" gives green.
			if(zhangdie==0.00000000){
				
				holder.zhangdie.setBackgroundResource(R.drawable.huise);
			}else if(zhangdie>0){
				
				holder.zhangdie.setBackgroundResource(R.drawable.red);
				
			}else if(zhangdie<0){
				
				holder.zhangdie.setBackgroundResource(R.drawable.green);
				
			}
			return view;
		
		
	}
	private class ViewHolder {

		private TextView name, shuju, kaipan,max,min,zhangdie;
		public ImageView image,hangqingimg,hangqingimgg;
	}

}
