/*
 * Builds the collector request bodies: each public create tags its entity with a type code, 1 for
 * config, 2 for device and 3 for events, and packs both as a two-element array.
 */
package com.renvanex.datafun.protocol;

import com.renvanex.base.c.PackWriter;
import com.renvanex.datafun.entry.ConfigContext;
import com.renvanex.datafun.protocol.base.DataPackable;
import com.renvanex.datafun.protocol.entity.DeviceInfo;
import com.renvanex.datafun.protocol.entity.EventSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Packs a request body as [type, entity].
 */
public class RequestFactory {
	public static final int TYPE_CONFIG = 1;
	public static final int TYPE_DEVICE = 2;
	public static final int TYPE_EVENTS = 3;

	public static byte[] create(ConfigContext config) throws IOException {
		return create(TYPE_CONFIG, config);
	}

	public static byte[] create(DeviceInfo device) throws IOException {
		return create(TYPE_DEVICE, device);
	}

	public static byte[] create(EventSet events) throws IOException {
		return create(TYPE_EVENTS, events);
	}

	private static byte[] create(int type, DataPackable entity) throws IOException {
		// Starts at the exact packed size from computeSize, so the stream need not grow.
		ByteArrayOutputStream out = new ByteArrayOutputStream(
				PackWriter.sizeOfArrayHeader(2) + PackWriter.sizeOf(type) + entity.computeSize());
		PackWriter writer = new PackWriter(out);
		writer.writeArrayHeader(2);
		writer.write(type);
		writer.write(entity);
		// Pushes the packer's buffered bytes into out; without it the returned body can be short.
		writer.flush();
		return out.toByteArray();
	}
}
