package com.bradera.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.bradera.navigation.IntentRouter;

import org.json.JSONObject;

/**
 * Dismisses the dialog and shares a gallery item link through the send-via activity.
 */
public final class GalleryShareSlinkClickListener  implements View.OnClickListener
{
  final GalleryViewAllFragment fragment;
  String slink;
  android.support.v4.app.DialogFragment dialog;
  String imagePath;
  String dataPath;

  public GalleryShareSlinkClickListener(GalleryViewAllFragment fragment1, android.support.v4.app.DialogFragment dialog2, String slink2, String dataPath2, String imagePath2)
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
    Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.SENDVIAACTIVITY");
    String extrasStr = null;
    extrasStr = "{\"slink\":" + JSONObject.quote("chatapp://m.chatapp.example/"+slink);

    if(imagePath != null)
    {
      extrasStr=extrasStr+",\"imagepath\":" + JSONObject.quote(imagePath);
    }
    if (dataPath != null)
    {
      extrasStr=extrasStr+",\"datapath\":" + JSONObject.quote(dataPath);
    }
    extrasStr=extrasStr+"}";

    // The raw slink is sent on its own too, with a boolean flag marking a link share.
    intent.putExtra("android.intent.extra.TEXT", extrasStr);
    intent.putExtra("slink", true);
    intent.putExtra("slinkuri", slink);
    // A failure to start is logged and swallowed; dismiss() has already run on the dialog by then.
    try {
    	fragment.activity.startActivity(intent);
    }
    catch(Exception e){
    	Log.e("GalleryMainView", "no activity found to handle unknown slink uri");
    }
    
  }
}
