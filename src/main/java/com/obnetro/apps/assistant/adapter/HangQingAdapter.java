/*
 * Feeds a list view with one row per HangQingBean from a LinkedList, inflating hangqing_item only
 * when no recycled row is offered and caching its child views in a ViewHolder stored as the row's
 * tag. getView writes the name, sell, margin and mp texts, then picks text colour, trend image and
 * a fade animation from the sign of the margin. Each of the two blocks sits in its own try, so a
 * bad value leaves that row only partly filled. The list is held by reference, so changes to it
 * show only after the adapter is notified.
 */
package com.obnetro.apps.assistant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnetro.apps.assistant.activity.otheractivity.zxing.common.AnimationController;
import com.obnetro.apps.assistant.dataobj.HangQingBean;
import com.obnetro.apps.nxzx.R;

import java.util.LinkedList;

public class HangQingAdapter extends BaseAdapter
{
	private LinkedList<HangQingBean> list;
	private Context context;

	public HangQingAdapter(LinkedList<HangQingBean> list, Context context)
	{
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Uses the position itself as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	/**
	 * Holds the row built or reused by the latest getView call, which getView then returns.
	 */
	private View view;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		view = convertView;
		ViewHolder holder;
		// A null convertView means no recycled row, so the layout is inflated and the seven child
		// views are looked up once; reused rows take them from the tag instead.
		if (convertView == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.hangqing_item,
					null);
			holder = new ViewHolder();

			holder.typename = (TextView) view.findViewById(R.id.hqname);
			holder.image = (ImageView) view.findViewById(R.id.hqimg);
			holder.shuju = (TextView) view.findViewById(R.id.hqshuju);
			holder.hangqingimg = (ImageView) view.findViewById(R.id.hanqingimg);
			holder.hangqingimgg = (ImageView) view.findViewById(R.id.hanqingimgg);
			holder.qushi = (TextView) view.findViewById(R.id.hqentum);
			holder.mp = (TextView) view.findViewById(R.id.mp);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}

		HangQingBean hanqingBean = list.get(position);

		holder.typename.setText(hanqingBean.getName());

		try
		{
		if(!String.valueOf(hanqingBean.getMargin()).equals("")){
			// Prefixes positive margins with a plus sign, e.g. 1.5 shows as +1.5 while -0.4 shows
			// as -0.4.
			if(hanqingBean.getMargin()>0){
			holder.qushi.setText("+"+String.valueOf(hanqingBean.getMargin()));
		}
			else holder.qushi.setText(String.valueOf(hanqingBean.getMargin()));
		}
		if(!String.valueOf(hanqingBean.getSell()).equals(""))holder.shuju.setText(String.valueOf(hanqingBean.getSell()));
		if(!String.valueOf(hanqingBean.getMp()).equals("")){
		// mp is text parsed as a double: 0.8 shows as +0.8%, -0.3 as -0.3%, and zero keeps its raw
		// text with no percent sign; text that does not parse throws into the catch below, after
		// name, margin and sell are already set.
		if(Double.parseDouble(hanqingBean.getMp())>0){
			holder.mp.setText("+"+String.valueOf(hanqingBean.getMp())+"%");
		}
		else if(Double.parseDouble(hanqingBean.getMp())<0){
			holder.mp.setText(String.valueOf(hanqingBean.getMp())+"%");
		}
		else holder.mp.setText(String.valueOf(hanqingBean.getMp()));
		}}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.i("tuichu","aaaaaaaaa");
		}


		// Colours and the trend image are set on every call, reused rows included, so a recycled
		// row takes the current item's trend: rising margins go red with shangsheng, falling ones
		// green with xiajiang, zero black with pingdeng.
		try
		{if(Double.valueOf(hanqingBean.getMargin())>0)
		{holder.shuju.setTextColor(Color.RED);
		holder.qushi.setTextColor(Color.RED);
		holder.image.setImageResource(R.drawable.shangsheng);
		holder.mp.setTextColor(Color.RED);
		
		// A new AnimationController runs fadeIn then fadeOut on hangqingimg; falling margins do
		// the same on hangqingimgg.
		AnimationController ac=new AnimationController();
		ac.fadeIn(holder.hangqingimg, 1000, 0);
		ac.fadeOut(holder.hangqingimg, 1000, 0);
		}
		if(Double.valueOf(hanqingBean.getMargin())<0){
			holder.image.setImageResource(R.drawable.xiajiang);
			holder.shuju.setTextColor(Color.GREEN);
			holder.qushi.setTextColor(Color.GREEN);
			holder.mp.setTextColor(Color.GREEN);
			
			AnimationController ac=new AnimationController();
			ac.fadeIn(holder.hangqingimgg, 1000, 0);
			ac.fadeOut(holder.hangqingimgg, 1000, 0);
			}
		if(Double.valueOf(hanqingBean.getMargin())==0){
			holder.image.setImageResource(R.drawable.pingdeng);
			holder.shuju.setTextColor(Color.BLACK);
			holder.qushi.setTextColor(Color.BLACK);
			holder.mp.setTextColor(Color.BLACK);
			}}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Caches a row's child views so reused rows skip the findViewById lookups.
	 */
	private class ViewHolder
	{
		public TextView typename;
		public ImageView image;
		public TextView shuju;
		public TextView qushi;
		public ImageView hangqingimg;
		public ImageView hangqingimgg;
		public TextView mp;
	}
}
