/*
 * Event entity that packs cid, eid, ext, the attribute map and time as a five-element array, and
 * converts the map to and from UTF-8 JSON bytes for storage.
 */
package com.renvanex.datafun.protocol.entity;

import com.renvanex.base.c.PackWriter;
import com.renvanex.datafun.protocol.base.DataPackable;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * One game event, packed as [cid, eid, ext, map, time]. The map is stored in the database as
 * JSON text.
 */
public class EventInfo extends DataPackable {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Stays -1 until a stored id is assigned; it is written as-is, and -1 packs as one byte.
	 */
	public long cid = -1;
	public String eid;
	public String ext;
	public Map<String, Object> map;
	public long time;

	public byte[] mapToBytes() {
		// A null map stays null instead of becoming the bytes of an empty object.
		return map == null ? null : new JSONObject(map).toString().getBytes(UTF8);
	}

	public static Map<String, Object> bytesToMap(byte[] data) {
		// Null in gives null out; text that fails to parse gives an empty map after the stack
		// trace is printed.
		if (data == null) return null;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(new String(data, UTF8));
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// JSON null becomes Java null so it packs as nil; nested objects or arrays stay
				// JSONObject or JSONArray and pack as their JSON text.
				map.put(key, json.isNull(key) ? null : json.get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	@Override
	public int computeSize() {
		return PackWriter.sizeOfArrayHeader(5) + PackWriter.sizeOf(cid) + PackWriter.sizeOf(eid)
				+ PackWriter.sizeOf(ext) + PackWriter.sizeOf(map) + PackWriter.sizeOf(time);
	}

	@Override
	public void write(PackWriter pack) throws IOException {
		pack.writeArrayHeader(5);
		pack.write(cid);
		pack.write(eid);
		pack.write(ext);
		pack.write(map);
		pack.write(time);
	}

	@Override
	public String toString() {
		return "EventInfo [cid=" + cid + ", eid=" + eid + ", ext=" + ext + "]";
	}
}
