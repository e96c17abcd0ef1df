/*
 * Presenter that turns CatfishApi responses into updates of EwalletMainFragment. A successful
 * registration triggers a fresh balance inquiry. An inquiry either opens dialog 46 when the member
 * is not registered, or shows the balance and hides the register button, and then closes the
 * progress dialog. Cursor results for the user profile fill the name from stored JSON, and other
 * cursors go to the base class.
 */
package com.bradera.fragment;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.bradera.dialog.DialogFactory;
import com.bradera.indomog.EwalletOperation;
import com.bradera.indomog.IndomogErrorCode;
import com.bradera.indomog.IndomogResponse;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.ResultCode;
import com.bradera.service.ServiceErrorCode;
import com.dkm.imes.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class EwalletResultHandler extends CatfishEmptyListener
{

    public EwalletResultHandler(EwalletMainFragment ewalletmainfragment)
    {
        super();
        fragment = ewalletmainfragment;
    }

    @Override
    public final void onResponse(IndomogResponse indomogresponse, EwalletOperation ewalletoperation)
    {
        // ewalletoperation names the request that this response answers; the two register
        // operations share one branch.
        switch(ewalletoperation)
        {
        case EWALLET_REGISTER:
        case INDOMOG_REGISTER_EWALLET:
            // On success it asks for the balance again and keeps the progress dialog up; the
            // inquiry result dismisses it.
            if(indomogresponse.result == ResultCode.CATFISHRESTAPI_SUCCESS)
            {
                fragment.service.inquireEwallet(fragment.presenter);
                break;
            }
            // A failed registration closes the dialog here, because no follow-up inquiry will do
            // it.
            if(fragment.progressDialog != null && fragment.progressDialog.isShowing())
                fragment.progressDialog.dismiss();
            Toast toast = Toast.makeText(fragment.activity, fragment.getString(R.string.register_failed), Toast.LENGTH_LONG);
            toast.show();
            break;

        case INDOMOG_INQUIRY_EWALLET:
            // If the inquiry itself failed, neither the dialog nor the balance changes, but the
            // progress dialog is still closed below.
            if(indomogresponse.result == ResultCode.CATFISHRESTAPI_SUCCESS)
            {
                if(indomogresponse.errorCode2 == IndomogErrorCode.INDOMOG_MEMBER_NOT_REGISTERED)
                {
                    // Passes a null bundle; id 46 is the dialog whose buttons onPageShown wires to
                    // the register listeners.
                    DialogFactory.showDialog(46, null, fragment.getFragmentManager(), fragment, fragment.activity);
                } else
                {
                    // amount is shown through String.valueOf with no formatting, and the register
                    // button is hidden because the member already exists.
                    fragment.balanceText.setText(String.valueOf(indomogresponse.amount));
                    fragment.registerButton.setVisibility(View.GONE);
                }
            }
            if(fragment.progressDialog != null && fragment.progressDialog.isShowing())
                fragment.progressDialog.dismiss();
            break;

        default:
            break;
        }
    }

    @Override
    public final void onCursor(String s, Cursor cursor, int i)
    {
        // compareTo returning 0 means the name matches the profile table exactly.
        if(s.compareTo("com.bradera.db.USER_PROFILE") == 0)
        {
            if(cursor != null)
            {
                // moveToNext steps onto the first row, and only that row is read.
                cursor.moveToNext();
                // An empty cursor skips the update and leaves the name set in onCreateView.
                if(cursor.getCount() > 0)
                {
                    int j = cursor.getColumnIndex("userprofile");
                    String s1 = cursor.getString(j);
                    try
                    {
                        JSONObject jsonobject = new JSONObject(s1);
                        if(jsonobject.has("firstName"))
                        {
                            String s2 = jsonobject.getString("firstName");
                            // getString throws JSONException if lastName is absent even when
                            // firstName exists; the catch below then leaves the name unchanged.
                            String s3 = jsonobject.getString("lastName");
                            fragment.nameText.setText((new StringBuilder()).append(s2).append(" ").append(s3).toString());
                        } else
                        {
                            fragment.nameText.setText("-");
                        }
                    }
                    catch(JSONException jsonexception)
                    {
                        // A malformed profile is only logged, and the name text stays as it was.
                        jsonexception.printStackTrace();
                    }
                }
            }
        } else
        {
            super.onCursor(s, cursor, i);
        }
    }

    /**
     * Errors reported by the service are dropped here, and nothing on screen changes.
     */
    @Override
    public final void onError(String s, ServiceErrorCode serviceerrorcode)
    {
    }

    final EwalletMainFragment fragment;
}
