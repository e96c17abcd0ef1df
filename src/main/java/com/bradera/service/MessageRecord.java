/*
 * Mutable data carrier passed between storage calls and send tasks, backed by a reference-counted
 * pool of up to 50 spare instances. obtain hands out a pooled record or a new one, and the obtain*
 * factories fill a few fields on top of it. acquire adds a holder and release drops one; when the
 * last holder releases, the record is cleared and pushed onto the pool. countLock guards the
 * acquire and release counting, and poolLock guards the list head, its size and the links.
 */
package com.bradera.service;

import com.bradera.ads.AdParams;

public final class MessageRecord {
    /**
     * Held while acquire and release change refCount.
     */
    private static final Object countLock = new Object();
    /**
     * Held for every read or write of poolHead, poolSize and the poolNext links.
     */
    private static final Object poolLock = new Object();
    // released records are kept in a linked list through poolNext
    private static MessageRecord poolHead = null;
    /**
     * Number of records on the list; release stops adding once this reaches 50.
     */
    private static int poolSize = 0;
    /**
     * Number of holders: 1 after construction or obtain, raised by acquire, lowered by release,
     * and 0 once the last holder has released.
     */
    private int refCount;
    public String pin;
    public String recipient;
    public String chatId;
    public String groupId;
    public String target;
    public String owner;
    public String content;
    public String[] recipients;
    public String text;
    public byte[] payload;
    public String extra;
    public String rowKey;
    public String extraKey;
    public String dataKey;
    public long sentTime;
    public long queuedTime;
    public long expireTime;
    public String replyTo;
    public String subject;
    public String title;
    public String sendKey;
    /**
     * UNDEFINED when never set, or when an obtain factory receives an ordinal at or above MAXTYPE.
     */
    public MessageType messageType;
    public DeliveryState status;
    public long messageId;
    public int unreadCount;
    public int width;
    public int height;
    public int quality;
    public int pageNo;
    public String label;
    public String caption;
    public String thumbUrl;
    public long mediaSize;
    public String mediaPath;
    public long fileSize;
    public String mimeType;
    public String fileName;
    public String checksum;
    public long timestamp;
    public String detail;
    public long serverTime;
    public long seqNo;
    public String queueKey;
    public String quoteId;
    public String quoteText;
    public String locationName;
    public String dbPath;
    public String origin;
    public String remark;
    public String tag;
    public int retryCount;
    public int flags;
    public int attempts;
    public String meta;
    public int stickerHeight;
    public int stickerWidth;
    public Object attachment;
    public boolean deleted;
    public String statusKey;
    public AdParams mediaInfo;
    public String convKey;
    public String cursorKey;
    public int pageCount;
    public String ownerPin;
    public String sendTo;
    public String extraData;
    public int groupSize;
    public int errorCode;
    public String lastError;
    public String email;
    public String secret;
    public String registrationData;
    public String activationCode;
    public String customId;
    public String resetCode;
    public String newNic;
    public String phoneNumber;
    public String userId;
    public String userKey;
    public String userLongPin;
    public String deviceId;
    public String groupName;
    public String groupSequence;
    public int queryMode;
    public String topicOwner;
    public String topicNickname;
    public String rowId;
    public String ownerName;
    public String slink;
    public long sequenceId;
    public int updateMark;
    public boolean muted;
    /**
     * Link to the next record on the pool list; obtain sets it back to null when it takes a record
     * off.
     */
    MessageRecord poolNext;

