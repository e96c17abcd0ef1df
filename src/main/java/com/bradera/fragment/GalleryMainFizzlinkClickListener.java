package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dismisses the dialog and shares a gallery item link through the send-via activity.
 */
public final class GalleryMainFizzlinkClickListener  implements View.OnClickListener
{
  final GalleryMainFragment fragment;
  String slink;
  android.support.v4.app.DialogFragment dialog;
  String imagePath;
  String dataPath;

  public GalleryMainFizzlinkClickListener(GalleryMainFragment fragment1, android.support.v4.app.DialogFragment dialog2, String slink2, String dataPath2, String imagePath2)
  {
    fragment = fragment1;
    slink =slink2;
    dialog = dialog2;
    imagePath = imagePath2;
    dataPath = dataPath2;
  }
  
  @Override
  public final void onClick(View view)
  {
    dialog.dismiss();
    Intent intent = IntentRouter.createIntent(fragment.activity, "com.bradera.ui.SENDVIAACTIVITY");
    intent.setAction("android.intent.action.SEND");
    String extrasStr = null;
    // JSONObject escapes quotes in the link and paths. A JSONException returns before any activity
    // is started, after dismiss() has already run.
    JSONObject jsonObject = new JSONObject();
    try {
           String slinkStr = "chatapp://m.chatapp.example/" + slink;
           jsonObject.put("slink", slinkStr);
        
           if (imagePath != null) {
               jsonObject.put("imagepath", imagePath);
           }

           if(dataPath != null) {
               jsonObject.put("datapath", dataPath);
           }

           // The message key is always present, with an empty value.
           jsonObject.put("message", "");


       } catch (JSONException e) {
           e.printStackTrace();
           return;
       }

       extrasStr = jsonObject.toString();

       // The JSON travels as the text extra. The raw slink is also sent on its own, with a boolean
       // flag marking a link share.
       intent.putExtra("android.intent.extra.TEXT", extrasStr);
       intent.putExtra("slink", true);
       intent.putExtra("slinkuri", slink);
       
       intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
       fragment.activity.startActivity(intent);
  }
}
