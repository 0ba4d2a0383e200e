/*
 * Fills item_financecalendar rows with CalendarNode entries, showing time, event, result, forecast
 * and last value as text, plus an importance icon chosen from the node's level. Rows are recycled
 * via a ViewHolder in the view tag. setList and setContext swap the data or the inflation context
 * used on later getView calls.
 */
package com.obnetro.apps.assistant.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnetro.apps.assistant.dataobj.CaijingBean.CalendarNode;
import com.obnetro.apps.nxzx.R;

import java.util.LinkedList;

/**
 * 这个是 日历部分的Adapter
 * 根据重要的程度设置图标
 * 
 * **/

public class FinanceCalendarAdapter extends BaseAdapter {

	private LinkedList<CalendarNode> list;
	private Context context;
	public LinkedList<CalendarNode> getList() {
		return list;
	}

	
	/**
	 * The list size is logged, so a null list throws before any field is assigned.
	 */
	public FinanceCalendarAdapter(LinkedList<CalendarNode> finance ,
			Context context) {
		super();
		Log.i("gun", String.valueOf(finance.size()));
		this.list = finance;
		this.context = context;
	}

	/**
	 * After swapping the list, the caller must call notifyDataSetChanged before the list view
	 * shows the new data.
	 */
	public void setList(LinkedList<CalendarNode> list) {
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
					R.layout.item_financecalendar, null);
			holder = new ViewHolder();
			
			holder.cjtime = (TextView) view.findViewById(R.id.cjtime);
			holder.cjcontrol = (TextView) view.findViewById(R.id.cjcontrol);
			holder.cjimg = (ImageView) view.findViewById(R.id.cjimg);
			holder.cjqianzhi = (TextView) view.findViewById(R.id.cjqianzhi);
			holder.cjyuji = (TextView) view.findViewById(R.id.cjyuji);
			holder.cjshiji = (TextView) view.findViewById(R.id.cjshiji);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}; 
		Log.i("gun", "1111111111");
		
		final CalendarNode node = list.get(position);
		holder.cjtime.setText(node.getTime());
		holder.cjcontrol.setText(node.getEvent());
		// Result goes to cjqianzhi, forecast to cjyuji and last value to cjshiji.
		holder.cjqianzhi.setText(node.getResult());
		holder.cjyuji.setText(node.getForecast());
		holder.cjshiji.setText(node.getLastValue());

		// The level is compared with equals on the node's value, so a null level throws a
		// NullPointerException here.
		String level = node.getLevel();
		// The three checks are separate ifs, but the literals differ, so at most one matches: "L"
		// sets sunone, "M" suntwo and "H" sunthreed as the icon background.
		if (level.equals("L")){
			Log.i("gun", "aaaaaaaaa");
			holder.cjimg.setBackgroundResource(R.drawable.sunone);
		}
		if(level.equals("M")){
			
			Log.i("gun", "bbbbbbb");
			holder.cjimg.setBackgroundResource(R.drawable.suntwo);
		}
		if(level.equals("H")){
			Log.i("gun", "cccccccc");
			holder.cjimg.setBackgroundResource(R.drawable.sunthreed);
		}
		


		
		
		return view;

	}



	private class ViewHolder {

		private TextView cjtime,cjcontrol,cjqianzhi,cjyuji,cjshiji;
		private ImageView cjimg;

		}

}
