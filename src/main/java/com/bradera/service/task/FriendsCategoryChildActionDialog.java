/*
 * Builds two int tables once, while the class is initialised. One is indexed by the ordinal of a
 * JsonMessageKind constant and the other by the ordinal of a ServiceRequestType constant, and each
 * slot holds a small case label or 0. The first table is created by its field initialiser and
 * receives labels 1 to 5 at the top of the static block. The second is created part way through
 * that block and then receives labels 1 to 109. A reader looks up table[constant.ordinal()] and
 * switches on the int it gets back.
 */
package com.bradera.service.task;

import com.bradera.service.JsonMessageKind;
import com.bradera.service.ServiceRequestType;

// Lookup tables that map enum ordinals to the case labels used by switch statements in this package.
final class FriendsCategoryChildActionDialog
{
	/**
	 * Sized from values() when the class loads, so each constant of JsonMessageKind has exactly
	 * one slot. Slots for constants not listed below stay 0. A switch over this table treats 0 as
	 * matching no case and falls to its default branch.
	 */
	static final int[] $SwitchMap$com$bradera$service$JsonMessageAction = new int[JsonMessageKind.values().length];
	/**
	 * Assigned only inside the static block, before any of its slots are written. The array has
	 * one slot per ServiceRequestType constant. Unlisted constants keep 0, which a switch reads as "no
	 * matching case".
	 */
	static final int[] $SwitchMap$com$bradera$service$ServiceAction;