    /**
     * Sets the same values clear leaves behind and starts refCount at 1. A record made with new
     * therefore belongs to its creator alone and reaches the pool only through release.
     */
    public MessageRecord() {
    	this.pin = null;
        this.recipient = null;
        this.chatId = null;
        this.groupId = null;
        this.target = null;
        this.owner = null;
        this.content = null;
        this.recipients = null;
        this.text = null;
        this.payload = null;
        this.extra = null;
        this.rowKey = null;
        this.extraKey = null;
        this.dataKey = null;
        this.sentTime = 0L;
        this.queuedTime = 0L;
        this.expireTime = 0L;
        this.replyTo = null;
        this.subject = null;
        this.title = null;
        this.sendKey = null;
        this.messageType = MessageType.UNDEFINED;
        this.status = DeliveryState.UNDEFINED;
        this.messageId = 0L;
        this.unreadCount = 0;
        this.width = 0;
        this.height = 0;
        this.quality = 0;
        this.pageNo = 0;
        this.label = null;
        this.caption = null;
        this.thumbUrl = null;
        this.mediaSize = 0L;
        this.mediaPath = null;
        this.fileSize = 0L;
        this.mimeType = null;
        this.fileName = null;
        this.checksum = null;
        this.timestamp = 0L;
        this.detail = null;
        this.serverTime = 0L;
        this.seqNo = 0L;
        this.queueKey = null;
        this.quoteId = null;
        this.quoteText = null;
        this.locationName = null;
        this.dbPath = null;
        this.origin = null;
        this.remark = null;
        this.tag = null;
        this.retryCount = 0;
        this.flags = 0;
        this.attempts = 0;
        this.meta = null;
        this.stickerHeight = 0;
        this.stickerWidth = 0;
        this.attachment = null;
        this.deleted = false;
        this.statusKey = null;
        this.convKey = null;
        this.cursorKey = null;
        this.extraData = null;
        this.refCount = 1;
    }

    /**
     * When the pool is non-empty, pops the head, unlinks it and raises its refCount from 0 to 1.
     * Otherwise it builds a new record outside the lock. Either way the caller holds one reference
     * and should release it once.
     */
    public static MessageRecord obtain() {
        synchronized (poolLock) {
            if (poolHead != null) {
            	MessageRecord record = poolHead;
                poolHead = record.poolNext;
                record.poolNext = null;
                --poolSize;
                ++record.refCount;
                return record;
            }
        }
        return new MessageRecord();
    }

    /**
     * A pooled record with only pin set on top of the cleared values.
     */
    public static MessageRecord obtainPin(String pin) {
    	MessageRecord record = obtain();
        record.pin = pin;
        return record;
    }

    /**
     * A pooled record with pin and replyTo set.
     */
    public static MessageRecord obtainKeyed(String pin, String replyTo) {
    	MessageRecord record = obtain();
        record.pin = pin;
        record.replyTo = replyTo;
        return record;
    }

    /**
     * Fills the fields of a contact row on a pooled record. The int messageType maps to the
     * MessageType constant at that ordinal, and MAXTYPE.ordinal() or above becomes UNDEFINED. A
     * negative value is not checked, so indexing values() throws ArrayIndexOutOfBoundsException.
     */
    public static MessageRecord obtainContact(String recipient, String target, String text, int messageType, long sentTime, long timestamp, String detail, long queuedTime, long expireTime) {
    	MessageRecord record = obtain();
        record.recipient = recipient;
        record.target = target;
        record.text = text;
        record.expireTime = expireTime;
        if (messageType >= MessageType.MAXTYPE.ordinal()) {
            record.messageType = MessageType.UNDEFINED;
        } else {
            record.messageType = MessageType.values()[messageType];
        }
        record.sentTime = sentTime;
        record.timestamp = timestamp;
        record.detail = detail;
        record.queuedTime = queuedTime;
        return record;
    }

    /**
     * Same as obtainContact, with serverTime also set.
     */
    public static MessageRecord obtainContactOrdered(String recipient, String target, String text, int messageType, long sentTime, long timestamp, String detail, long queuedTime, long expireTime, long serverTime) {
    	MessageRecord record = obtain();
        record.recipient = recipient;
        record.target = target;
        record.text = text;
        record.expireTime = expireTime;
        if (messageType >= MessageType.MAXTYPE.ordinal()) {
            record.messageType = MessageType.UNDEFINED;
        } else {
            record.messageType = MessageType.values()[messageType];
        }
        record.sentTime = sentTime;
        record.timestamp = timestamp;
        record.detail = detail;
        record.serverTime = serverTime;
        record.queuedTime = queuedTime;
        return record;
    }

