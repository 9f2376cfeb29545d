package com.renvanex.base.c;

import java.io.IOException;

/**
 * One event of a session, packed as [name, time]. rowId is its database row, -1 when not stored.
 */
public class EventRecord implements Packable {
	public long rowId = -1;
	public String name;
	public long time;

	@Override
	public int computeSize() {
		return PackWriter.sizeOfArrayHeader(2) + PackWriter.sizeOf(name) + PackWriter.sizeOf(time);
	}

	@Override
	public void write(PackWriter pack) throws IOException {
		pack.writeArrayHeader(2);
		pack.write(name);
		pack.write(time);
	}
}
