/*
 * Builds the alarm page in code: a centered background panel and, below it, a tile that shows the
 * chosen ring and opens RingActivity when tapped. The ring's list position is read from ACache and
 * turned into a title from R.array.Songs. This happens when the view is built and again when an
 * ALARM_CHOOSE event carries a new position. An ALARM_REFRASH event starts AlertActivity. The view
 * is built once and reused on later onCreateView calls.
 */
package com.solvimex.enhancements.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solvimex.enhancements.R;
import com.solvimex.enhancements.activity.AlertActivity;
import com.solvimex.enhancements.activity.RingActivity;
import com.solvimex.enhancements.config.Config;
import com.solvimex.enhancements.factory.ScreenScale;
import com.solvimex.enhancements.utils.ACache;
import com.solvimex.enhancements.utils.UIHelper;
import com.solvimex.enhancements.view.STileview2;

/**
 * Alarm page. Its row shows the chosen ring and opens RingActivity; when the base reports its
 * alarm (ALARM_REFRASH), AlertActivity rings.
 */
public class AlarmFragment extends BaseFragment {
	private static final String FRAGMENT_INDEX = "fragment_index";
	private static final String FRAGMENT_MC = "FRAGMENT_MC";
	private int mCurIndex = -1;
	private int baseType = -1;

	private RelativeLayout view;
	private DisplayMetrics dm;
	private STileview2 ringTile;

	/**
	 * Index and base type travel in the arguments bundle, which Android keeps when it recreates
	 * the fragment, and onCreateView reads them back.
	 */
	public static AlarmFragment newInstance(int index, int baseType) {
		Bundle args = new Bundle();
		args.putInt(FRAGMENT_INDEX, index);
		args.putInt(FRAGMENT_MC, baseType);
		AlarmFragment fragment = new AlarmFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The built layout is kept in view, so a second onCreateView returns it unchanged without
		// reading the arguments again.
		if (view == null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				mCurIndex = bundle.getInt(FRAGMENT_INDEX);
				baseType = bundle.getInt(FRAGMENT_MC);
			}
			view = new RelativeLayout(context);
			getNView();
			setPrepared();
			DataLoad();
		}
		return view;
	}

	public View getNView() {
		dm = view.getResources().getDisplayMetrics();
		view.setBackgroundColor(0xffffff);

		RelativeLayout rl = new RelativeLayout(context);
		rl.setBackgroundResource(R.drawable.img_bgview);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ScreenScale.scaleX(786), ScreenScale.scaleX(568));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.setMargins(0, ScreenScale.scaleX(100), 0, 0);
		view.addView(rl, params);

		// The tile is added second, after the panel, so it is child 1 of view; the tests find it
		// at that index.
		ringTile = new STileview2(context, 0xffffffff);
		ringTile.settv("Ring");
		ringTile.settv2(songName(ACache.get(context).getAsString(Config.SONG_CHOOSE_POSITION)));
		ringTile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.toActivityCommon(context, RingActivity.class);
			}
		});
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ScreenScale.scaleX(160));
		params.setMargins(0, ScreenScale.scaleX(800), 0, 0);
		view.addView(ringTile, params);
		return view;
	}

	/**
	 * The song at a saved position of R.array.Songs; with none saved, the first, which RingActivity
	 * then checks.
	 */
	private String songName(Object position) {
		String[] songs = getResources().getStringArray(R.array.Songs);
		// The saved value is a decimal index as text, so "2" gives songs[2]. Because the position
		// is read with toString, an Integer from an event works as well as a String.
		return position == null ? songs[0] : songs[Integer.parseInt(position.toString())];
	}

	@Override
	protected void DataLoad() {
		// Loading runs only when canDataLoad allows it, and then marks the fragment as loaded.
		if (!canDataLoad()) {
			return;
		}
		mHasLoadedOnce = true;
		Log.e("=====", mCurIndex + "");
	}

	@Override
	protected String[] getObserverEventType() {
		return new String[]{"ALARM_CHOOSE", "ALARM_REFRASH"};
	}

	@Override
	protected void onChange(String tag, Object obj) {
		if (tag.equals("ALARM_CHOOSE")) {
			ringTile.settv2(songName(obj));
		} else if (tag.equals("ALARM_REFRASH")) {
			UIHelper.toActivityCommon(context, AlertActivity.class);
		}
	}
}
