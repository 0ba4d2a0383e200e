/*
 * Renders HangQing quotes as rows of dongnan_hangqing_item showing name, data, opening, high, low
 * and change, with a Chinese caption in front of the last four. Rows are reused through a
 * ViewHolder kept in the view's tag. The change text is parsed as a number, which chooses an arrow
 * image, one text color shared by five fields, and an animation on one of two arrow images. A
 * parse failure is caught, logged and reported with a toast, while the texts already set stay
 * visible.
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
import android.widget.Toast;

import com.obnetro.apps.assistant.activity.otheractivity.zxing.common.AnimationController;
import com.obnetro.apps.assistant.dataobj.HangQing;
import com.obnetro.apps.nxzx.R;

import java.util.LinkedList;

public class DongNanHangQingAdapter extends BaseAdapter {
	private LinkedList<HangQing> list;
	private Context context;
	private View view;

	public DongNanHangQingAdapter(LinkedList<HangQing> list, Context context) {
		super();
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
		this.view = convertView;
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// nine child views are looked up once.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.dongnan_hangqing_item, null);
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
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		HangQing hanqingBean = list.get(position);
		holder.name.setText(hanqingBean.getName());
		holder.shuju.setText(hanqingBean.getShuju());
		// The captions and values are set before parsing, so they appear even when the change
		// value cannot be parsed.
		holder.kaipan.setText("开盘价: "+hanqingBean.getKaipan());
		holder.max.setText("最高价: "+hanqingBean.getMax());
		holder.min.setText("最低价: "+hanqingBean.getMin());
		holder.zhangdie.setText("涨跌: "+hanqingBean.getZhangdie());
		try {
		// A missing or non-numeric change value throws here and lands in the catch below.
		Double zhangdie = Double.parseDouble(hanqingBean.getZhangdie());
			
		// Checked in order positive, zero, then everything else: "0.42" turns the fields red with
		// the shangsheng image, "0" black with pingdeng, and "-0.42" green with xiajiang.
		if(zhangdie>0){
			
			holder.image.setImageResource(R.drawable.shangsheng);
			//设置颜色为红色
			holder.kaipan.setTextColor(Color.RED);
			holder.max.setTextColor(Color.RED);
			holder.min.setTextColor(Color.RED);
			holder.zhangdie.setTextColor(Color.RED);
			holder.shuju.setTextColor(Color.RED);
			
			//改变箭头颜色的动画
			AnimationController animationController = new AnimationController();
			// fadeIn and then fadeOut are called on the upward arrow image with arguments 1000 and
			// 0; the falling case does the same on hangqingimgg.
			animationController.fadeIn(holder.hangqingimg, 1000,0);
			animationController.fadeOut(holder.hangqingimg, 1000,0);
			
		}
		else if(zhangdie==0.00000000){
			
			holder.image.setImageResource(R.drawable.pingdeng);
			//设置颜色为黑色
			holder.kaipan.setTextColor(Color.BLACK);
			holder.max.setTextColor(Color.BLACK);
			holder.min.setTextColor(Color.BLACK);
			holder.zhangdie.setTextColor(Color.BLACK);
			holder.shuju.setTextColor(Color.BLACK);
		}
		else {
			
			holder.image.setImageResource(R.drawable.xiajiang);
			
			//设置颜色为绿色
			holder.kaipan.setTextColor(Color.GREEN);
			holder.max.setTextColor(Color.GREEN);
			holder.min.setTextColor(Color.GREEN);
			holder.zhangdie.setTextColor(Color.GREEN);
			holder.shuju.setTextColor(Color.GREEN);
			
			//改变箭头颜色的动画
			AnimationController animationController = new AnimationController();
			animationController.fadeIn(holder.hangqingimgg, 1000,0);
			animationController.fadeOut(holder.hangqingimgg, 1000,0);
			
		}
	

	} catch (Exception e) {
		// Any exception from the block ends here, such as a NumberFormatException for non-numeric
		// change text or a NullPointerException for a null one, and the row is still returned
		// below.
		e.printStackTrace();
		Log.i("ceshi", "网络不稳定");
		Toast.makeText(context, "网络不稳定正在重载入", 1000).show();
	}
		return view;
	}

	

	private class ViewHolder {

		private TextView name, shuju, kaipan,max,min,zhangdie;
		public ImageView image,hangqingimg,hangqingimgg;
	}

}
