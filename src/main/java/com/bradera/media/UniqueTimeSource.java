package com.bradera.media;

public final class UniqueTimeSource
{
	/**
	* Returns the current time, waiting until it differs from the last value returned.
	*
	* @return Unique timestamp.
	*/
	public final synchronized long nextUniqueTime()
	{
	    long timestamp = System.currentTimeMillis();
	    // Waits in 1 ms steps until the clock moves past the last returned value, so consecutive
	    // calls never return equal timestamps.
	    while (timestamp == PhotoStorage.timestamp)
	    {
	        try
	        {
	            wait(1L);
	        }
	        catch (InterruptedException ignore)
	        {
	            // ignore
	        }
	        
	        timestamp = System.currentTimeMillis();
	    }
	    
	    // The last value is shared through PhotoStorage, so uniqueness holds only while all
	    // callers go through this synchronized method on one instance.
	    PhotoStorage.timestamp = timestamp;
	    
	    return PhotoStorage.timestamp;
	}
}
