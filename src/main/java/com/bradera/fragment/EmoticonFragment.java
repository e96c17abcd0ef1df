/*
 * Shows one page of emoticons in a grid, wired to the hosting activity's edit text. The "object"
 * argument picks the set: 1 is "emoticon", and 2 to 6 map to "emoji1" to "emoji5".
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bradera.callback.EditTextHolder;
import com.bradera.chat.EmoticonAdapter;
import com.dkm.imes.R;

public final class EmoticonFragment extends Fragment
{
    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
    	View rootView =layoutinflater.inflate(R.layout.emoticonfragment, viewgroup, false);
        Bundle bundle1 = getArguments();

        GridView gv_folademoticon = (GridView)rootView.findViewById(R.id.gv_emoticon);
        // getArguments must be non-null. A missing "object" key reads as 0, which matches no case
        // and leaves the grid without an adapter, as does any value outside 1 to 6.
        int cat =bundle1.getInt("object");
        // The hosting activity must implement EditTextHolder, or this cast throws
        // ClassCastException.
        EditTextHolder da = (EditTextHolder)getActivity();
        switch(cat)
        {
        	case 1:	
        		gv_folademoticon.setAdapter(new EmoticonAdapter(getActivity(),da.getEditText(),"emoticon"));
    		break;
        	case 2:	
        		gv_folademoticon.setAdapter(new EmoticonAdapter(getActivity(),da.getEditText(),"emoji1"));
    		break;
        	case 3:	
        		gv_folademoticon.setAdapter(new EmoticonAdapter(getActivity(),da.getEditText(),"emoji2"));
    		break;
        	case 4:	
        		gv_folademoticon.setAdapter(new EmoticonAdapter(getActivity(),da.getEditText(),"emoji3"));
    		break;
        	case 5:	
        		gv_folademoticon.setAdapter(new EmoticonAdapter(getActivity(),da.getEditText(),"emoji4"));
    		break;
        	case 6:	
        		gv_folademoticon.setAdapter(new EmoticonAdapter(getActivity(),da.getEditText(),"emoji5"));
    	 }
        
        return rootView;
    }
}
