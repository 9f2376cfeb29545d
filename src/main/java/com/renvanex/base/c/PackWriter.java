/*
 * Encodes strings, numbers, booleans, Packable objects and string-keyed maps onto one stream,
 * writing nil for any null string, map or Packable. A Packable writes its own fields back through
 * this writer, so nested entities share one packer, and the static sizeOf methods mirror each
 * write branch so a caller can size a buffer before packing. Output stays in the packer's buffer
 * until flush is called.
 */
package com.renvanex.base.c;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;

/**
 * msgpack writer. Each sizeOf gives the bytes that the matching write produces, in the smallest
 * encoding msgpack allows.
 */
public class PackWriter {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final MessagePacker packer;

	public PackWriter(OutputStream out) {
		packer = MessagePack.newDefaultPacker(out);
	}

	public void writeArrayHeader(int size) throws IOException {
		packer.packArrayHeader(size);
	}

	public void write(String value) throws IOException {
		if (value == null) {
			packer.packNil();
		} else {
			packer.packString(value);
		}
	}

	public void write(long value) throws IOException {
		packer.packLong(value);
	}

	public void write(int value) throws IOException {
		packer.packInt(value);
	}

	public void write(float value) throws IOException {
		packer.packFloat(value);
	}

	public void write(boolean value) throws IOException {
		packer.packBoolean(value);
	}

	public void write(Packable value) throws IOException {
		if (value == null) {
			packer.packNil();
		} else {
			// The object writes its fields through this same writer, in the order its computeSize
			// counts them.
			value.write(this);
		}
	}

	/**
	 * Keys as strings; values as nil, integer, float, boolean, or otherwise their text.
	 */
	public void write(Map<String, Object> map) throws IOException {
		if (map == null) {
			packer.packNil();
			return;
		}
		// The count comes from map.size(), so the map must stay unchanged until all its entries
		// are written.
		packer.packMapHeader(map.size());
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			write(entry.getKey());
			Object value = entry.getValue();
			if (value == null) {
				packer.packNil();
			} else if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
				// Integral boxes go through packLong, which picks the smallest integer form, as
				// sizeOf(long) assumes.
				write(((Number) value).longValue());
			} else if (value instanceof Number) {
				// Any other Number, such as Float or Double, is widened and written as a 9-byte
				// float64.
				packer.packDouble(((Number) value).doubleValue());
			} else if (value instanceof Boolean) {
				write(((Boolean) value).booleanValue());
			} else {
				// Anything else, including nested maps or lists, is packed as its toString text.
				write(String.valueOf(value));
			}
		}
	}

	public void flush() throws IOException {
		packer.flush();
	}

	public static int sizeOf(long value) {
		// Worked: 100 or -20 fit a fixint (1 byte); 200 needs uint8 (2); -200 needs int16 (3);
		// 40000 needs uint16 (3).
		if (value >= -32 && value < 128) return 1;
		if (value >= -128 && value < 256) return 2;
		if (value >= -32768 && value < 65536) return 3;
		// int32 reaches down to Integer.MIN_VALUE and uint32 up to 2^32-1; anything beyond takes a
		// 9-byte int64 or uint64.
		if (value >= Integer.MIN_VALUE && value < 0x100000000L) return 5;
		return 9;
	}

	public static int sizeOf(int value) {
		return sizeOf((long) value);
	}

	public static int sizeOf(float value) {
		return 5;
	}

	public static int sizeOf(boolean value) {
		return 1;
	}

	public static int sizeOf(String value) {
		if (value == null) return 1;
		// Counts UTF-8 bytes, not chars: "é" is one char but two bytes.
		int length = value.getBytes(UTF8).length;
		return headerSize(length, 32, true) + length;
	}

	public static int sizeOf(Packable value) {
		return value == null ? 1 : value.computeSize();
	}

	/**
	 * The size of an array header for that many elements (use sizeOf(int) for a plain int).
	 */
	public static int sizeOfArrayHeader(int size) {
		return headerSize(size, 16, false);
	}

	public static int sizeOf(Map<String, Object> map) {
		if (map == null) return 1;
		int size = headerSize(map.size(), 16, false);
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			size += sizeOf(entry.getKey());
			Object value = entry.getValue();
			if (value == null) {
				size += 1;
			} else if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
				size += sizeOf(((Number) value).longValue());
			} else if (value instanceof Number) {
				size += 9;
			} else if (value instanceof Boolean) {
				size += 1;
			} else {
				size += sizeOf(String.valueOf(value));
			}
		}
		return size;
	}

	// fix header below fixLimit; strings also have an 8-bit length form
	private static int headerSize(int length, int fixLimit, boolean hasLength8) {
		// A 40-byte string gets a 2-byte str8 header, while a 40-element array has no 8-bit form
		// and takes a 3-byte array16 header.
		if (length < fixLimit) return 1;
		if (hasLength8 && length < 256) return 2;
		if (length < 65536) return 3;
		return 5;
	}
}
