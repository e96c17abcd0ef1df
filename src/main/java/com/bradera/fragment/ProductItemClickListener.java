/*
 * Starts the topup screen for the tapped product by copying that product's JSON fields into intent
 * extras, which EwalletTopupResponseListener later reads back to rebuild the payment request.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

final class ProductItemClickListener implements AdapterView.OnItemClickListener
{
	final EwalletTopupListProductFragment fragment;
	
	ProductItemClickListener(EwalletTopupListProductFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int selectedPosition, long id) 
	{
		// The intent is addressed by an action string, so the activity that declares this action
		// is the one started.
		Intent productUsernameIntent = new Intent("com.bradera.EwalletTopupActivity");
		
		try 
		{
			productUsernameIntent.putExtra("bradera_product_id", fragment.products.getJSONObject(selectedPosition).getString("Product_Id"));
			// Detail and name both come from Product_Name; the price stays a string extra and is
			// parsed later.
			productUsernameIntent.putExtra("bradera_product_detail", fragment.products.getJSONObject(selectedPosition).getString("Product_Name"));
			productUsernameIntent.putExtra("bradera_product_name", fragment.products.getJSONObject(selectedPosition).getString("Product_Name"));	
			productUsernameIntent.putExtra("bradera_product_price", fragment.products.getJSONObject(selectedPosition).getString("Price"));
			productUsernameIntent.putExtra("bradera_product_description", fragment.products.getJSONObject(selectedPosition).getString("Product_Description"));
			productUsernameIntent.putExtra("bradera_product_type", fragment.products.getJSONObject(selectedPosition).getString("Product_Type"));

		}
		
		catch (JSONException e) {
			
			// On a JSON error the exception is only printed, and the activity still starts with
			// the extras added before the failing field.
			e.printStackTrace();
		}
		
		fragment.startActivity(productUsernameIntent);
	}
}
