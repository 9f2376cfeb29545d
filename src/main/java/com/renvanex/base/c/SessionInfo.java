/*
 * Holds one session's fields and its page and event records, serializes them through PackWriter as
 * a seven-element array, and builds comma-separated row id strings from the records. computeSize
 * and write must stay in step. Both replace a null list with an empty one, so after either call
 * the lists are non-null.
 */
package com.renvanex.base.c;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SessionInfo implements Packable{
	public long rowId = -1;
	public String sessionId;
	public long startTime;
	public long endTime;
	public List<Packable> events;
	public List<Packable> pageEvents;
	public int type;
	
	public long lastUpdate;
	public int appState;
	public String pageIds;
	public String eventIds;
	
	
	
	@Override
	public int computeSize() {
		// Must match write() field for field. The header counts the 7 fields, and each list adds
		// its own length prefix plus the size of every element. A null list is replaced by an
		// empty one, as write() does.
		if(pageEvents ==null){
			pageEvents = new ArrayList<Packable>();
		}
		if(events==null){
			events = new ArrayList<Packable>();
		}
		// The terms are summed in a different order from write(), which writes type last, but only
		// the total matters here.
		int size = PackWriter.sizeOfArrayHeader(7)+ PackWriter.sizeOf(sessionId)+ PackWriter.sizeOf(startTime) + PackWriter.sizeOf(appState) 
				+ PackWriter.sizeOf(endTime) + PackWriter.sizeOf(type) +PackWriter.sizeOfArrayHeader(pageEvents.size());		
		for(Packable pack : pageEvents){
			size += pack.computeSize();
		}
		size += PackWriter.sizeOfArrayHeader(events.size());
		for(Packable e:events){
			size += e.computeSize();
		}
		return size;		
	}
	@Override
	public void write(PackWriter pack) throws IOException {
		// seven fields follow
		pack.writeArrayHeader(7);
		pack.write(sessionId);
		pack.write(startTime);
		pack.write(appState);	
		pack.write(endTime);
		
		if(pageEvents ==null){
			pageEvents = new ArrayList<Packable>();
		}
		pack.writeArrayHeader(pageEvents.size()); //length	
		for(Packable page: pageEvents){
			pack.write(page);
		}
		
		if(events==null){
			events = new ArrayList<Packable>();
		}
		pack.writeArrayHeader(events.size()); //length
		for(Packable event: events){
			pack.write(event);
		}
		pack.write(type);
	}
	
	/**
	 * True when both lists are null or empty; a single record in either list makes the session
	 * non-empty.
	 */
	public boolean isEmpty(){
		return (pageEvents ==null || pageEvents.size()<=0) && (events==null || events.size()<=0);
	}

	/**
	 * Each pageEvents entry is cast to PageRecord, so any other Packable there throws
	 * ClassCastException. Entries with rowId -1 are skipped: rowIds 3, -1, 7 build ",3,7", and
	 * substring(1) drops the leading comma to give "3,7".
	 */
	public void buildPageIds(){
		StringBuilder builder = new StringBuilder();
		if(pageEvents!=null && pageEvents.size()!=0){
			PageRecord info = null;
			for(Packable p : pageEvents){
				info = (PageRecord)p;
				if(info.rowId!=-1){
					builder.append(",").append(info.rowId);
				}
			}
		}else{
			pageIds = "";
			return;
		}
		// Also covers a non-empty list whose records all have rowId -1.
		if(builder.length()==0){
			pageIds = "";
		}else{
			pageIds = builder.substring(1);
		}
	}
	
	/**
	 * Works like buildPageIds, but over events cast to EventRecord, and sets eventIds.
	 */
	public void buildEventIds(){
		StringBuilder builder = new StringBuilder();
		if(events!=null && events.size()!=0){
			EventRecord info = null;
			for(Packable p : events){
				info = (EventRecord)p;
				if(info.rowId!=-1){
					builder.append(",").append(info.rowId);
				}
			}
		}else{
			eventIds = "";
			return;
		}
		if(builder.length()==0){
			eventIds = "";
		}else{
			eventIds = builder.substring(1);
		}	
	}
	
	@Override
	public String toString() {
		return "SessionInfo [sessionId=" + sessionId + ", events=" + events
				+ "]";
	}

	
}
