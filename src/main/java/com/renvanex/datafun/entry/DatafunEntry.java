/*
 * Drives the analytics flow. init builds the app, device and config contexts and fixes the device
 * id. It then posts device details, requests remote config and registers an upload callback with
 * CollectInfoManager. onEvent checks each event against remoteConfig and queues accepted ones in
 * CollectInfoManager. When the callback runs, reportEvents takes a batch, posts it through a
 * ReportDataAction and deletes the sent ids on success, while the onReportEvents flag keeps a
 * second batch from starting while one is pending.
 */
package com.renvanex.datafun.entry;

import android.content.Context;
import android.util.Log;

import com.renvanex.datafun.action.ActionListener;
import com.renvanex.datafun.action.ReportDataAction;
import com.renvanex.datafun.protocol.RequestFactory;
import com.renvanex.datafun.protocol.entity.EventInfo;
import com.renvanex.datafun.protocol.entity.EventSet;
import com.renvanex.datafun.protocol.entity.Response;

import java.io.IOException;
import java.util.Map;

public class DatafunEntry {

	private static final String TAG = "DatafunEntry";

	/**
	 * Set just before a batch upload starts and cleared by either listener callback; while it is
	 * true, reportEvents returns at once.
	 */
	boolean onReportEvents;
	AppContext appContext;
	DeviceContext deviceContext;
	ConfigContext remoteConfig;

	public void init(final Context context) {
		DatafunConfig.init(context);
		appContext = new AppContext(context);
		deviceContext = new DeviceContext(context);
		// Runs before any request is built, so deviceContext already holds its id when
		// reportDeviceDetail and requestCofig use it.
		DeviceIdSupport.regist(context, deviceContext);
		remoteConfig = new ConfigContext(appContext, deviceContext);
		// Runs before requestCofig, whose success listener later applies the server message to
		// this same object and saves it with saveRemote.
		remoteConfig.loadLocal(context);
		// Both requests share one try block, so an IOException from reportDeviceDetail also skips
		// requestCofig.
		try {
			reportDeviceDetail(context);
			requestCofig(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// CollectInfoManager decides when this callback runs; each run tries to upload at most one
		// batch through reportEvents.
		CollectInfoManager.init(context, new Runnable() {
			@Override
			public void run() {
				try {
					reportEvents(context);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void requestCofig(final Context context) throws IOException {
		final ReportDataAction action = new ReportDataAction(context);
		action.setPostData(RequestFactory.create(remoteConfig));
		action.setListener(new ActionListener() {
			@Override
			public void onSuccess(Response t) {
				// The message is applied to remoteConfig first and only then persisted, so
				// isEventEnable sees it even if saving fails later.
				remoteConfig.eventsFromMessage(t.getMessage());
				remoteConfig.saveRemote(context);
				Log.i(TAG, "request config success");
			}

			@Override
			public void onFailure(int errorcode, String errorMsg) {
				Log.i(TAG, "request config failure " + errorcode);
			}
		});
		action.actionStart();
	}

	private void reportDeviceDetail(final Context context) throws IOException {
		// Device details are posted on each init until one post succeeds; after that the persisted
		// flag skips them.
		if (deviceContext.isReported(context)){
			Log.i(TAG, "device detail has been reported");
			return;
		}
		final ReportDataAction action = new ReportDataAction(context);
		action.setPostData(RequestFactory.create(deviceContext));
		action.setListener(new ActionListener() {
			@Override
			public void onSuccess(Response t) {
				deviceContext.setReported(context);
				Log.i(TAG, "report device detail success");
			}

			@Override
			public void onFailure(int errorcode, String errorMsg) {
				Log.i(TAG, "report device detail failure " + errorcode);
			}
		});
		action.actionStart();
	}

	private void reportEvents(final Context context) throws IOException {
		if (onReportEvents) {
			return;
		}
		final EventSet packSet = CollectInfoManager.getEventSet(appContext,
				deviceContext);
		// A null set means nothing is stored, so the remote task is cancelled instead of posting
		// an empty batch.
		if (packSet == null) {
			Log.w(TAG, "events in db is empty, cancel remote task");
			CollectInfoManager.cancelRemoteTask();
			return;
		}
		// Set before actionStart so a callback that fires during the upload sees the flag and
		// returns.
		onReportEvents = true;
		final ReportDataAction action = new ReportDataAction(context);
		action.setPostData(RequestFactory.create(packSet));
		action.setListener(new ActionListener() {
			@Override
			public void onSuccess(Response t) {
				Log.i(TAG, "report events success...");
				// Only the ids carried by this batch are deleted, so events added during the
				// upload remain for a later run.
				CollectInfoManager.deleteDataInfos(packSet.getEventIds());
				onReportEvents = false;
			}

			@Override
			public void onFailure(int errorcode, String errorMsg) {
				Log.i(TAG, "report events failure, cancel remote task");
				// Failed events are not deleted and stay stored for a later attempt.
				CollectInfoManager.cancelRemoteTask();
				onReportEvents = false;
			}
		});
		action.actionStart();
	}

	public void onEvent(String eid, String ext, Map<String, Object> map) {
		// Events whose eid remoteConfig does not enable are dropped before any record is built.
		if (isSdkDisabled(eid)) {
			Log.e(TAG, "remote disabled datafun");
			return;
		}
		EventInfo eventInfo = new EventInfo();
		eventInfo.eid = eid;
		eventInfo.ext = ext;
		eventInfo.map = map;
		// Wall-clock milliseconds taken at the call, not at upload time.
		eventInfo.time = System.currentTimeMillis();
		CollectInfoManager.addData(eventInfo);
	}

	private boolean isSdkDisabled(String eid) {
		return !remoteConfig.isEventEnable(eid);
	}
}