	/**
	 * Field initialisers and static blocks run in textual order, so the JsonMessageKind table
	 * already exists when this block starts, while the ServiceRequestType table is still
	 * unassigned. The JVM runs this block once and makes other threads wait until class
	 * initialisation finishes, so a switch that reads the tables sees them fully filled.
	 */
	static
	{
		// Each store sits in its own try so that a missing constant costs only its own slot.
		// Naming a constant that the loaded enum no longer declares throws NoSuchFieldError when
		// the line runs. The empty catch swallows it, the slot keeps 0, and the stores after it
		// still run. Only that error is caught: a failure while the enum itself loads or builds
		// values() escapes and fails the initialisation of this class as well.
		try {
			// Worked example: if CONCATEJSONMESSAGE had ordinal 3, slot 3 would become 1, and a
			// switch given that constant would read table[3] == 1 and take case 1. The index is
			// always in range, because ordinal() of any constant lies between 0 and
			// values().length - 1, which is the size this array was given.
			$SwitchMap$com$bradera$service$JsonMessageAction[JsonMessageKind.CONCATEJSONMESSAGE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			// Labels count up 1, 2, 3 in the order the stores are written, not in ordinal order,
			// so the number a constant receives says nothing about its position in the enum.
			$SwitchMap$com$bradera$service$JsonMessageAction[JsonMessageKind.CREATEJSONMESSAGE_POOL_SENDVIADS.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$JsonMessageAction[JsonMessageKind.CREATEJSONMESSAGE_CHAT_SENDVIADS.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			// Each of the five names gets a different label, so no two listed JsonMessageKind
			// constants can land in the same case.
			$SwitchMap$com$bradera$service$JsonMessageAction[JsonMessageKind.CREATEJSONMESSAGE_POOL.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			// After this store the JsonMessageKind table holds its complete set of labels, 1 to 5.
			// The ServiceRequestType stores below write only to the other array, so this table
			// does not change again.
			$SwitchMap$com$bradera$service$JsonMessageAction[JsonMessageKind.CREATEJSONMESSAGE_CHAT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		// This allocation has to come before the ServiceRequestType stores below. Those stores index
		// into this array, and writing to it while it is still null would throw during class
		// initialisation.
		$SwitchMap$com$bradera$service$ServiceAction = new int[ServiceRequestType.values().length];
		// Numbering starts again at 1 for this table. A label has meaning only together with the
		// table it came from, so label 1 here and label 1 in the JsonMessageKind table select
		// unrelated cases.
		try {
			// Example of a lookup: a request whose type is SEND_SVGEMOTION reads this table at
			// that constant's ordinal, gets 1 and goes to case 1. Two requests of the same type
			// always read the same slot and so always get the same label.
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SEND_SVGEMOTION.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.NOTIFYFRD_NAMEUPDATE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.NOTIFYFRD_STATUSUPDATE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.NOTIFYFRD_PROFILEUPDATE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.NOTIFYFRD_USERACTIVITYUPDATE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		// The labels in this table run without gaps from 1 to 109, each used exactly once. All 109
		// names in the block are different, so no later store overwrites an earlier slot and each
		// listed constant selects its own case.
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.NIC_PROFILE.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.NIC_PROFILE_UPDATE.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.STORE_NIC_PROFILE_CACHE.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_FRIEND_ALIAS.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.POOL_SET_MUTE.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.POOL_IS_MUTE.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.CEK_OUR_DATAPROFILE.ordinal()] = 12;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.CREATE_TOPIC_CONV.ordinal()] = 13;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.CHANGE_POOL_TITLE.ordinal()] = 14;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.CHANGE_POOL_TOPIC_MESSAGE.ordinal()] = 15;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SEND_POOL_SLINK.ordinal()] = 16;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SEND_CONV_MESSAGE.ordinal()] = 17;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_ALL_TOPICS.ordinal()] = 18;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_LAST_TIMESTAMP.ordinal()] = 19;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_POOL_DISCUSS.ordinal()] = 20;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_CONFERENCE_MEMBER.ordinal()] = 21;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SEARCH_CONFERENCE_MEMBER.ordinal()] = 22;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_POOL_LIKE_LIST.ordinal()] = 23;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.UPDATEPOOLSTATUSTOSENT.ordinal()] = 24;
		} catch (NoSuchFieldError e) {}
		try {
			// Stores made here index by ordinal(), so they rely on the enum being loaded at run
			// time, not when this file is built. Adding or reordering ServiceRequestType constants
			// stays consistent without editing this table, as long as the names listed here still
			// exist.
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DROP_CONFERENCE.ordinal()] = 25;
		} catch (NoSuchFieldError e) {}
		// If a name from here to the end is missing from the loaded enum, only that label drops
		// out of the table. The constants around it keep their labels; for example, 25 and 27 stay
		// where they are when 26 cannot be stored.
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.ACCEPT_CONFERENCE.ordinal()] = 26;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.LEAVE_CONFERENCE.ordinal()] = 27;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DELETE_CONFERENCE.ordinal()] = 28;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DELETE_INVALID_TOPIC.ordinal()] = 29;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.CLEAR_CONFERENCE.ordinal()] = 30;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.CLEAR_ALL_CONFERENCE.ordinal()] = 31;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SAVE_CONFERENCE.ordinal()] = 32;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.AFTERSENDLONGMESSAGE.ordinal()] = 33;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DELETE_CONFERENCE_MEMBER.ordinal()] = 34;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DOWNLOAD_CONFERENCE_DATA.ordinal()] = 35;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.PROMOTE_FRIEND_IN_CONFERENCE.ordinal()] = 36;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SHARE_PHOTO_IN_CONFERENCE.ordinal()] = 37;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SEND_POOL_RESPONSE.ordinal()] = 38;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_SERVER_MESSAGE.ordinal()] = 39;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.CONF_USERNAMECHAGED.ordinal()] = 40;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DELETE_SINGLE_FIZZLINK.ordinal()] = 41;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.UPLOAD_FIZZLINK_LIST.ordinal()] = 42;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_MY_PROFILE.ordinal()] = 43;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_ALL_CONTACTS.ordinal()] = 44;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_CONTACTS_LIKE.ordinal()] = 45;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_CONTACTS_CATEGORY_LIKE.ordinal()] = 46;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_ALL_PENDINGREQ.ordinal()] = 47;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_ALL_FRIENDREQ.ordinal()] = 48;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.CHECK_IS_FRIEND.ordinal()] = 49;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.ADDPENDINGREQ.ordinal()] = 50;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.RESENDINGADDREQ.ordinal()] = 51;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.UPDATE_RECIPIENTNAME_BLACKLISTNIC.ordinal()] = 52;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.UPDATE_RECIPIENTNAME_NICMSG.ordinal()] = 53;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.UPDATE_PENDINGREQ.ordinal()] = 54;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DROP_PENDINGREQ.ordinal()] = 55;
		} catch (NoSuchFieldError e) {}
		// Names that look alike are still separate constants with separate ordinals.
		// DROP_PENDINGREQ and DELETEPENDINGREQ, for instance, get 55 and 56 and never share a
		// slot.
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DELETEPENDINGREQ.ordinal()] = 56;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.IGNORE_FRIEND.ordinal()] = 57;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.IGNORE_ALL_FRIEND.ordinal()] = 58;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.ACCEPT_FRIEND_PARTIAL.ordinal()] = 59;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.ACCEPT_ALL_FRIEND.ordinal()] = 60;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.ACCEPT_FRIEND_COMMIT.ordinal()] = 61;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_NIC_MESSAGE.ordinal()] = 62;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_NIC_MESSAGE_CONV.ordinal()] = 63;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DELETE_NIC_MESSAGE.ordinal()] = 64;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DELETE_CONVERSATION.ordinal()] = 65;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DELETE_SINGGLE_MESSAGE.ordinal()] = 66;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DELETE_STATCOMM_CONVERSATION.ordinal()] = 67;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.UPDATE_STICKER_AUTOPLAY.ordinal()] = 68;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.UPDATE_STICKER_AUTOPLAYPOOL.ordinal()] = 69;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SETUSERSTATUS_DELETEOLDSTATUS.ordinal()] = 70;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SEND_NIC_MESSAGE.ordinal()] = 71;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.STORE_FIZZLINK_FROM_RECIPIENT.ordinal()] = 72;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DISABLE_STATUS_BUTTON.ordinal()] = 73;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_ALL_RECENTUPDATES.ordinal()] = 74;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DELETE_ALL_RECENTUPDATES.ordinal()] = 75;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DELETE_FRIEND.ordinal()] = 76;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.MULTIPLE_DELETE_FRIEND.ordinal()] = 77;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.MULTIPLE_MOVE_FRIEND.ordinal()] = 78;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SET_MESSAGES_AS_READ.ordinal()] = 79;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SET_STATCOMM_AS_READ.ordinal()] = 80;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SAVE_DATA_PROFILE.ordinal()] = 81;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SAVE_DOWNLOADED_USER_ACTIVITY.ordinal()] = 82;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.UPDATE_FRIENDPROFILE.ordinal()] = 83;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SAVE_USER_ACTIVITY.ordinal()] = 84;
		} catch (NoSuchFieldError e) {}
		// Moving these try blocks around changes nothing, as long as each name keeps its label.
		// Each store writes only its own slot and no store reads another, so the finished table
		// depends only on the name-to-label pairs and not on their order.
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SAVE_PROFILE.ordinal()] = 85;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SAVE_PROFILE_BYUSER.ordinal()] = 86;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SET_POOL_DISCUSS_AS_READ.ordinal()] = 87;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.SAVE_CHAT.ordinal()] = 88;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DELETE_ALL_CHAT.ordinal()] = 89;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DELETE_ALL_STATUSCOM.ordinal()] = 90;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_CHILD_GROUP_CONTACT.ordinal()] = 91;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.REFRESH_ALL_GROUP_CONTACT.ordinal()] = 92;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_GROUP_CONTACT.ordinal()] = 93;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.ADD_CATEGORY.ordinal()] = 94;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.MOVE_TO_CATEGORY.ordinal()] = 95;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.REMOVE_FROM_CATEGORY.ordinal()] = 96;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.ADD_TO_CATEGORY.ordinal()] = 97;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_CHAT_MULTIMEDIA.ordinal()] = 98;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_SINGLE_DISCUSS.ordinal()] = 99;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_SINGLE_MESSAGE.ordinal()] = 100;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_ALL_MULTIMEDIA_DATA_POOL.ordinal()] = 101;
		} catch (NoSuchFieldError e) {}
		// Labels follow the order of the stores, not any grouping of names: DELETE_CATEGORY gets
		// 102 even though ADD_CATEGORY and the other category entries above got 94 to 97.
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.DELETE_CATEGORY.ordinal()] = 102;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.UPDATE_FRIEND_REQUESTER_PROFILE.ordinal()] = 103;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.GET_THEME_LIST.ordinal()] = 104;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.UPDATE_ALL_FRIENDS.ordinal()] = 105;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.UPDATE_STATUS_FRIENDS.ordinal()] = 106;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.UPDATE_PHOTO_FRIENDS.ordinal()] = 107;
		} catch (NoSuchFieldError e) {}
		// Appending an entry after the last one with label 110 leaves labels 1 to 109 unchanged.
		// Inserting one in the middle and renumbering would shift every label after it, and every
		// switch case written against the old numbers would then have to change with it.
		try {
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.UPDATE_FRIEND_PHOTOUPDATE_MARK.ordinal()] = 108;
		} catch (NoSuchFieldError e) {}
		try {
			// This is the last entry, so 109 is the highest label in use. Any ServiceRequestType
			// constant not named in this block maps to 0 and reaches the default branch of the
			// switch.
			$SwitchMap$com$bradera$service$ServiceAction[ServiceRequestType.UPDATE_FRIEND_STATUSUPDATE_MARK.ordinal()] = 109;
		} catch (NoSuchFieldError e) {}
	}
}
