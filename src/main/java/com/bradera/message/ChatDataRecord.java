/*
 * Mutable record of one chat entry, taken from a static free list guarded by poolLock or newly
 * built. ResumableTransfer fills its public fields before queueing it as a task.
 */
package com.bradera.message;

/**
 * Pooled chat data record; rank is never set by ResumableTransfer.
 */
public final class ChatDataRecord {
	public String key;
	public String id;
	
	public long time;
		
	public int type;
	public int rank;
		
	public int flags;
	public int state;
	
	public String text;
		
	public String title;
	
	public String extra;	
	
	public int count;
	
	private final static Object poolLock = new Object();
	
	private static ChatDataRecord pool;	
	private static int poolSize = 0;
	
	ChatDataRecord nextPooled;
	
	public ChatDataRecord() {	

		this.key = null;
		this.id = null;
		this.time = 0;
		
		this.text = null;
		
		this.extra = null;
		
	}	
	
    /**
     * Pops the head of the singly linked free list under poolLock and decrements poolSize; an
     * empty list falls through to a new instance built outside the lock. A reused record keeps its
     * earlier field values.
     */
    public static ChatDataRecord obtain() {
    	synchronized(poolLock) {
    		if(pool!=null) {
    			ChatDataRecord p = pool;
    			pool = p.nextPooled;
    			p.nextPooled = null;
    			poolSize--;
    			return p;
    		}
    	}
    	
    	return new ChatDataRecord();
    	
    }
	
}
