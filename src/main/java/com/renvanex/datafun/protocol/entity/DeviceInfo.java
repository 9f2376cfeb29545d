/*
 * Device report entity with twenty-six fields of strings, ints, a boolean and a float. computeSize
 * adds the same sizeOf for each field that write emits, which lets RequestFactory size its buffer
 * exactly.
 */
package com.renvanex.datafun.protocol.entity;

import com.renvanex.base.c.PackWriter;
import com.renvanex.datafun.protocol.base.DataPackable;

import java.io.IOException;

/**
 * The device report, packed as an array of its fields in the order declared here; mid last.
 */
public class DeviceInfo extends DataPackable {
	public String model;
	public String osName;
	public String osVer;
	public String country;
	public String language;
	/**
	 * Packed as a msgpack integer whose width depends on the value: 8 takes 1 byte, 480 takes 3.
	 */
	public int timezone;
	public String mac;
	public String imei;
	public String imsi;
	public boolean isEmulator;
	public int densityDpi;
	public int screenWidth;
	public int screenHeight;
	public String romInfo;
	public String baseBand;
	public int memoryTotal;
	public int mobileTotalSize;
	public int sdCardTotalSize;
	public String cpuABI;
	/**
	 * Packed as a 5-byte float32, the width sizeOf(float) assumes.
	 */
	public float cpuMaxFreq;
	public int cpuCoresNum;
	public String cpuDescription;
	public String cpuImplementor;
	public String gpuVendor;
	public String gpuRenderer;
	public String mid;

	@Override
	public int computeSize() {
		// Terms follow the write order below; int terms vary with their values, e.g. screenWidth
		// 720 costs 3 bytes and cpuCoresNum 8 costs 1.
		return PackWriter.sizeOfArrayHeader(26) + PackWriter.sizeOf(model) + PackWriter.sizeOf(osName) +
				PackWriter.sizeOf(osVer) + PackWriter.sizeOf(country) + PackWriter.sizeOf(language) +
				PackWriter.sizeOf(timezone) + PackWriter.sizeOf(mac) + PackWriter.sizeOf(imei) +
				PackWriter.sizeOf(imsi) + PackWriter.sizeOf(isEmulator) + PackWriter.sizeOf(densityDpi) +
				PackWriter.sizeOf(screenWidth) + PackWriter.sizeOf(screenHeight) + PackWriter.sizeOf(romInfo) +
				PackWriter.sizeOf(baseBand) + PackWriter.sizeOf(memoryTotal) +
				PackWriter.sizeOf(mobileTotalSize) + PackWriter.sizeOf(sdCardTotalSize) +
				PackWriter.sizeOf(cpuABI) + PackWriter.sizeOf(cpuMaxFreq) + PackWriter.sizeOf(cpuCoresNum) +
				PackWriter.sizeOf(cpuDescription) + PackWriter.sizeOf(cpuImplementor) +
				PackWriter.sizeOf(gpuVendor) + PackWriter.sizeOf(gpuRenderer) + PackWriter.sizeOf(mid);
	}

	@Override
	public void write(PackWriter pack) throws IOException {
		// Adding, removing or reordering a field changes this count and every later index the
		// collector reads; computeSize must change with it.
		pack.writeArrayHeader(26);
		pack.write(model);
		pack.write(osName);
		pack.write(osVer);
		pack.write(country);
		pack.write(language);
		pack.write(timezone);
		pack.write(mac);
		pack.write(imei);
		pack.write(imsi);
		pack.write(isEmulator);
		pack.write(densityDpi);
		pack.write(screenWidth);
		pack.write(screenHeight);
		pack.write(romInfo);
		pack.write(baseBand);
		pack.write(memoryTotal);
		pack.write(mobileTotalSize);
		pack.write(sdCardTotalSize);
		pack.write(cpuABI);
		pack.write(cpuMaxFreq);
		pack.write(cpuCoresNum);
		pack.write(cpuDescription);
		pack.write(cpuImplementor);
		pack.write(gpuVendor);
		pack.write(gpuRenderer);
		// mid sits last, at index 25.
		pack.write(mid);
	}
}
