/*
 * Shows the fragment's products JSON array as list rows of name and price. The array is read live
 * on each call, so after a new array is assigned, notifyDataSetChanged makes the list show it.
 */
package com.bradera.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dkm.imes.R;

import org.json.JSONException;

final class ProductTopupListAdapter extends BaseAdapter
{
	final EwalletTopupListProductFragment fragment;
	private Context context;
	
	public ProductTopupListAdapter(EwalletTopupListProductFragment EwalletTopupListProductFragment, Context applicationContext)
	{
		this.fragment = EwalletTopupListProductFragment;
		this.context = applicationContext;
	}
	
	@Override
	public final int getCount() 
	{
		// Before the product list arrives the array is null, and the list shows zero rows.
		if(fragment.products == null)
			return 0;
		
		return fragment.products.length();
	}
	
	@Override
	public final Object getItem(int position) 
	{
		// Returns the position itself, boxed, not the JSON object; ProductItemClickListener
		// indexes products by position.
		return position;
	}
	
	@Override
	public final long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		ProductTopupViewHolder holder = null;
		
		// A new row is inflated only when no recycled view is given; its holder is stored as the
		// tag so recycled rows skip the view lookups.
		if(convertView == null)
		{
			holder = new ProductTopupViewHolder(fragment);
			LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.list_product_topup_item, null);
			
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_bradera_point);
			holder.priceView = (TextView)convertView.findViewById(R.id.tv_bradera_point_price);
            convertView.setTag(holder);
		}
		
		else
            holder = (ProductTopupViewHolder)convertView.getTag();
		
		try 
		{
			holder.nameView.setText(fragment.products.getJSONObject(position).getString("Product_Name"));
			// The price gets a fixed prefix, for example Price "15000" becomes "Rp. 15000".
			holder.priceView.setText("Rp. " + fragment.products.getJSONObject(position).getString("Price"));
		}
		
		catch (JSONException e) 
		{	
			// If a field is missing, the error is printed and the row keeps its old text, which
			// for a recycled view belongs to another product.
			e.printStackTrace();
		}
		
		return convertView;
	}
}
