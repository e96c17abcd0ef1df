/*
 * Maps an integer request code to one dialog fragment. It creates the fragment from the caller's
 * bundle with its static newInstance, hands it the caller's PageLifecycle and Context through
 * whichever setters that dialog type offers, and shows it on the given FragmentManager under a
 * fixed fragment tag. For the dialogs in this package that report back, the case number is the
 * same number they pass in their listener calls; for example, case 33 creates BackupRestoreDialog,
 * which reports 33. Codes with no case label do nothing.
 */
package com.bradera.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import com.bradera.callback.PageLifecycle;

/**
 * Holds only the static showDialog and stores nothing, so each call works solely on its arguments.
 */
public final class DialogFactory {

	/**
	 * Creates the dialog for the given request code and shows it with the given fragment manager.
	 */
	public static void showDialog(int pageRequest, Bundle bundle,
			FragmentManager fragMan, PageLifecycle listener, Context context) {
		// There is no default branch. Codes 29, 30 and 38 to 40, values above 51, and zero or
		// negative values match no case, so the method returns without creating or showing
		// anything.
		switch (pageRequest){
		case 1:
			// A null bundle gives the dialog null arguments. The dialogs here that call
			// loadListener would then throw NullPointerException whenever they need that lookup.
			StatCommDialog statCommDialog = StatCommDialog
			.newInstance(bundle);
			// The listener and context are set before show(fragMan, ...), so they are in place before
			// the dialog's callbacks run.
			statCommDialog.setListener(listener);
	  		statCommDialog.setContext(context);
	  		// The second argument to show is the FragmentManager tag, which findFragmentByTag can
	  		// use later. It is separate from the "tag" entry some dialogs read from their
	  		// arguments bundle.
	  		statCommDialog.show(fragMan, "STATUS_COMM_DIALOG");
	  		// Every case ends in break, so one call shows at most one dialog.
	  		break;
		case 2:
			DelFriendDialogFragment delFriendDialogFragment = DelFriendDialogFragment
			.newInstance(bundle);
			delFriendDialogFragment.setListener(listener);
			delFriendDialogFragment.setContext(context);
			delFriendDialogFragment.show(fragMan, "DEL_FRIEND_DIALOG");
			break;
		case 3:
			QuoteDialog quoteDialog = QuoteDialog
							.newInstance(bundle);
			// QuoteDialog takes the listener through setHost rather than setListener; cases 11, 21
			// and 24 also use setHost.
			quoteDialog.setHost(listener);
			quoteDialog.setContext(context);
			quoteDialog.show(fragMan, "QUOTE_DIALOG");
			break;
		case 4:
			AddFriendRequestDialog addFriendDialog = AddFriendRequestDialog
			.newInstance(bundle);
			// AddFriendRequestDialog reports code 4, matching this case. If listener is null here,
			// the dialog falls back to the activity's ViewFactory lookup when its callbacks run.
			addFriendDialog.setListener(listener);
			addFriendDialog.setContext(context);
			addFriendDialog.show(fragMan, "ADD_FRIEND_DIALOG");
			break;
		case 5:
			SendWmsgDialog sendWmsgDialog = SendWmsgDialog
							.newInstance(bundle);	  		
			sendWmsgDialog.setListener(listener);
			sendWmsgDialog.setContext(context);
			sendWmsgDialog.show(fragMan, "SEND_W_MSG_DIALOG");          
			break;
		case 6:
			// ChatLongClickDialog reports code 6, and its onDismiss sends onPageRemoved(6) when
			// the dialog closes.
			ChatLongClickDialog longClickDialog = ChatLongClickDialog.newInstance(bundle);
			longClickDialog.setListener(listener);
			longClickDialog.setContext(context);
			longClickDialog.show(fragMan, "CHAT_LONGCLICK_DIALOG");
			break;
		case 7:
			// ChooseResourceDialog reports code 7 from view creation, start and dismissal, and it
			// loads a missing listener from the activity's ViewFactory.
			ChooseResourceDialog chooseResourceDialog = ChooseResourceDialog.newInstance
			(bundle);
			chooseResourceDialog.setListener(listener);
			chooseResourceDialog.setContext(context);
			chooseResourceDialog.show(fragMan, "CHOOSE_RES_DIALOG");
			break;
		case 8:
			VoiceRecordDialog voiceRecordDialog = VoiceRecordDialog.newInstance
			(bundle);
			// VoiceRecordDialog has no ViewFactory fallback. With a null listener it sends no
			// callbacks and dismisses itself in onStart.
			voiceRecordDialog.setListener(listener);
			voiceRecordDialog.setContext(context);
			voiceRecordDialog.show(fragMan, "VOICE_REC_DIALOG");
			break;
		case 9:
			SetAliasDialog setAliasDialog = SetAliasDialog.newInstance(bundle);
			setAliasDialog.setListener(listener);
			setAliasDialog.setContext(context);
			setAliasDialog.show(fragMan, "SETALIAS_DIALOG");
			break;
		case 10:
			ResetAliasDialog resetAliasDialog = ResetAliasDialog
			.newInstance(bundle);
			resetAliasDialog.setListener(listener);
			resetAliasDialog.setContext(context);
			resetAliasDialog.show(fragMan, "RESETALIAS_DIALOG");
			break;
		case 11:
        	DiscussActionDialog actionDialog = DiscussActionDialog
            				.newInstance(bundle);
        	actionDialog.setContext(context);
            // Here the context is set before the host; the order does not matter because both are
            // only stored before show(...).
            actionDialog.setHost(listener);
            actionDialog.show(fragMan, "POOL_DISCUSS_DIALOG");        
			break;
		case 12:
			// ChooseVideoSourceDialog reports code 12 in all three of its listener calls.
			ChooseVideoSourceDialog chooseVideoSourceDialog = ChooseVideoSourceDialog.newInstance(bundle);
			chooseVideoSourceDialog.setListener(listener);
			chooseVideoSourceDialog.setContext(context);
			chooseVideoSourceDialog.show(fragMan, "CHOOSE_VIDEO_SOURCE_DIALOG");
			break;
		case 13:
			FriendsCategoryActionDialogFragment friendsCategoryActionDialogFragment = FriendsCategoryActionDialogFragment.newInstance(bundle);
			friendsCategoryActionDialogFragment.setListener(listener);
			friendsCategoryActionDialogFragment.setContext(context);
			friendsCategoryActionDialogFragment.show(fragMan, "FRIENDS_CATEGORY_ACTION_DIALOG");
			break;
		case 14:
			FriendsCategoryDeleteDialogFragment friendsCategoryDeleteDialogFragment = FriendsCategoryDeleteDialogFragment.newInstance(bundle);
			friendsCategoryDeleteDialogFragment.setListener(listener);
			friendsCategoryDeleteDialogFragment.setContext(context);
			friendsCategoryDeleteDialogFragment.show(fragMan, "FRIENDS_CATEGORY_DELETE_DIALOG");
			break;
		case 15:
			EditTextTwoButtonAltDialogFragment editTextTwoButtonAltDialogFragment = EditTextTwoButtonAltDialogFragment.newInstance(bundle);
			editTextTwoButtonAltDialogFragment.setListener(listener);
			editTextTwoButtonAltDialogFragment.setContext(context);
			editTextTwoButtonAltDialogFragment.show(fragMan, "FRIENDS_CATEGORY_RENAME_DIALOG");
			break;
		case 16:
			EditTextTwoButtonDialogFragment editTextTwoButtonDialogFragment = EditTextTwoButtonDialogFragment.newInstance(bundle);
			editTextTwoButtonDialogFragment.setListener(listener);
			editTextTwoButtonDialogFragment.setContext(context);
			editTextTwoButtonDialogFragment.show(fragMan, "FRIENDS_CATEGORY_NEW_DIALOG");
			break;
		case 17:
			FriendsCategoryChildActionDialogFragment friendsCategoryChildActionDialogFragment = FriendsCategoryChildActionDialogFragment.newInstance(bundle);
			friendsCategoryChildActionDialogFragment.setListener(listener);
			friendsCategoryChildActionDialogFragment.setContext(context);
			friendsCategoryChildActionDialogFragment.show(fragMan, "FRIENDS_CATEGORY_CHILD_ACTION_DIALOG");
			break;
		case 18:
			FriendsCategoryChildSelectAltDialogFragment friendsCategoryChildSelectAltDialogFragment = FriendsCategoryChildSelectAltDialogFragment.newInstance(bundle);
			friendsCategoryChildSelectAltDialogFragment.setListener(listener);
			friendsCategoryChildSelectAltDialogFragment.setContext(context);
			friendsCategoryChildSelectAltDialogFragment.show(fragMan, "FRIENDS_CATEGORY_CHILD_CHOOSEMULTI_DIALOG");
			break;
		case 19:
			FriendsCategoryChildSelectDialogFragment friendsCategoryChildSelectDialogFragment = FriendsCategoryChildSelectDialogFragment.newInstance(bundle);
			friendsCategoryChildSelectDialogFragment.setListener(listener);
			friendsCategoryChildSelectDialogFragment.setContext(context);
			friendsCategoryChildSelectDialogFragment.show(fragMan, "FRIENDS_CATEGORY_CHILD_CHOOSE_DIALOG");
			break;
		case 20:
			StickerInfoDialog stickerInfoDialog = StickerInfoDialog.newInstance(bundle);
			stickerInfoDialog.setListener(listener);
			stickerInfoDialog.setContext(context);
			stickerInfoDialog.show(fragMan, "STIKER_INFO");
			break;
		case 21:
			ReceivedContactDialog receivedContactDialog = ReceivedContactDialog.newInstance
			(bundle);
			receivedContactDialog.setHost(listener);
			receivedContactDialog.setContext(context);
			receivedContactDialog.show(fragMan, "RECEIVED_CONTACTS");
			break;
		case 22:
			FizzlinkUploadMenuDialogFragment fizzlinkUploadMenuDialogFragment = FizzlinkUploadMenuDialogFragment.newInstance(bundle);
			fizzlinkUploadMenuDialogFragment.setListener(listener);
			fizzlinkUploadMenuDialogFragment.setContext(context);
			fizzlinkUploadMenuDialogFragment.show(fragMan, "FIZZLINK_UPLOAD");
			break;
		case 23:
			// AlreadyFriendDialog reports code 23, but only from onCreateView and onStart.
			AlreadyFriendDialog alreadyFriendDialog = AlreadyFriendDialog.newInstance(bundle);
			alreadyFriendDialog.setListener(listener);
			alreadyFriendDialog.setContext(context);
			alreadyFriendDialog.show(fragMan, "ALREADY_FRIEND");
			break;
		case 24:
			MemberActionDialog memberActionDialog = MemberActionDialog.newInstance(bundle);
			memberActionDialog.setHost(listener);
			memberActionDialog.setContext(context);
			memberActionDialog.show(fragMan, "ALREADY_FRIEND");
			break;
		case 25:
			SelectRecipientDialog selectRecipientDialog = SelectRecipientDialog.newInstance(bundle);
			selectRecipientDialog.setListener(listener);
			selectRecipientDialog.setContext(context);
			selectRecipientDialog.show(fragMan, "SELECTED_RECEPIENT");
			break;
		case 26:
			// Cases 26 and 27 pass neither listener nor context, so those dialogs receive only the
			// bundle.
			GalleryDialog galleryDialog = GalleryDialog.newInstance(bundle);
			galleryDialog.show(fragMan, "GALLERY_DIALOG");
			break;
		case 27:
			AddFriendDialog activateThemeDialog = AddFriendDialog
						.newInstance(bundle);
			activateThemeDialog.show(fragMan, "ACTIVATE_THEME_DIALOG");
			break;
		case 28:
			GalleryDeleteDialog galleryDeleteDialog = GalleryDeleteDialog.newInstance(bundle);
			// setCallback is the listener setter used here and in cases 31, 32, 35, 43, 45, 49 and
			// 51. Case 28 sets no context.
			galleryDeleteDialog.setCallback(listener);
			galleryDeleteDialog.show(fragMan, "GALLERY_DELETE_DIALOG");
			break;
		case 31:
			ProfileTipeSelectDialog profileTypeSelectDialog = ProfileTipeSelectDialog.newInstance(bundle);
			profileTypeSelectDialog.setCallback(listener);
			profileTypeSelectDialog.setContext(context);
			profileTypeSelectDialog.show(fragMan, "ITEM_TYPE_EDIT_DIALOG");
			break;
		case 32:
			ProfileCustomButtonDialog profileCustomButtonDialog = ProfileCustomButtonDialog.newInstance(bundle);
			profileCustomButtonDialog.setCallback(listener);
			profileCustomButtonDialog.setContext(context);
			profileCustomButtonDialog.show(fragMan, "ITEM_TYPE_CUSTOM_DIALOG");
			break;
		case 33:
			// BackupRestoreDialog reports code 33. If the listener passed here is null, the dialog
			// replaces it with the ViewFactory lookup.
			BackupRestoreDialog backupRestoreDialog = BackupRestoreDialog.newInstance(bundle);
			backupRestoreDialog.setListener(listener);
			backupRestoreDialog.setContext(context);
			backupRestoreDialog.show(fragMan, "BACKUP_RESTORE_DIALOG");
			break;
		case 34:
			UserActivityDialog userActivityDialog = UserActivityDialog.newInstance(bundle);
			userActivityDialog.setListener(listener);
			userActivityDialog.setContext(context);
			userActivityDialog.show(fragMan, "USER_ACTIVITY_DIALOG");
			break;
		case 35:
			OptimizeDialog optimizeDialog = OptimizeDialog.newInstance(bundle);
			optimizeDialog.setCallback(listener);
			optimizeDialog.setContext(context);
			optimizeDialog.show(fragMan, "MEMORY_OPTIMATION_DIALOG");
			break;
		case 36:
			YesNoDialog mYesNoDialog = YesNoDialog.newInstance
			(bundle);
			// YesNoDialog reports code 36 on view creation, start and dismissal.
			mYesNoDialog.setListener(listener);
			mYesNoDialog.setContext(context);
			mYesNoDialog.show(fragMan, "YES_NO_DIALOG");
			break;
		case 37:
			DatePickerDialogFragment datePickerDialogFragment = DatePickerDialogFragment.newInstance(bundle);
			datePickerDialogFragment.setListener(listener);
			datePickerDialogFragment.setContext(context);
			datePickerDialogFragment.show(fragMan, "DATE_PICKER_DIALOG");
			break;
		case 41:
			FriendsNewRequestActionDialogFragment friendsNewRequestActionDialogFragment = FriendsNewRequestActionDialogFragment.newInstance(bundle);
			friendsNewRequestActionDialogFragment.setListener(listener);
			friendsNewRequestActionDialogFragment.setContext(context);
			friendsNewRequestActionDialogFragment.show(fragMan, "FRIENDS_NEW_REQUEST_ACTION_FRIEND_DIALOG");
			break;
		case 42:
			FriendsPendingActionDialogFragment friendsPendingActionDialogFragment = FriendsPendingActionDialogFragment.newInstance(bundle);
			friendsPendingActionDialogFragment.setListener(listener);
			friendsPendingActionDialogFragment.setContext(context);
			friendsPendingActionDialogFragment.show(fragMan, "FRIENDS_PENDING_ACTION_DIALOG");
			break;
		case 43:
			NicMessageActionDialog nicMessageActionDialog = NicMessageActionDialog.newInstance(bundle);
			nicMessageActionDialog.setCallback(listener);
			nicMessageActionDialog.setContext(context);
			nicMessageActionDialog.show(fragMan, "NIC_MESSAGE_ACTION_DIALOG");
			break;
		case 44:
			SendViaActionDialog sendViaActionDialog = SendViaActionDialog.newInstance(bundle);
			sendViaActionDialog.setListener(listener);
			sendViaActionDialog.setContext(context);
			sendViaActionDialog.show(fragMan, "SENDVIA_ACTION_DIALOG");
			break;
		case 45:
			EditTextTwoButtonDialog editTextTwoButtonDialog = EditTextTwoButtonDialog.newInstance(bundle);
			editTextTwoButtonDialog.setCallback(listener);
			editTextTwoButtonDialog.setContext(context);
			editTextTwoButtonDialog.show(fragMan, "INPUT_MESSAGE_DIALOG");
			break;
		case 46:
			EWalletRegisterDialogFragment eWalletRegisterDialog = EWalletRegisterDialogFragment.newInstance(bundle);
			eWalletRegisterDialog.setListener(listener);
			eWalletRegisterDialog.setContext(context);
			eWalletRegisterDialog.show(fragMan, "EWALLET_REGISTER_DIALOG");
			break;
		case 47:
			EWalletSelectPaymentDialogFragment eWalletSelectPayment = EWalletSelectPaymentDialogFragment.newInstance(bundle);
			// Case 47 sets only the context, so no listener reaches
			// EWalletSelectPaymentDialogFragment from here.
			eWalletSelectPayment.setContext(context);
			eWalletSelectPayment.show(fragMan, "EWALLET_REGISTER_DIALOG");
			break;
		case 48:
			AddPromotedFriendDialog addPromotedFriendDialog = AddPromotedFriendDialog.newInstance(bundle);
			// AddPromotedFriendDialog reports code 48 from all three of its callbacks.
			addPromotedFriendDialog.setListener(listener);
			addPromotedFriendDialog.setContext(context);
			addPromotedFriendDialog.show(fragMan, "ADD_PROMOTED_FRIEND");
			break;
		case 49:
			LikeActionDialog likeActionDialog = LikeActionDialog.newInstance(bundle);
			likeActionDialog.setCallback(listener);
			likeActionDialog.setContext(context);
			likeActionDialog.show(fragMan, "LIKE_VIEW_ACTION");
			break;
		case 50:
			AddFriendChooseDialog addFriendChooseDialog = AddFriendChooseDialog.newInstance(bundle);
			// Cases 50 and 51 set a listener but no context.
			addFriendChooseDialog.setListener(listener);
			addFriendChooseDialog.show(fragMan, "ADD_NEW_FRIEND_CHOOSE");
			break;
		case 51:
			NicMessageChildActionDialog nicMessageChildActionDialog = NicMessageChildActionDialog.newInstance(bundle);
			nicMessageChildActionDialog.setCallback(listener);
			nicMessageChildActionDialog.show(fragMan, "NIC_MESSAGE_CHILD_ACTION_DIALOG");
			break;
		}

	}
}
