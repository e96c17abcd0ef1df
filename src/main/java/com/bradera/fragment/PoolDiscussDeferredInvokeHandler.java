package com.bradera.fragment;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.bradera.pool.PoolUploadType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

final class PoolDiscussDeferredInvokeHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        OwnerRef owner=(OwnerRef)msg.obj;
        if(owner==null) {
            Log.e("PoolDiscussFragment","DeferedInvoke: Invalid Param");  //$NON-NLS-1$
        }
        else {
            PoolDiscussFragment pdf=owner.getOwner();
            if(pdf!=null) {
                Intent intent=owner.intent;
                String s2="DeferedInvoke: handleMessage, msg.what = "+msg.what;  //$NON-NLS-1$
                try {
                    switch (msg.what) {
                    case 1:
                        Object raw_array[]=pdf.catfishApi.getActiveConversations();
                        String members[]=new String[raw_array.length];
                        for(int i=0; i<members.length; i++)
                            members[i]=raw_array[i].toString();
                        pdf.catfishApi.fetchPoolConversation(pdf.userPin, pdf.topicKey, members);
                        break;

                    case 2:
                        new BitmapLoadTask(this, pdf.getActivity(),
                                                          pdf).execute(new String[] {
                                                                  PoolDiscussFragment.BACKGROUND_IMAGE_PATH
                                                          });
                        break;

                    case 11:
                    case 20:
                        if(intent!=null) {
                            String s5=" path is "+pdf.getPathFromUri(intent.getData());  //$NON-NLS-1$
                            Intent intent2=new Intent(
                                                 "com.bradera.ui.SELECTPOOLFILEKAMERA");  //$NON-NLS-1$
                            intent2.putExtra("filepath",
                                             pdf.getPathFromUri(intent.getData()));
                            intent2.putExtra("type", "FILE_SHARE");  //$NON-NLS-1$  //$NON-NLS-2$
                            pdf.activity.sendBroadcast(intent2);
                        }
                        break;

                    case 12:
                        pdf.catfishApi.storeValue(pdf.dataFilePath, pdf.getPathFromUri(intent.getData()));
                        pdf.dataFilePath=null;
                        break;

                    case 13:
                        pdf.catfishApi.saveConference(pdf.poolCallback,
                                       pdf.userPin,
                                       pdf.topicKey,
                                       pdf.getPathFromUri(intent.getData()),
                                       pdf.topicTitle);
                        pdf.imagePath=null;
                        break;

                    case 14:
                        pdf.catfishApi.promoteFriendInConference(pdf.poolCallback,
                                       pdf.userPin,
                                       pdf.userName,
                                       pdf.topicKey,
                                       intent.getExtras().getString("friendpin"));  //$NON-NLS-1$
                        break;

                    case 15:
                        if(pdf.catfishApi!=null) {
                            Intent i = new Intent(
                                           "com.bradera.ui.SELECTPOOLFOTOKAMERA");  //$NON-NLS-1$
                            i.putExtra("filepath",
                                       pdf.getPathFromUri(intent.getData()));
                            pdf.activity.sendBroadcast(i);
                        }
                        else {
                            Log.e("PoolDiscussFragment","ERROR: Unbound to Service. TODO: Handle this situation");  //$NON-NLS-1$
                        }
                        break;

                    case 16:
                        // Take photo from camera
                        Uri cameraPictureAddress = Uri.parse(
                                                       pdf.activity.getIntent().getStringExtra("TAKEPHOTOIMAGEURI"));
                        if(intent == null) {
                            Log.e("PoolDiscussFragment","INTENT TAKE PHOTO IS NULL.");  //$NON-NLS-1$
                        }
                        else if(intent.getData()!=null) {
                            cameraPictureAddress = intent.getData();
                        }

                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        Cursor c = pdf.activity.getContentResolver().query(cameraPictureAddress,
                                                                    filePathColumn, null, null, null);
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePathColumn[0]);
                        String picturePath = c.getString(columnIndex);
                        c.close();
                        Intent i=new Intent("com.bradera.ui.TAKEPOOLFOTOKAMERA");  //$NON-NLS-1$
                        i.putExtra("filepath", picturePath);  //$NON-NLS-1$
                        pdf.activity.sendBroadcast(i);
                        break;

                    case 17:
                        // Copy the recorded video into the video folder, then upload it
                        if(pdf.catfishApi!=null) {
                            try {
                                AssetFileDescriptor videoAsset=pdf.activity.getContentResolver()
                                                               .openAssetFileDescriptor(intent.getData(), "r");  //$NON-NLS-1$
                                FileInputStream fis = videoAsset.createInputStream();
                                File tempVideo = new File(
                                    PoolDiscussFragment.EXTERNAL_STORAGE_ROOT+"/.cfvideo/vic"  //$NON-NLS-1$
                                    +pdf.userPin+String.valueOf(System.currentTimeMillis()) +".3gp");  //$NON-NLS-1$
                                FileOutputStream fos = new FileOutputStream(tempVideo);
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = fis.read(buf)) > 0) {
                                    fos.write(buf, 0, len);
                                }
                                fis.close();
                                fos.close();
                                pdf.catfishApi.sendPoolTopicMessage(pdf.poolCallback,
                                               pdf.userPin,
                                               pdf.userName,
                                               pdf.topicKey,
                                               pdf.getPathFromUri(intent.getData()),
                                               PoolUploadType.VIDEO.ordinal(),
                                               ""); //$NON-NLS-1$
                            } catch(Exception e) {
                                e.printStackTrace();
                                Log.e("PoolDiscussFragment",("FAIL TO GET VIDEO FROM RECORDER"));  //$NON-NLS-1$
                            }
                        }
                        break;

                    case 18:
                        boolean refresh=false;
                        if((intent!=null)
                                &&(intent.getBooleanExtra("Refresh", false)==true)) {  //$NON-NLS-1$
                            refresh=true;
                        }
                        if(refresh&&(pdf.serviceBound==true))
                            pdf.catfishApi.fetchPoolDiscussion(pdf.poolCallback, pdf.topicKey);
                        break;

                    case 19:
                        if(pdf.catfishApi!=null) {
                            Intent pick = new Intent(
                                           "com.bradera.ui.SELECTPOOLFOTOKAMERA");  //$NON-NLS-1$
                            pick.putExtra("filepath",
                                       pdf.getPathFromUri(intent.getData()));
                            pdf.activity.sendBroadcast(pick);
                        }
                        else {
                            Log.e("PoolDiscussFragment","ERROR: Unbound to Service. TODO: Handle this situation");  //$NON-NLS-1$
                        }
                        break;

                    case 1000:
                        pdf.discussAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                    }
                } catch(Exception e) {
                }
            }
        }
    }
}
