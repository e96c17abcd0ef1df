/*
 * Backs a sticker picker grid. Each cell shows one sticker image loaded through a
 * StickerImageLoader, and tapping a cell hands a JSON description of that sticker to an
 * EditTextHolder. Cells appear only when the package type is "emoticon"; any other type reports
 * zero items. getView tags each image with its position, which StickerSendClickListener reads to
 * call buildStickerJson for that index. The id array and the size array passed in must therefore
 * be index-aligned.
 */
package com.bradera.chat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.bradera.callback.EditTextHolder;
import com.bradera.service.CatfishApi;
import com.bradera.sticker.StickerImageLoader;
import com.dkm.imes.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class StickerAdapter extends BaseAdapter
{

    private Activity activity;
    private EditText inputView;
    private int selection;
    private StickerImageLoader imageLoader;
    private String packageType;
    private volatile CatfishApi stickerSender;
    EditTextHolder stickerListener;
    /**
     * For each sticker, element 0 is the width and element 1 the height.
     */
    private int stickerSizes[][];
    String stickerIds[];
    /**
     * Only the first entry is read; it serves as the package id for every sticker.
     */
    private String packageIds[];

    public StickerAdapter(Activity activity1, EditText edittext, String pType, CatfishApi csender, 
            EditTextHolder elistener, StickerImageLoader sloader, String sIds[], String sNames[], int sSizes[][])
    {
        super();
        packageType = null;
        stickerSender = null;
        stickerListener = null;
        activity = activity1;
        inputView = edittext;
        selection = 0;
        packageType = pType;
        stickerSender = csender;
        stickerListener = elistener;
        imageLoader = sloader;
        stickerIds = sIds;
        packageIds = sNames;
        stickerSizes = sSizes;
    }

    public final int getCount()
    {
        boolean flag;
        // The match is exact and case-sensitive, so "Emoticon" gives a count of 0.
        if(packageType.compareTo("emoticon") == 0)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        if(flag && stickerIds != null)
        {
            return stickerIds.length;
        } else
        {
            return 0;
        }
    }

    public final Object getItem(int i)
    {
        return null;
    }

    public final long getItemId(int i)
    {
        return 0L;
    }

    /**
     * Returns null if any of the three arrays is null or a JSON put fails. Otherwise, index 2 with
     * size {64, 48} yields stickerWidth 64 and stickerHeight 48, together with the first package
     * id and stickerIds[2].
     */
    final String buildStickerJson(int i)
    {
        String s = null;
        if(stickerSizes != null && packageIds != null && stickerIds != null)
        {
            JSONObject jsonobject = new JSONObject();
            try
            {
                jsonobject.put("stickerPackageId", packageIds[0]);
                jsonobject.put("stickerId", stickerIds[i]);
                jsonobject.put("stickerHeight", stickerSizes[i][1]);
                jsonobject.put("stickerWidth", stickerSizes[i][0]);
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                return s;
            }
            s = jsonobject.toString();
        }
        return s;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        StickerViewHolder stickerviewholder;
        if(view == null)
        {
            view = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.stikeritemlist, viewgroup, false);
            stickerviewholder = new StickerViewHolder(this, (byte)0);
            stickerviewholder.imageView = (ImageView)view.findViewById(R.id.imageView1);
            // The listener is attached only when a cell is inflated. It reads the position from
            // the image tag at click time, so a recycled cell still sends its current sticker.
            stickerviewholder.imageView.setOnClickListener(new StickerSendClickListener(this));
            view.setTag(stickerviewholder);
        } else
        {
            stickerviewholder = (StickerViewHolder)view.getTag();
        }
        // Set on every bind, because a recycled cell may now show a different position.
        stickerviewholder.imageView.setTag(i);
        String s = stickerIds[i];
        String s1 = (new StringBuilder("position:")).append(i).toString();
        if(packageType.compareTo("emoticon") == 0)
        {
            imageLoader.load(s, stickerviewholder.imageView, false);
        }
        return view;
    }
}
