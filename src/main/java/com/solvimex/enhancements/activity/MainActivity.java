/*
 * Builds a header and a swipeable pager in code, picks its pages from the base type in the
 * launching intent's "obj" extra, and installs that layout as the content view. onCreate sets
 * pageNumber before calling getView. getView builds the view once and keeps it in the view field.
 * When a page is selected, the pager listener updates the header title through ChangeFocus. When
 * that page is the alarm page and the application reports a connection, it also posts a
 * "BLE_SEND_CMD" notification carrying a command from CmdUtils. The header's left and right
 * buttons finish the screen or open SettingsActivity.
 */
package com.solvimex.enhancements.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solvimex.enhancements.Base;
import com.solvimex.enhancements.MyApplication;
import com.solvimex.enhancements.R;
import com.solvimex.enhancements.adapter.NFragmentPagerAdapter;
import com.solvimex.enhancements.devicmd.CmdUtils;
import com.solvimex.enhancements.factory.ScreenScale;
import com.solvimex.enhancements.fragment.AlarmFragment;
import com.solvimex.enhancements.fragment.LightFragment;
import com.solvimex.enhancements.fragment.MemoryFragment;
import com.solvimex.enhancements.fragment.MessageFragment;
import com.solvimex.enhancements.fragment.PositionsFragment;
import com.solvimex.enhancements.observer.SendNotify;
import com.solvimex.enhancements.service.BluetoothLeService;
import com.solvimex.enhancements.utils.L;
import com.solvimex.enhancements.utils.UIHelper;
import com.solvimex.enhancements.view.FooterTabView;
import com.solvimex.enhancements.view.MHeaderView;
import com.solvimex.enhancements.view.NViewPager;
import com.solvimex.enhancements.view.ViewPagerScroller;

import java.util.ArrayList;

/**
 * Hosts a paged screen whose set of fragments depends on the base type, the numeric "obj" extra.
 * Values 3 and 2, 4 or 5 get different page layouts.
 */
