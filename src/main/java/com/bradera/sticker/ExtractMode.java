package com.bradera.sticker;

/**
 * This is apt to describe the extract mode.
 *
 */
enum ExtractMode {

	/**
	 * This is to represent mode of extraction when all the stickers are extracted.
	 */
	EXTRACT_ALL_STICKER,

	/**
	 * This is to represent mode of extraction, when one particular package is expected to be extracted.
	 *
	 */
	EXTRACT_ONE_PACKAGE,

	/**
	 *  This is to represent mode of extraction, when one particular sticker is expected to be extracted.
	 */
	EXTRACT_ONE_STICKER

}
