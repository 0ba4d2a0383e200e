/*
 * Fills floathangqing rows from HangQingBean quotes with the name, sell price, margin and a
 * percentage change. The margin and the percentage each get a sign-dependent prefix and
 * background: red for positive, green for negative and huise otherwise. All formatting after the
 * name runs inside one try block. An exception there is printed and logged, and the row is
 * returned with the fields not yet set keeping their previous content.
 */
package com.obnetro.apps.assistant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnetro.apps.assistant.dataobj.HangQingBean;
import com.obnetro.apps.nxzx.R;

import java.util.LinkedList;

@SuppressLint("ResourceAsColor")
public class FloatAdabter extends BaseAdapter {
	private LinkedList<HangQingBean> list;
	private Context context;
	 private View view;

	public FloatAdabter(LinkedList<HangQingBean> linkedList, Context context) {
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
		return position;
	}
	
	@Override
	  public View getView(int position, View convertView, ViewGroup parent) {

		 this.view = convertView;
		 ViewHolder holder;
			if (view == null) {
				 view =LayoutInflater.from(context).inflate(R.layout.floathangqing,null);
				holder = new ViewHolder();
				holder.typename = (TextView) view.findViewById(R.id.hqname);
				holder.shuju = (TextView) view.findViewById(R.id.hqshuju);
				holder.qushi = (TextView) view.findViewById(R.id.hqentum);
				holder.mp=(TextView)view.findViewById(R.id.mp);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			/*获取每个position位置对应的数据*/
			HangQingBean hanqingBean = list.get(position);
			holder.typename.setText(hanqingBean.getName());
			
			try {

				// The margin is compared as a number: 1.5 shows "+1.5" on red, -1.5 shows "-1.5"
				// on green, and zero shows its plain value on huise.
				if(!String.valueOf(hanqingBean.getMargin()).equals("")){
					// A positive margin gets an explicit plus sign; a zero margin a grey background.
					if(hanqingBean.getMargin()>0){
						holder.qushi.setText("+"+String.valueOf(hanqingBean.getMargin()));
						holder.qushi.setBackgroundResource(R.drawable.red);
					}else if(hanqingBean.getMargin()<0){
						
						holder.qushi.setText(String.valueOf(hanqingBean.getMargin()));
						holder.qushi.setBackgroundResource(R.drawable.green);
					}else{
						holder.qushi.setText(String.valueOf(hanqingBean.getMargin()));
						holder.qushi.setBackgroundResource(R.drawable.huise);
					}
				}
			if(!String.valueOf(hanqingBean.getSell()).equals(""))
				holder.shuju.setText(String.valueOf(hanqingBean.getSell()));
			
			if(!String.valueOf(hanqingBean.getMp()).equals("")){
				// getMp is parsed as a number for each comparison: "0.8" shows "+0.8%" on red,
				// "-0.8" shows "-0.8%" on green, and "0" shows "0" on huise with no percent sign.
				if (Double.parseDouble(hanqingBean.getMp())>0) {
					holder.mp.setText("+"+hanqingBean.getMp()+"%");
					holder.mp.setBackgroundResource(R.drawable.red);
				} else {
					if (Double.parseDouble(hanqingBean.getMp())<0) {
						holder.mp.setText(String.valueOf(hanqingBean.getMp())+"%");
						holder.mp.setBackgroundColor(R.color.green2);
						// Setting the drawable resource after the color leaves the green drawable
						// as the background.
						holder.mp.setBackgroundResource(R.drawable.green);
					} else {
						holder.mp.setText(String.valueOf(hanqingBean.getMp()));
						holder.mp.setBackgroundResource(R.drawable.huise);
					}
				
				}
			}
			}catch (Exception e) {
			// A NumberFormatException from non-numeric percentage text ends here, after the margin
			// and sell fields have already been set.
			e.printStackTrace();
			Log.i("tuichu", "aaaaaaaaa");
		}
			return view;
		}
	private class ViewHolder {
		public TextView qushi, typename, shuju,mp;
		
	}

}
