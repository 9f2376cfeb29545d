/*
 * Batches events for one upload with the device mid and the app entity. computeSize sums the outer
 * header, mid, app, the inner array header and each event, in the order write emits them.
 */
package com.renvanex.datafun.protocol.entity;

import com.renvanex.base.c.PackWriter;
import com.renvanex.datafun.protocol.base.DataPackable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A batch of stored events for one upload, packed as [mid, app, [events]].
 */
public class EventSet extends DataPackable {
	public String mid;
	public AppInfo app;
	public List<EventInfo> events = new ArrayList<EventInfo>();

	public EventSet(String mid, AppInfo app) {
		this.mid = mid;
		this.app = app;
	}

	public void addEvents(List<EventInfo> list) {
		events.addAll(list);
	}

	public int getPackSize() {
		return computeSize();
	}

	/**
	 * The database ids of the events, for example "3,7".
	 */
	public String getEventIds() {
		StringBuilder builder = new StringBuilder();
		for (EventInfo e : events) {
			// No comma before the first id; an empty set gives "" and an unstored event shows as
			// -1.
			builder.append(builder.length() == 0 ? "" : ",").append(e.cid);
		}
		return builder.toString();
	}

	@Override
	public int computeSize() {
		int size = PackWriter.sizeOfArrayHeader(3) + PackWriter.sizeOf(mid) + PackWriter.sizeOf(app)
				+ PackWriter.sizeOfArrayHeader(events.size());
		for (EventInfo e : events) {
			size += e.computeSize();
		}
		return size;
	}

	@Override
	public void write(PackWriter pack) throws IOException {
		pack.writeArrayHeader(3);
		pack.write(mid);
		pack.write(app);
		pack.writeArrayHeader(events.size());
		for (EventInfo e : events) {
			pack.write(e);
		}
	}
}
