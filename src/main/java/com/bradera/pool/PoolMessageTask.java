/*
 * Reassembles a long message in the background: the splitter gets the record's text block, and a
 * non-null result replaces that text before the record goes to the owning executor's service
 * database handler.
 */
package com.bradera.pool;

import com.bradera.service.CatfishService;
import com.bradera.service.LongMessageSplitter;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;

/**
 * Used to defragment long messages in background
 *
 */
public final class PoolMessageTask implements Runnable
{
	/**
	 * Its service field supplies the database handler used in run.
	 */
	final PoolServiceExecutor task;
	private MessageRecord record = null;
	private ServiceCallback Callback = null;
	public PoolMessageTask(PoolServiceExecutor task, MessageRecord mo) {
		this.task = task;
		this.record = null;
		this.Callback = null;
		this.record = mo;
	}

	@Override
	public final void run() {

		LongMessageSplitter splitter = new LongMessageSplitter();
		String unpacked = splitter.receiveBlock(record.text);
		// On null, nothing is stored and the record keeps its text.
		if(unpacked != null) {
			this.record.text = unpacked;
			this.task.service.postToDbHandler(new PoolResultStoreTask(this.task, this.record));
		}
	}
}
