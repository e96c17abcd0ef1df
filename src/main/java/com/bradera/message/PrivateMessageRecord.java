/*
 * Mutable private-message record, taken by obtain from a static free list under poolLock, or
 * constructed fresh when that list is empty.
 */
package com.bradera.message;

public final class PrivateMessageRecord {
	public String key;
	
	public long time;

	public String extra;
	public int flags;
	public int count;
	public String text;
		
	private final static Object poolLock = new Object();
	
	private static PrivateMessageRecord pool;	
	private static int poolSize = 0;
	
	PrivateMessageRecord nextPooled;
	
	public PrivateMessageRecord() {	

		this.key = null;
		this.time = 0;
		
		this.text = null;
		
		this.extra = null;
		
	}	
	
    /**
     * Unlinks and returns the list head; reused records keep their previous field values.
     */
    public static PrivateMessageRecord obtain() {
    	synchronized(poolLock) {
    		if(pool!=null) {
    			PrivateMessageRecord p = pool;
    			pool = p.nextPooled;
    			p.nextPooled = null;
    			poolSize--;
    			return p;
    		}
    	}
    	
    	return new PrivateMessageRecord();
    	
    }
	
}
