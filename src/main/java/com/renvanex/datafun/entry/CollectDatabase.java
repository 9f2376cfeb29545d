/*
 * SQLite store for events waiting to be uploaded, with one table, events, whose columns come from
 * COLUMNS: an autoincrement cid, the event id, extra text, the map as a blob, and the time.
 * TABLE_NAMES, COLUMNS and the TYPE_ constants share one index, so a type value picks both a table
 * name and its column list. Each insert, delete, select and cleanup opens the database, works
 * under one static lock shared by all instances, and closes it again, so calls from several
 * threads run one at a time.
 */
package com.renvanex.datafun.entry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvanex.datafun.protocol.base.DataPackable;
import com.renvanex.datafun.protocol.entity.EventInfo;

import java.util.ArrayList;
import java.util.List;

public class CollectDatabase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "datafun.db";
	
	public static final int TYPE_EVENT = 0;
	
	private static final String[] TABLE_NAMES = { "events" };
	
	private static final String[][][] COLUMNS = {
		{ 
			{ "cid", "INTEGER PRIMARY KEY autoincrement" }, 
			{ "eid", "TEXT NOT NULL" }, 
			{ "ext", "TEXT" }, 
			{ "map", "BLOB" }, 
			{ "time", "LONG" }
		}
	};
	
	private Context context;
	
	private static final Object lock = new Object();

	public Context getContext() {
		return context;
	}

	public CollectDatabase(Context context) {
		// Schema version 2000. Raising it runs onUpgrade, which drops and recreates every table,
		// and all stored events are lost.
		super(context, DATABASE_NAME, null, 2000);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds one CREATE statement per table, for example "CREATE TABLE IF NOT EXISTS events
		// (cid INTEGER PRIMARY KEY autoincrement,eid TEXT NOT NULL,...)"; substring(1) removes the
		// comma before the first column.
		for (int index = 0; index < COLUMNS.length; index++) {
			String preProperty = "";
			for (int j = 0; j < COLUMNS[index].length; j++) {
				preProperty += String.format(",%s %s", COLUMNS[index][j][0], COLUMNS[index][j][1]);
			}
			String sql = String.format("CREATE TABLE IF NOT EXISTS %s (%s)", TABLE_NAMES[index], preProperty.substring(1));
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (int index = 0; index < TABLE_NAMES.length; index++) {
			db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_NAMES[index]));
		}
		onCreate(db);
	}

	/**
	 * Only EventInfo maps to a table. Any other type yields -1, and indexing TABLE_NAMES with -1
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public String getTableName(DataPackable p){
		return TABLE_NAMES[getType(p)];
	}

	public int getType(DataPackable p){
		if(p instanceof EventInfo){
			return TYPE_EVENT;
		}else{
			return -1;
		}
	}
	
	public void clearOverdueData() {
		// 604800 seconds is seven days.
		clearOverdueData(604800L);
	}
	
	public void clearOverdueData(long second) {
		// The '%s' inside strftime sits in an argument, not the format string, so String.format
		// leaves it as is. time holds epoch milliseconds, so it is compared in seconds.
		String sql = String.format("DELETE FROM %s WHERE %s", TABLE_NAMES[0], "(strftime('%s','now')-time/1000) > " + second);
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.beginTransaction();
				db.execSQL(sql);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	public long insert(ContentValues value, String tableName) {
		long index = -1;
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.beginTransaction();
				// Returns the new row id, or -1 if the insert fails; a caught exception also
				// yields -1.
				index = db.insert(tableName, null, value);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				index = -1;
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		return index;
	}
	
	public long insert(EventInfo data) {
		ContentValues values = new ContentValues();
		values.put(COLUMNS[TYPE_EVENT][1][0], data.eid);
		values.put(COLUMNS[TYPE_EVENT][2][0], data.ext);
		values.put(COLUMNS[TYPE_EVENT][3][0], data.mapToBytes());
		values.put(COLUMNS[TYPE_EVENT][4][0], data.time);
		// Stores the returned row id, or -1, on the event itself.
		data.cid = insert(values, TABLE_NAMES[TYPE_EVENT]);
		return data.cid;
	}
	
	/**
	 * range is placed unchanged inside IN (...), so it must be a comma-separated list of cid
	 * values: "3,7" gives DELETE FROM events WHERE cid IN (3,7).
	 */
	public void deleteEvents(String range) {
		delete(TYPE_EVENT, range);
	}
	
	private void delete(int type, String range) {
		String sql = String.format("DELETE FROM %s WHERE %s IN (%s)", TABLE_NAMES[type], COLUMNS[type][0][0], range);
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.beginTransaction();
				db.execSQL(sql);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	public List<EventInfo> selectEvents(int limit) {
		List<EventInfo> list = new ArrayList<EventInfo>();
		List<DataPackable> data = select(TYPE_EVENT, limit);
		for (DataPackable p : data) {
			list.add((EventInfo) p);
		}
		return list;
	}
	
	
	private List<DataPackable> select(int type, int limit) {
		List<DataPackable> list = new ArrayList<DataPackable>();
		// There is no ORDER BY, so SQLite decides which rows come back, at most limit of them.
		String sql = String.format("SELECT * FROM %s limit %d", TABLE_NAMES[type], limit);
		synchronized (lock) {
			SQLiteDatabase db = getReadableDatabase();
			try {
				Cursor cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					switch (type) {
					case TYPE_EVENT: {
							EventInfo p = new EventInfo();
							// Column indexes follow the COLUMNS order, which SELECT * returns for
							// a table built by onCreate.
							p.cid = cursor.getInt(0);
							p.eid = cursor.getString(1);
							p.ext = cursor.getString(2);
							p.map = EventInfo.bytesToMap(cursor.getBlob(3));
							p.time = cursor.getLong(4);
							list.add(p);
						}
						break;
					default:
						break;
					}
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
		return list;
	}

	@Override
	public synchronized void close() {
		try{
			super.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
