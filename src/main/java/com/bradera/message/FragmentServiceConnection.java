package com.bradera.message;

/**
 *
 * Kinds of work handled by {@link FizzlinkUploadDialog}.
 */
public enum FragmentServiceConnection {

	/**run every stored pending task */
	EXECUTE_ALL_PENDING_TASK,
	
	/**task for a record of a pending p2p upload */
	P2P_UPLOAD,
	
	/**task for a record of a pending p2p download */
	P2P_DOWNLOAD,
	
	/**task for a record of upload a object to data storage*/
	DATASTORAGE_UPLOAD,
	
	/**task for a record of download data storage object*/
	DATASTORAGE_DOWNLOAD,
	
	/**task for a record of process common messages */
	COMMON_MESSAGE,
}
