/*
 * Supplies a Gallery with image views that repeat the given drawables without end. The count is
 * Integer.MAX_VALUE, and every position wraps around onto the drawable list.
 */
package com.obnetro.apps.assistant.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The banner's images, endless: position n shows image n modulo their number.
 */
@SuppressWarnings("deprecation")
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Drawable> imgList;

	public ImageAdapter(Context context, ArrayList<Drawable> imgList) {
		this.context = context;
		this.imgList = imgList;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Position modulo list size: with 3 images, position 7 gives index 1. An empty list throws
		// ArithmeticException here, so at least one drawable is required.
		return imgList.get(position % imgList.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast straight to ImageView because this adapter only ever creates
		// ImageViews.
		ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
		view.setImageDrawable((Drawable) getItem(position));
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.MATCH_PARENT));
		return view;
	}
}
