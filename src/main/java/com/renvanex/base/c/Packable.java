package com.renvanex.base.c;

import java.io.IOException;

/**
 * A value that writes itself as msgpack. computeSize() is the number of bytes write() produces.
 */
public interface Packable {
	int computeSize();

	void write(PackWriter pack) throws IOException;
}
