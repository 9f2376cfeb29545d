/*
 * App identity entity: six string fields packed in declared order, each null field as a one-byte
 * nil.
 */
package com.renvanex.datafun.protocol.entity;

import com.renvanex.base.c.PackWriter;
import com.renvanex.datafun.protocol.base.DataPackable;

import java.io.IOException;

/**
 * Packed as [pkgName, verName, verCode, appId, channelId, sdkVer].
 */
public class AppInfo extends DataPackable {
	public String pkgName;
	public String verName;
	public String verCode;
	public String appId;
	public String channelId;
	public String sdkVer;

	@Override
	public int computeSize() {
		return PackWriter.sizeOfArrayHeader(6) + PackWriter.sizeOf(pkgName) + PackWriter.sizeOf(verName)
				+ PackWriter.sizeOf(verCode) + PackWriter.sizeOf(appId) + PackWriter.sizeOf(channelId)
				+ PackWriter.sizeOf(sdkVer);
	}

	@Override
	public void write(PackWriter pack) throws IOException {
		// The count 6 must match the writes below and the header in computeSize; adding a field
		// means changing all three.
		pack.writeArrayHeader(6);
		pack.write(pkgName);
		pack.write(verName);
		pack.write(verCode);
		pack.write(appId);
		pack.write(channelId);
		pack.write(sdkVer);
	}
}
