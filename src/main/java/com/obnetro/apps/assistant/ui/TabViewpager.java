/*
 * Custom tab strip over a ViewPager with a sliding underline indicator. initTabs builds one
 * equal-width tab per title and selects tab 0; it must run before any tab or page selection,
 * because tabTitleTVs stays null until then. setAdapter binds the pager and forwards its page
 * events to the listener. Tab clicks and page selections both go through setTabCurrentItem, which
 * keeps the title colors, the pager page and the underline in step.
 */
package com.obnetro.apps.assistant.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnetro.apps.nxzx.R;

import java.text.AttributedCharacterIterator;

/**
 * 自定义的 ViewPager 标题栏
 * 
 */
public class TabViewpager extends LinearLayout {

	private Context mContext;
	private LinearLayout mTabHost; // ViewPager标题栏容器
	private ImageView mUnderline; // 指示下划线
	private TextView[] tabTitleTVs; // ViewPager标题列表
	private ViewPager mViewpager;
	private int mTabWidth;
	private TabViewPagerChangeListener pagerChangeListener;

	public TabViewpager(Context context, AttributedCharacterIterator.Attribute atts) {
		super(context);
		mContext = context;
		inflate(mContext, R.layout.tabviewpager, this);
		mTabHost = (LinearLayout) findViewById(R.id.tab_host);
		mUnderline = (ImageView) findViewById(R.id.tab_underline);
		mViewpager = (ViewPager) findViewById(R.id.view_pager);
	}

	public void initTabs(String[] tabtitles, final int underLineWidth,
			TabViewPagerChangeListener pagerChangeListener) {
		this.pagerChangeListener = pagerChangeListener;
		if (tabtitles != null) {
			tabTitleTVs = new TextView[tabtitles.length];
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// 通过标题数目平分宽度
			mTabWidth = underLineWidth / tabtitles.length;
			for (int i = 0; i < tabtitles.length; i++) {
				LinearLayout tabLayout = (LinearLayout) inflater.inflate(
						R.layout.tabviewpager_tab, null);
				tabTitleTVs[i] = (TextView) tabLayout
						.findViewById(R.id.tabViewPager_text);
				tabTitleTVs[i].setText(tabtitles[i]);
				LayoutParams tabParam = new LayoutParams(mTabWidth, LayoutParams.WRAP_CONTENT);
				// Weight 1 lets each tab also take an equal share of any space left in the host.
				tabParam.weight = 1;
				tabParam.gravity = Gravity.CENTER_VERTICAL;
				tabLayout.setLayoutParams(tabParam);
				tabLayout.setOnClickListener(new TabOnClickListener(i));
				mTabHost.addView(tabLayout);
			}
			// 设置指示器底部下划线指示器宽度
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(mTabWidth, LayoutParams.WRAP_CONTENT);
			param.gravity = Gravity.BOTTOM;
			mUnderline.setLayoutParams(param);
			mUnderline.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabviewpager_indicator_selected));
			setTabCurrentItem(0);
		}
	}

	public int getCurrentItem() {
		return mViewpager.getCurrentItem();
	}

	// 内部标题栏点击事件监听
	private class TabOnClickListener implements OnClickListener {

		/**
		 * Fixed when the listener is created, so each tab always selects its own index.
		 */
		private int viewPosition = -1;

		public TabOnClickListener(int position) {
			super();
			this.viewPosition = position;
		}

		@Override
		public void onClick(View v) {
			setTabCurrentItem(viewPosition);
		}

	}

	private void setTabCurrentItem(int viewPosition) {
		// 设置字体颜色
		for (int i = 0; i < tabTitleTVs.length; i++) {
			tabTitleTVs[i].setTextColor(getResources().getColor(R.color.black));
		}
		tabTitleTVs[viewPosition].setTextColor(getResources().getColor(R.color.red));
		
		//内容页面切换
		int currentPosition = mViewpager.getCurrentItem();
		mViewpager.setCurrentItem(viewPosition);
		int nextposition = mViewpager.getCurrentItem();
		//下方下划线滑动动画
		Animation animation = new UnderlineTranslateAnimation(mTabWidth * currentPosition, mTabWidth * nextposition, 0, 0);
		mUnderline.startAnimation(animation);		
	}
	
	//内部ViewPager切换时 下划线移动的动画
	private class UnderlineTranslateAnimation extends TranslateAnimation{

		public UnderlineTranslateAnimation(float fromXDelta, float toXDelta,
				float fromYDelta, float toYDelta) {
			super(fromXDelta, toXDelta, fromYDelta, toYDelta);
			// Fill-after keeps the underline at its end position, because the animation never
			// changes the view's layout.
			setFillAfter(true); 
		}
		
	}

	/**
	 * 
	 * 为ViewPager设置适配器
	 * 
	 * @param pageradapter
	 */
	public void setAdapter(PagerAdapter pageradapter) {
		mViewpager.setAdapter(pageradapter);
		// Replaces any page-change listener already on the pager. Selection updates the tabs first
		// and then notifies pagerChangeListener, and every callback skips the listener when it is
		// null.
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setTabCurrentItem(position);
				if(pagerChangeListener != null){
					pagerChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if(pagerChangeListener != null){
					pagerChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if(pagerChangeListener != null){
					pagerChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}
	
	/**
	 * Mirrors ViewPager.OnPageChangeListener so callers can follow page changes without replacing
	 * the listener that keeps the tabs in sync.
	 */
	public interface TabViewPagerChangeListener{
		public void onPageSelected(int viewPagerPosition);
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
		public void onPageScrollStateChanged(int state);
	}
}
