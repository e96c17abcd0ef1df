/*
 * Mutable status-comment record, recycled through a static free list that obtain reads under
 * poolLock, falling back to a new instance when the list is empty.
 */
package com.bradera.message;

public final class StatusCommentRecord {
	public String key;
	
	private final static Object poolLock = new Object();
	
	private static StatusCommentRecord pool;
	private static int poolSize = 0;
	
	StatusCommentRecord nextPooled;
	
	public long time;
	
	public int flags;
	public String extra;
	
	public String text;
		
	public int count;
	public int type;
	
	public StatusCommentRecord() {	

		this.key = null;
		this.time = 0;
		
		this.text = null;
		this.extra = null;
		
	}	
	
    /**
     * A pooled record is returned with its old field values intact, so callers overwrite what they
     * need.
     */
    public static StatusCommentRecord obtain() {
    	synchronized(poolLock) {
    		if(pool!=null) {
    			StatusCommentRecord p = pool;
    			pool = p.nextPooled;
    			p.nextPooled = null;
    			poolSize--;
    			return p;
    		}
    	}
    	
    	return new StatusCommentRecord();
    	    	
    }
	
}
