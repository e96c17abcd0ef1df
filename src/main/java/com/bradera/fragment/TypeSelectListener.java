/*
 * Handles a pick in the type list for one profile form field. The "jenis" argument names the
 * family, "pos" indexes that family's button list, and the clicked position chooses the new type,
 * which differs by family. For a fixed type, the counter for the new type is raised where one
 * exists, the counter matching the button's old label is lowered, and the button is relabelled, so
 * the per-type counts follow the labels. Positions meaning a custom type lower the old label's
 * count and open dialog 32 with the old label, where CustomTypeListener or ResetTypeListener
 * finishes the change. The list dialog is dismissed after every pick.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.bradera.dialog.DialogFactory;
import com.dkm.imes.R;

final class TypeSelectListener implements AdapterView.OnItemClickListener {
	final OurProfileFragment profile;
	/**
	 * The bundle from the type dialog. Custom picks add "type" and "tag" to it and pass the same
	 * bundle on to dialog 32.
	 */
	final Bundle args;
	final android.support.v4.app.DialogFragment dialog;

	TypeSelectListener(OurProfileFragment profileFragment, Bundle args, android.support.v4.app.DialogFragment dialog) {
		this.profile = profileFragment;
		this.args = args;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView adapter, View view, int position, long what) {
		// obj becomes the Button at index "pos" in the chosen family's list, so "pos" must be a
		// valid index in that list.
		Object obj = null;
		// Each family test below uses ==, so the kind is interned first; a string equal in
		// content to a literal then is the same instance as that literal, however it was
		// built.
		String kind = args.getString("jenis");
		if (kind != null) kind = kind.intern();

		// Positions map to types by family. Phone: 0 home, 1 mobile, 2 work, 3 Fax, 4 other, 5
		// custom. Email: 0 home, 1 mobile, 2 work, 3 other, 4 custom. Organization: 0 work, 1
		// other, 2 custom. Address: 0 home, 1 work, 2 other, 3 custom.
		switch (position) {
		// Other positions, and families not handled at a given position, change nothing but still
		// reach the dismissal below.
		default:
			break;

		case 0:
			// For fixed types, the new type's counter, where there is one, is raised before the
			// old label's counter is lowered. The old label must be read before setText replaces
			// it.
			if (kind == "Phone") {
				profile.adjustHomePhoneCount(1);
				obj = profile.phoneButtonList.get(args.getInt("pos"));
				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_mobile))){
					profile.adjustMobilePhoneCount(-1);
				} else if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_work))){
					profile.adjustWorkPhoneCount(-1);
				}
				((Button) obj).setText(profile.context.getString(R.string.btn_tipe_profile_home));
				break;
			}
			
			if (kind == "Email") {
				profile.adjustHomeEmailCount(1);
				obj = profile.emailButtonList.get(args.getInt("pos"));
				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_work))){
					profile.adjustWorkEmailCount(-1);
				}
				((Button) obj).setText(profile.context.getString(R.string.btn_tipe_profile_home));
				break;
			}

			// Organization position 0 means work; it calls setWorkOrgCount(1) without checking the
			// old label.
			if (kind == "Organization") {
				profile.setWorkOrgCount(1);
				profile.organizationButtonList.get(args.getInt("pos")).setText(profile.context.getString(R.string.btn_tipe_profile_work));
				break;
			}

			if (kind == "Address") {
				profile.adjustHomeAddressCount(1);
				obj = profile.addressButtonList.get(args.getInt("pos"));
				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_work))) {
					profile.adjustWorkAddressCount(-1);
				}
				((Button) obj).setText(profile.context.getString(R.string.btn_tipe_profile_home));
			}
			break;

		case 1:
			if (kind == "Phone") {
				profile.adjustMobilePhoneCount(1);
				obj = profile.phoneButtonList.get(args.getInt("pos"));
				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_home))) {
					profile.adjustHomePhoneCount(-1);
				} else if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_work))) {
					profile.adjustWorkPhoneCount(-1);
				}
				((Button) obj).setText(profile.context.getString(R.string.btn_tipe_profile_mobile));
				break;
			}
			
			// Email position 1 labels the button mobile but raises no counter; only an old home or
			// work count is lowered.
			if (kind == "Email") {
				obj = profile.emailButtonList.get(args.getInt("pos"));
				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_home))) {
					profile.adjustHomeEmailCount(-1);
				} else if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_work))) {
					profile.adjustWorkEmailCount(-1);
				}
				((Button) obj).setText(profile.context.getString(R.string.btn_tipe_profile_mobile));
				break;
			}
				
			// Organization position 1 relabels to other, and calls setWorkOrgCount(-1) when the
			// old label was work.
			if (kind == "Organization") {
				obj = profile.organizationButtonList.get(args.getInt("pos"));
				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_work))) {
					profile.setWorkOrgCount(-1);
				}
				((Button) obj).setText(profile.context.getString(R.string.btn_tipe_profile_other));
				break;
			}
					
			// Address position 1 means work: the work count is raised, and the home count is
			// lowered if the old label was home.
			if (kind == "Address") {
				profile.adjustWorkAddressCount(1);
				obj = profile.addressButtonList.get(args.getInt("pos"));
				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_home))) {
					profile.adjustHomeAddressCount(-1);
				}
				((Button) obj).setText(profile.context.getString(R.string.btn_tipe_profile_work));
			}
			break;

		case 2:
			if (kind == "Phone") {
				// Example: a phone button labelled mobile and picked at position 2 raises work
				// phones by 1, lowers mobile phones by 1 and ends up labelled work.
				profile.adjustWorkPhoneCount(1);
				obj = profile.phoneButtonList.get(args.getInt("pos"));
				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_home))) {
					profile.adjustHomePhoneCount(-1);
				} else if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_mobile))) {
					profile.adjustMobilePhoneCount(-1);
				}
				((Button) obj).setText(profile.context.getString(R.string.btn_tipe_profile_work));
				break;
			}
				
			if (kind == "Email") {
				profile.adjustWorkEmailCount(1);
				obj = profile.emailButtonList.get(args.getInt("pos"));
				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_home))) {
					profile.adjustHomeEmailCount(-1);
				}
				((Button) obj).setText(profile.context.getString(R.string.btn_tipe_profile_work));
				break;
			}
					
			// Organization position 2 is custom. The old label is saved and a work count lowered,
			// but the label itself is left for the custom dialog to change.
			if (kind == "Organization") {
				obj = profile.organizationButtonList.get(args.getInt("pos"));
				String tipeOrg = ((Button) obj).getText().toString();

				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_work))) {
					profile.setWorkOrgCount(-1);
				}

				// The same args bundle, still holding "jenis" and "pos", goes to dialog 32 with
				// the old label in "type". CustomTypeListener and ResetTypeListener use that label
				// to put the lowered count back.
				args.putString("type", tipeOrg);
				args.putString("tag", "OurProfileFragment");
				DialogFactory.showDialog(32, args, profile.getActivity().getSupportFragmentManager(), profile, profile.context);
				break;
			}
					
			// Address position 2 relabels to other, lowering a home or work count.
			if (kind == "Address") {
				obj = profile.addressButtonList.get(args.getInt("pos"));
				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_home))) {
					profile.adjustHomeAddressCount(-1);
				} else if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_work))) {
					profile.adjustWorkAddressCount(-1);
				}
				((Button) obj).setText(profile.context.getString(R.string.btn_tipe_profile_other));
			}
			break;

		case 3:
			// Phone position 3 sets the fixed text Fax rather than a string resource, and no
			// counter is raised for it.
			if (kind == "Phone") {
				obj = profile.phoneButtonList.get(args.getInt("pos"));
				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_home))) {
					profile.adjustHomePhoneCount(-1);
				} else if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_mobile))) {
					profile.adjustMobilePhoneCount(-1);
				} else if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_work))) {
					profile.adjustWorkPhoneCount(-1);
				}

				((Button) obj).setText("Fax");
				break;
			}
					
			if (kind == "Email") {
				obj = profile.emailButtonList.get(args.getInt("pos"));
				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_home))) {
					profile.adjustHomeEmailCount(-1);
				} else if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_work))) {
					profile.adjustWorkEmailCount(-1);
				}
				((Button) obj).setText(profile.context.getString(R.string.btn_tipe_profile_other));
				break;
			}
						
			// Address position 3 is custom, handled with the same steps as the organization custom
			// pick.
			if (kind == "Address") {
				obj = profile.addressButtonList.get(args.getInt("pos"));
				String tipeAdd = ((Button) obj).getText().toString();

				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_home))) {
					profile.adjustHomeAddressCount(-1);
				} else if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_work))) {
					profile.adjustWorkAddressCount(-1);
				}

				args.putString("type", tipeAdd);
				args.putString("tag", "OurProfileFragment");
				DialogFactory.showDialog(32, args, profile.getActivity().getSupportFragmentManager(), profile, profile.context);
			}
			break;

		case 4:
			// Phone position 4 relabels to other, lowering whichever of the home, mobile or work
			// counts matches the old label.
			if (kind == "Phone") {
				obj = profile.phoneButtonList.get(args.getInt("pos"));
				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_home))) {
					profile.adjustHomePhoneCount(-1);
				} else if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_mobile))) {
					profile.adjustMobilePhoneCount(-1);
				} else if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_work))) {
					profile.adjustWorkPhoneCount(-1);
				}
				((Button) obj).setText(profile.context.getString(R.string.btn_tipe_profile_other));
				break;
			}
					
			// Email position 4 is custom, following the same steps as the other custom picks.
			if (kind == "Email") {
				obj = profile.emailButtonList.get(args.getInt("pos"));
				String tipeEmail = ((Button) obj).getText().toString();

				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_home))) {
					profile.adjustHomeEmailCount(-1);
				} else if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_work))) {
					profile.adjustWorkEmailCount(-1);
				}

				args.putString("type", tipeEmail);
				args.putString("tag", "OurProfileFragment");
				DialogFactory.showDialog(32, args, profile.getActivity().getSupportFragmentManager(), profile, profile.context);
			}
			break;

		case 5:
			// Position 5 opens the custom dialog for any family. Only a Phone pick records its old
			// label and lowers a counter; for other families "type" stays empty.
			String tipePhn = "";
			if (kind == "Phone") {
				obj = profile.phoneButtonList.get(args.getInt("pos"));
				tipePhn = ((Button) obj).getText().toString();

				if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_home))) {
					profile.adjustHomePhoneCount(-1);
				} else if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_mobile))) {
					profile.adjustMobilePhoneCount(-1);
				} else if (((Button) obj).getText().equals(profile.context.getString(R.string.btn_tipe_profile_work))) {
					profile.adjustWorkPhoneCount(-1);
				}
			}

			args.putString("type", tipePhn);
			args.putString("tag", "OurProfileFragment");
			DialogFactory.showDialog(32, args, profile.getActivity().getSupportFragmentManager(), profile, profile.context);
			break;
		}
		// Dismissed after every pick; a custom pick has already requested dialog 32 from the
		// fragment manager before this list closes.
		dialog.dismiss();
	}
}
