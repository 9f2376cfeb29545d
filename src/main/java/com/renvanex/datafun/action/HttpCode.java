package com.renvanex.datafun.action;

/**
 * Codes of the transport and of an answer that does not unpack (0 is success); other codes are
 * HTTP statuses or the collector's own.
 */
public interface HttpCode {
	int ERROR_TIME_OUT = 600;
	int ERROR_UNKNOWN = 601;
	int ERROR_RESPONSE = 602;
}
