/*
 * Restricts username input to letters, digits, '.' and '_' and lowercases uppercase input. It
 * returns null to keep the typed chunk as it is, an empty string to drop the whole chunk, or a
 * lowercased copy of the chunk.
 */
package com.bradera.fragment;

import android.text.InputFilter;
import android.text.Spanned;

final class LowercaseInputFilter implements InputFilter {
	final SubmitClickListener owner;

	LowercaseInputFilter(final SubmitClickListener submitClickListener) {
		owner = submitClickListener;
	}

	@Override
	public final CharSequence filter(final CharSequence source, 
			final int start, final int end,
			final Spanned dest, 
			final int dstart, final int dend) {
		String str = null;
		int i;
		i = start;
		// When an uppercase character is found, the whole chunk is returned lowercased, so pasting
		// "AB" gives "ab".
		while (i < end) {
			// The first character other than a letter, digit, '.' or '_' rejects the whole chunk,
			// even after an uppercase letter was seen; "A-" is dropped entirely.
			if (!Character.isLetterOrDigit(source.charAt(i)) 
			&& source.charAt(i) != '.'
			&& source.charAt(i) != '_' &&
			!Character.isUpperCase(source.charAt(i))) {
				str = "";
				break;
			}
			else if (Character.isLetterOrDigit(source.charAt(i)) 
			&& Character.isUpperCase(source.charAt(i))) {
				str = source.subSequence(start, end).toString().toLowerCase();
			}
			i++;
		}

		// Under the InputFilter contract, a null here accepts the source unchanged.
		return str;
	}
}
