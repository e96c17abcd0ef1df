/*
 * Runs profile photo steps posted as messages; each message carries a ProfileLaunchInfo in msg.obj
 * that supplies the target OurProfileFragment and, for some steps, an Intent and flags. The what
 * code picks the step: upload once a photo is ready, show a dialog, start cropping from the stored
 * photoUri or from an Intent's data, or save a crop result. Codes not listed are ignored.
 */
package com.bradera.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bradera.customview.crop.CropRequest;
import com.bradera.dialog.DialogFactory;
import com.bradera.media.PhotoStorage;

import java.io.File;

final class ProfilePhotoHandler extends Handler {
    ProfilePhotoHandler() {
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        	// Runs only while the profile service is bound: refreshes the QR code unless
        	// primaryFlag is set, uploads the own photo file through the profile service, then
        	// deletes tempPhoto.png under appDataPath/files when secondaryFlag is set.
        	case 100:
                ProfileLaunchInfo launchInfo = (ProfileLaunchInfo)msg.obj;
                if(launchInfo != null) {
                    OurProfileFragment ourProfile = launchInfo.getProfile();
                    if (ourProfile != null && ourProfile.isProfileServiceBinded) {
                    	if (!launchInfo.primaryFlag) {
                    		ourProfile.refreshQrCode();
                    	}
                        Log.e("OurProfileFragment", "Uploading profile photo...");
                        ourProfile.profileService.uploadBackgroundFile(ourProfile.userPin, PhotoStorage.createOwnPhotoFile());
                        
                        //delete temporary photo
                        if(launchInfo.secondaryFlag == true) {
                            new File(OurProfileFragment.appDataPath + "/files", "tempPhoto.png").delete();
                        }
                    }
                } else {
                    Log.e("OurProfileFragment", "ERROR: param object is NULL");
                }
                break;
            case 111:
                launchInfo = (ProfileLaunchInfo)msg.obj;
                if(launchInfo != null) {
                    OurProfileFragment ourProfile = launchInfo.getProfile();
                    if (ourProfile != null && ourProfile.isProfileServiceBinded) {
                        Bundle b = new Bundle();
                        b.putString("tag","OurProfileFragment");
                        // The bundle carries this fragment's tag string along with dialog id 5.
                        DialogFactory.showDialog(5, b, ourProfile.getActivity().getSupportFragmentManager(), ourProfile, ourProfile.getActivity());
                    }
                } else {
                    Log.e("OurProfileFragment", "ERROR: param object is NULL");
                }
                break;
            // Like case 100, a null profile here is skipped before photoUri is read.
            case 421:
                launchInfo = (ProfileLaunchInfo) msg.obj;
                if (launchInfo != null) {
                    OurProfileFragment ourProfile = launchInfo.getProfile();
                    if (ourProfile != null) {
                        // Unlike case 100, this path does not require the profile service to be
                        // bound.
                        Uri uri = ourProfile.photoUri;
                        OurProfileFragment.startCrop(ourProfile, uri);
                        String log = "activityResult-Retrieve uri=" + uri;
                    }
                }
                break;
            // Neither this case nor 9162 checks msg.obj for null, so the sender must post a
            // non-null ProfileLaunchInfo that carries an Intent.
            case CropRequest.REQUEST_CROP:
                launchInfo = (ProfileLaunchInfo) msg.obj;
                OurProfileFragment.saveCroppedPhoto(launchInfo.getProfile(), launchInfo.getIntent());
                break;
            case 9162:
                launchInfo = (ProfileLaunchInfo) msg.obj;
                // Cropping here starts from the Intent's data URI instead of the stored photoUri.
                OurProfileFragment.startCrop(launchInfo.getProfile(), launchInfo.getIntent().getData());
                break;
        }
    }
}
