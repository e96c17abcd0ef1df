/*
 * Turns a tap in the emoticon or emoji grid into an image in the owner's inputField. The tapped
 * cell's position comes from the view's tag, and owner.mode picks the pair of arrays that supplies
 * the text and the drawable: emoticonTexts with emoticonResIds, or emojiNBytes with emojiNResIds
 * for "emoji1" to "emoji5". Each branch builds the same piece, the entry's text plus a space with
 * an ImageSpan over the text. It then deletes any selected range and inserts the piece at the
 * cursor. A mode that matches none of the six names does nothing.
 */
package com.bradera.chat;

import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import com.bradera.app.EmojiSpanner;
import com.dkm.imes.R;

import java.io.UnsupportedEncodingException;

final class EmoticonClickListener implements View.OnClickListener {
    final EmoticonAdapter owner;

    EmoticonClickListener(EmoticonAdapter chooseMultiDialog) {
        this.owner = chooseMultiDialog;
    }

    @Override
    public final void onClick(View view) {
        // The tag must hold the cell's position as an Integer, or the cast throws.
        Integer position = (Integer) view.getTag();
        SpannableStringBuilder builder;
        String selectedText;
        int selectionStart;
        // compareTo returns 0 only for equal strings, so each branch is an exact, case-sensitive
        // match on mode.
        if (this.owner.mode.compareTo("emoticon") == 0) {
            // Entries with empty text are skipped, so tapping such a cell leaves the field
            // unchanged.
            if (this.owner.emoticonTexts[position.intValue()].length() != 0) {
                builder = new SpannableStringBuilder();
                // The trailing space keeps later typed text apart from the image and stays outside
                // the span.
                builder.append(this.owner.emoticonTexts[position.intValue()] + " ");
                // The entry whose resource is R.drawable.cf_hai_small is shown with
                // R.drawable.cf_hai instead; every other entry uses its own resource.
                if (this.owner.emoticonResIds[position.intValue()].intValue() == R.drawable.cf_hai_small) {
                    // The span runs from 0 to length - 1, so it covers the text but not the space.
                    // For example, the text ":)" builds ":) " of length 3, and the span covers 0
                    // to 2.
                    builder.setSpan(new ImageSpan(this.owner.context, R.drawable.cf_hai), 0, builder.length() - 1, 33);
                } else {
                    builder.setSpan(new ImageSpan(this.owner.context, this.owner.emoticonResIds[position.intValue()].intValue()), 0, builder.length() - 1, 33);
                }
                // Any selection is removed by rebuilding the whole text, so the new image lands
                // at the selection's lower end, whichever way it was made.
                if (this.owner.inputField.getSelectionStart() != this.owner.inputField.getSelectionEnd()) {
                    // Worked case: in "hello world" with a selection dragged from 8 back to 6, min
                    // gives 6 and max gives 8. So selectedText is "wo", the text becomes "hello
                    // rld", and the cursor moves to 6.
                    selectionStart = Math.min(this.owner.inputField.getSelectionStart(), this.owner.inputField.getSelectionEnd());
                    // selectionStart plus selectedText.length() equals the upper end, which the
                    // rebuild below uses to skip the range.
                    selectedText = this.owner.inputField.getText().toString().substring(selectionStart, Math.max(this.owner.inputField.getSelectionStart(), this.owner.inputField.getSelectionEnd()));
                    // Only the selected range is cut out; other copies of the same text stay.
                    // For example, selecting one "ab" in "ab ab" leaves the other.
                    this.owner.inputField.setText(EmojiSpanner.applyEmoji(this.owner.context, this.owner.inputField.getText().toString().substring(0, selectionStart) + this.owner.inputField.getText().toString().substring(selectionStart + selectedText.length())));
                    // setText replaces the content and its selection, so the cursor is put back at
                    // the lower end before the insert below reads it.
                    this.owner.inputField.setSelection(selectionStart);
                }
                // With no selection both ends are equal, so the piece goes in at the cursor;
                // insert edits the editable text in place and keeps the spans already there.
                this.owner.inputField.getEditableText().insert(this.owner.inputField.getSelectionStart(), builder);
            }
        } else if (this.owner.mode.compareTo("emoji1") == 0) {
            // A position equal to the array length inserts nothing. For example, with 30 entries,
            // positions 0 to 29 insert and 30 does not.
            if (position.intValue() != this.owner.emoji1Bytes.length) {
                try {
                    builder = new SpannableStringBuilder();
                    // The stored bytes are read as UTF-8 to form the text the image stands for.
                    builder.append(new String(this.owner.emoji1Bytes[position.intValue()], "UTF-8") + " ");
                    // Same span rule as above: the image covers every character except the added
                    // space.
                    builder.setSpan(new ImageSpan(this.owner.context, this.owner.emoji1ResIds[position.intValue()].intValue()), 0, builder.length() - 1, 33);
                    // Same delete-then-insert steps as the emoticon branch, so a selection is
                    // replaced by the emoji.
                    if (this.owner.inputField.getSelectionStart() != this.owner.inputField.getSelectionEnd()) {
                        selectionStart = Math.min(this.owner.inputField.getSelectionStart(), this.owner.inputField.getSelectionEnd());
                        selectedText = this.owner.inputField.getText().toString().substring(selectionStart, Math.max(this.owner.inputField.getSelectionStart(), this.owner.inputField.getSelectionEnd()));
                        this.owner.inputField.setText(EmojiSpanner.applyEmoji(this.owner.context, this.owner.inputField.getText().toString().substring(0, selectionStart) + this.owner.inputField.getText().toString().substring(selectionStart + selectedText.length())));
                        this.owner.inputField.setSelection(selectionStart);
                    }
                    this.owner.inputField.getEditableText().insert(this.owner.inputField.getSelectionStart(), builder);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else if (this.owner.mode.compareTo("emoji2") == 0) {
            // Same steps as "emoji1", reading emoji2Bytes and emoji2ResIds.
            if (position.intValue() != this.owner.emoji2Bytes.length) {
                try {
                    builder = new SpannableStringBuilder();
                    builder.append(new String(this.owner.emoji2Bytes[position.intValue()], "UTF-8") + " ");
                    builder.setSpan(new ImageSpan(this.owner.context, this.owner.emoji2ResIds[position.intValue()].intValue()), 0, builder.length() - 1, 33);
                    if (this.owner.inputField.getSelectionStart() != this.owner.inputField.getSelectionEnd()) {
                        selectionStart = Math.min(this.owner.inputField.getSelectionStart(), this.owner.inputField.getSelectionEnd());
                        selectedText = this.owner.inputField.getText().toString().substring(selectionStart, Math.max(this.owner.inputField.getSelectionStart(), this.owner.inputField.getSelectionEnd()));
                        this.owner.inputField.setText(EmojiSpanner.applyEmoji(this.owner.context, this.owner.inputField.getText().toString().substring(0, selectionStart) + this.owner.inputField.getText().toString().substring(selectionStart + selectedText.length())));
                        this.owner.inputField.setSelection(selectionStart);
                    }
                    this.owner.inputField.getEditableText().insert(this.owner.inputField.getSelectionStart(), builder);
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
            }
        } else if (this.owner.mode.compareTo("emoji3") == 0) {
            // Same steps, with the emoji3 arrays.
            if (position.intValue() != this.owner.emoji3Bytes.length) {
                try {
                    builder = new SpannableStringBuilder();
                    builder.append(new String(this.owner.emoji3Bytes[position.intValue()], "UTF-8") + " ");
                    builder.setSpan(new ImageSpan(this.owner.context, this.owner.emoji3ResIds[position.intValue()].intValue()), 0, builder.length() - 1, 33);
                    if (this.owner.inputField.getSelectionStart() != this.owner.inputField.getSelectionEnd()) {
                        selectionStart = Math.min(this.owner.inputField.getSelectionStart(), this.owner.inputField.getSelectionEnd());
                        selectedText = this.owner.inputField.getText().toString().substring(selectionStart, Math.max(this.owner.inputField.getSelectionStart(), this.owner.inputField.getSelectionEnd()));
                        this.owner.inputField.setText(EmojiSpanner.applyEmoji(this.owner.context, this.owner.inputField.getText().toString().substring(0, selectionStart) + this.owner.inputField.getText().toString().substring(selectionStart + selectedText.length())));
                        this.owner.inputField.setSelection(selectionStart);
                    }
                    this.owner.inputField.getEditableText().insert(this.owner.inputField.getSelectionStart(), builder);
                } catch (UnsupportedEncodingException e22) {
                    e22.printStackTrace();
                }
            }
        } else if (this.owner.mode.compareTo("emoji4") == 0) {
            // Same steps, with the emoji4 arrays.
            if (position.intValue() != this.owner.emoji4Bytes.length) {
                try {
                    builder = new SpannableStringBuilder();
                    builder.append(new String(this.owner.emoji4Bytes[position.intValue()], "UTF-8") + " ");
                    builder.setSpan(new ImageSpan(this.owner.context, this.owner.emoji4ResIds[position.intValue()].intValue()), 0, builder.length() - 1, 33);
                    if (this.owner.inputField.getSelectionStart() != this.owner.inputField.getSelectionEnd()) {
                        selectionStart = Math.min(this.owner.inputField.getSelectionStart(), this.owner.inputField.getSelectionEnd());
                        selectedText = this.owner.inputField.getText().toString().substring(selectionStart, Math.max(this.owner.inputField.getSelectionStart(), this.owner.inputField.getSelectionEnd()));
                        this.owner.inputField.setText(EmojiSpanner.applyEmoji(this.owner.context, this.owner.inputField.getText().toString().substring(0, selectionStart) + this.owner.inputField.getText().toString().substring(selectionStart + selectedText.length())));
                        this.owner.inputField.setSelection(selectionStart);
                    }
                    this.owner.inputField.getEditableText().insert(this.owner.inputField.getSelectionStart(), builder);
                } catch (UnsupportedEncodingException e222) {
                    e222.printStackTrace();
                }
            }
        } else if (this.owner.mode.compareTo("emoji5") == 0 && position.intValue() != this.owner.emoji5Bytes.length) {
            try {
                builder = new SpannableStringBuilder();
                builder.append(new String(this.owner.emoji5Bytes[position.intValue()], "UTF-8") + " ");
                builder.setSpan(new ImageSpan(this.owner.context, this.owner.emoji5ResIds[position.intValue()].intValue()), 0, builder.length() - 1, 33);
                if (this.owner.inputField.getSelectionStart() != this.owner.inputField.getSelectionEnd()) {
                    selectionStart = Math.min(this.owner.inputField.getSelectionStart(), this.owner.inputField.getSelectionEnd());
                    selectedText = this.owner.inputField.getText().toString().substring(selectionStart, Math.max(this.owner.inputField.getSelectionStart(), this.owner.inputField.getSelectionEnd()));
                    this.owner.inputField.setText(EmojiSpanner.applyEmoji(this.owner.context, this.owner.inputField.getText().toString().substring(0, selectionStart) + this.owner.inputField.getText().toString().substring(selectionStart + selectedText.length())));
                    this.owner.inputField.setSelection(selectionStart);
                }
                this.owner.inputField.getEditableText().insert(this.owner.inputField.getSelectionStart(), builder);
            } catch (UnsupportedEncodingException e2222) {
                e2222.printStackTrace();
            }
        }
    }
}
