/*
 * Receives loaded sticker metadata, either as an array or singly.
 */
package com.bradera.sticker;

public interface StickerMetadataListener {
   void onStickersLoaded(Sticker[] stickers);

   void onStickerLoaded(Sticker sticker);
}
