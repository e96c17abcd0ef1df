/*
 * Enumerates the operation codes of the service as constants only, with no fields or methods, so
 * each code carries just its identity and its ordinal() position.
 */
package com.bradera.service;

public enum ServiceOpCode {

	/**
	 * Declared first, so its ordinal is 0; the //8 note below counts from here, with PINGSERVER at
	 * 1.
	 */
	SERVICEOP_UNKNOWN,

	SERVICEOP_UICLIENT_PINGSERVER,
	SERVICEOP_UICLIENT_SENDMESSAGE,
	SERVICEOP_UICLIENT_SENDBCASTMESSAGE,
	SERVICEOP_UICLIENT_GETPROFILE,
	SERVICEOP_UICLIENT_GETMESSAGE,
	SERVICEOP_UICLIENT_PINGFRIEND,
	SERVICEOP_UICLIENT_SETUSERNAME,
	SERVICEOP_UICLIENT_SETUSERSTATUS,				//8
	SERVICEOP_UICLIENT_NOTIFYWRITING,

	/**
	 * Constants added anywhere but the end shift the ordinal of every later constant, which would
	 * also make the //8 note stale.
	 */
	SERVICEOP_UICLIENT_REQUESTFRIEND_GETPROFILE,
	SERVICEOP_UICLIENT_REQUESTFRIEND,
	SERVICEOP_UICLIENT_ACCEPTFRIEND,
	SERVICEOP_UICLIENT_ACCFRD_GETPHOTO,
	SERVICEOP_UICLIENT_GETPFIINFO,

	//UICLIENT user groups operation
	SERVICEOP_UICLIENT_USRGRPCREATE,
	SERVICEOP_UICLIENT_USRGRPDELETE,
	SERVICEOP_UICLIENT_USRGRPINVITE,
	SERVICEOP_UICLIENT_USRGRPJOIN,

	//NOTIFICATION service to Friends
	SERVICEOP_NOTIFYFRDS_STATUSUPDATE,

	SERVICEOP_DELETE_FRIEND,
	SERVICEOP_MESSAGES_READ,

	SERVICEOP_REQUEST_UPDATEFRDPROFILE,
	SERVICEOP_REQUEST_FRIENDPROFILE,
	SERVICEOP_REQUEST_MULTIPLEFRIENDPROFILE,

	SERVICEOP_UICLIENT_CREATE_TOPIC_CONV,
	SERVICEOP_UICLIENT_SEND_MESSAGE_CONV,
	SERVICEOP_UICLIENT_DROP_TOPIC_CONV,
	SERVICEOP_UICLIENT_LEAVE_TOPIC_CONV,
	SERVICEOP_UICLIENT_DEL_CONF_MEMBER,
	SERVICEOP_UICLIENT_PROMOTE_FRIEND_IN_CONFRC,

	SERVICEOP_UICLIENT_SEND_POOL_RESPONSE,

	SERVICEOP_NOTIFYFRDS_NAMEUPDATE,
	SERVICEOP_UICLIENT_REQUEST_ALL_FRIENDPIN,

	SERVICEOP_UICLIENT_SENDLONGMESSAGE,
	SERVICEOP_UICLIENT_SENDMESSAGE_WITH_TIPE,
	SERVICEOP_UICLIENT_SENDMESSAGE_WITH_TIPE_CONVKEY,

	SERVICEOP_NOTIFYFRDS_PROFILEUPDATE,
	SERVICEOP_UICLIENT_SETUSERPROFILE,
	SERVICEOP_UICLIENT_USER_ACTIVITY,
	SERVICEOP_NOTIFYFRDS_USERACTIVITYUPDATE,
	SERVICEOP_UICLIENT_GETUSERDATAPROFILE,
	SERVICEOP_UICLIENT_GETUSERACTIVITY,
	SERVICEOP_UICLIENT_GETNICRECIPIENTNAME,
	SERVICEOP_UICLIENT_GETBLACKLISTRECIPIENTNAME,
	SERVICEOP_NIC_PROFILE_DOWNLOAD,
    SERVICEOP_UICLIENT_UPDATEREQUESTERPROFILE,
    SERVICEOP_UICLIENT_GETADVIEW,
    SERVICEOP_UICLIENT_ADCLICK,

    SERVICEOP_UICLIENT_REGISTERPHONENUMBER,
    SERVICEOP_UICLIENT_REQUESTFRIEND_GET_INFO_CUSTOM_ID,

    SERVICEOP_UICLIENT_EMAIL_REG_EXCLUSIVE,
    SERVICEOP_UICLIENT_EMAIL_REG_COBRAND,

    SERVICEOP_UICLIENT_RESEND_ACTIVATION ,
    SERVICEOP_UICLIENT_EMAIL_ACTIVATION  ,
    SERVICEOP_UICLIENT_EMAIL_REG_CHECK   ,

    SERVICEOP_UICLIENT_EMAIL_RESET_PASSWORD,
    SERVICEOP_UICLIENT_EMAIL_RESET_PASSWORD_ACTIVATION,

    SERVICEOP_UICLIENT_EMAIL_RESET_PASSWORD_CUSTOM,
    SERVICEOP_UICLIENT_EMAIL_RESET_PASSWORD_ACTIVATION_CUSTOM,

    /**
     * As the last constant, and with no enum body following, it needs no closing semicolon.
     */
    SERVICEOP_UICLIENT_UPDATE_NIC
}
