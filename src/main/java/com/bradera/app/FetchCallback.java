package com.bradera.app;

/**
 * Builds the lookup keys of EmojiSpanner's emoji tables: each UTF-8 byte as two upper-case hex
 * digits, so U+00A9 (bytes C2 A9) gives "C2A9".
 */
final class FetchCallback {

	static String byteToHex(byte b) {
		// The mask keeps negative bytes to two digits: (byte) 0xA9 gives "A9", not "FFFFFFA9".
		return String.format("%02X", b & 0xff);
	}
}
