package com.bradera.gallery;

/**
 * Simple holder pairing a display label with its value; both fields may be null until set.
 */
public final class LabelValuePair {
	private String label;
	private String value;

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the value
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public final void setValue(String value) {

		this.value = value;
	}
}
