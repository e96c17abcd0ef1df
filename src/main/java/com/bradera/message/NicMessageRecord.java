/*
 * Mutable message record that is recycled through a static free list: obtain takes the head under
 * poolLock, or builds a new instance when the list is empty.
 */
package com.bradera.message;

public final class NicMessageRecord {
	public String key;
	
	public long time;

	public int type;
	public int flags;
	
	public String title;
	public String text;
		
	public String extra;
	
	private final static Object poolLock = new Object();
	
	private static NicMessageRecord pool;	
	private static int poolSize = 0;
	
	NicMessageRecord nextPooled;
	
	public NicMessageRecord() {	

		this.key = null;
		this.time = 0;
		
		this.text = null;
		
		this.extra = null;
		
	}	
	
    /**
     * A reused instance keeps its old field values, so callers set every field they rely on.
     */
    public static NicMessageRecord obtain() {
    	synchronized(poolLock) {
    		if(pool!=null) {
    			NicMessageRecord p = pool;
    			pool = p.nextPooled;
    			p.nextPooled = null;
    			poolSize--;
    			return p;
    		}
    	}
    	
    	return new NicMessageRecord();
    	
    }
	
}
