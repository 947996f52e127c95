/*
 * Pager page of position-preset and memory buttons that send device commands through SendNotify on
 * the BLE_SEND_CMD event. newInstance stores a page index and a baseType in the arguments.
 * onCreateView reads them and builds the layout, and createRl1 uses baseType to choose which
 * buttons exist. Every short tap goes through myClickListener, which uses lastBt to turn a second
 * tap on the same button into a stop. Long taps on memory buttons send save commands instead.
 * DataLoad only logs the index.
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

public class MemoryFragment extends BaseFragment {
	private static final String FRAGMENT_INDEX = "fragment_index"; // 页面identify
	private int mCurIndex = -1; // 页面索引
	private static final String FRAGMENT_MC = "FRAGMENT_MC";
	/**
	 * Selects the layout in createRl1: 2 or 3 gives six buttons, 4 or 5 gives four, and -1 (no
	 * arguments) or any other value gives none.
	 */
	private int baseType = -1;

	private RelativeLayout view;
	private DisplayMetrics dm;
	private ArrayList<Fragment> fragmentList;
	private ArrayList<View> Dots = new ArrayList<View>();
	private MyApplication application;
	private String[] cmdarray = { DevCmd.cmd_head_on, DevCmd.cmd_leg_on,
			DevCmd.cmd_back_on, DevCmd.cmd_head_off, DevCmd.cmd_leg_off,
			DevCmd.cmd_back_off, DevCmd.cmd_back_on, DevCmd.cmd_back_on,
			DevCmd.cmd_back_off, DevCmd.cmd_back_off };
	private int[] imagesOn = { R.drawable.backup_on, R.drawable.footup_on,
			R.drawable.unionup_on, R.drawable.backdown_on,
			R.drawable.footdown_on, R.drawable.uniondown_on,
			R.drawable.lumbarup_on, R.drawable.allup_on,
			R.drawable.lumbardown_on, R.drawable.alldown_on };
	private int[] imagesOff = { R.drawable.backup_off, R.drawable.footup_off,
			R.drawable.unionup_off, R.drawable.backdown_off,
			R.drawable.footdown_off, R.drawable.uniondown_off,
			R.drawable.lumbarup_off, R.drawable.allup_off,
			R.drawable.lumbardown_off, R.drawable.alldown_off };

	/**
	 * Tag of the preset last started from this page, or empty when none; myClickListener compares
	 * each tap's tag against it to choose between start and stop.
	 */
	private String lastBt = "";

	public static MemoryFragment newInstance(int index, int baseType) {
		Bundle args = new Bundle();
		args.putInt(FRAGMENT_INDEX, index);
		// Both values travel in the arguments Bundle, so they are available again in onCreateView
		// after the fragment is recreated.
		args.putInt(FRAGMENT_MC, baseType);
		MemoryFragment fragment = new MemoryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * One instance per button, with all instances sharing lastBt. The tapped view's tag picks the
	 * branch, so every button given this listener needs a non-null tag from the list below; a tag
	 * outside the list does nothing.
	 */
	class myClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// When disconnected, only a toast shows and lastBt is left unchanged, so the next
			// connected tap still compares against the earlier preset.
			if (!application.isconnected) {
				CustomToast.showToast(context, "Ble Disconnect",
						3000);
				return;
			}
			// Every branch follows one pattern. Tapping the running preset again clears lastBt and
			// sends cmd_position_STOP; tapping any other button sends its call command and
			// replaces lastBt, with no stop sent first. Example: zerog sends cmd_ZEROG_call and
			// zerog again sends stop, while zerog then btntv sends cmd_ZEROG_call then
			// cmd_TV_call.
			if (v.getTag().equals("zerog")) {
				if (lastBt.equals("zerog")) {
					lastBt = "";
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_position_STOP));
				} else {
					lastBt = "zerog";
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_ZEROG_call));
				}
			} else if (v.getTag().equals("btntv")) {
				if (lastBt.equals("btntv")) {
					lastBt = "";
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_position_STOP));
				} else {
					lastBt = "btntv";
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_TV_call));
				}

			} else if (v.getTag().equals("btnquiet")) {
				if (lastBt.equals("btnquiet")) {
					lastBt = "";
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_position_STOP));
				} else {
					lastBt = "btnquiet";
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_QUIETSLEEP_call));
				}

			} else if (v.getTag().equals("memorya")) {
				if (lastBt.equals("memorya")) {
					lastBt = "";
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_position_STOP));
				} else {
					lastBt = "memorya";
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_MemoryA_call));
				}
			} else if (v.getTag().equals("memoryb")) {
				if (lastBt.equals("memoryb")) {
					lastBt = "";
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_position_STOP));
				} else {
					lastBt = "memoryb";
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_MemoryB_call));
				}
			} else if (v.getTag().equals("memory")) {
				if (lastBt.equals("memory")) {
					lastBt = "";
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_position_STOP));
				} else {
					// The memory tag recalls with cmd_TV_call, the same command as btntv, but
					// keeps its own lastBt value. So tapping btntv after memory sends cmd_TV_call
					// again rather than stop.
					lastBt = "memory";
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_TV_call));
				}
			} else if (v.getTag().equals("btnflat")) {
				if (lastBt.equals("btnflat")) {
					lastBt = "";
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_position_STOP));
				} else {
					lastBt = "btnflat";
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_FLAT_call));
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The tree is built only while view is null, so later calls return the same layout and the
		// listeners keep the same lastBt.
		if (view == null) {
			view = new RelativeLayout(context);
			getNView();
			Bundle bundle = getArguments();
			if (bundle != null) {
				mCurIndex = bundle.getInt(FRAGMENT_INDEX);
				baseType = bundle.getInt(FRAGMENT_MC);
			}
			// The listeners read application only when tapped, so assigning it here, before they
			// can fire, is enough.
			application = (MyApplication) context.getApplicationContext();
			// This call runs after baseType has been read, which createRl1 needs in order to pick
			// the buttons.
			getNView();
			setPrepared();
			DataLoad();
		}
		return view;
	}

	public View getNView() {
		dm = view.getResources().getDisplayMetrics();
		view.setBackgroundColor(0xFFFFFF);

		RelativeLayout rl = new RelativeLayout(context);
		rl.setBackgroundResource(R.drawable.img_bgview);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ScreenScale.scaleX(786),
				ScreenScale.scaleX(568));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.setMargins(0, ScreenScale.scaleX(100), 0, 0);
		view.addView(rl, params);

		RelativeLayout rl1 = new RelativeLayout(context);
		// Turning off motion-event splitting stops a multi-finger touch from reaching two children
		// of rl1 at the same time, so two presets cannot be pressed together.
		rl1.setMotionEventSplittingEnabled(false);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				ScreenScale.scaleX(500));
		// rl1 is scaleX(500) tall. The rows added in createRl1 are each scaleX(210) tall and are
		// pinned to its top and bottom edges, with the space between them left empty.
		params1.setMargins(0, ScreenScale.scaleX(800), 0, 0);
		view.addView(rl1, params1);
		createRl1(rl1);
		return view;
	}

	private void createRl1(RelativeLayout rl1) {
		RelativeLayout.LayoutParams params = null;
		// Types 2 and 3: the top row has zerog, btntv and btnquiet at left, centre and right. The
		// bottom row has memorya, btnflat and memoryb, and the two memory buttons also save on a
		// long press.
		if (baseType == 2 || baseType == 3) {
			// The side padding moves the left- and right-aligned buttons in from rl1's edges, and
			// the centred ones stay centred.
			rl1.setPadding(ScreenScale.scaleX(140), 0, ScreenScale.scaleX(140), 0);

			RelativeLayout rl1top = new RelativeLayout(context);
			rl1top.setMotionEventSplittingEnabled(false);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					ScreenScale.scaleX(210));
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rl1.addView(rl1top, params);

			ImageButton imgb = new ImageButton(context);
			imgb.setTag("zerog");
			imgb.setOnClickListener(new myClickListener());
			imgb.setBackgroundResource(R.drawable.btn_zg_selector);
			params = new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),
					ScreenScale.scaleX(197));
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rl1top.addView(imgb, params);

			ImageButton btntv = new ImageButton(context);
			btntv.setBackgroundResource(R.drawable.btn_tv_selector);
			btntv.setTag("btntv");
			btntv.setOnClickListener(new myClickListener());
			params = new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),
					ScreenScale.scaleX(197));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rl1top.addView(btntv, params);

			ImageButton imgquiet = new ImageButton(context);
			imgquiet.setBackgroundResource(R.drawable.btn_quietsleep_selector);
			imgquiet.setTag("btnquiet");
			imgquiet.setOnClickListener(new myClickListener());
			params = new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),
					ScreenScale.scaleX(197));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rl1top.addView(imgquiet, params);

			RelativeLayout rl1bottom = new RelativeLayout(context);
			rl1bottom.setMotionEventSplittingEnabled(false);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					ScreenScale.scaleX(210));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			rl1.addView(rl1bottom, params);

			ImageButton imgmemorya = new ImageButton(context);
			imgmemorya.setBackgroundResource(R.drawable.btn_memory_a_selector);
			imgmemorya.setTag("memorya");
			imgmemorya.setOnClickListener(new myClickListener());
			// A long press saves the current position into memory A. Returning true consumes the
			// gesture, so the short-tap recall does not also fire, and lastBt is not changed.
			imgmemorya.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (!application.isconnected) {
						CustomToast.showToast(context, "Ble Disconnect",
								3000);
						return true;
					}
					// The success toast is shown before the command is sent and does not wait for
					// any reply from the device.
					CustomToast.showToast(context, "MemoryA saved success",
							1000);
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_MemoryA_save));
					return true;
				}
			});
			params = new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),
					ScreenScale.scaleX(197));
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			rl1bottom.addView(imgmemorya, params);

			ImageButton imgflat = new ImageButton(context);
			imgflat.setBackgroundResource(R.drawable.btn_flat_selector);
			imgflat.setTag("btnflat");
			imgflat.setOnClickListener(new myClickListener());
			params = new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),
					ScreenScale.scaleX(197));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			rl1bottom.addView(imgflat, params);

			ImageButton imgmemoryb = new ImageButton(context);
			imgmemoryb.setBackgroundResource(R.drawable.btn_memory_b_selector);
			imgmemoryb.setTag("memoryb");
			imgmemoryb.setOnClickListener(new myClickListener());
			// Same flow as memory A: a disconnected check, a toast, then cmd_MemoryB_save.
			imgmemoryb.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (!application.isconnected) {
						CustomToast.showToast(context, "Ble Disconnect",
								3000);
						return true;
					}
					CustomToast.showToast(context, "MemoryB saved success",
							1000);
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_MemoryB_save));
					return true;
				}
			});
			params = new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),
					ScreenScale.scaleX(197));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			rl1bottom.addView(imgmemoryb, params);
		} else if (baseType == 4 || baseType == 5) {
			rl1.setPadding(ScreenScale.scaleX(140), 0, ScreenScale.scaleX(140), 0);

			RelativeLayout rl1top = new RelativeLayout(context);
			rl1top.setMotionEventSplittingEnabled(false);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					ScreenScale.scaleX(210));
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rl1.addView(rl1top, params);

			ImageButton imgb = new ImageButton(context);
			imgb.setTag("zerog");
			imgb.setOnClickListener(new myClickListener());
			imgb.setBackgroundResource(R.drawable.btn_zg_selector);
			params = new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),
					ScreenScale.scaleX(197));
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rl1top.addView(imgb, params);

			ImageButton btntv = new ImageButton(context);
			btntv.setBackgroundResource(R.drawable.btn_mem_selector);
			btntv.setTag("memory");
			btntv.setOnClickListener(new myClickListener());
			params = new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),
					ScreenScale.scaleX(197));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			// A long press on this memory button saves with cmd_TV_save, which pairs with the
			// cmd_TV_call its short tap sends; returning true keeps that short tap from also
			// firing.
			btntv.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (!application.isconnected) {
						CustomToast.showToast(context, "Ble Disconnect",
								3000);
						return true;
					}
					CustomToast.showToast(context, "Memory saved success",
							1000);
					SendNotify.getInstance().SendNotifyActivity(
							"BLE_SEND_CMD",
							CmdUtils.getCmd(DevCmd.cmd_TV_save));
					return true;
				}
			});
			rl1top.addView(btntv, params);

			ImageButton imgquiet = new ImageButton(context);
			imgquiet.setBackgroundResource(R.drawable.btn_quietsleep_selector);
			imgquiet.setTag("btnquiet");
			imgquiet.setOnClickListener(new myClickListener());
			params = new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),
					ScreenScale.scaleX(197));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rl1top.addView(imgquiet, params);

			RelativeLayout rl1bottom = new RelativeLayout(context);
			rl1bottom.setMotionEventSplittingEnabled(false);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					ScreenScale.scaleX(210));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			rl1.addView(rl1bottom, params);
			// For these types btnflat is the only child of rl1bottom.
			ImageButton imgflat = new ImageButton(context);
			imgflat.setBackgroundResource(R.drawable.btn_flat_selector);
			imgflat.setTag("btnflat");
			imgflat.setOnClickListener(new myClickListener());
			params = new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),
					ScreenScale.scaleX(197));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			rl1bottom.addView(imgflat, params);
		}

	}


	@Override
	protected void DataLoad() {
		// canDataLoad is true whenever the page is prepared and visible. onCreateView calls this
		// once, and BaseFragment.onVisible calls it only while mHasLoadedOnce is false, so the log
		// line below runs at most once between those two callers.
		if (!canDataLoad()) {
			return;
		}

		mHasLoadedOnce = true;
		Log.e("=====", mCurIndex + "");

	}

	@Override
	protected String[] getObserverEventType() {
		// Returning null makes BaseFragment register no observer, so onChange below is never
		// reached through the event subject.
		return null;
	}

	@Override
	protected void onChange(String tag, Object obj) {
	}

}
