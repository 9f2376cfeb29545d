package com.renvanex.datafun.protocol.base;

import com.renvanex.base.c.Packable;

/**
 * Base of the datafun entities that are packed and sent to the collector.
 */
public abstract class DataPackable implements Packable {
}
