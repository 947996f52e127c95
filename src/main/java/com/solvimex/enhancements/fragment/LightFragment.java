/*
 * Pager page with one light button that sends LED on and off commands through SendNotify.
 * onCreateView builds the layout in code on the first call, reads the page index that newInstance
 * put in the arguments, then calls setPrepared and DataLoad. DataLoad only logs the index, and
 * only when BaseFragment reports the page prepared and visible. The button's own selected state
 * decides which command it sends.
 */
package com.solvimex.enhancements.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solvimex.enhancements.MyApplication;
import com.solvimex.enhancements.R;
import com.solvimex.enhancements.devicmd.CmdUtils;
import com.solvimex.enhancements.devicmd.DevCmd;
import com.solvimex.enhancements.factory.ScreenScale;
import com.solvimex.enhancements.observer.SendNotify;
import com.solvimex.enhancements.utils.CustomToast;

import java.util.ArrayList;

public class LightFragment extends BaseFragment {
	private static final String FRAGMENT_INDEX = "fragment_index"; // 页面identify
	private int mCurIndex = -1; // 页面索引
	private ArrayList<View> Dots = new ArrayList<View>();
	private MyApplication application;

	private RelativeLayout view;
	private ArrayList<Fragment> fragmentList;
	private DisplayMetrics dm;

	public static LightFragment newInstance(int index) {
		Bundle args = new Bundle();
		args.putInt(FRAGMENT_INDEX, index);
		LightFragment fragment = new LightFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		application = (MyApplication) context.getApplicationContext();
		// The layout is built only on the first call; later calls return the same RelativeLayout,
		// so the button keeps its selected state.
		if (view == null) {
			view = new RelativeLayout(context);
			getNView();
			Bundle bundle = getArguments();
			if (bundle != null) {
				// Without arguments mCurIndex stays -1.
				mCurIndex = bundle.getInt(FRAGMENT_INDEX);
			}
			setPrepared();
			DataLoad();
		}
		return view;
	}

	public View getNView() {
		dm = view.getResources().getDisplayMetrics();
		// 0xFFFFFF has a zero alpha byte, so this background is fully transparent rather than
		// white.
		view.setBackgroundColor(0xFFFFFF);
		RelativeLayout rl = new RelativeLayout(context);
		rl.setBackgroundResource(R.drawable.img_bgview);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ScreenScale.scaleX(786), ScreenScale.scaleX(568));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.setMargins(0, ScreenScale.scaleX(100), 0, 0);
		view.addView(rl, params);

		RelativeLayout rl1 = new RelativeLayout(context);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				ScreenScale.scaleX(500));
		params1.setMargins(0, ScreenScale.scaleX(850), 0, 0);
		view.addView(rl1, params1);

		ImageButton imgb = new ImageButton(context);
		imgb.setBackgroundResource(R.drawable.btn_light_selector);
		imgb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Inside this method view is the clicked button, which shadows the field. When
				// disconnected, only a toast is shown and the selection is not changed.
				if (!application.isconnected) {
					CustomToast.showToast(context, "Ble Disconnect", 3000);
					return;
				}
				// The selection flips before the command is sent and is the only on/off record
				// here; nothing reads it back from the device. Example: the first tap selects the
				// button and sends led_on, and the second clears it and sends led_off.
				if (view.isSelected()) {
					view.setSelected(false);
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.led_off));
				} else {
					view.setSelected(true);
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.led_on));
				}
			}
		});
		params = new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),
				ScreenScale.scaleX(197));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		rl1.addView(imgb, params);
		return view;
	}

	@Override
	protected void DataLoad() {
		if (!canDataLoad()) {
			return;
		}

		mHasLoadedOnce = true;
		Log.e("=====", mCurIndex + "");

	}

	@Override
	protected String[] getObserverEventType() {
		return null;
	}

	@Override
	protected void onChange(String tag, Object obj) {

	}
}
