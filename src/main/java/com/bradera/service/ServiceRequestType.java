package com.bradera.service;

/** Request type */
public enum ServiceRequestType {
	/** Unknown */
	UNKNOWN, 
	
	/** Get all friend list */
    GET_ALL_FRIENDLIST,
    
    /** Get all friend list with limit */
    GET_ALL_FRIENDLIST_WITH_LIMITS,

    /** Get all pending request */
    GET_ALL_PENDINGREQ,

    /** Get all pending friend request */
    GET_ALL_FRIENDREQ,

    /** Get all recent updates */
    GET_ALL_RECENTUPDATES,

    /** Get chat conversation with specified pin */
    GET_CONVERSATION,
    
    /** Get status & comment conversation with friend */
    GET_STATCOMM_CONVERSATION,

    /** Checks if we are friend with specified pin */
    CHECK_IS_FRIEND,

    /** Add pending request */
    ADDPENDINGREQ,

    /** Update pending request */
    UPDATE_PENDINGREQ,

    /** Drop pending friend request */
    DROP_PENDINGREQ,
    
    /** Ping friend */
    PINGFRIEND,
    
    /** Ignore friend request (1) */
    IGNORE_FRIEND,

    /** Accept friend request (2) */
    ACCEPT_FRIEND_PARTIAL,

    /** Accept friend data (3) */
    ACCEPT_FRIEND_COMMIT,

    /** Send chat message to friend */
    SENDMESSAGE,
    
    /** Send chat message to a user group */
    SENDBCASTMESSAGE,
    
    /** Send voice message to a user group */
    SENDBCASTVOICE,

    /** Delete chat conversation */
    DELETE_CONVERSATION,
    
    /** Delete status conversation */
    DELETE_STATCOMM_CONVERSATION,

    /** Delete pending request from friend */
    DELETEPENDINGREQ,

    /** Delete all recent updates */
    DELETE_ALL_RECENTUPDATES,

    /** Delete all chat conversations */
    DELETE_ALL_CHAT,
    
    /** Delete all status conversations */
    DELETE_ALL_STATUSCOM,

    /** Delete friend */
    DELETE_FRIEND,
    
    /** Notify friends */
    NOTIFYFRD_STATUSUPDATE,

    /** Notify friends */
    NOTIFYFRD_MESSAGES_READ,

    /** Update friend profile */
    UPDATE_FRIENDPROFILE,
    
    /** Notify friend name update */
    NOTIFYFRD_NAMEUPDATE,

    /** User groups create */
    USERGROUP_CREATE,
    /** User groups delete */
    USERGROUP_DELETE,
    /** User groups join */
    USERGROUP_JOIN,

    /** Get all user groups */
    GET_ALL_USERGROUPS,

    /** Get all hp/email contact */
    GET_ALL_CONTACTS,

    /** Get contact like */
    GET_CONTACTS_LIKE,

    /** Get contact category by pattern */
    GET_CONTACTS_CATEGORY_LIKE,

    /** Set user status to delete old status */
    SETUSERSTATUS_DELETEOLDSTATUS,

    /** Set messages as read */
    SET_MESSAGES_AS_READ,

    /** Set all unread status comment as read */
    SET_STATCOMM_AS_READ,
    
    /** create Topic ConV */
    CREATE_TOPIC_CONV,
    
    /** Send Conv Message */
    SEND_CONV_MESSAGE,
    
    /** Send Discuss SLINK */
    SEND_POOL_SLINK,
    
    /** Get all topics */
    GET_ALL_TOPICS,
    
    /** Get POOL */
    GET_POOL_DISCUSS,
    
    /** Drop Conference */
    DROP_CONFERENCE,
    
    /** Leave Conference */
    LEAVE_CONFERENCE,
    
    /** Delete Conference */
    DELETE_CONFERENCE,

    /** Conf Username chaged */
    CONF_USERNAMECHAGED,

    /** Get Conference Member */
    GET_CONFERENCE_MEMBER,

    /** Search Conference Member */
    SEARCH_CONFERENCE_MEMBER,

    /** Clear Conference Session Message */
    CLEAR_CONFERENCE,

    /** Delete Conference Session Message from specified member */
    DELETE_CONFERENCE_MEMBER,

    /** Delete invalid topic */
    DELETE_INVALID_TOPIC,

    /** Download Conference Data */
    DOWNLOAD_CONFERENCE_DATA,

