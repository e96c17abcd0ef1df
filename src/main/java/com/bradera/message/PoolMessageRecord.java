package com.bradera.message;

/**
 * Pooled record for a pool message; a reused instance keeps its old field values until
 * overwritten.
 */
public final class PoolMessageRecord {
	public String key;
	
	public long time;
	public int type;

	public String text;
		
	public int count;
	public String extra;
	
	private final static Object poolLock = new Object();
	
	private static PoolMessageRecord pool;
	private static int poolSize = 0;
	
	PoolMessageRecord nextPooled;
	
	public PoolMessageRecord() {	

		this.key = null;
		this.time = 0;
		
		this.text = null;
		
		this.extra = null;
		
	}	
	
    /**
     * Pops from the free list under poolLock, or allocates a new record when the list is empty.
     */
    public static PoolMessageRecord obtain() {
    	synchronized(poolLock) {
    		if(pool!=null) {
    			PoolMessageRecord p = pool;
    			pool = p.nextPooled;
    			p.nextPooled = null;
    			poolSize--;
    			return p;
    		}
    	}
    	
    	return new PoolMessageRecord();
    	    	
    }
	
}
