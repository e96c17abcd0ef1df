/*
 * Holds one row of the contact detail list: a display value and a type code, which
 * ContactDetailFragment sets to 0 for a phone and 1 for an email. It is tied to the fragment that
 * built it.
 */
package com.bradera.fragment;

final class ContactEntry {
	final ContactDetailFragment contactDetailFragment;
	private int type;
	private String value;

	private ContactEntry(ContactDetailFragment contactDetailFragment0) {
		this.contactDetailFragment = contactDetailFragment0;
	}
	
	ContactEntry(ContactDetailFragment contactDetailFragment0, byte b) {
		this(contactDetailFragment0);
	}

	public final String getValue() {
		return this.value;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setValue(String value) {
		this.value = value;
	}
}
