/*
 * Saves or deletes one pending transfer or message record, or replays every stored pending record
 * by rebuilding and queuing its work. Each record constructor fills exactly one record field plus
 * taskType and action, and run() switches on taskType to pick the store or delete call for that
 * record. The type-only constructor is used for EXECUTE_ALL_PENDING_TASK: run() loads each
 * persisted list, clears it, then hands the records to the dispatch methods. Every dispatch path
 * drops records more than five hours old. Transfers go to submitTask with 2, while message and
 * storage-upload tasks go to postToDbHandler.
 */
package com.bradera.message;

import android.database.Cursor;

import com.bradera.pool.PoolDataStorage;
import com.bradera.pool.PoolDownloadExecutor;
import com.bradera.pool.PoolUploadExecutor;
import com.bradera.service.CatfishService;
import com.bradera.service.CatfishUiBinder;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.MessageRecord;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.ChatDataDownloadExecutor;
import com.bradera.service.FileUploadTask;
import com.bradera.service.FizzlinkDataStorage;
import com.bradera.service.FizzlinkUploader;
import com.bradera.service.P2PDownloadTask;
import com.bradera.service.UploadTask;
import com.bradera.service.StatusCommentStoreTask;
import com.bradera.service.SlinkDataDownloader;
import com.bradera.service.task.DatabaseRequestExecutor;
import com.bradera.service.task.TypedMessageTask;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FizzlinkUploadDialog implements Runnable{

	private static final String TAG = FizzlinkUploadDialog.class.getName();
	/**
	 * Only the field that matches taskType is read by run(); the other four stay null.
	 */
	private ChatDataRecord p2pUpload = null;
	private NicMessageRecord p2pDownload = null;
	private PoolMessageRecord dsDownload = null;
	private StatusCommentRecord dsUpload = null;
	private PrivateMessageRecord commonMessage = null;
	/**
	 * Selects the branch in run(); null makes run() return without doing anything.
	 */
	private FragmentServiceConnection taskType = null;
	/**
	 * STORE or DELETE for single-record modes; the type-only constructor leaves this null, and the
	 * EXECUTE_ALL_PENDING_TASK branch never reads it.
	 */
	private FriendsCategoryActionDialog action = null;
	
	public FizzlinkUploadDialog (PrivateMessageRecord commonMessage, FriendsCategoryActionDialog action)
	{
		this.commonMessage = commonMessage;
		this.taskType = FragmentServiceConnection.COMMON_MESSAGE;
		this.action = action;
	}
	

	public FizzlinkUploadDialog (PoolMessageRecord dsDownload, FriendsCategoryActionDialog action)
	{
		this.dsDownload = dsDownload;
		this.taskType = FragmentServiceConnection.DATASTORAGE_DOWNLOAD;
		this.action = action;
	}
	

	public FizzlinkUploadDialog (StatusCommentRecord dsUpload, FriendsCategoryActionDialog action)
	{
		this.dsUpload = dsUpload;
		this.taskType = FragmentServiceConnection.DATASTORAGE_UPLOAD;
		this.action = action;
	}
	
	public FizzlinkUploadDialog (NicMessageRecord p2pDownload, FriendsCategoryActionDialog action)
	{
		this.p2pDownload = p2pDownload;
		this.taskType = FragmentServiceConnection.P2P_DOWNLOAD;
		this.action = action;
		
	}
	
	public FizzlinkUploadDialog (ChatDataRecord p2pUpload, FriendsCategoryActionDialog action){
		this.p2pUpload = p2pUpload;
		this.taskType = FragmentServiceConnection.P2P_UPLOAD;
		this.action = action;
	}
	
	/**
	 * Carries no record and no action, so it fits only the replay mode.
	 */
	public FizzlinkUploadDialog(FragmentServiceConnection type) {
		this.taskType = type;
	}
	
	/**
	 * Rebuilds a send task for each stored message that is at most five hours old. The record's
	 * count picks the message kind, its flags pick the service MessageType, and its key holds
	 * the sequence used to look up the stored row.
	 */
	private static void dispatchCommonMessages(PrivateMessageRecord[] rooms)
	{
		
		// Taken once so every record in the batch is aged against the same instant.
		long now = System.currentTimeMillis();
		CatfishService cs = CatfishService.getInstance();
		CatfishUiBinder u = new CatfishUiBinder(cs);
		for(PrivateMessageRecord record : rooms){
			// 5 * 60 * 60 * 1000 is 18,000,000 ms; the test is strictly greater, so a record
			// exactly five hours old is still sent and one a millisecond older is skipped.
			if (now - record.time > 5 * 60 * 60 * 1000) {
				continue;
			}
			
			// record.count indexes this package's MessageType, while record.flags below indexes
			// com.bradera.service.MessageType; the two ordinals are separate.
			MessageType type = MessageType.values()[record.count];
			switch(type){
			
			case PRIVATE_MESSAGE: {
				CatfishService cs1 = CatfishService.getInstance();
				ChatDataStorage dm = new ChatDataStorage(cs1);
				Cursor c = ChatDataStorage.queryBySequence(Long.parseLong(record.key));
				// A missing row skips only this record, and the cursor is closed first.
				if (!c.moveToFirst()) {
					c.close();
					continue;
				}
				int messageColumn = c.getColumnIndex("message");
				int senderNameColumn = c.getColumnIndex("sendername");
				
				// owner comes from record.text, and sentTime reuses the same sequence that was
				// used to find the row.
				MessageRecord mr = MessageRecord.obtain();
				mr.pin = CatfishService.getInstance().getCatfishId();
				mr.owner = record.text;
				mr.text = c.getString(messageColumn);
				mr.sentTime = Long.parseLong(record.key);
				mr.replyTo = c.getString(senderNameColumn);
				mr.messageType =  com.bradera.service.MessageType.values()[record.flags];
				
				 // Sticker text carries its size inside the JSON; both keys are removed and parsed
				 // and the rest becomes the text, so
				 // {"id":"a","stickerHeight":120,"stickerWidth":80} gives height 120, width 80 and
				 // text {"id":"a"}. If a key is missing or not numeric, the exception is printed
				 // and text keeps the original string, though height may already be set.
				 if(mr.messageType == com.bradera.service.MessageType.STIKER_MESSAGE){
					 try
						{
							String object = mr.text;
							JSONObject json = new JSONObject(object);
							String stickerHeight = json.remove("stickerHeight").toString();
							mr.stickerHeight = Integer.parseInt(stickerHeight);
							String stickerWidth = json.remove("stickerWidth").toString();
							mr.stickerWidth = Integer.parseInt(stickerWidth);
							mr.text = json.toString();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
				}
				// Closed only after every column has been read.
				c.close();	
				
				TypedMessageTask task = new TypedMessageTask(u, null, mr);
				task.setPrevious(record);
				CatfishService.getInstance().postToDbHandler(task);
				}
				
				break;
			// Pool messages come from the discussion table; topic_key fills rowKey and no owner is
			// set.
			case POOL_MESSAGE: {
				CatfishService cs1 = CatfishService.getInstance();
				PoolDataStorage dm = new PoolDataStorage(cs1);
				Cursor c = PoolDataStorage.queryDiscussBySequence(Long.parseLong(record.key));
				if (!c.moveToFirst()) {
					c.close();
					continue;
				}
				
				MessageRecord mr = MessageRecord.obtain();
				int topicKeyColumn = c.getColumnIndex("topic_key");
				c.getColumnIndex("senderpin");
				int senderNameColumn = c.getColumnIndex("sendername");
				int messageColumn = c.getColumnIndex("message");
				c.getColumnIndex("sequence");
				c.getColumnIndex("datafilepath");
				
				mr.pin = CatfishService.getInstance().getCatfishId();
				mr.replyTo = c.getString(senderNameColumn);
				mr.rowKey = c.getString(topicKeyColumn);
				mr.sentTime = Long.parseLong(record.key);
				mr.text = c.getString(messageColumn);
				mr.messageType = com.bradera.service.MessageType.values()[record.flags];
				
				// Same sticker unpacking as the private case, keyed on the pool sticker type.
				if(mr.messageType == com.bradera.service.MessageType.STIKER_MESSAGE_POOL){
					try
					{
						String object = mr.text;
						JSONObject json = new JSONObject(object);
						String stickerHeight = json.remove("stickerHeight").toString();
						mr.stickerHeight = Integer.parseInt(stickerHeight);
						String stickerWidth = json.remove("stickerWidth").toString();
						mr.stickerWidth = Integer.parseInt(stickerWidth);
						mr.text = json.toString();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				c.close();
				
				// Same flow as a private message, but wrapped as a SEND_CONV_MESSAGE request.
				DatabaseRequestExecutor task = new DatabaseRequestExecutor(u, null, mr, ServiceRequestType.SEND_CONV_MESSAGE);
				task.setPrevious(record);
				CatfishService.getInstance().postToDbHandler(task);
				}
				
				break;
			// Reuses the chat lookup; record.text, the row's sender name and message, and its
			// objectsequence feed the store task.
			case STATUS_COMMENT_MESSAGE: {
				
				CatfishService cs1 = CatfishService.getInstance();
				ChatDataStorage dm = new ChatDataStorage(cs1);
				Cursor c = ChatDataStorage.queryBySequence(Long.parseLong(record.key));
				if (!c.moveToFirst()) {
					c.close();
					continue;
				}
				int messageColumn = c.getColumnIndex("message");
				int senderNameColumn = c.getColumnIndex("sendername");
				int objectSequenceColumn = c.getColumnIndex("objectsequence");
				
				StatusCommentStoreTask task = new StatusCommentStoreTask(null, CatfishService.getInstance(), CatfishService.getInstance().currentServerHost(), CatfishService.getInstance().getCatfishId(), c.getString(senderNameColumn), record.text, c.getString(messageColumn), 
						c.getLong(objectSequenceColumn), com.bradera.service.MessageType.values()[record.flags]);	
				task.setPrevious(record);
				// Safe to close here because every constructor argument was already read from the
				// cursor.
				c.close();
				CatfishService.getInstance().postToDbHandler(task);
				}
				
				break;
		
			// Like the private case but sets no messageType and does no sticker handling; it is
			// sent as SEND_NIC_MESSAGE.
			case NIC_MESSAGE: {
				CatfishService cs1 = CatfishService.getInstance();
				ChatDataStorage dm = new ChatDataStorage(cs1);
				Cursor c = ChatDataStorage.queryBySequence(Long.parseLong(record.key));
				if (!c.moveToFirst()) {
					c.close();
					continue;
				}

				int messageColumn = c.getColumnIndex("message");
				int senderNameColumn = c.getColumnIndex("sendername");

				MessageRecord mr = MessageRecord.obtain();
				mr.pin = CatfishService.getInstance().getCatfishId();
				mr.owner = record.text;
				mr.text = c.getString(messageColumn);
				mr.sentTime = Long.parseLong(record.key);
				mr.replyTo = c.getString(senderNameColumn);
				
				c.close();	
				
				DatabaseRequestExecutor task = new DatabaseRequestExecutor(u, null, mr, ServiceRequestType.SEND_NIC_MESSAGE);
				task.setPrevious(record);
				CatfishService.getInstance().postToDbHandler(task);

				}
				break;
			
			}
		}
	
	}
	
	/**
	 * record.count indexes DataType and picks where the download details come from: chat data from
	 * record.extra JSON, pool data from the discussion row, and fizzlink data from the record
	 * itself. Each built task goes to submitTask with 2.
	 */
	private static void dispatchDsDownloads(PoolMessageRecord[] rooms)
	{
		
		long now = System.currentTimeMillis();
		for(PoolMessageRecord record : rooms){
			if (now - record.time > 5 * 60 * 60 * 1000) {
				continue;
			}
			DataType type = DataType.values()[record.count];
			switch(type){
			
			// No database lookup here; every argument comes from record.extra, and a missing key
			// throws JSONException, which is printed and drops only this record.
			case CHAT_DATA : {
				
				try {
					String jsonString = record.extra;
					JSONObject jsonObject = new JSONObject(jsonString);
					ChatDataDownloadExecutor task = new ChatDataDownloadExecutor(CatfishService.getInstance(), CatfishService.getInstance().currentServerHost(), CatfishService.getInstance().getCatfishId(), jsonObject.getString("senderpin"), 
							jsonObject.getString("message"), jsonObject.getString("sendername"), jsonObject.getLong("sequence"), jsonObject.getLong("objsequence"), 
							jsonObject.getString("objowner"));
					task.setPrevious(record);
					CatfishService.getInstance().submitTask(task, 2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
					
				}break;
			
			case POOL_DATA : {
				CatfishService cs = CatfishService.getInstance();
				PoolDataStorage dm = new PoolDataStorage(cs);
				Cursor c = PoolDataStorage.queryDiscussBySequence(Long.parseLong(record.key));
				if (!c.moveToFirst()) {
					c.close();
					continue;
				}
				
				int topicKeyColumn = c.getColumnIndex("topic_key");
				int senderPinColumn = c.getColumnIndex("senderpin");
				int messageColumn = c.getColumnIndex("message");
				int sequenceColumn = c.getColumnIndex("sequence");
				int dataFilePathColumn = c.getColumnIndex("datafilepath");
				
				// stored as "size" or "size:...:...:...:category"
				String filePathString = c.getString(dataFilePathColumn);
				long size = 0;
				String category = null;
				// "1024" gives size 1024 and no category; "1024:a:b:c:photo" gives size 1024 and
				// category "photo"; "1024:a:b" gives size 1024 and no category. A null path leaves
				// size 0.
				if(filePathString!=null && filePathString.contains(":"))
				{
					size = Long.parseLong(filePathString.split(":")[0]);
					if(filePathString.split(":").length > 4){
						category = filePathString.split(":")[4];
					}
				}
				else if(filePathString != null){
					size = Long.parseLong(filePathString);
				}
				
				// A size of 0 means there is nothing to fetch. Only this record is skipped, and
				// later records are still processed.
				if (size != 0) {
					
					 // The parsed size and category go in with the row's topic, sender, message
					 // and sequence; the other arguments are fixed.
					 PoolDownloadExecutor task = new PoolDownloadExecutor(cs, cs.currentServerHost(), cs.getCatfishId(),
							c.getString(topicKeyColumn), c.getString(senderPinColumn), c.getString(messageColumn),
							c.getLong(sequenceColumn), size, 0, true, 0, 0, 0,category);
							task.setPrevious(record);
							
							CatfishService.getInstance().submitTask(task, 2);
					c.close();
				} else {
					c.close();
					continue;
				}
				
				}
				
				break;
			// The download notifier is set up and the download started before the task is
			// submitted. record.text is the local path, and its last segment is the file name, so
			// "/x/y/photo.jpg" gives "photo.jpg".
			case FIZZLINK_DATA: {
				
				CatfishService.getInstance().initDownloadNotifier();
				CatfishService.getInstance().startDownload("slink", record.key);
				SlinkDataDownloader task = new SlinkDataDownloader(CatfishService.getInstance(), CatfishService.getInstance().currentServerHost(), CatfishService.getInstance().getCatfishId(), 
						record.key, null, record.type, record.text, new File(record.text).getName());
				task.setPrevious(record);
				CatfishService.getInstance().submitTask(task, 2);
			}
			}
		}

	}
	
	/**
	 * Same age filter and DataType ordinal as the download path; each case finds its row by
	 * record.key and posts its task to the db handler.
	 */
	private static void dispatchDsUploads(StatusCommentRecord[] rooms)
	{
		long now = System.currentTimeMillis();
		for(StatusCommentRecord record : rooms){
			if (now - record.time > 5 * 60 * 60 * 1000) {
				continue;
			}
			DataType type = DataType.values()[record.count];
			
			switch (type) {

			// The uploader gets record.text and the row's message column.
			case FIZZLINK_DATA: {
				CatfishService cs = CatfishService.getInstance();
				FizzlinkDataStorage dm = new FizzlinkDataStorage(cs);
				Cursor c = FizzlinkDataStorage.queryUploadBySequence(Long.parseLong(record.key));
				if (!c.moveToFirst()) {
					c.close();
					continue;
				}

				int messageColumn = c.getColumnIndex("message");
				FizzlinkUploader task = new FizzlinkUploader(
						CatfishService.getInstance(), null, CatfishService.getInstance().currentServerHost(), record.text, c.getString(messageColumn));

			    task.setPrevious(record);
				CatfishService.getInstance().postToDbHandler(task);
				c.close();
			}
				
				break;
			// The row supplies sender name, topic key and file path, and record.extra supplies the
			// int dataType and the message. Any exception while parsing or building is caught and
			// the record is dropped without a log; the cursor is closed either way.
			case POOL_DATA: {
				CatfishService cs = CatfishService.getInstance();
				PoolDataStorage dm = new PoolDataStorage(cs);
				Cursor c = PoolDataStorage.queryDiscussBySequence(Long.parseLong(record.key));
				if (!c.moveToFirst()) {
					c.close();
					continue;
				}

				int topicKeyColumn = c.getColumnIndex("topic_key");
				int senderPinColumn = c.getColumnIndex("senderpin");
				int senderNameColumn = c.getColumnIndex("sendername");
				int messageColumn = c.getColumnIndex("message");
				int sequenceColumn = c.getColumnIndex("sequence");
				int filePathColumn = c.getColumnIndex("datafilepath");

					try {
						String jsonString = record.extra;
						JSONObject jsonObject = new JSONObject(jsonString);
						PoolUploadExecutor task = new PoolUploadExecutor(
								null, CatfishService.getInstance(), cs.currentServerHost(), cs.getCatfishId(),
								c.getString(senderNameColumn),
								c.getString(topicKeyColumn),
								c.getString(filePathColumn),
								(jsonObject.getInt("dataType")),
								jsonObject.getString("message"));

						task.setPrevious(record);
						CatfishService.getInstance().postToDbHandler(task);

					} catch (Exception e) {
					}

					c.close();
				
			}

				break;
			// Recipient, file path and message come from the chat row, and the "type" string from
			// record.extra; failures are caught as in the pool case before the cursor is closed.
			case CHAT_DATA: {
				
				String string = TAG;
				CatfishService cs = CatfishService.getInstance();
				ChatDataStorage dm = new ChatDataStorage(cs);
				Cursor c = ChatDataStorage
						.queryBySequence(Long.parseLong(record.key));
				if (!c.moveToFirst()) {
					c.close();
					continue;
				}

				int recipientColumn = c
						.getColumnIndex("recipient");
				int filePathColumn = c
						.getColumnIndex("datafilepath");
				int messageColumn = c.getColumnIndex("message");

				try {
					String jsonString = record.extra;
					JSONObject jsonObject = new JSONObject(jsonString);

					FileUploadTask task = new FileUploadTask(CatfishService.getInstance(), null,
							CatfishService.getInstance(), CatfishService.getInstance().currentServerHost(),
							CatfishService.getInstance().getCatfishId(), c.getString(recipientColumn),
							c.getString(filePathColumn),
							(c.getString(messageColumn)), null,
							jsonObject.getString("type"));
					string = TAG;
					task.setPrevious(record);
					CatfishService.getInstance().postToDbHandler(task);

				} catch (Exception e) {
				}

				c.close();

			}
				break;
			}
		}
	}
	
	/**
	 * No lookup is needed: record.title, record.extra and record.key, the last two parsed as
	 * longs, go straight into the task.
	 */
	private static void dispatchP2pDownloads(NicMessageRecord[] rooms)
	{
		
		long now = System.currentTimeMillis();
		for(NicMessageRecord record : rooms){
			if (now - record.time > 5 * 60 * 60 * 1000) {
				continue;
			}
			P2PDownloadTask task = new P2PDownloadTask(CatfishService.getInstance(), CatfishService.getInstance().currentServerHost(), CatfishService.getInstance().getCatfishId(), record.title, Long.parseLong(record.extra), Long.parseLong(record.key));
			String string = TAG;
			task.setPrevious(record);
			CatfishService.getInstance().submitTask(task, 2);
		}

	}
	
	@Override
	public void run(){
		if (taskType == null)
		{
			return ;
		}
		
		CatfishService cs = CatfishService.getInstance();
		PersistenceDao pd = new PersistenceDao(cs);
		switch (taskType) {
		case EXECUTE_ALL_PENDING_TASK: {
			
			ChatDataRecord[] uploadRecords;
			NicMessageRecord[] downloadRecords;
			PoolMessageRecord[] dsDownloadRecords;
			StatusCommentRecord[] dsUploadRecords;
			PrivateMessageRecord[] commonMessages;
			// Each list is cleared right after it is loaded and before anything is dispatched. If
			// any load or clear throws, run() returns and dispatches nothing, including lists
			// already loaded and cleared.
			try {
				uploadRecords = PersistenceDao.loadP2pUploads();
				PersistenceDao.clearP2pUploads();
				
				
				downloadRecords = PersistenceDao.loadP2pDownloads();
				PersistenceDao.clearP2pDownloads();
				
				dsDownloadRecords = PersistenceDao.loadDsDownloads();
				PersistenceDao.clearDsDownloads();
				
				
				dsUploadRecords = PersistenceDao.loadDsUploads();
				PersistenceDao.clearDsUploads();
				
				commonMessages = PersistenceDao.loadCommonMessages();
				PersistenceDao.clearCommonMessages();
			} catch (Exception e) {
				return;
			}
				
			// p2p uploads are built inline. record.text is the file path; type 1 also reads a
			// "transparent" flag, types 3 and 5 use the shorter constructor, and any other type
			// produces no task.
			if (uploadRecords != null) {
				long now = System.currentTimeMillis();
				for(ChatDataRecord record : uploadRecords){
					
					// skip uploads older than five hours
					UploadTask task = null;
					if (now - record.time > 5 * 60 * 60 * 1000)
					{
						continue;
					}
					boolean isTransfered = false;
					if(record.type == 1)
					{
						try 
						{
							String ex = record.title;
							JSONObject json = new JSONObject(ex);
							// A title of {"transparent":true} gives true; a parse failure is
							// printed and the flag stays false.
							isTransfered = json.getBoolean("transparent");
						} catch (JSONException e) 
						{
							e.printStackTrace();
						}

						task = new UploadTask(CatfishService.getInstance(), CatfishService.getInstance().currentServerHost(), CatfishService.getInstance().getCatfishId(), record.key, record.type, new File(record.text),isTransfered);
					} 
					else if(record.type == 5 || record.type == 3)
					{
						task  = new UploadTask(CatfishService.getInstance(), CatfishService.getInstance().currentServerHost(), CatfishService.getInstance().getCatfishId(), record.key, record.type, new File(record.text));

					}
					if(task != null)
					{
						task.setPrevious(record);
						CatfishService.getInstance().submitTask(task, 2);
					}
				}
			}
			
			// Dispatch runs in a fixed order: p2p uploads, p2p downloads, storage downloads,
			// storage uploads, then messages.
			if (downloadRecords != null) {
				dispatchP2pDownloads(downloadRecords);
			}
			
			
			if (dsDownloadRecords != null) {
				dispatchDsDownloads(dsDownloadRecords);
			}
			
			
			if (dsUploadRecords != null) {
				dispatchDsUploads(dsUploadRecords);
			}
			
			if (commonMessages != null) {
				dispatchCommonMessages(commonMessages);
			}


			return;
		}
		
		case DATASTORAGE_DOWNLOAD: {
				// STORE persists the record held for this mode and DELETE removes it; the modes
				// below follow the same pattern with their own record.
				switch (action) {

				case STORE:
					PersistenceDao.saveDsDownload(dsDownload);
					break;
				
				case DELETE:
					PersistenceDao.deleteDsDownload(dsDownload);
					break;
				}
				
				return ;
		}
			
		case DATASTORAGE_UPLOAD: {
			switch (action) {

			case STORE:
				PersistenceDao.saveDsUpload(dsUpload);
				break;
			
			case DELETE:
				PersistenceDao.deleteDsUpload(dsUpload);
				break;
			}
			
			return ;
		}
		// Uses p2pDownload, set by the NicMessageRecord constructor.
		case P2P_DOWNLOAD: {

			switch (action) {

			case STORE:
				PersistenceDao.saveP2pDownload(p2pDownload);
				break;
			
			case DELETE:
				PersistenceDao.deleteP2pDownload(p2pDownload);
				break;
			}
			return;
		}
		
		// Uses p2pUpload, set by the ChatDataRecord constructor.
		case P2P_UPLOAD: {
			
			switch (action) {

			case STORE:
				PersistenceDao.saveP2pUpload(p2pUpload);
				break;
			
			case DELETE:
				PersistenceDao.deleteP2pUpload(p2pUpload);
				break;
			}
			return;
		}
		
		// Uses commonMessage, set by the PrivateMessageRecord constructor.
		case COMMON_MESSAGE: {
			
			switch (action) {

			case STORE:
				PersistenceDao.saveCommonMessage(commonMessage);
				break;
			
			case DELETE:
				PersistenceDao.deleteCommonMessage(commonMessage);
				break;
			}
			return;
		}
		
		
		
		}
	}
}
