/*
 * Supplies the rows of a list of contact-type labels for one of four categories chosen at
 * construction: Phone, Email, Organization or Address. getCount sizes the list from the matching
 * label array. getView maps each position's label to a string resource and writes it into a reused
 * row layout, whose TextView is cached in a ViewHolder stored as the row's tag. The English labels
 * in the arrays serve only as keys to pick the resource.
 */
package com.bradera.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dkm.imes.R;

public final class ContactTypeAdapter extends BaseAdapter {

    /**
     * Category selector fixed by the constructor; it decides both the row count and which label
     * array getView reads.
     */
    String contactType;

    /* for translation */
    private Context context;

    /**
     * The context is kept for the adapter's whole life, because getView needs it both to inflate
     * rows and to look up the label strings.
     */
    public ContactTypeAdapter(Context _context, String _contactType) {
        context = _context;
        contactType = _contactType;
    }

    /*----------------------   Contact Type Arrays -------------------------------------*/
    String[] phoneTypes = new String[] {
            "Home",
            "Mobile",
            "Work",
            "Fax",
            "Other",
            "Custom"
    };

    String[] emailTypes = new String[] {
            "Home",
            "Mobile",
            "Work",
            "Other",
            "Custom"
    };

    /**
     * Array order is row order; for example, Organization position 1 is "Other".
     */
    String[] organizationTypes = new String[] {
            "Work",
            "Other",
            "Custom"
    };

    String[] addressTypes = new String[] {
            "Home",
            "Work",
            "Other",
            "Custom"
    };

    @Override
    public int getCount() {

        // A category other than the four gives 0, so the list stays empty and getView is not asked
        // for rows. Example: "Email" gives 5 rows, positions 0 to 4.
        return contactType == "Phone" ? phoneTypes.length :
               contactType == "Email" ? emailTypes.length :
               contactType == "Organization"? organizationTypes.length:
               contactType == "Address" ? addressTypes.length: 0;
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed: every position returns null here and 0 from getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A new row is inflated only when no convertView is given; the label is set for every
        // position, so a recycled convertView shows the text of its new position.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_black_text, parent, false);

            // The byte argument only selects ViewHolder's package-visible constructor, which
            // delegates to its private one.
            holder = new ViewHolder(this, (byte) 0);
            holder.textView = (TextView) convertView.findViewById(R.id.list_content);
            // Storing the holder as the tag lets the else branch below reach the TextView of a
            // reused row without calling findViewById again.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

            /*----------------------   Setting List Items -------------------------------------*/
            if (contactType == "Phone") {

                // The position indexes straight into the category's array, so it must be below
                // getCount. Example: Phone position 3 reads "Fax" and shows btn_tipe_profile_fax.
                if (phoneTypes[position].equals("Home")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_home));

                } else if (phoneTypes[position].equals("Mobile")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_mobile));

                } else if (phoneTypes[position].equals("Work")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_work));

                } else if (phoneTypes[position].equals("Fax")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_fax));

                } else if (phoneTypes[position].equals("Other")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_other));

                } else if (phoneTypes[position].equals("Custom")){
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_custom));
                }

            } else if (contactType == "Email") {

                // Example: Email position 3 is "Other" and shows btn_tipe_profile_other; position
                // 4 is "Custom".
                if (emailTypes[position].equals("Home")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_home));

                } else if (emailTypes[position].equals("Mobile")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_mobile));

                } else if (emailTypes[position].equals("Work")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_work));

                } else if (emailTypes[position].equals("Fax")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_fax));

                } else if (emailTypes[position].equals("Other")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_other));

                } else if (emailTypes[position].equals("Custom")){
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_custom));
                }

            } else if (contactType == "Organization") {

                if (organizationTypes[position].equals("Home")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_home));

                } else if (organizationTypes[position].equals("Mobile")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_mobile));

                } else if (organizationTypes[position].equals("Work")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_work));

                } else if (organizationTypes[position].equals("Fax")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_fax));

                } else if (organizationTypes[position].equals("Other")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_other));

                } else if (organizationTypes[position].equals("Custom")){
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_custom));
                }

            } else if (contactType == "Address") {

                if (addressTypes[position].equals("Home")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_home));

                } else if (addressTypes[position].equals("Mobile")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_mobile));

                } else if (addressTypes[position].equals("Work")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_work));

                } else if (addressTypes[position].equals("Fax")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_fax));

                } else if (addressTypes[position].equals("Other")) {
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_other));

                } else if (addressTypes[position].equals("Custom")){
                    holder.textView.setText(context.getString(R.string.btn_tipe_profile_custom));
                }
            }

        // The returned row is either the fresh inflation or the caller's recycled view, now
        // showing this position's label.
        return convertView;
    }
}