public class MainActivity extends Base implements
		View.OnClickListener {
	private static final int REQUEST_ENABLE_BT = 1;
	public static final String TAG = MainActivity.class.getSimpleName();
	private DisplayMetrics dm;
	private RelativeLayout view;
	private NViewPager pager;
	private ArrayList<Fragment> fragmentList;
	private FooterTabView[] tabs = new FooterTabView[3];
	private NFragmentPagerAdapter pagerAdapter;
	private MHeaderView mHeaderView;
	private final int[] imgs = { R.drawable.backdown_off,
			R.drawable.backdown_off, R.drawable.backdown_off };
	private final int[] imgs_current = { R.drawable.backdown_off,
			R.drawable.backdown_off, R.drawable.backdown_off };
	private int baseType=-1;
	private int pageNumber=0;
	private MyApplication application;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothLeService mBluetoothLeService;
	private String mDeviceAddress;
	private String mDeviceName;
	private BluetoothGattCharacteristic readCharacteristic;
	private BluetoothGattCharacteristic sendCharacteristic;
	private Runnable runnable;
	private boolean mConnected = false;
	private boolean isInitSuccess = false;
	private final Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application=(MyApplication) getApplicationContext();
        // The extra must be a decimal integer string; a missing extra gives parseInt a null, and
        // it throws NumberFormatException.
        baseType=Integer.parseInt(getIntent().getStringExtra("obj"));

		// This must run before getView, because getView reads pageNumber as the offscreen limit.
		// baseType values other than 2 to 5 leave it at 0.
		switch (baseType){
			case 2:
                pageNumber=5;
				break;
			case 3:
				pageNumber=3;
				break;
			case 4:
				pageNumber=5;
				break;
			case 5:
				pageNumber=5;
				break;
		}
		View content = getView();
		// A view can have only one parent, so a view that is already attached is detached first;
		// otherwise setContentView would throw.
		ViewGroup parent = (ViewGroup) content.getParent();
		if (parent != null) {
			parent.removeView(content);
		}
		setContentView(content);
	}

	private View getView() {
		L.e("更新更新-=-=-=");
		// Later calls skip construction and return the same layout.
		if (view == null) {
			view = new RelativeLayout(context);
			view.setBackgroundResource(R.drawable.imgbg);
			dm = view.getResources().getDisplayMetrics();
			mHeaderView = new MHeaderView(context);
			// The header is scaled to 1080 by 132, and the pager below gets a matching scaled top
			// margin of 132 so it starts right under the header.
			RelativeLayout.LayoutParams params_header = new RelativeLayout.LayoutParams(
					ScreenScale.scaleX(1080), ScreenScale.scaleX(132));
			view.addView(mHeaderView, params_header);
			// 点击事件
			mHeaderView
					.setOnBackClickListener(new MHeaderView.OnBackClickListener() {
						public void OnBackClick(View btn) {
							// Only the tags "left" and "right" act; a button with any other tag
							// does nothing.
							if (btn.getTag().toString()
									.equals("left")) {
								Base.getInstance().finish();
							} else if (btn.getTag().toString()
									.equals("right")) {
								UIHelper.toActivityCommon(context,
										SettingsActivity.class);
							}
						}
					});
			fragmentList = new ArrayList<>();
			/**
			 * ContentView的布局
			 * */
			pager = new NViewPager(context);
			// pageNumber matches the page count built below (3 for type 3, 5 for types 2, 4 and
			// 5). The limit is at least the count minus one, so the pager keeps every page created
			// while the user swipes.
			pager.setOffscreenPageLimit(pageNumber);
			pager.setNoScroll(false);
			pager.setBackgroundColor(0xeeeeee);
			pager.setId(ViewGroup.generateViewId());// 给当前控件设置ID
			pager.setVerticalScrollBarEnabled(false);
			pager.setVerticalFadingEdgeEnabled(false);
			pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// The scaled bottom margin of 138 leaves a strip under the pager free.
			params2.setMargins(0, ScreenScale.scaleX(132), 0, ScreenScale.scaleX(138));
			view.addView(pager, params2);

			// 按摩位置
			PositionsFragment positionsFragment = PositionsFragment.newInstance(
					0, baseType);
			fragmentList.add(positionsFragment);
			// 记忆位置
			MemoryFragment memoryFragment = MemoryFragment.newInstance(1, baseType);
			fragmentList.add(memoryFragment);

			// List order defines page indices. The alarm page is index 2 when baseType is 3 and index
			// 4 otherwise. onPageSelected and ChangeFocus rely on these positions.
			switch (baseType){
				case 2:
				case 4:
				case 5:
					// 按摩
					MessageFragment messageFragment = MessageFragment
							.newInstance(2);
					fragmentList.add(messageFragment);
					// 光效
					LightFragment lightFragment = LightFragment.newInstance(3);
					fragmentList.add(lightFragment);
					// 闹钟
					AlarmFragment alarm = AlarmFragment.newInstance(4, baseType);
					fragmentList.add(alarm);
					break;
				case 3:
					// 闹钟
					AlarmFragment alarm_3 = AlarmFragment.newInstance(2, 3);
					fragmentList.add(alarm_3);
					break;
			}
			// The adapter gets the finished list, so fragments must be added before this point to
			// appear as pages.
			pagerAdapter = new NFragmentPagerAdapter(
					getSupportFragmentManager(), fragmentList);
			pager.setAdapter(pagerAdapter);
			// 页面跳转滑动持续时间
			ViewPagerScroller scroller = new ViewPagerScroller(context);
			// Sets a 1000 ms duration for scroll animations, which initViewPagerScroll applies to
			// this pager, including animated setCurrentItem calls from onClick.
			scroller.setScrollDuration(1000);
			scroller.initViewPagerScroll(pager);
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageSelected(int position) {
					// The position is wrapped as "m-" plus the number, the tag format that
					// ChangeFocus parses.
					ChangeFocus("m-" + position);
					// The data request is sent each time the alarm page is selected, but only
					// while application.isconnected is true.
					if(baseType==3){
						if(position==2){
                            if (application.isconnected){
								SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.cmd_getAM_Data(context));
							}
                        }
					}else{
						if(position==4){
                            if (application.isconnected){
								SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.cmd_getAM_Data(context));
							}
                        }
					}
				}
			});
		}
		return view;
	}

	/**
	 * 根据页码切换标题
	 */
	public void ChangeFocus(String tag) {

		// Takes the text after the first "-" as the page index; for example, "m-4" gives 4. This
		// local variable shadows the pageNumber field, so the offscreen limit is left unchanged.
		int pageNumber = Integer.parseInt(tag.split("-")[1]);
		// An index with no matching case leaves the current title as it is.
		if(this.baseType==3){
			switch (pageNumber){
				case 0:
				case 1:
					mHeaderView.setTitle(R.drawable.imgposition);
					break;
				case 2:
					mHeaderView.setTitle(R.drawable.imgalarm);
					break;
			}
		}else {
			switch (pageNumber){
				case 0:
				case 1:
					mHeaderView.setTitle(R.drawable.imgposition);
					break;
				case 2:
					mHeaderView.setTitle(R.drawable.massage);
					break;
				case 3:
					mHeaderView.setTitle(R.drawable.lamp);
					break;
				case 4:
					mHeaderView.setTitle(R.drawable.imgalarm);
					break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Only the tags "m-0", "m-1" and "m-2" move the pager. For example, "m-2" parses to 2 and
		// scrolls there with animation.
		if (v.getTag().toString().equals("m-0")
				|| v.getTag().toString().equals("m-1")
				|| v.getTag().toString().equals("m-2")) {
			int pageNumber = Integer.parseInt(v.getTag().toString().split("-")[1]);
			pager.setCurrentItem(pageNumber, true);
		} else if (v.getTag().toString().equals("m2Tile")) {

		} else if (v.getTag().toString().equals("m3Tile")) {

		} else if (v.getTag().toString().equals("m4Tile")) {

		}
	}

    @Override
    protected String[] getObserverEventType() {
        // No observer event types are given, and onChange below ignores every event.
        return null;
    }

    @Override
    protected void onChange(String type, Object data) {

    }
}
