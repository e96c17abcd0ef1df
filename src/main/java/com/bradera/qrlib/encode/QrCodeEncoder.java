package com.bradera.qrlib.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a text as a square code picture of the given size; zxing does the encoding.
 */
public final class QrCodeEncoder
{
	/**
	 * Both colours are fully opaque (alpha FF).
	 */
	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;

	private final String contents;
	private final String type;
	private final BarcodeFormat format;
	private final int dimension;

	/**
	 * @param contents the text to encode
	 * @param type the kind of contents (only plain text, "TEXT_TYPE", is used)
	 * @param format a BarcodeFormat name, e.g. "QR_CODE"
	 * @param dimension width and height of the picture in pixels
	 */
	public QrCodeEncoder(String contents, String type, String format, int dimension)
	{
		this.contents = contents;
		this.type = type;
		// An unknown format name throws IllegalArgumentException here, at construction.
		this.format = BarcodeFormat.valueOf(format);
		this.dimension = dimension;
	}

	public Bitmap encodeAsBitmap() throws WriterException
	{
		// Null contents give a null picture rather than an exception.
		if (contents == null)
		{
			return null;
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// UTF-8 lets non-ASCII text be encoded.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// The code can come out larger than dimension when it needs more modules, so the size is
		// taken from the matrix. Contents too long for the format throw WriterException.
		BitMatrix matrix = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++)
		{
			// Row-major layout: with width 200, pixel (5, 2) sits at 2 * 200 + 5 = 405.
			int offset = y * width;
			for (int x = 0; x < width; x++)
			{
				pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
