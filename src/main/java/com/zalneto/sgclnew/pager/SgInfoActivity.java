/*
 * Shows one accident's details as a three-page swipe view, with a sliding underline under the page
 * tabs and a notice text chosen from the server's reply. onCreate measures the screen to size the
 * underline, wires the tabs, sends the request and then builds the pager. The page listener moves
 * the underline to follow drags and selections. beginPosition, endPosition, currentFragmentIndex
 * and isEnd are shared across its callbacks and must stay in step with the pager. The request
 * result only changes notice_result.
 */
package com.zalneto.sgclnew.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneto.sgclnew.AppContext;
import com.zalneto.sgclnew.R;
import com.zalneto.sgclnew.bean.BaseInfo;
import com.zalneto.sgclnew.bean.UserInfo;
import com.zalneto.sgclnew.util.DateUtil;
import com.zalneto.sgclnew.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SgInfoActivity extends FragmentActivity implements View.OnClickListener {
	BaseInfo baseinfo;
	List<UserInfo> userlist;
	private ViewPager pager;
	private String type;
	List<Map<String, Object>> data0;

	private ArrayList<Fragment> fragments;
	private int currentFragmentIndex = 0;
	private TextView notice_result;
	private TextView jbxx, sgzr, dsrxx;
	private String contactPhone;
	private int mScreenHeight;
	private int mScreenWidth;
	private ImageView mImageView;

	private LinearLayout mLinearLayout;
	private int beginPosition;
	private int endPosition;
	private int item_width; // 文字宽度
	private boolean isEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sginfo);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mImageView = (ImageView) findViewById(R.id.img1);
		// One third of the screen width plus 0.8, then truncated: 1080 px gives 360.8, which
		// becomes 360, and 1000 px gives 333.3 + 0.8 = 334.1, which becomes 334.
		item_width = (int) (mScreenWidth / 3d + 0.8f);
		mImageView.getLayoutParams().width = item_width;

		pager = (ViewPager) findViewById(R.id.pager);
		mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content);
		notice_result = (TextView) findViewById(R.id.notice_result);
		jbxx = (TextView) findViewById(R.id.jbxx);
		sgzr = (TextView) findViewById(R.id.sgzr);
		dsrxx = (TextView) findViewById(R.id.dsrxx);
		jbxx.setOnClickListener(this);
		sgzr.setOnClickListener(this);
		dsrxx.setOnClickListener(this);
		contactPhone = PreferenceUtils.getPrefString(AppContext.context,
				"contactPhone", "");
		notice_result.setText("");
		// contactPhone is read first because it goes into the request body.
		searchSgInfo();
		initNav();
		// type is read from the intent before the map handed to the fragments is built.
		if (getIntent().hasExtra("type")) {
			type = getIntent().getStringExtra("type");
		}
		initViewPager();

		Button btnback = (Button) findViewById(R.id.back);
		btnback.setText("返回");
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initNav() {
		TextView tvdate = (TextView) findViewById(R.id.tvdate);
		tvdate.setText(DateUtil.getNow("yyyy-MM-dd"));
	}

	private void initViewPager() {
		fragments = new ArrayList<Fragment>();
		data0 = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		// The single map holds the intent's type, which is null if the extra was absent, and all
		// three pages receive the same list object.
		map.put("type", type);
		data0.add(map);
		for (int i = 0; i < 3; i++) {
			Bundle data = new Bundle();
			// The numeric addition runs before concatenation, so i = 0 gives "1", and pages are
			// numbered from 1.
			data.putString("text", i + 1 + "");
			SgJbxxFragment fragment = null;
			// Each branch creates a SgJbxxFragment subtype, so setArguments and setDatas apply to
			// all three.
			if (i == 0)
				fragment = new SgJbxxFragment();
			if (i == 1)
				fragment = new SgZeRenxxFragment();
			if (i == 2)
				fragment = new SgDsrxxFragment();
			fragment.setArguments(data);
			fragment.setDatas(data0);
			fragments.add(fragment);
		}
		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(  
                getSupportFragmentManager(), fragments); 
		pager.setAdapter(fragmentPagerAdapter);
		// Called with the list the constructor already holds: any of these fragments already added
		// to the manager are removed, and then the pager reloads.
		fragmentPagerAdapter.setFragments(fragments);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		pager.setCurrentItem(0);
	}

	/**
	 * Backs the pager with a fixed list of fragments. Because getItemPosition returns
	 * POSITION_NONE, every notifyDataSetChanged rebuilds all pages instead of reusing them.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;
		private FragmentManager fm;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * The removals are committed and executed synchronously before the list is swapped, so the
		 * manager no longer holds the old fragments when the pager asks for items.
		 */
		public void setFragments(ArrayList<Fragment> fragments) {
			if (this.fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : this.fragments) {
					// Removing a fragment that was never added throws in this support library.
					if (f.isAdded())
						ft.remove(f);
				}
				ft.commit();
				fm.executePendingTransactions();
			}

			this.fragments = fragments;
			notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Moves the underline from the last tracked endPosition to the chosen tab's slot; for
			// example, tab 2 with 360 px slots ends at 720.
			Animation animation = new TranslateAnimation(endPosition, item_width
					* position, 0, 0);
			// Updated here so the next drag frame starts from the new tab's slot.
			beginPosition = item_width * position;
			currentFragmentIndex = position;
			if (animation != null) {
				animation.setFillAfter(true);
				animation.setDuration(0);
				mImageView.startAnimation(animation);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Tracking runs only while a drag is in progress; once settling starts,
			// onPageScrollStateChanged sets the final position.
			if (!isEnd) {
				if (currentFragmentIndex == position) {
					// Dragging toward the next page: on tab 0 with 360 px slots and offset 0.5,
					// the underline sits at 0 + 180 = 180.
					endPosition = item_width * currentFragmentIndex
							+ (int) (item_width * positionOffset);
				}
				if (currentFragmentIndex == position + 1) {
					// Dragging back toward the previous page: on tab 1 at position 0 with offset
					// 0.75, the underline sits at 360 - (int)(360 × 0.25) = 270.
					endPosition = item_width * currentFragmentIndex
							- (int) (item_width * (1 - positionOffset));
				}
				// Zero duration with fill-after places the underline at once and keeps it there;
				// beginPosition then becomes this frame's end, ready for the next frame.
				Animation mAnimation = new TranslateAnimation(beginPosition,
						endPosition, 0, 0);
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(0);
				mImageView.startAnimation(mAnimation);
				beginPosition = endPosition;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				isEnd = false;
			} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
				isEnd = true;
				// When the finger lifts, the underline snaps to the current tab's slot with a 1 ms
				// animation, and both ends reset to that slot so the next selection animates from
				// it.
				beginPosition = currentFragmentIndex * item_width;
				if (pager.getCurrentItem() == currentFragmentIndex) {
					mImageView.clearAnimation();
					Animation animation = new TranslateAnimation(endPosition,
							item_width * currentFragmentIndex, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(1);
					mImageView.startAnimation(animation);
					endPosition = currentFragmentIndex * item_width;
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Each tab view's tag must hold its page index as text, such as "2"; a missing tag throws
		// NullPointerException and a non-numeric one throws NumberFormatException.
		pager.setCurrentItem(Integer.parseInt(v.getTag().toString()));
	}

	/**
	 * Posts reqStr, a JSON object holding param.contactPhone and req_code 196614, to
	 * AppContext.SERVER_IP, and the reply is used only when result_code is 0.
	 */
	public void searchSgInfo() {
		JSONObject json = new JSONObject();
		try {
			JSONObject param = new JSONObject();
			param.put("contactPhone", contactPhone);
			json.put("param", param);
			json.put("req_code", 196614);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams params = new AjaxParams();
		params.put("reqStr", json.toString());
		FinalHttp fh = new FinalHttp();
		fh.post(AppContext.SERVER_IP, params, new AjaxCallBack() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(Object t) {
				try {
					JSONObject obj = new JSONObject(t.toString());
					// A missing or non-numeric result_code throws NumberFormatException, which the
					// catch below also handles.
					int code = Integer.parseInt(obj.optString("result_code"));
					if (code == 0) {
						// data is read with optString and parsed again, so it works whether the
						// server sends it as a nested object or as a JSON string.
						JSONObject ob = new JSONObject(obj.optString("data"));
						JSONObject base = ob.getJSONObject("base");
						int responsibilityWay = base
								.getInt("responsibilityWay");
						// Only codes 1 and 2 change the notice; any other value keeps the empty
						// text set in onCreate.
						switch (responsibilityWay) {
						case 1:
							notice_result
									.setText("凭事故编号在２４小时内双方一同前往“交通事故快速处理服务大厅”处理定损、理赔事宜,携带本人驾驶证、行车证、车辆保险单。地址：安阳市开发区海河大道与华山大街交叉口东北角。");
							break;
						case 2:
							notice_result
									.setText("您已选择自行协商处理，交警部门将不再介入此事故的处理，如需保险理赔，请您立即拨打保险公司报案电话");
							break;
						}
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
	}
}
