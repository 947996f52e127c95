/*
 * Builds a screen of hold-to-run buttons that keep sending one device command while pressed.
 * onCreateView builds the layout once and caches it, and the baseType argument passed through
 * newInstance decides which buttons fill the right-hand column. On a press, the touch handler
 * swaps the button image, shows an animated GIF in the preview for most buttons, and starts a
 * ContinueRunnable that sends the matching cmdarray entry every 200 ms through SendNotify. On
 * release or cancel it calls stopTimer, which removes that sender and sends cmd_stop once. The
 * runnable field is the state shared by touch handling and the sender, and it never holds more
 * than one sender that is still reposting itself.
 */
package com.solvimex.enhancements.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.solvimex.enhancements.MyApplication;
import com.solvimex.enhancements.R;
import com.solvimex.enhancements.devicmd.CmdUtils;
import com.solvimex.enhancements.devicmd.DevCmd;
import com.solvimex.enhancements.factory.ScreenScale;
import com.solvimex.enhancements.observer.SendNotify;
import com.solvimex.enhancements.utils.CustomToast;
import com.solvimex.enhancements.utils.L;
import com.solvimex.enhancements.view.NViewPager;

import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

public class PositionsFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Bundle key for the page index that newInstance stores and onCreateView reads back.
	 */
	private static final String FRAGMENT_INDEX = "fragment_index";

	/**
	 * Bundle key for baseType, whose value picks the right-hand buttons that createRl1 adds.
	 */
	private static final String FRAGMENT_MC = "FRAGMENT_MC";

	private NViewPager pager;
	private ArrayList<View> Dots = new ArrayList<View>();
	private ArrayList<Fragment> fragmentList;
	private DisplayMetrics dm;
	/**
	 * Page index from the arguments. It stays -1 until onCreateView reads them, and DataLoad only
	 * logs it.
	 */
	private int mCurIndex = -1;
	/**
	 * Root layout, built once. Being non-null is what makes onCreateView skip rebuilding.
	 */
	private RelativeLayout view;
	private MyApplication application;
	/**
	 * Created when the field is initialised, so it posts to the looper of the thread that
	 * constructs the fragment. Every sender is posted and removed through this one handler.
	 */
	private Handler handler = new Handler();

	/**
	 * The sender currently repeating, or null when there is none. setContinueKeyCode replaces it,
	 * stopTimer clears it, and onTouch reads it to let a press that is already running finish
	 * while disconnected.
	 */
	private Runnable runnable;
	/**
	 * Indexed by the position passed to setContinueKeyCode, 0 to 9, in the same order as imagesOn
	 * and imagesOff. For example position 4, footdown, sends cmd_leg_off.
	 */
	private String[] cmdarray = { DevCmd.cmd_head_on, DevCmd.cmd_leg_on,
			DevCmd.cmd_back_on, DevCmd.cmd_head_off, DevCmd.cmd_leg_off,
			DevCmd.cmd_back_off, DevCmd.cmd_back_on, DevCmd.cmd_back_on,
			DevCmd.cmd_back_off, DevCmd.cmd_back_off, };

	/**
	 * Preview area. Its background is the static picture at rest and the GIF during a press.
	 */
	private ImageView show;

	/**
	 * Images set when a button is created and again on release or cancel. Index order matches
	 * cmdarray.
	 */
	private int[] imagesOn = { R.drawable.backup_on, R.drawable.footup_on,
			R.drawable.unionup_on, R.drawable.backdown_on, R.drawable.footdown_on,
			R.drawable.uniondown_on, R.drawable.lumbarup_on, R.drawable.allup_on,
			R.drawable.lumbardown_on, R.drawable.alldown_on  };
	/**
	 * Images set on ACTION_DOWN while a button is held, in the same index order as imagesOn.
	 */
	private int[] imagesOff = { R.drawable.backup_off, R.drawable.footup_off,R.drawable.unionup_off, R.drawable.backdown_off, R.drawable.footdown_off,
			R.drawable.uniondown_off, R.drawable.lumbarup_off, R.drawable.allup_off,
			R.drawable.lumbardown_off, R.drawable.alldown_off  };

	/**
	 * GIF currently set as the preview background, or null. destroyDrawable recycles it before a
	 * new one is made.
	 */
	private GifDrawable drawableGif;

	/**
	 * Stays -1 when no arguments were given, which falls to the default case in createRl1 and
	 * leaves the right column empty.
	 */
	private int baseType = -1;

	/**
	 * @return A new instance of fragment PositionsFragment.
	 */
	public static PositionsFragment newInstance(int num, int baseType) {
		// Arguments go in a Bundle set through setArguments, so the framework can hand them back
		// when it recreates the fragment.
		Bundle bundle = new Bundle();
		bundle.putInt(FRAGMENT_INDEX, num);
		bundle.putInt(FRAGMENT_MC, baseType);
		PositionsFragment mainFragment = new PositionsFragment();
		mainFragment.setArguments(bundle);
		return mainFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Later calls return the cached view, so reading the arguments, building the layout and
		// calling DataLoad happen only once per instance.
		if (view == null) {
			Bundle args = getArguments();
			if (args != null) {
				mCurIndex = args.getInt(FRAGMENT_INDEX);
				baseType = args.getInt(FRAGMENT_MC);
				L.e("MC======================", baseType + "");
			}

			// The application object supplies the isconnected flag that every touch checks.
			application = (MyApplication) context.getApplicationContext();
			view = new RelativeLayout(context);
			getNView();

			setPrepared();
			DataLoad();
		}
		return view;
	}

	public View getNView() {
		dm = view.getResources().getDisplayMetrics();

		// The int is read as ARGB, and with its alpha byte at 0 this colour draws transparent.
		view.setBackgroundColor(0xffffff);

		show = new ImageView(context);
		show.setBackgroundResource(R.drawable.img_bgview);
		// Here and below, sizes and margins pass through ScreenScale.scaleX before they are used,
		// so 737 by 586 are not raw pixels.
		RelativeLayout.LayoutParams showLayoutParams = new RelativeLayout.LayoutParams(
				ScreenScale.scaleX(737), ScreenScale.scaleX(586));
		showLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		showLayoutParams.setMargins(0, ScreenScale.scaleX(100), 0, 0);
		view.addView(show, showLayoutParams);

		RelativeLayout rl1 = new RelativeLayout(context);
		// With splitting off, a second finger goes to the view the first finger already holds, so
		// two buttons cannot be held at once and start two senders.
		rl1.setMotionEventSplittingEnabled(false);

		LayoutParams rlp1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenScale.scaleX(500));
		// The button area starts 800 units from the top, below the preview that starts at 100 and
		// is 586 high, which leaves a gap of 114 units before scaling.
		rlp1.setMargins(0, ScreenScale.scaleX(800), 0, 0);

		view.addView(rl1, rlp1);

		createRl1(rl1);

		return view;
	}

	private void createRl1(RelativeLayout rl1) {
		// The 140-unit padding on each side insets the left, centre and right button positions of
		// both rows.
		rl1.setPadding(ScreenScale.scaleX(140), 0, ScreenScale.scaleX(140), 0);

		// Top row, 210 high, pinned to the top of rl1. The bottom row is pinned to the bottom, so
		// in the 500-high area the two rows leave an 80-unit gap.
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setMotionEventSplittingEnabled(false);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenScale.scaleX(210));

		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		rl1.addView(relativeLayout, lp);

		ImageButton imageButton1 = new ImageButton(context);
		// The tag is the key onTouch matches to choose the command, images and GIF, so it must
		// stay in step with the strings there.
		imageButton1.setTag("backup");
		// Each button gets its own listener instance, and all of them share the fragment's handler
		// and runnable.
		imageButton1.setOnTouchListener(new MyTouchListener());
		imageButton1.setBackgroundResource(imagesOn[0]);
		LayoutParams lp0 = new LayoutParams(ScreenScale.scaleX(231),
				ScreenScale.scaleX(197));
		lp0.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp0.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		relativeLayout.addView(imageButton1, lp0);

		ImageButton imageButton3 = new ImageButton(context);
		imageButton3.setBackgroundResource(imagesOn[1]);
		imageButton3.setTag("footup");
		imageButton3.setOnTouchListener(new MyTouchListener());
		LayoutParams lp1 = new LayoutParams(ScreenScale.scaleX(231),
				ScreenScale.scaleX(197));
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		relativeLayout.addView(imageButton3, lp1);

		RelativeLayout relativeLayout2 = new RelativeLayout(context);
		relativeLayout2.setMotionEventSplittingEnabled(false);
		LayoutParams lp12 = new LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenScale.scaleX(210));
		lp12.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rl1.addView(relativeLayout2, lp12);

		ImageButton imageButton= new ImageButton(context);
		imageButton.setTag("backdown");
		imageButton.setOnTouchListener(new MyTouchListener());
		imageButton.setBackgroundResource(imagesOn[3]);
		LayoutParams lp2 = new LayoutParams(ScreenScale.scaleX(231),
				ScreenScale.scaleX(197));
		lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		relativeLayout2.addView(imageButton, lp2);

		ImageButton imageButton4 = new ImageButton(context);
		imageButton4.setTag("footdown");
		imageButton4.setOnTouchListener(new MyTouchListener());
		imageButton4.setBackgroundResource(imagesOn[4]);
		LayoutParams lp3 = new LayoutParams(ScreenScale.scaleX(231),
				ScreenScale.scaleX(197));
		lp3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		relativeLayout2.addView(imageButton4, lp3);

		// The third column depends on baseType. 2 and 3 show the union buttons, 4 shows lumbar,
		// and 5 shows all. Any other value leaves the column empty.
		switch (baseType) {
		case 2:
		case 3:
			ImageButton imageButton2 = new ImageButton(context);
			imageButton2.setTag("unionup");
			imageButton2.setOnTouchListener(new MyTouchListener());
			imageButton2.setBackgroundResource(imagesOn[2]);
			LayoutParams lp5 = new LayoutParams(ScreenScale.scaleX(231),
					ScreenScale.scaleX(197));
			lp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lp5.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			relativeLayout.addView(imageButton2, lp5);

			ImageButton imageButton5 = new ImageButton(context);
			imageButton5.setTag("uniondown");
			imageButton5.setOnTouchListener(new MyTouchListener());
			imageButton5.setBackgroundResource(imagesOn[5]);
			LayoutParams lp6 = new LayoutParams(ScreenScale.scaleX(231),
					ScreenScale.scaleX(197));
			lp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			relativeLayout2.addView(imageButton5, lp6);
			break;
		case 4:
			ImageButton imageButton8 = new ImageButton(context);
			imageButton8.setTag("lumbarup");
			imageButton8.setOnTouchListener(new MyTouchListener());
			imageButton8.setBackgroundResource(imagesOn[6]);
			LayoutParams lp7 = new LayoutParams(ScreenScale.scaleX(231),
					ScreenScale.scaleX(197));
			lp7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lp7.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			relativeLayout.addView(imageButton8, lp7);

			ImageButton imageButton10 = new ImageButton(context);
			imageButton10.setTag("lumbardown");
			imageButton10.setOnTouchListener(new MyTouchListener());
			imageButton10.setBackgroundResource(imagesOn[8]);
			LayoutParams lp9 = new LayoutParams(ScreenScale.scaleX(231),
					ScreenScale.scaleX(197));
			lp9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lp9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			relativeLayout2.addView(imageButton10, lp9);
			break;
		case 5:
			rl1.setPadding(ScreenScale.scaleX(140), 0, ScreenScale.scaleX(140), 0);
			ImageButton imageButton7 = new ImageButton(context);
			imageButton7.setTag("allup");
			imageButton7.setOnTouchListener(new MyTouchListener());
			imageButton7.setBackgroundResource(imagesOn[7]);
			LayoutParams lp8 = new LayoutParams(ScreenScale.scaleX(231),
					ScreenScale.scaleX(197));
			lp8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lp8.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			relativeLayout.addView(imageButton7, lp8);

			ImageButton imageButton9 = new ImageButton(context);
			imageButton9.setTag("alldown");
			imageButton9.setOnTouchListener(new MyTouchListener());
			imageButton9.setBackgroundResource(imagesOn[9]);
			LayoutParams lp10 = new LayoutParams(ScreenScale.scaleX(231),
					ScreenScale.scaleX(197));
			lp10.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lp10.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			relativeLayout2.addView(imageButton9, lp10);
			break ;
			default:
				break;
		}

	}

	/**
	 * Returns at once when canDataLoad returns false. Otherwise it marks the load as done and only
	 * logs the index.
	 */
	@Override
	protected void DataLoad() {
		if (!canDataLoad()) {
			return;
		}
		mHasLoadedOnce = true;
		Log.e("=====", mCurIndex + "");
	}

	@Override
	public void onClick(View v) {
		// Only the tags btn_prev and btn_next are acted on, moving the pager to page 0 or 1 with
		// animation. Any other tag does nothing.
		if (v.getTag().toString().equals("btn_prev"))
			pager.setCurrentItem(0, true);
		else if (v.getTag().toString().equals("btn_next"))
			pager.setCurrentItem(1, true);
	}

	/**
	 * One listener class serves every button and branches on the view's tag. On DOWN each branch
	 * shows the pressed image and starts a sender. On UP or CANCEL it restores the idle image and
	 * calls stopTimer.
	 */
	class MyTouchListener implements View.OnTouchListener {

		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			// While disconnected a touch is consumed and no command is sent. DOWN, MOVE and UP each
			// raise the toast again. A sender that started while connected is the exception: the
			// rest of its touch goes on, so the release still stops it and sends cmd_stop.
			if (!application.isconnected && (runnable == null || action == MotionEvent.ACTION_DOWN)) {
				CustomToast.showToast(context, "no device connected", 1000);
				return true;
			}

			if (v.getTag().equals("backup")) {
				// Treating ACTION_CANCEL like UP stops the motor when the system takes the gesture
				// away, for example when a parent intercepts it.
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(imagesOn[0]);
					// stopTimer also sets runnable to null, so after this release the disconnected
					// check again blocks the next press.
					stopTimer();
					// Puts the static preview back and frees the GIF that the DOWN branch created.
					hideGifView();
					L.e("event.getAction()=========", event.getAction() + "");
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(imagesOff[0]);
					// Example: holding backup for one second sends position 0 at once and then
					// every 200 ms, so cmd_head_on goes out about six times. The UP then stops it,
					// and cmd_stop follows 100 ms later.
					setContinueKeyCode(0);
					showGifView(R.drawable.bedbackup);
					L.e("event.getAction()=========", event.getAction() + "");
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				}
			} else if (v.getTag().equals("footup")) {
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(imagesOn[1]);
					stopTimer();
					hideGifView();
					L.e("event.getAction()=========", event.getAction() + "");
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(imagesOff[1]);
					setContinueKeyCode(1);
					showGifView(R.drawable.bedfootup);
					L.e("event.getAction()=========", event.getAction() + "");
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				}
			}
			// 上升
			else if (v.getTag().toString().equals("unionup")) {
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(imagesOn[2]);
					stopTimer();
					hideGifView();
					L.e("event.getAction()=========", event.getAction() + "");
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(imagesOff[2]);
					setContinueKeyCode(2);
					showGifView(R.drawable.bedunionup);
					L.e("event.getAction()=========", event.getAction() + "");
				}
			} else if (v.getTag().toString().equals("backdown")) {
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(imagesOn[3]);
					stopTimer();
					hideGifView();
					L.e("event.getAction()=========", event.getAction() + "");
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(imagesOff[3]);
					setContinueKeyCode(3);
					showGifView(R.drawable.bedbackdown);
					L.e("event.getAction()=========", event.getAction() + "");
				}
			} else if (v.getTag().toString().equals("footdown")) {
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(imagesOn[4]);
					stopTimer();
					hideGifView();
					L.e("event.getAction()=========", event.getAction() + "");
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(imagesOff[4]);
					setContinueKeyCode(4);
					showGifView(R.drawable.bedfootdown);
					L.e("event.getAction()=========", event.getAction() + "");
				}
			} else if (v.getTag().toString().equals("uniondown")) {
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					hideGifView();
					v.setBackgroundResource(imagesOn[5]);
					stopTimer();
					L.e("event.getAction()=========", event.getAction() + "");
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					showGifView(R.drawable.beduniondown);
					v.setBackgroundResource(imagesOff[5]);
					setContinueKeyCode(5);
					L.e("event.getAction()=========", event.getAction() + "");
				}
			} else if (v.getTag().toString().equals("lumbarup")) {
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(imagesOn[6]);
					stopTimer();
					hideGifView();
					L.e("event.getAction()=========", event.getAction() + "");
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					showGifView(R.drawable.bedwaistup);
					v.setBackgroundResource(imagesOff[6]);
					setContinueKeyCode(6);
					L.e("event.getAction()=========", event.getAction() + "");
				}
			} else if (v.getTag().toString().equals("allup")) {
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(imagesOn[7]);
					stopTimer();
					hideGifView();
					L.e("event.getAction()=========", event.getAction() + "");
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(imagesOff[7]);
					setContinueKeyCode(7);
					showGifView(R.drawable.allup);
					L.e("event.getAction()=========", event.getAction() + "");
				}
			} else if (v.getTag().toString().equals("lumbardown")) {
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(imagesOn[8]);
					stopTimer();
					hideGifView();
					L.e("event.getAction()=========", event.getAction() + "");
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(imagesOff[8]);
					setContinueKeyCode(8);
					showGifView(R.drawable.bedwaistdown);
					L.e("event.getAction()=========", event.getAction() + "");
				}
			} else if (v.getTag().toString().equals("alldown")) {
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(imagesOn[9]);
					stopTimer();
					L.e("event.getAction()=========", event.getAction() + "");
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(imagesOff[9]);
					setContinueKeyCode(9);
					L.e("event.getAction()=========", event.getAction() + "");
				}

			}
			// Returning true for every action, DOWN included, makes Android deliver the MOVE, UP
			// and CANCEL of the same gesture to this listener. An unknown tag is consumed too.
			return true;
		}
	}

	private void destroyDrawable(){
		if(null != drawableGif){
			// recycle releases the GIF's decoding buffers. The field is cleared even when it was
			// already null, so a second call finds nothing to recycle.
			drawableGif.recycle();
		}
		drawableGif = null;
	}
	
	private void hideGifView() {
		// The static background is set before recycling, so the view stops drawing the GIF that is
		// about to be freed.
		show.setBackgroundResource(R.drawable.img_bgview);
		destroyDrawable();
	}

	private void showGifView(int resId) {
		try {
			// Clears any foreground image so that only the background GIF shows.
			show.setImageResource(0);
			// The previous GIF is recycled before the new one is decoded, so only one is held at a
			// time.
			destroyDrawable();
			// Decoding can throw for a missing resource or unreadable data. Both cases are
			// printed, and drawableGif stays null.
			drawableGif = new GifDrawable(getResources(), resId);
			show.setBackground(drawableGif);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setContinueKeyCode(int position) {
		// 点击下一个时，停止上一个handler
		if (runnable != null) {
			// Without this removal the old sender would keep reposting itself next to the new one,
			// and two commands would alternate.
			handler.removeCallbacks(runnable);
		}
		runnable = new ContinueRunnable(position);
		// A zero delay runs the first send on the handler's next turn rather than inside onTouch.
		// After that the runnable keeps itself going.
		handler.postDelayed(runnable, 0);
	}

	/**
	 * Each run sends one command and reposts itself 200 ms later, so it repeats until it is
	 * removed from handler. position fixes which cmdarray entry it sends.
	 */
	class ContinueRunnable implements Runnable {

		public int position;

		public ContinueRunnable(int position) {
			this.position = position;
		}

		@Override
		public void run() {
			L.e("发送命令");
			// position must be 0 to 9 or the cmdarray lookup throws. Every call in onTouch passes
			// a value in that range.
			SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD",
					CmdUtils.getCmd(cmdarray[position]));
			// Reposting this same object is what lets removeCallbacks(runnable) find and stop the
			// next repeat.
			handler.postDelayed(this, 200);
		}
	}

	/**
	 * Stops the repeats, then sends cmd_stop once 100 ms later. Only the runnable currently stored
	 * in runnable is removed, and runnable is cleared, as no sender runs any more.
	 */
	public void stopTimer() {
		handler.removeCallbacks(runnable);
		runnable = null;
		// Nothing keeps a reference to this runnable, so no later removeCallbacks on runnable can
		// cancel the pending cmd_stop.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				SendNotify.getInstance().SendNotifyActivity(
						"BLE_SEND_CMD",
						CmdUtils.getCmd(DevCmd.cmd_stop));
			}
		}, 100);
	}

	@Override
	protected String[] getObserverEventType() {
		// Returns null, so this fragment names no event types, and onChange below does nothing.
		return null;
	}

	@Override
	protected void onChange(String eventType, Object data) {

	}
}