    /** Accept Conference */
    ACCEPT_CONFERENCE,

    /** Save Conference */
    SAVE_CONFERENCE,

    /** Clear all Conference */
    CLEAR_ALL_CONFERENCE,

    /** Promote Friend In Conference */
    PROMOTE_FRIEND_IN_CONFERENCE,

    /** Share Photo */
    SHARE_PHOTO_IN_CONFERENCE,

    /** send pool response */
    SEND_POOL_RESPONSE,
    /** get pool like list */
    GET_POOL_LIKE_LIST,

    /** update pool status to sent*/
    UPDATEPOOLSTATUSTOSENT,
    
    /** Pool unmute notification for a concerned message  */
    POOL_SET_MUTE,
    
    /** Check for mute 0:unmuted / 1:muted  */
    POOL_IS_MUTE,
    
    /** Get my Profile service */
    GET_MY_PROFILE,
    
    /**  Save my Profile Service */
    SAVE_PROFILE,
    /**  Get user like list */
    GET_USER_LIKE_LIST,
    /** Is this friend */
    IS_THIS_FRIEND,
    
    /** save chat */
    SAVE_CHAT,
    
    /** delete singgle message */
    DELETE_SINGGLE_MESSAGE,
    
    /** refresh all group contacts */
    REFRESH_ALL_GROUP_CONTACT,
    
    /** get all child group contacts */
    GET_CHILD_GROUP_CONTACT,
    
    /** get all group contacts */
    GET_GROUP_CONTACT,
    
    /** add a category group contact */
    ADD_CATEGORY,
    
    /** delete a category group contact */
    DELETE_CATEGORY,
    
    /** move a friend to a category group */
    MOVE_TO_CATEGORY,
    
    /** used only to copy friends to a category */
    ADD_TO_CATEGORY,
    
    /** used only to remove friends from a category */
    REMOVE_FROM_CATEGORY ,
    
    /** used only to mark pool discuss in a topic/conference as read */
    SET_POOL_DISCUSS_AS_READ,
    
    /** used to get message from server */
    GET_SERVER_MESSAGE,
    
    /** Request all confirmed friends pin from server */
    REQUEST_ALL_FRIENDPIN_FROM_SERVER,
    
    /** save data after send LongMessage */
    AFTERSENDLONGMESSAGE,
    
    /** used only to send svgEmotion */
    SEND_SVGEMOTION,
    
    /** used only to disable status button */
    DISABLE_STATUS_BUTTON,

    /** get Friend Alias name in nic profiles*/
    GET_FRIEND_ALIAS,

    /** get Nic Profile from server*/
    NIC_PROFILE,

    /** store Nic profile data to cache */
    STORE_NIC_PROFILE_CACHE,
    
    /** Update Nic Profile*/
    NIC_PROFILE_UPDATE,

    /** update download to file*/
    UPDATE_PROGRESS_DOWNLOAD_STATUS_COMMENT,
    /**
     * Pool counterpart of the status comment download progress update.
     */
    UPDATE_PROGRESS_DOWNLOAD_POOL,

    /** update loading to server*/
    UPDATE_PROGRESS_UPLOAD_STATUS_COMMENT,
    /**
     * Pool counterpart of the status comment upload progress update.
     */
    UPDATE_PROGRESS_UPLOAD_POOL,
    /**
     * Chat counterpart of the status comment upload progress update.
     */
    UPDATE_PROGRESS_UPLOAD_CHAT,
    /** get all galery photo*/
    GET_ALL_GALLERY_PHOTO,
    /**
     * Gallery listings split by media kind, following the photo listing above.
     */
    GET_ALL_GALLERY_VOICE,
    GET_ALL_GALLERY_VIDEO,
    GET_ALL_GALLERY_OTHER,

    /**
     * Gallery listings split by where the media was shared; the suffix names the source
     * conversation kind.
     */
    GET_ALL_GALLERY_TIME,
    GET_ALL_GALLERY_POOL,
    GET_ALL_GALLERY_STATUS,
    GET_ALL_GALLERY_PRIVATE_MESSAGE,

    /**
     * Variants of the source listings that add "_TIME" to the name.
     */
    GET_ALL_GALLERY_POOL_TIME,
    GET_ALL_GALLERY_STATUS_TIME,
    GET_ALL_GALLERY_PRIVATE_MESSAGE_TIME,

