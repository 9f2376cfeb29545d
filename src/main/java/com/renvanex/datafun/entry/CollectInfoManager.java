/*
 * Static pipeline for events. addData queues each event on a thread pool into an in-memory cache.
 * A fast local timer task moves cached events one at a time into CollectDatabase, and a slower
 * remote timer task runs the caller's upload runnable. Both tasks share one Timer, and a running
 * flag for each keeps at most one copy of that task scheduled. init must run before addData or
 * getEventSet; release stops both tasks and the pool, and init can then build them again.
 */
package com.renvanex.datafun.entry;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvanex.datafun.protocol.entity.EventInfo;
import com.renvanex.datafun.protocol.entity.EventSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CollectInfoManager {

	private static final String TAG = "CollectInfoManager";
	
	public static final int DATA_POST_LIMTT_SIZE = 18 * 1024;

	private static List<EventInfo> cache;

	private static ExecutorService addDataService;

	private static CollectDatabase db;

	private static Timer timer;

	private static TimerTask remoteTask;

	private static TimerTask localTask;

	private static boolean isRemoteTaskRunning;

	private static boolean isLocalTaskRunning;

	private static Runnable remoteRunnable;

	private static boolean debug;

	/**
	 * Each tick moves the oldest cached event into the database. If the insert fails, the event
	 * stays at the head and is retried on the next tick, 10 ms later.
	 */
	private static Runnable localRunnable = new Runnable() {
		@Override
		public void run() {
			if (db == null || cache == null || cache.isEmpty()) {
				return;
			}
			EventInfo data = cache.get(0);
			if (db.insert(data) != -1) {
				if (debug)
					Log.d(TAG, "add packable info to db success " + data);
				cache.remove(0);
				// A newly stored event makes sure uploads are scheduled again.
				awakeRemoteTask();
			} else {
				Log.w(TAG, "add packable info to db fail " + db.getTableName(data));
			}
			// Stops polling once the cache drains. addData wakes the task again: the check and the
			// cancel hold the lock that awakeLocalTask takes, so an event added in between wakes it.
			synchronized (CollectInfoManager.class) {
				if (cache.isEmpty()) {
					Log.d(TAG, "packable cache is empty, cancel local task");
					cancelLocalTask();
				}
			}
		}

	};
	
	private static boolean inited;

	public static void init(Context context, Runnable runnable) {
		if(inited){
			// A repeat init goes on only to replace a database that was made without a context;
			// otherwise it returns and changes no state.
			if (db!=null &&db.getContext() == null && context != null){
				db.close();
				db = new CollectDatabase(context);
			} else {
				return;
			}
		}
		debug = DatafunConfig.isDebug();
		remoteRunnable = runnable;
		if (db == null) {
			db = new CollectDatabase(context);
			// Drops events older than seven days when this manager first creates its database.
			db.clearOverdueData();
		}

		if (cache == null) {
			cache = Collections.synchronizedList(new ArrayList<EventInfo>());
		}

		if (timer == null) {
			timer = new Timer();
		}

		if (addDataService == null) {
			addDataService = Executors.newFixedThreadPool(5);
		}
		awakeRemoteTask();

		awakeLocalTask();
		inited = true;
	}

	/**
	 * Events given before init or after release, while the pool is null, are dropped.
	 */
	public static void addData(final EventInfo data) {
		if (addDataService == null) {
			return;
		}
		addDataService.submit(new Runnable() {
			@Override
			public void run() {
				if (cache != null) {
					cache.add(data);
					awakeLocalTask();
				}
			}
		});
	}
	
	
	public static EventSet getEventSet(AppContext app, DeviceContext device) {
		EventSet set = null;
		// Reads up to 50 stored events and returns null when there are none. db is used directly,
		// so init must have run.
		List<EventInfo> packs = db.selectEvents(50);
		if (packs != null && !packs.isEmpty()) {
			set = new EventSet(device.mid, app);
			set.addEvents(packs);
			if (debug) {
				Log.d(TAG, "pack set size is " + set.getPackSize() / 1024f);
			}
		}
		return set;
	}
	
	
	public static void deleteDataInfos(String range) {
		if (db == null || TextUtils.isEmpty(range)) {
			return;
		}
		db.deleteEvents( range);
	}
	
	
	public static void cancelRemoteTask() {
		if (remoteTask != null) {
			remoteTask.cancel();
		}
		isRemoteTaskRunning = false;
	}

	public static void awakeRemoteTask() {
		if (!isRemoteTaskRunning && remoteRunnable != null) {
			cancelRemoteTask();
			remoteTask = new TimerTask() {
				@Override
				public void run() {
					synchronized (remoteRunnable) {
						remoteRunnable.run();
					}
				}
			};
			// The first run is 500 ms after scheduling, then one run every 60 seconds until the
			// task is cancelled.
			timer.schedule(remoteTask, 500, 60 * 1000);
			isRemoteTaskRunning = true;
			if (debug) {
				Log.d(TAG, "schedule remote task");
			}
		}
	}

	private static synchronized void cancelLocalTask() {
		if (localTask != null) {
			localTask.cancel();
		}
		isLocalTaskRunning = false;
	}

	private static synchronized void awakeLocalTask() {
		if (!isLocalTaskRunning && localRunnable != null) {
			cancelLocalTask();
			localTask = new TimerTask() {
				@Override
				public void run() {
					synchronized (localRunnable) {
						localRunnable.run();
					}
				}
			};
			// Starts after 500 ms and repeats every 10 ms; localRunnable cancels it once the cache
			// is empty.
			timer.schedule(localTask, 500, 10);
			isLocalTaskRunning = true;
			if (debug) {
				Log.d(TAG, "schedule local task");
			}
		}
	}
	
	/**
	 * The cache is not cleared, so events not yet stored are still there for a later init.
	 */
	public static void release() {
		cancelRemoteTask();
		cancelLocalTask();
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		timer = null;
		remoteTask = null;
		remoteRunnable = null;
		localTask = null;
		if (db != null) {
			db.close();
		}
		db = null;
		if (addDataService != null) {
			addDataService.shutdown();
		}
		addDataService = null;
		inited = false;
	}

}
