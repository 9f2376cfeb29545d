package com.renvanex.base.c;

/**
 * One event of a session, packed as a page record is: [name, time], with its database rowId.
 */
public class EventRecord extends PageRecord {
}