    /**
     * A pooled record for a media row: id, width, height, quality and times, using the same
     * messageType range rule as obtainContact.
     */
    public static MessageRecord obtainMedia(String recipient, int messageType, long messageId, int width, int height, int quality, long sentTime, long queuedTime) {
    	MessageRecord record = obtain();
        record.recipient = recipient;
        record.messageId = messageId;
        record.width = width;
        record.height = height;
        record.quality = quality;
        record.sentTime = sentTime;
        if (messageType >= MessageType.MAXTYPE.ordinal()) {
            record.messageType = MessageType.UNDEFINED;
        } else {
            record.messageType = MessageType.values()[messageType];
        }
        record.text = null;
        record.queuedTime = queuedTime;
        return record;
    }

    /**
     * Drops one reference and returns without touching the record while other holders remain. At 0
     * it clears the record and pushes it onto the pool, unless 50 are already held; in that case
     * the record is left for the garbage collector. Example: obtain gives 1, acquire 2, release 1
     * (kept), release 0 (cleared and pooled).
     */
    public final void release() {
        synchronized (countLock) {
            // The guard keeps refCount from going below 0.
            if (this.refCount > 0) {
                --this.refCount;
            }
            if (this.refCount > 0) {
            	return;
            }
            this.refCount = 0;
        }
        // Clearing happens before the pool push, so a record is blank by the time obtain can hand
        // it out again.
        clear();
        synchronized (poolLock) {
            if (poolSize < 50) {
                this.poolNext = poolHead;
                poolHead = this;
                ++poolSize;
            }
        }
    }

    /**
     * Adds a holder and returns this, so a record can be passed on as record.acquire() in one
     * expression. Each acquire needs a matching release.
     */
    public final MessageRecord acquire() {
        synchronized (countLock) {
            ++this.refCount;
        }
        return this;
    }

    /**
     * Resets the content fields to null, 0, false or UNDEFINED without touching refCount or the
     * pool link. Records made with new, which never join the pool, use it directly instead of
     * release.
     */
    public final void clear() {
    	this.pin = null;
        this.recipient = null;
        this.chatId = null;
        this.groupId = null;
        this.target = null;
        this.owner = null;
        this.content = null;
        this.recipients = null;
        this.text = null;
        this.payload = null;
        this.extra = null;
        this.rowKey = null;
        this.extraKey = null;
        this.dataKey = null;
        this.sentTime = 0L;
        this.queuedTime = 0L;
        this.expireTime = 0L;
        this.replyTo = null;
        this.subject = null;
        this.title = null;
        this.sendKey = null;
        this.messageType = MessageType.UNDEFINED;
        this.status = DeliveryState.UNDEFINED;
        this.messageId = 0L;
        this.unreadCount = 0;
        this.width = 0;
        this.height = 0;
        this.quality = 0;
        this.pageNo = 0;
        this.label = null;
        this.caption = null;
        this.thumbUrl = null;
        this.mediaSize = 0L;
        this.mediaPath = null;
        this.fileSize = 0L;
        this.mimeType = null;
        this.fileName = null;
        this.checksum = null;
        this.timestamp = 0L;
        this.detail = null;
        this.serverTime = 0L;
        this.seqNo = 0L;
        this.queueKey = null;
        this.quoteId = null;
        this.quoteText = null;
        this.locationName = null;
        this.dbPath = null;
        this.origin = null;
        this.remark = null;
        this.tag = null;
        this.retryCount = 0;
        this.flags = 0;
        this.attempts = 0;
        this.meta = null;
        this.stickerHeight = 0;
        this.stickerWidth = 0;
        this.attachment = null;
        this.deleted = false;
        this.statusKey = null;
        this.convKey = null;
        this.cursorKey = null;
        this.extraData = null;
        this.email = null;
        this.secret = null;
        this.registrationData = null;
        this.activationCode = null;
        this.customId = null;
        this.resetCode = null;
        this.newNic = null;
        this.phoneNumber = null;
        this.userId = null;
        this.userKey = null;
        this.userLongPin = null;
        this.deviceId = null;
        this.groupName = null;
        this.groupSequence = null;
        this.queryMode = 0;
        this.topicOwner = null;
        this.topicNickname = null;
        this.rowId = null;
        this.ownerName = null;
        this.slink = null;
        this.sequenceId = 0L;
        this.updateMark = 0;
        this.muted = false;
    }
}
