/*
 * Turns an action string into an Intent, pointing it at a class in the app's own package when the
 * action is listed. Two static tables, filled once in the static initializer, map actions to
 * service and activity class names. createIntent checks the service table first, then the activity
 * table, and otherwise returns an implicit Intent carrying just the action. Several actions share
 * one target class, and the action stays on the intent so the target can read which one was used.
 */
package com.bradera.navigation;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public final class IntentRouter {
	/**
	 * Raw HashMap from action string to fully qualified activity class name, filled only in the
	 * static block and only read afterwards.
	 */
	private static final HashMap activityClasses = new HashMap();
	/**
	 * Blank final assigned in the static block after the activity entries, so it is filled before
	 * any call to createIntent can run.
	 */
	private static final HashMap serviceClasses;
	
	public static Intent createIntent(Context pContext, String pAction)
	{
		Intent intent = null;
		
		// A null action yields an empty Intent with no action and no component.
		if (pAction == null) {
            intent = new Intent();
        } else if (serviceClasses.containsKey(pAction)) {
        	intent = new Intent(pAction);
            // setClassName with a Context takes the package name from that context, so the
            // component is the named class inside the calling app's package; this branch needs a
            // non-null pContext.
            intent.setClassName(pContext, (String) serviceClasses.get(pAction));        	
        } else {
	        if (activityClasses.containsKey(pAction)) {
	        	// Without a context the listed activity cannot be made explicit, so the intent
	        	// carries only its action and the system resolves it through intent filters.
	        	if (pContext != null) {
		        	intent = new Intent(pAction);
		        	intent.setClassName(pContext, (String) activityClasses.get(pAction));
	        	} else
	        		intent = new Intent(pAction);
	        } else {
	        	// Unlisted actions become implicit intents carrying only the action, resolved by
	        	// whatever components declare a matching filter.
	        	intent = new Intent(pAction);
	        }        	
        }
		
		return intent;
	}

    static {
        // Keys are action strings and values are class names; for example, the CHAT action yields
        // an intent whose component is the ChatActivity class in the caller's package.
        activityClasses.put("com.bradera.ui.SPLASHSCREEN", "com.bradera.activity.SplashScreenActivity");
        activityClasses.put("com.bradera.ui.PROFILEPHOTOVIEW", "com.bradera.profile.ProfilePhotoView");
        // Two actions map to the same viewer class; the intent keeps the action, so the viewer can
        // tell them apart.
        activityClasses.put("com.bradera.ui.CFIMAGEVIEWER", "com.bradera.profile.ProfilePhotoView");
        activityClasses.put("com.bradera.ui.MAINSETTING", "com.bradera.setting.MainSetting");
        activityClasses.put("com.bradera.ui.FRIENDLISTVIEW", "com.bradera.activity.FriendListActivity");
        activityClasses.put("com.bradera.ui.OURPROFILE", "com.bradera.activity.OurProfileActivity");
        activityClasses.put("com.bradera.ui.FRIENDPROFILE", "com.bradera.activity.FriendProfileActivity");
        activityClasses.put("com.bradera.ui.CHAT", "com.bradera.activity.ChatActivity");
        activityClasses.put("com.bradera.ui.STATUSCOMMENT", "com.bradera.activity.StatusCommentActivity");
        activityClasses.put("com.bradera.ui.PROFILEEDIT", "com.bradera.activity.ProfileEditActivity");
        activityClasses.put("com.bradera.ui.EDITSTATUS", "com.bradera.activity.OurProfileEditStatusActivity");
        activityClasses.put("com.bradera.ui.ADDNEWFRIEND", "com.bradera.activity.AddNewFriendActivity");
        activityClasses.put("com.bradera.ui.ADDNEWFRIENDQRCODE", "com.bradera.activity.AddNewFriendQRCodeActivity");
        activityClasses.put("com.bradera.ui.BlackListNic", "com.bradera.activity.BlackListActivity");
        activityClasses.put("com.bradera.ui.ABOUT", "com.bradera.activity.AboutActivity");
        // Three pool actions open the same list activity and differ in the intent's action.
        activityClasses.put("com.bradera.ui.POOLLIST", "com.bradera.activity.PoolListActivity");
        activityClasses.put("com.bradera.ui.POOLCOUNTNOTIF", "com.bradera.activity.PoolListActivity");
        activityClasses.put("com.bradera.ui.POOLTOPICDELETEDNOTIF", "com.bradera.activity.PoolListActivity");
        // Some keys leave out the ui segment and some use mixed case, so callers must pass the
        // exact listed string, because lookup is an exact, case-sensitive HashMap match.
        activityClasses.put("com.bradera.PoolDiscussActivity", "com.bradera.activity.PoolDiscussActivity");
        activityClasses.put("com.bradera.ui.TOPICPROFILE", "com.bradera.activity.PoolInfoActivity");
        activityClasses.put("com.bradera.ui.POOLEDIT", "com.bradera.activity.PoolEditActivity");
        activityClasses.put("com.bradera.ui.POOLMEMBER", "com.bradera.activity.PoolMemberActivity");
        activityClasses.put("com.bradera.ui.POOLSHAREVIA", "com.bradera.activity.SendViaPoolActivity");
        activityClasses.put("com.bradera.ui.POOLSHAREVIATEXT", "com.bradera.activity.SendViaPoolActivity");
        activityClasses.put("com.bradera.CreatePoolActivity", "com.bradera.activity.CreatePoolActivity");
        activityClasses.put("com.bradera.LikeViewPoolActivity", "com.bradera.activity.LikeViewPoolActivity");
        activityClasses.put("com.bradera.ui.ShortcutManager", "com.bradera.activity.ShortcutManagerActivity");
        activityClasses.put("com.bradera.ui.NICLINK", "com.bradera.activity.NicLinkActivity");
        activityClasses.put("com.bradera.ui.SHOWQRCODE", "com.bradera.activity.NicQRCodeViewerActivity");
        activityClasses.put("com.bradera.ui.QRCODEFILESCANNER", "com.bradera.activity.QRCodeFileScannerActivity");
        activityClasses.put("com.bradera.ui.UPDATETOVERSION", "com.bradera.activity.ForceVersionUpdateActivity");
        activityClasses.put("com.bradera.ui.BROADCAST", "com.bradera.activity.BroadcastActivity");
        activityClasses.put("com.bradera.ui.BROADCAST_RECEPIENT", "com.bradera.activity.BroadcastRecepientActivity");
        activityClasses.put("com.bradera.FriendsActivity", "com.bradera.activity.FriendsActivity");
        activityClasses.put("com.dkm.paytren.RegisterActivity", "com.bradera.activity.RegisterActivity");
        // Both of these actions target the same send-via activity.
        activityClasses.put("com.bradera.ui.SENDVIAACTIVITY", "com.bradera.activity.SendViaActivity");
        activityClasses.put("com.bradera.ui.SINGLECONTACTSELECT", "com.bradera.activity.SendViaActivity");
        
        // gallery
        activityClasses.put("com.bradera.ui.ProfileHistoryActivity", "com.bradera.activity.ProfileHistoryActivity");
        activityClasses.put("com.bradera.ui.GALLERYMAINACTIVITY", "com.bradera.activity.GalleryMainActivity");
        activityClasses.put("com.bradera.ui.GALLERYVIEWALLITEMGROUPACTIVITY", "com.bradera.activity.GalleryViewAllItemGroupActivity");
        
        // upload download file
        activityClasses.put("com.bradera.ui.FizzLinkUpload", "com.bradera.activity.FizzLinkUploadActivity");
        activityClasses.put("com.bradera.ui.FIZZLINKDOWNLOAD", "com.bradera.activity.FizzlinkDownloadActivity");
        // The two theme actions lead to different classes: ActivateTheme in the app package and
        // ActivateThemeActivity in the activity package.
        activityClasses.put("com.bradera.ui.ActivateTheme", "com.bradera.app.ActivateTheme");
        activityClasses.put("com.bradera.ui.THEMESELECTOR", "com.bradera.activity.ThemeSelectorActivity");
        
        // svg download
        activityClasses.put("com.bradera.ui.SVGDownload", "com.bradera.app.RepoDownloadListView");
        activityClasses.put("com.bradera.ui.SVGDownloadView", "com.bradera.app.RepoDownloadView");
        
        activityClasses.put("com.bradera.NicMessageActivity", "com.bradera.activity.NicMessageActivity");                
        activityClasses.put("com.bradera.NicMessageChildActivity", "com.bradera.activity.NicMessageChildActivity");
        activityClasses.put("com.bradera.LikeViewActivity", "com.bradera.activity.LikeViewActivity");
        activityClasses.put("com.bradera.FriendsCategoryChildActivity", "com.bradera.activity.FriendsCategoryChildActivity");        
        activityClasses.put("com.bradera.svg.SVGViewer", "com.bradera.activity.SVGViewerActivity");
        
//        Notification Front
        activityClasses.put("com.bradera.ui.NOTIFICATIONFRONT", "com.bradera.notificationfront.NotificationFrontActivity");
        activityClasses.put("com.bradera.ui.ActivateThemeActivity", "com.bradera.activity.ActivateThemeActivity");
        
        activityClasses.put("com.bradera.ui.ADJUSTTIMEVIEW", "com.bradera.activity.AdjustTimeActivity");
        

        // Every service action maps to the same service class, so that service receives them all
        // and learns which one through the intent's action.
        serviceClasses = new HashMap();
        serviceClasses.put("com.bradera.START_AT_BOOT_SERVICE", "com.bradera.service.CatfishService");
        // This key is put again further down with the same value; HashMap.put replaces the entry,
        // so the table keeps one mapping for it.
        serviceClasses.put("com.bradera.alarm.CATFISH_P2PSCHEDULED_WAKEUP", "com.bradera.service.CatfishService");
        serviceClasses.put("com.bradera.service.CLIENTSERVICE", "com.bradera.service.CatfishService");
        serviceClasses.put("com.bradera.service.UISERVICE", "com.bradera.service.CatfishService");
        serviceClasses.put("com.bradera.net.NETWORK_WIFI_WAKEUP", "com.bradera.service.CatfishService");
        serviceClasses.put("com.bradera.net.NETWORK_MOBILE_WAKEUP", "com.bradera.service.CatfishService");        
        serviceClasses.put("com.bradera.net.NO_NETWORK", "com.bradera.service.CatfishService");
        serviceClasses.put("com.bradera.net.NO_CONNECTED_NETWORK", "com.bradera.service.CatfishService");
        //ALARM
        serviceClasses.put("com.bradera.alarm.ALARM_WAKEUP", "com.bradera.service.CatfishService");
        serviceClasses.put("com.bradera.alarm.PUSHALARM_WAKEUP", "com.bradera.service.CatfishService");
        serviceClasses.put("com.bradera.alarm.CATFISH_HOUSEKEEPING", "com.bradera.service.CatfishService");
        serviceClasses.put("com.bradera.alarm.CATFISH_SCHEDULED_GETMESSAGES", "com.bradera.service.CatfishService");
        serviceClasses.put("com.bradera.alarm.CATFISH_SCHEDULED_SVCRUNNABLE", "com.bradera.service.CatfishService");
        serviceClasses.put("com.bradera.alarm.CATFISH_DIMSCREENOFF_ALARM", "com.bradera.service.CatfishService");
        serviceClasses.put("com.bradera.alarm.CATFISH_P2PSCHEDULED_WAKEUP", "com.bradera.service.CatfishService");
        serviceClasses.put("com.bradera.alarm.CATFISH_RADIOSTATE_WAKEUP", "com.bradera.service.CatfishService"); 
        serviceClasses.put("com.bradera.alarm.CATFISH_FETCHING_ALARM", "com.bradera.service.CatfishService");
        serviceClasses.put("com.bradera.alarm.CATFISH_SHORT_RECURRENT", "com.bradera.service.CatfishService");
    }
}
