/*
 * Applies a pick from the type list to one type button of the profile editor and keeps the
 * per-label counters in step. "jenis" names the section and "pos" the button within that section's
 * list. When the new label has a counter, that counter goes up by one before the old label's
 * counter goes down by one, so picking the label a button already shows leaves the count
 * unchanged. Picks that call for a custom label pass the old label under "type" to dialog 32 in
 * the same bundle. The list dialog is dismissed afterwards on every path.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.bradera.dialog.DialogFactory;
import com.dkm.imes.R;

final class ProfileTypeItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    ProfileTypeItemClickListener(ProfileEditFragment fragment, Bundle bundle, android.support.v4.app.DialogFragment listener) {
        super();
        this.fragment = fragment;
        args = bundle;
        dialog = listener;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The branches below compare with ==, so "jenis" is interned first; a string equal in
        // content to a literal then is the same instance as that literal.
        String objs = args.getString("jenis");
        if (objs != null) objs = objs.intern();
        // Each position stands for a label that depends on the section. For phone: 0 home, 1
        // mobile, 2 work, 3 Fax, 4 other, 5 custom. For email: 0 home, 1 mobile, 2 work, 3 other,
        // 4 custom. For organization: 0 work, 1 other, 2 custom. For address: 0 home, 1 work, 2
        // other, 3 custom. A position a section doesn't list changes nothing, except 5, which
        // opens dialog 32 for any section. Positions above 5 only dismiss.
        switch (i) {
            default:
                break;

            case 0:
                if (objs == "Phone") {
                    // Worked example: a phone button reading mobile, picked at 0, raises home by
                    // one, lowers mobile by one, then reads home. If it already read home, home
                    // goes up and back down, leaving the count as it was.
                    fragment.adjustHomePhoneIndex(1);
                    Button button = (Button) fragment.phoneTypeButtons.get(args.getInt("pos"));
                    // Only the old label's counter drops; labels without one, such as Fax, other
                    // or custom text, lower nothing.
                    if (button.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_mobile)))
                        fragment.adjustMobilePhoneIndex(-1);
                    else if (button.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.adjustWorkPhoneIndex(-1);
                    else if (button.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_home)))
                        fragment.adjustHomePhoneIndex(-1);
                    // The label is set last, because the checks above read the old one from the
                    // button.
                    button.setText(fragment.context.getString(R.string.btn_tipe_profile_home));
                } else if (objs == "Email") {
                    fragment.adjustHomeEmailIndex(1);
                    Button button1 = (Button) fragment.emailTypeButtons.get(args.getInt("pos"));
                    if (button1.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.adjustWorkEmailIndex(-1);
                    else if (button1.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_home)))
                        fragment.adjustHomeEmailIndex(-1);
                    button1.setText(fragment.context.getString(R.string.btn_tipe_profile_home));
                } else if (objs == "Organization") {
                    // For organizations only work is counted; here the old label is not checked
                    // before the label is set to work.
                    fragment.setWorkOrganizationIndex(1);
                    Button button2 = (Button) fragment.organizationTypeButtons.get(args.getInt("pos"));
                    button2.setText(fragment.context.getString(R.string.btn_tipe_profile_work));
                } else if (objs == "Address") {
                    fragment.adjustHomeAddressIndex(1);
                    Button button3 = (Button) fragment.addressTypeButtons.get(args.getInt("pos"));
                    if (button3.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.adjustWorkAddressIndex(-1);
                    else if (button3.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_home)))
                        fragment.adjustHomeAddressIndex(-1);
                    button3.setText(fragment.context.getString(R.string.btn_tipe_profile_home));
                }
                break;

            case 1:
                if (objs == "Phone") {
                    // Phone position 1 is mobile, the only section where mobile has a counter.
                    fragment.adjustMobilePhoneIndex(1);
                    Button button4 = (Button) fragment.phoneTypeButtons.get(args.getInt("pos"));
                    if (button4.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_home)))
                        fragment.adjustHomePhoneIndex(-1);
                    else if (button4.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.adjustWorkPhoneIndex(-1);
                    else if (button4.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_mobile)))
                        fragment.adjustMobilePhoneIndex(-1);
                    button4.setText(fragment.context.getString(R.string.btn_tipe_profile_mobile));
                } else if (objs == "Email") {
                    // Email has no mobile counter: this pick relabels the button mobile and only
                    // lowers a home or work count.
                    Button button5 = (Button) fragment.emailTypeButtons.get(args.getInt("pos"));
                    if (button5.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_home)))
                        fragment.adjustHomeEmailIndex(-1);
                    else if (button5.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.adjustWorkEmailIndex(-1);
                    button5.setText(fragment.context.getString(R.string.btn_tipe_profile_mobile));
                } else if (objs == "Organization") {
                    // Organization position 1 is other: the work count drops if the button read
                    // work, and no count rises.
                    Button button6 = (Button) fragment.organizationTypeButtons.get(args.getInt("pos"));
                    if (button6.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.setWorkOrganizationIndex(-1);
                    button6.setText(fragment.context.getString(R.string.btn_tipe_profile_other));
                } else if (objs == "Address") {
                    // Address position 1 is work, so the work address count rises and the button
                    // is labelled work.
                    fragment.adjustWorkAddressIndex(1);
                    Button button7 = (Button) fragment.addressTypeButtons.get(args.getInt("pos"));
                    if (button7.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_home)))
                        fragment.adjustHomeAddressIndex(-1);
                    else if (button7.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.adjustWorkAddressIndex(-1);
                    button7.setText(fragment.context.getString(R.string.btn_tipe_profile_work));
                }
                break;

            case 2:
                if (objs == "Phone") {
                    fragment.adjustWorkPhoneIndex(1);
                    Button button8 = (Button) fragment.phoneTypeButtons.get(args.getInt("pos"));
                    if (button8.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_home)))
                        fragment.adjustHomePhoneIndex(-1);
                    else if (button8.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_mobile)))
                        fragment.adjustMobilePhoneIndex(-1);
                    else if (button8.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.adjustWorkPhoneIndex(-1);
                    button8.setText(fragment.context.getString(R.string.btn_tipe_profile_work));
                } else if (objs == "Email") {
                    fragment.adjustWorkEmailIndex(1);
                    Button button9 = (Button) fragment.emailTypeButtons.get(args.getInt("pos"));
                    if (button9.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_home)))
                        fragment.adjustHomeEmailIndex(-1);
                    else if (button9.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.adjustWorkEmailIndex(-1);
                    button9.setText(fragment.context.getString(R.string.btn_tipe_profile_work));
                } else if (objs == "Organization") {
                    Button button10 = (Button) fragment.organizationTypeButtons.get(args.getInt("pos"));
                    // The old label is captured before anything changes so it can travel under
                    // "type".
                    String s = button10.getText().toString();
                    if (button10.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.setWorkOrganizationIndex(-1);
                    // args is the bundle this listener was built with, so dialog 32 also receives
                    // the unchanged "pos" and "jenis"; the work drop above is what
                    // ProfileTypeClickListener and CustomTypeClickListener add back for the label
                    // under "type".
                    args.putString("type", s);
                    args.putString("tag", "ProfileEditFragment");
                    DialogFactory.showDialog(32, args, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
                } else if (objs == "Address") {
                    Button button11 = (Button) fragment.addressTypeButtons.get(args.getInt("pos"));
                    if (button11.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_home)))
                        fragment.adjustHomeAddressIndex(-1);
                    else if (button11.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.adjustWorkAddressIndex(-1);
                    // Address position 2 is other; no count rises.
                    button11.setText(fragment.context.getString(R.string.btn_tipe_profile_other));
                }
                break;

            case 3:
                if (objs == "Phone") {
                    Button button12 = (Button) fragment.phoneTypeButtons.get(args.getInt("pos"));
                    if (button12.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_home)))
                        fragment.adjustHomePhoneIndex(-1);
                    else if (button12.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_mobile)))
                        fragment.adjustMobilePhoneIndex(-1);
                    else if (button12.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.adjustWorkPhoneIndex(-1);
                    // Fax is set as a literal string, not a resource, and has no counter.
                    button12.setText("Fax");
                } else if (objs == "Email") {
                    Button button13 = (Button) fragment.emailTypeButtons.get(args.getInt("pos"));
                    if (button13.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_home)))
                        fragment.adjustHomeEmailIndex(-1);
                    else if (button13.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.adjustWorkEmailIndex(-1);
                    button13.setText(fragment.context.getString(R.string.btn_tipe_profile_other));
                } else if (objs == "Address") {
                    Button button14 = (Button) fragment.addressTypeButtons.get(args.getInt("pos"));
                    // Address position 3 opens the custom dialog with the old label, after
                    // lowering its home or work count.
                    String s1 = button14.getText().toString();
                    if (button14.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_home)))
                        fragment.adjustHomeAddressIndex(-1);
                    else if (button14.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.adjustWorkAddressIndex(-1);
                    args.putString("type", s1);
                    args.putString("tag", "ProfileEditFragment");
                    DialogFactory.showDialog(32, args, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
                }
                break;

            case 4:
                if (objs == "Phone") {
                    Button button15 = (Button) fragment.phoneTypeButtons.get(args.getInt("pos"));
                    if (button15.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_home)))
                        fragment.adjustHomePhoneIndex(-1);
                    else if (button15.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_mobile)))
                        fragment.adjustMobilePhoneIndex(-1);
                    else if (button15.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.adjustWorkPhoneIndex(-1);
                    button15.setText(fragment.context.getString(R.string.btn_tipe_profile_other));
                } else if (objs == "Email") {
                    Button button16 = (Button) fragment.emailTypeButtons.get(args.getInt("pos"));
                    // Email position 4 opens the custom dialog in the same way, passing the old
                    // label under "type".
                    String s2 = button16.getText().toString();
                    if (button16.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_home)))
                        fragment.adjustHomeEmailIndex(-1);
                    else if (button16.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.adjustWorkEmailIndex(-1);
                    args.putString("type", s2);
                    args.putString("tag", "ProfileEditFragment");
                    DialogFactory.showDialog(32, args, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
                }
                break;

            case 5:
                if (objs == "Phone") {
                    Button button17 = (Button) fragment.phoneTypeButtons.get(args.getInt("pos"));
                    // Phone position 5 passes the old label and drops its home, mobile or work
                    // count before the custom dialog opens.
                    String s3 = button17.getText().toString();
                    if (button17.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_home)))
                        fragment.adjustHomePhoneIndex(-1);
                    else if (button17.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_mobile)))
                        fragment.adjustMobilePhoneIndex(-1);
                    else if (button17.getText().equals(fragment.context.getString(R.string.btn_tipe_profile_work)))
                        fragment.adjustWorkPhoneIndex(-1);
                    args.putString("type", s3);
                } else {
                    // Other sections lower no counter at this position, so "type" is set to an
                    // empty string.
                    args.putString("type", "");
                }
                args.putString("tag", "ProfileEditFragment");
                DialogFactory.showDialog(32, args, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
                break;
        }
        // Runs on every path, including after dialog 32 has been requested.
        dialog.dismiss();
    }

    final ProfileEditFragment fragment;
    final Bundle args;
    final android.support.v4.app.DialogFragment dialog;
}
