/*
 * Fills listview_item_financialannounce rows with AnnounceNode announcements, one node to each
 * row's four text fields. The list and context can be swapped through setters. Rows are recycled
 * with a ViewHolder stored in the view tag.
 */
package com.obnetro.apps.assistant.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnetro.apps.assistant.dataobj.CaijingBean.AnnounceNode;
import com.obnetro.apps.nxzx.R;

import java.util.LinkedList;

/**
 * 金融日历公告的Adapter
 * 
 * 
 * **/

public class FinanceAnnounceAdapter extends BaseAdapter {

	private LinkedList<AnnounceNode> list;
	private Context context;
	public LinkedList<AnnounceNode> getList() {
		return list;
	}

	
	/**
	 * finance.size() is read for logging, so a null list throws here at construction.
	 */
	public FinanceAnnounceAdapter(LinkedList<AnnounceNode> finance ,
			Context context) {
		super();
		Log.i("gun", String.valueOf(finance.size()));
		this.list = finance;
		this.context = context;
	}

	/**
	 * Replacing the list does not refresh the view; the caller has to call notifyDataSetChanged so
	 * the list view rereads getCount and getView.
	 */
	public void setList(LinkedList<AnnounceNode> list) {
		this.list = list;
	}
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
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
		Log.i("gun", "1111111111");
		View view = convertView;
		ViewHolder holder;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listview_item_financialannounce, null);
			holder = new ViewHolder();
			holder.gonggaotime= (TextView) view.findViewById(R.id.gonggaotime);
			holder.gonggaocontronl= (TextView) view.findViewById(R.id.gonggaocontronl);
			holder.gonggaoyuji= (TextView) view.findViewById(R.id.gonggaoyuji);
			holder.gonggaoshiji= (TextView) view.findViewById(R.id.gonggaoshiji);
			
			
			view.setTag(holder);
			
		} else {
			holder = (ViewHolder) view.getTag();
		}; Log.i("gun", "1111111111");
		
		// Fields map as time to gonggaotime, event to gonggaocontronl, money to gonggaoyuji and
		// date to gonggaoshiji.
		final AnnounceNode node = list.get(position);
		holder.gonggaotime.setText(node.getTime());
		holder.gonggaocontronl.setText(node.getEvent());
		holder.gonggaoyuji.setText(node.getMoney());
		holder.gonggaoshiji.setText(node.getDate());
		Log.i("ceshi", String.valueOf(list.size()-1)+"aaaaaaaa"+position);
		


		
		
		return view;

	}



	/**
	 * Holds the row's text views so that a recycled row reuses them without new lookups.
	 */
	private class ViewHolder {

		private TextView gonggaotime,gonggaocontronl,gonggaoyuji,gonggaoshiji;
		private TextView gonggao;

		}

}
