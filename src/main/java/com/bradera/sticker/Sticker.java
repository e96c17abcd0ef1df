/*
 * Mutable description of one sticker package, with public fields for identity, files, layout,
 * metadata and download and extraction state. Instances come from obtain, which pops a static free
 * list under poolLock, or from the constructor, which sets extraction to NOT_EXTRACTED and
 * description to an empty string.
 */
package com.bradera.sticker;

public final class Sticker {
	
	public String checksum;
	public int version;
			
	public String stickerId;
	public String stickerName;
	public String stickerPath;	
	
	public int refCount;
	public int downloadState;
	public int priority;
	
	public String iconPath;
	public String thumbPath;
	
	public String packageName;
	public String title;
	
	public int [] offsets;
	public int [] sizes;
	public int [][] frames;
	
	public int chunkSize;
	public int chunkOffset;
	
	public String author;	
	public int category;
	public String [] tags;
	
	public int sortOrder;
	public int stickerCount;
	public int width;
	public int height;
	
	public boolean isFree;
	public int flags;

	public long timestamp;	
		
	public StickerStatus extractState;	
		
	public String description = "";
	
	private final static Object poolLock = new Object();
	private final static Object sizeLock = new Object();
	
	private static Sticker poolHead;
	private int pooledUses = 1;
	private static int poolSize = 0;
	
	Sticker nextPooled;
	
	public Sticker() {
		
		this.extractState = StickerStatus.NOT_EXTRACTED;
		this.description = "";
		
		this.pooledUses = 1;
		
	}
	
    /**
     * Each reuse adds one to pooledUses, so a record on its second reuse reports 3. Its other
     * fields keep their earlier values.
     */
    public static Sticker obtain() {
    	synchronized(poolLock) {
    		if(poolHead!=null) {
    			Sticker p = poolHead;
    			poolHead = p.nextPooled;
    			p.nextPooled = null;
    			poolSize--;
    			p.pooledUses++;
    			return p;
    		}
    	}
    	
    	return new Sticker();
    	
    }
	
}
