package com.bradera.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.dkm.imes.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One page of the emoticon panel (EmoticonFragment): the "emoticon" page shows the app's own
 * emoticons with their text codes, "emoji1" to "emoji5" split the emoji drawables into five pages.
 * A tap puts the emoticon into inputField (EmoticonClickListener).
 */
public final class EmoticonAdapter extends BaseAdapter {
    final Context context;
    final EditText inputField;
    final String mode;

    /* The codes are the ones EmojiSpanner turns back into the same pictures. */
    final String[] emoticonTexts = {":)", ":(", ":D", ":*", ";)", "8)", ":O", ":|", "<3", ":&", ":P",
            ":>", ":<", ":#", "$)", "|)", ":9/", ":S", ":X", ":hai"};
    /**
     * Same order as emoticonTexts: index i of both arrays is one emoticon, so the two must change
     * together.
     */
    final Integer[] emoticonResIds = {R.drawable.cf_happy, R.drawable.cf_sad, R.drawable.cf_grin,
            R.drawable.cf_kiss, R.drawable.cf_wink, R.drawable.cf_glasses, R.drawable.cf_surprise,
            R.drawable.cf_plain, R.drawable.cf_heart, R.drawable.cf_disgust, R.drawable.cf_tounge,
            R.drawable.cf_smilev, R.drawable.cf_angry, R.drawable.cf_embarrassed, R.drawable.cf_dollar,
            R.drawable.cf_sleep, R.drawable.cf_confuse, R.drawable.cf_woried, R.drawable.cf_silent,
            R.drawable.cf_hai_small};

    /**
     * Only the page named by mode is ever filled; the other four stay null.
     */
    byte[][] emoji1Bytes, emoji2Bytes, emoji3Bytes, emoji4Bytes, emoji5Bytes;
    Integer[] emoji1ResIds, emoji2ResIds, emoji3ResIds, emoji4ResIds, emoji5ResIds;

    private final View.OnClickListener clickListener = new EmoticonClickListener(this);

    public EmoticonAdapter(Context context, EditText inputField, String mode) {
        this.context = context;
        this.inputField = inputField;
        this.mode = mode;
        if (mode.startsWith("emoji")) {
            // "emojiN" loads page N-1, so "emoji3" loads page 2.
            loadEmojiPage(mode.charAt(5) - '1');
        }
    }

    /* The emoji drawables are named emoji_u<code point>; page n (0..4) holds the n-th fifth of them. */
    private void loadEmojiPage(int page) {
        ArrayList<Integer> codePoints = new ArrayList<Integer>();
        for (Field f : R.drawable.class.getFields()) {
            if (f.getName().startsWith("emoji_u")) {
                // The part after "emoji_u" is read as a hexadecimal code point.
                codePoints.add(Integer.parseInt(f.getName().substring(7), 16));
            }
        }
        // getFields gives no fixed order; sorting keeps each page's content stable and in code
        // point order.
        Collections.sort(codePoints);
        // Rounded up so five pages cover every drawable: 1203 drawables give 241 per page and 239
        // on the last.
        int size = (codePoints.size() + 4) / 5;
        // The min keeps late pages empty instead of giving a negative size: with 6 drawables (size
        // 2) page 4 runs from 6 to 6.
        int from = Math.min(page * size, codePoints.size());
        int to = Math.min(from + size, codePoints.size());
        byte[][] bytes = new byte[to - from][];
        Integer[] resIds = new Integer[to - from];
        for (int i = from; i < to; i++) {
            int cp = codePoints.get(i);
            // UTF-8 bytes of the character, the form FetchCallback turns into EmojiSpanner's keys.
            bytes[i - from] = new String(Character.toChars(cp)).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            // Integer.toHexString gives lower-case digits without leading zeros: 0x1F600 gives
            // "emoji_u1f600".
            resIds[i - from] = context.getResources().getIdentifier("emoji_u" + Integer.toHexString(cp),
                    "drawable", context.getPackageName());
        }
        switch (page) {
            case 0: emoji1Bytes = bytes; emoji1ResIds = resIds; break;
            case 1: emoji2Bytes = bytes; emoji2ResIds = resIds; break;
            case 2: emoji3Bytes = bytes; emoji3ResIds = resIds; break;
            case 3: emoji4Bytes = bytes; emoji4ResIds = resIds; break;
            // Page 4 and any other page number fill the fifth set.
            default: emoji5Bytes = bytes; emoji5ResIds = resIds; break;
        }
    }

    private Integer[] resIds() {
        if (mode.compareTo("emoticon") == 0) return emoticonResIds;
        if (mode.compareTo("emoji1") == 0) return emoji1ResIds;
        if (mode.compareTo("emoji2") == 0) return emoji2ResIds;
        if (mode.compareTo("emoji3") == 0) return emoji3ResIds;
        if (mode.compareTo("emoji4") == 0) return emoji4ResIds;
        // Any mode other than the five above falls to the fifth emoji page.
        return emoji5ResIds;
    }

    @Override
    public int getCount() {
        return resIds().length;
    }

    @Override
    public Object getItem(int position) {
        return resIds()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmoticonViewHolder holder;
        if (convertView == null) {
            holder = new EmoticonViewHolder(this, (byte) 0);
            holder.imageView = new ImageView(context);
            // Cells are 40 dp square: density 2 gives 80 px.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            holder.imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            holder.imageView.setOnClickListener(clickListener);
            convertView = holder.imageView;
            // The holder goes under the gv_emoticon key because the plain tag holds the position,
            // set below.
            convertView.setTag(R.id.gv_emoticon, holder);
        } else {
            holder = (EmoticonViewHolder) convertView.getTag(R.id.gv_emoticon);
        }
        holder.imageView.setImageResource(resIds()[position].intValue());
        // EmoticonClickListener reads the cell's position from the tag.
        holder.imageView.setTag(Integer.valueOf(position));
        return convertView;
    }
}
