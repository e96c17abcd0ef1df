package com.bradera.qrlib.result;

import com.google.zxing.client.result.ParsedResult;

/**
 * A decoded code as the scanner hands it to the screen: the text read and what zxing parsed it as.
 */
public final class DecodeResult
{
	private final CharSequence text;
	private final ParsedResult parsed;

	DecodeResult(CharSequence text, ParsedResult parsed)
	{
		this.text = text;
		this.parsed = parsed;
	}

	/**
	 * The text exactly as zxing read it, before any parsing.
	 */
	public CharSequence getText()
	{
		return text;
	}
}
