package com.bradera.qrlib.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

/**
 * Turns zxing's raw decode result into the DecodeResult the scanning screen reads.
 */
public final class DecodeResultParser
{
	private DecodeResultParser()
	{
	}

	public static DecodeResult parse(Activity activity, Result result)
	{
		// ResultParser picks the parsed kind from the raw text, and the raw text is kept beside it
		// unchanged.
		return new DecodeResult(result.getText(), ResultParser.parseResult(result));
	}
}
