/*
 * Base for pager pages that holds back a data load until two flags agree and connects the fragment
 * to a shared event subject. setUserVisibleHint records visibility and calls onVisible, which runs
 * DataLoad once, and only after the subclass has called setPrepared; canDataLoad lets DataLoad
 * test the same flags itself. onCreate registers one observer under each event type the subclass
 * returns, and onDestroy removes it using the same list. getObserverEventType should therefore
 * return the same types on both calls.
 */
package com.solvimex.enhancements.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvimex.enhancements.observer.JEventAbstractObserver;
import com.solvimex.enhancements.observer.JEventSubject;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {
	public Context context;
	private boolean isPrepared; // 是否prapared
	protected boolean isVisible; // 是否可见
	protected boolean mHasLoadedOnce; // fragment是否已经加载过一次了
	private ActivityEventObserver mActivityEventObserver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate so that subclasses can build views from it in onCreateView, which runs
		// later in the lifecycle.
		context = getActivity();
		// 创建观察者
		mActivityEventObserver = new ActivityEventObserver(this);
		// 注册被观察者
		registerObserver(mActivityEventObserver);
	}

	/**
	 * 当ViewPager中Fragment改变可见状态时调用
	 * 1.setUserVisibleHint在onCreateView(),onViewCreated()之前调用
	 * 2.当Fragment由不可见变为可见时，会调用该方法
	 * 3.fragment 初始加载的时候不可见的也会调用setUserVisibleHint，而且在onCreateView()等生命周期方法之前
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//当Fragment对用户可见时：加载数据
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/**
	 * 当Fragment对用户可见时调用此方法,加载数据
	 * 在viewpager中，Fragment当对用户可见时，会回调setUserVisibleHint
	 */
	protected void onVisible() {
		// mHasLoadedOnce is set before DataLoad runs, so a later visibility change does not start
		// another load through this path.
		if (!mHasLoadedOnce && isPrepared) {
			mHasLoadedOnce = true;
			DataLoad();
		}
	}

	protected void onInvisible() {
	}

	protected void setPrepared() {
		isPrepared = true;
	}

	/**
	 * 这里判断何时才调用数据加载
	 * 在ViewPager中，只判断是否为可见状态是不够的，需要增加是否调用UI初始化完成
	 */
	protected boolean canDataLoad() {
		// The return ignores mHasLoadedOnce: it is true on every call while the page is prepared
		// and visible, so a DataLoad that checks only this passes each time in that state.
		if (isPrepared && isVisible && !mHasLoadedOnce) {
			mHasLoadedOnce = true;
		}
		return (isPrepared && isVisible);
	}

	protected abstract String[] getObserverEventType();

	protected abstract void onChange(String tag, Object obj);

	protected abstract void DataLoad();

	public void registerObserver(JEventAbstractObserver observer) {
		String[] eventTypes = getObserverEventType();
		// A null or empty list skips registration, and onDestroy then has nothing to remove.
		if (eventTypes != null && eventTypes.length > 0) {
			JEventSubject subject = JEventSubject.getInstance();
			for (String eventType : eventTypes) {
				subject.registerObserver(eventType, observer);
			}
		}
	}

	public void removeObserver(JEventAbstractObserver observer) {
		String[] eventTypes = getObserverEventType();
		if (eventTypes != null && eventTypes.length > 0) {
			JEventSubject subject = JEventSubject.getInstance();
			for (String eventType : eventTypes) {
				subject.removeObserver(eventType, observer);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		removeObserver(mActivityEventObserver);
	}

	/**
	 * 观察者
	 */
	private static class ActivityEventObserver extends
			JEventAbstractObserver {

		/**
		 * Weak, so the subject's registry does not keep the fragment reachable; onChange drops
		 * events once the fragment has been collected.
		 */
		private final WeakReference<BaseFragment> mFragment;

		public ActivityEventObserver(BaseFragment fragment) {
			mFragment = new WeakReference<>(fragment);
		}

		@Override
		public void onChange(String eventName, Object obj) {
			BaseFragment fragment = mFragment.get();
			if (fragment != null) {
				fragment.onChange(eventName, obj);
			}
		}

	}
}