    /**
     * Requests whose names end in "_TO_SELECTED", one per gallery source.
     */
    GET_ALL_GALLERY_TO_SELECTED,
    GET_ALL_GALLERY_POOL_TO_SELECTED,
    GET_ALL_GALLERY_PRIVATE_MESSAGE_TO_SELECTED,
    GET_ALL_GALLERY_STATUS_COMMENT_TO_SELECTED,

    /**
     * Requests named "BY" a source, each with a "_TIME" variant further down.
     */
    GET_ALL_GALLERY_BY_TIME,
    GET_ALL_GALLERY_BY_POOL,
    GET_ALL_GALLERY_BY_STATUS,
    GET_ALL_GALLERY_BY_PRIVATE_MESSAGE,
    GET_ALL_GALLERY_BY_STATUS_TIME,
    GET_ALL_GALLERY_BY_PRIVATE_MESSAGE_TIME,
    GET_ALL_GALLERY_BY_POOL_TIME,

    /**
     * Removes one gallery entry, or all of them.
     */
    REMOVE_GALLERY,
    REMOVE_ALL_GALLERY,

    /**
     * Fetch a single discussion entry or a single chat message.
     */
    GET_SINGLE_DISCUSS,
    GET_SINGLE_MESSAGE,

    /** get photo and voice with status comment */
    GET_ALL_MULTIMEDIA_DATA_POOL,

    /** get chat multimedia */
    GET_CHAT_MULTIMEDIA,
    /**
     * Friend operations applied to several friends in one request.
     */
    MULTIPLE_DELETE_FRIEND,
    MULTIPLE_MOVE_FRIEND,
    /**
     * Send, read and delete requests for nic messages.
     */
    SEND_NIC_MESSAGE,
    GET_NIC_MESSAGE,
    DELETE_NIC_MESSAGE,
    /** Notify friends */
    NOTIFYFRD_PROFILEUPDATE,

    /** Save User Data Profile**/
    SAVE_USER_ACTIVITY,
    /** Notify Friends When User Activity Update */
    NOTIFYFRD_USERACTIVITYUPDATE,
    /** Save Contact Profile**/
    SAVE_DATA_PROFILE,
    /** Save Downloaded Activity Data Profile**/
    SAVE_DOWNLOADED_USER_ACTIVITY,

    /**
     * Request type named for our own data profile.
     */
    CEK_OUR_DATAPROFILE,

    /**
     * Chat send that carries a message type alongside the text.
     */
    SENDMESSAGE_WITHTIPE,
    /**
     * Edits to an existing pool's title or topic message.
     */
    CHANGE_POOL_TITLE,
    CHANGE_POOL_TOPIC_MESSAGE,
    /**
     * Bulk counterparts of IGNORE_FRIEND and ACCEPT_FRIEND_PARTIAL.
     */
    IGNORE_ALL_FRIEND,
    ACCEPT_ALL_FRIEND,
    SAVE_PROFILE_BYUSER,
    /**
     * Upload list, delete single entry, and store entries received from a recipient for fizzlinks.
     */
    UPLOAD_FIZZLINK_LIST,
    DELETE_SINGLE_FIZZLINK,
    STORE_FIZZLINK_FROM_RECIPIENT,
    /**
     * Request type named for the last timestamp.
     */
    GET_LAST_TIMESTAMP,
    GET_FRIEND_PROFILEINFO_DB,
    /**
     * Updates the recipient name shown on nic messages; the blacklist variant follows below.
     */
    UPDATE_RECIPIENTNAME_NICMSG,
    /**
     * Sends an add-friend request again.
     */
    RESENDINGADDREQ,
    UPDATE_RECIPIENTNAME_BLACKLISTNIC ,
    GET_NIC_MESSAGE_CONV ,
    /**
     * Sticker autoplay setting for chat, with a separate pool setting.
     */
    UPDATE_STICKER_AUTOPLAY ,
    UPDATE_STICKER_AUTOPLAYPOOL,
    UPDATE_FRIEND_REQUESTER_PROFILE,
    /**
     * Several constants share this line; their declaration order still fixes their ordinals.
     */
    GET_THEME_LIST, UPDATE_ALL_FRIENDS, UPDATE_STATUS_FRIENDS, UPDATE_PHOTO_FRIENDS,
    /**
     * Update requests for a friend's photo-update and status-update markers.
     */
    UPDATE_FRIEND_PHOTOUPDATE_MARK,
    UPDATE_FRIEND_STATUSUPDATE_MARK;
}
