/*
 * Holds the event ids the collector has switched off and answers whether an event may be recorded.
 * The raw message text is kept alongside the parsed set, so saveRemote can store it in the
 * "datafun" preferences and loadLocal can parse it back the same way.
 */
package com.renvanex.datafun.entry;

import android.content.Context;
import android.text.TextUtils;

import com.renvanex.base.c.PackWriter;
import com.renvanex.datafun.protocol.base.DataPackable;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The collector's config: a comma-separated list of disabled event ids, empty for none. Packed as
 * the config request [mid, app].
 */
public class ConfigContext extends DataPackable {
	private static final String PREF_KEY = "remote_config";

	private final AppContext app;
	private final DeviceContext device;
	private String message = "";
	private Set<String> disabledEvents = new HashSet<String>();

	public ConfigContext(AppContext app, DeviceContext device) {
		this.app = app;
		this.device = device;
	}

	public void eventsFromMessage(String message) {
		// Null becomes empty, which splits to one blank token and so disables nothing.
		this.message = message == null ? "" : message;
		Set<String> events = new HashSet<String>();
		for (String eid : this.message.split(",")) {
			// Tokens are trimmed and blanks dropped: " a, ,b" disables "a" and "b".
			if (!TextUtils.isEmpty(eid.trim())) {
				events.add(eid.trim());
			}
		}
		// The set is replaced whole, so ids absent from a new message are enabled again.
		disabledEvents = events;
	}

	public boolean isEventEnable(String eid) {
		return !disabledEvents.contains(eid);
	}

	public void saveRemote(Context context) {
		// apply() returns at once and writes in the background.
		context.getSharedPreferences("datafun", Context.MODE_PRIVATE).edit().putString(PREF_KEY, message).apply();
	}

	public void loadLocal(Context context) {
		eventsFromMessage(context.getSharedPreferences("datafun", Context.MODE_PRIVATE).getString(PREF_KEY, ""));
	}

	@Override
	public int computeSize() {
		return PackWriter.sizeOfArrayHeader(2) + PackWriter.sizeOf(device.mid) + PackWriter.sizeOf(app);
	}

	@Override
	public void write(PackWriter pack) throws IOException {
		pack.writeArrayHeader(2);
		pack.write(device.mid);
		pack.write(app);
	}
}
