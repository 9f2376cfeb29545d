/*
 * Appends to and reads text files under the external storage root. Each file method first checks
 * that storage is mounted, then builds the path by joining the canonical storage directory and
 * filepath directly, so filepath needs a leading separator. Exceptions are printed and swallowed.
 */
package com.xs.easysdk.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public class ResourceUtil {
	/**
	 * 描述:判断是否存在去sd卡
	 */
	public static boolean isSdcardReady(){
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	public static String getSdcardPath(){
		return Environment.getExternalStorageDirectory().toString() + File.separator;
	}
	
	public static void writeSdcard(String filepath,String content){
		try {
			if (isSdcardReady()) {
				File sdCardDir = Environment.getExternalStorageDirectory();
				File file = new File(sdCardDir.getCanonicalPath()
						+ filepath);
					// Mode "rw" creates the file when it does not exist.
					RandomAccessFile raf = new RandomAccessFile(
							file, "rw");
					try {
						// Seeking to the current length appends; a new file has length 0, so
						// writing starts at the beginning.
						raf.seek(file.length());
						raf.write(content.getBytes());
					} finally {
						raf.close();
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	
	public static String readSdcard(String filepath){
		try {
			if (isSdcardReady()) {
				File sdCardDir = Environment.getExternalStorageDirectory();
				FileInputStream stream = new FileInputStream(sdCardDir.getCanonicalPath()
						+ filepath);
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			    StringBuilder sb=new StringBuilder("");
			    // read as it is, line breaks included
			    char[] buffer = new char[512];
			    int len;
			    try {
			        while((len = reader.read(buffer)) != -1){
			            sb.append(buffer, 0, len);
			        }
			    } finally {
			        reader.close();
			    }
				// An empty file yields an empty string; an unmounted card or any read failure
				// yields null below.
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
