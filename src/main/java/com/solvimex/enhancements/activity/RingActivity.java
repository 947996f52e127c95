/*
 * Shows the song names from the Songs string array as a single-choice checked list. Tapping a row
 * plays its preview from raw resources, stores the row index in ACache under
 * "SONG_CHOOSE_POSITION", and posts "ALARM_CHOOSE" with that index through SendNotify. When the
 * view is built, the stored index is checked again. onPause stops the current player and onDestroy
 * releases it.
 */
package com.solvimex.enhancements.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solvimex.enhancements.Base;
import com.solvimex.enhancements.MyApplication;
import com.solvimex.enhancements.R;
import com.solvimex.enhancements.adapter.ScanDevAdapter;
import com.solvimex.enhancements.factory.ScreenScale;
import com.solvimex.enhancements.observer.SendNotify;
import com.solvimex.enhancements.utils.ACache;
import com.solvimex.enhancements.view.HeaderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RingActivity extends Base {
	private DisplayMetrics dm;
	private RelativeLayout view;
	private ListView listView;
	private ScanDevAdapter mScanDevAdapter;
	private List<String> list = new ArrayList<>();
	private MediaPlayer mediaPlayer;
	/**
	 * The row checked at startup; it stays 0 when nothing is stored, so the first row is checked.
	 */
	private int Song_Choose;
	private MyApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application=(MyApplication) getApplicationContext();
		View content = getView();
		ViewGroup parent = (ViewGroup) content.getParent();
		if (parent != null) {
			parent.removeView(content);
		}
		setContentView(content);
	}
	
	private View getView() {
		if (view == null) {
			view = new RelativeLayout(context);
			view.setBackgroundColor(0xfff5f5f5);
			dm = view.getResources().getDisplayMetrics();
			HeaderView header = new HeaderView(context, "Ring", 0, 1,"left_btn_black.png","");
			RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenScale.scaleX(132));
			view.addView(header, headerParams);

			header.setOnBackClickListener(new HeaderView.OnBackClickListener() {
				@Override
				public void OnBackClick(View btn) {
					// Only a button tagged "MenueIcon" finishes the screen.
					if (btn.getTag().equals("MenueIcon")) {
						Base.getInstance().finish();
					}
				}
			});
			listView = new ListView(context);
			// Single choice mode makes setItemChecked keep just one row checked.
			listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			listView.setVerticalScrollBarEnabled(false);
			listView.setVerticalFadingEdgeEnabled(false);
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenScale.scaleX(1080),RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(0,ScreenScale.scaleX(132), 0, 0);
			view.addView(listView, layoutParams);
			String[] songs = getResources().getStringArray(R.array.Songs);
			list.clear();
			// Arrays.asList returns a fixed-size list backed by the songs array, so this list
			// cannot be added to or cleared afterwards.
			list = Arrays.asList(songs);
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					context, android.R.layout.simple_list_item_checked, list) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// Forces black text so rows stay readable on the light 0xfff5f5f5 background.
					CheckedTextView textView = (CheckedTextView) super
							.getView(position, convertView, parent);
					textView.setTextColor(Color.BLACK);
					return textView;
				}
			};
			listView.setAdapter(arrayAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View convertView,
										int position, long id) {
					// Stops and releases the current preview so two songs never play at once.
					if (mediaPlayer!=null) {
						mediaPlayer.stop();
						mediaPlayer.release();
					}
					// The index is saved as a string and parsed back with Integer.parseInt when
					// the view is built again.
					ACache.get(context).put("SONG_CHOOSE_POSITION", position+"");
					// Positions map to raw resources in the order of the string array, so
					// reordering Songs requires reordering these cases too.
					switch (position) {
						case 0:
							mediaPlayer = MediaPlayer.create(context,R.raw.none);
							break;
						case 1:
							mediaPlayer = MediaPlayer.create(context,R.raw.butterfly);
							break;
						case 2:
							mediaPlayer = MediaPlayer.create(context,R.raw.give_me_a_chance);
							break;
						case 3:
							mediaPlayer = MediaPlayer.create(context,R.raw.jazz);
							break;
						case 4:
							mediaPlayer = MediaPlayer
									.create(context,R.raw.miss_you_now);
							break;
						case 5:
							mediaPlayer = MediaPlayer.create(context,R.raw.training);
							break;
						}
					// MediaPlayer.create returns an already prepared player, so start can follow
					// without prepare.
					mediaPlayer.start();
					// The row index is autoboxed and sent to observers registered for
					// "ALARM_CHOOSE".
					SendNotify.getInstance().SendNotifyActivity("ALARM_CHOOSE", position);
				}
			});
			String song_choose = ACache.get(context).getAsString("SONG_CHOOSE_POSITION");
			// A stored index restores the previous choice; for example, "3" checks the fourth row.
			if (song_choose != null) {
				Song_Choose = Integer.parseInt(song_choose);
				listView.setItemChecked(Song_Choose, true);
			}else{
				listView.setItemChecked(Song_Choose, true);
			}
		}
		return view;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only stops playback; the next tap releases this player before creating another, and
		// onDestroy releases it when the screen closes.
		if(mediaPlayer!=null) {
			mediaPlayer.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mediaPlayer!=null) {
			mediaPlayer.release();
		}
	}

	@Override
	protected String[] getObserverEventType() {
		// Returns an empty array, so no observer events are requested, and onChange below does
		// nothing.
		return new String[0];
	}

	@Override
	protected void onChange(String type, Object data) {

	}
}
