package com.bradera.qrlib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads the QR code in a picture file; zxing does the decoding.
 */
public final class QrDecoder
{
	private QrDecoder()
	{
	}

	/**
	 * Returns the text of the code found in the picture at filePath, or null when the file is no
	 * picture or holds no readable code.
	 */
	public static String decode(String filePath)
	{
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		if (bitmap == null)
		{
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One int per pixel, so a 1000 x 1000 picture needs a 4 MB array besides the bitmap.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// The bitmap is not needed once its pixels are copied.
		bitmap.recycle();
		Result result = decode(new RGBLuminanceSource(width, height, pixels));
		return result == null ? null : result.getText();
	}

	/**
	 * Package-private: DecoderActivity passes camera frames through here.
	 */
	static Result decode(LuminanceSource source)
	{
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER trades speed for a more thorough search. With no format hint, every supported
		// format is tried.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		MultiFormatReader reader = new MultiFormatReader();
		try
		{
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
		} catch (ReaderException e)
		{
			return null;
		} finally
		{
			reader.reset();
		}
	}
}
