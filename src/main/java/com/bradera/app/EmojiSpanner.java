/*
 * Turns a string into a Spannable in which emoji characters and typed emoticons carry EmoticonSpan
 * image spans tied to drawable resources. applyEmoji makes two passes over the text. The first
 * walks the text's UTF-8 bytes in step with its UTF-16 chars, builds a hex key for each multi-byte
 * code point and looks it up in two byte-key tables. The second walks the chars again, skips link
 * prefixes, and matches ASCII emoticons and shortcodes against three text tables, longest first.
 * applyEmojiCached puts an LRU cache in front of this, keyed by a caller string and held only
 * through a weak reference; clearCache, evictCache and releaseCache work on that same reference.
 * Every table is private and static and is filled once in static blocks when the class loads, and
 * nothing writes to it afterwards.
 */
package com.bradera.app;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.text.Spannable;
import android.text.SpannableString;

import com.bradera.span.EmoticonSpan;
import com.dkm.imes.R;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * Holds only static members, so callers use the class without creating an instance, and final
 * stops it from being subclassed; all shared state is the static tables and the single cache
 * reference.
 */
public final class EmojiSpanner
{
	/**
	 * Only the keys of this map matter: the text pass calls containsKey on it, and the value 1 is
	 * never read. A prefix is recognised only if its length is one that the text pass tests (4, 6,
	 * 7 or 9 characters), because the pass compares substrings of exactly those lengths.
	 */
	private static final HashMap urlPrefixes = new HashMap();
	static {
		urlPrefixes.put("http://", 1);
		urlPrefixes.put("ftp://", 1);
		urlPrefixes.put("mailto://", 1);
		urlPrefixes.put("file://", 1);
		urlPrefixes.put("nic:", 1);
		urlPrefixes.put("bradera://", 1);
	}
	
	/**
	 * Maps two- and three-character emoticons to drawable ids, which are boxed to Integer here and
	 * cast back when a span is made. The text pass reads this map only for candidates shorter than
	 * 5 characters, so a longer key placed here would never match.
	 */
	private static final HashMap emoticonIcons = new HashMap();
	static {
		// Matches only when no longer key starting at the same character matches first. In the
		// text ":))" the three-character shortcode entry wins, because lengths are tried from
		// longest down.
		emoticonIcons.put(":)", R.drawable.cf_happy);
		emoticonIcons.put(":(", R.drawable.cf_sad);
		emoticonIcons.put(":D", R.drawable.cf_grin);
		emoticonIcons.put(":*", R.drawable.cf_kiss);
		emoticonIcons.put(";)", R.drawable.cf_wink);
		// "8)" and "B)" map to the same drawable; the image depends only on the key found, so any
		// number of spellings can share one resource.
		emoticonIcons.put("8)", R.drawable.cf_glasses);
		emoticonIcons.put("B)", R.drawable.cf_glasses);
		emoticonIcons.put(":O", R.drawable.cf_surprise);
		emoticonIcons.put(":|", R.drawable.cf_plain);
		emoticonIcons.put("<3", R.drawable.cf_heart);
		// Starts with 'D', which is why 'D' is one of the switch labels in the text pass. Any
		// uppercase D in ordinary text therefore triggers a lookup, which matches only when the
		// next character completes a key.
		emoticonIcons.put("DX", R.drawable.cf_disgust);
		emoticonIcons.put("D=", R.drawable.cf_disgust);
		emoticonIcons.put(":&", R.drawable.cf_disgust);
		// HashMap lookups are case-sensitive, so the lowercase and uppercase forms need their own
		// entries even though they share a drawable.
		emoticonIcons.put(":p", R.drawable.cf_tounge);
		emoticonIcons.put(":P", R.drawable.cf_tounge);
		emoticonIcons.put(":>", R.drawable.cf_smilev);
		emoticonIcons.put(":<", R.drawable.cf_angry);
		emoticonIcons.put(":#", R.drawable.cf_embarrassed);
		emoticonIcons.put("$)", R.drawable.cf_dollar);
		emoticonIcons.put("|)", R.drawable.cf_sleep);
		// A three-character key. The text pass tries length 3 before length 2 at the same
		// position, so this cannot be hidden by a two-character key that starts with ":9".
		emoticonIcons.put(":9/", R.drawable.cf_confuse);
		emoticonIcons.put(":S", R.drawable.cf_woried);
		emoticonIcons.put(":s", R.drawable.cf_woried);
		emoticonIcons.put(":X", R.drawable.cf_silent);
		emoticonIcons.put(":x", R.drawable.cf_silent);
	}
	
	/**
	 * Holds the longer text codes: nose variants, word shortcodes such as ":idea", and multi-part
	 * faces. The text pass tries this map at lengths 18 and 12 and then at every length from 10
	 * down to 2. A key of 11 or of 13 to 17 characters is therefore never tried. Every key here
	 * begins with one of the characters listed in the text pass's switch.
	 */
	private static final HashMap shortcodeIcons = new HashMap();
	static {
		// Ten characters, the longest length the general loop in the text pass tries; a longer
		// word code only matches if it is exactly 12 or 18 characters long.
		shortcodeIcons.put(":indiaflag", R.drawable.cf_india);
		shortcodeIcons.put("(=|-)", R.drawable.cf_indonesialine);
		shortcodeIcons.put("^__^", R.drawable.cf_pasrah);
		shortcodeIcons.put("-_-'", R.drawable.cf_hek);
		shortcodeIcons.put(">->", R.drawable.cf_lirik);
		shortcodeIcons.put("({*})", R.drawable.cf_kisslove);
		shortcodeIcons.put(">:(", R.drawable.cf_puruk);
		shortcodeIcons.put(":')", R.drawable.cf_haru);
		shortcodeIcons.put(":=(", R.drawable.cf_cryingx);
		// Begins with an apostrophe, which is why '\'' is one of the switch labels that start a
		// lookup.
		shortcodeIcons.put("':D", R.drawable.cf_aduh);
		shortcodeIcons.put("':|", R.drawable.cf_capede);
		shortcodeIcons.put("x--", R.drawable.cf_lucky);
		shortcodeIcons.put(":hai", R.drawable.cf_hai);
		
		// Text "(y)" gets a span over three characters. '(' is a switch label, and "(y" alone
		// matches no key at length 2.
		shortcodeIcons.put("(y)", R.drawable.cf_agree);
		shortcodeIcons.put(":-&", R.drawable.cf_disgust);
		shortcodeIcons.put("(n)", R.drawable.cf_disagree);
		shortcodeIcons.put(":-#", R.drawable.cf_embarrassed);
		shortcodeIcons.put(":->", R.drawable.cf_smilev);
		shortcodeIcons.put(":-P", R.drawable.cf_tounge);
		shortcodeIcons.put(":-p", R.drawable.cf_tounge);
		// Wins over ":)" for the text ":))": at that position length 3 is tried first,
		// emoticonIcons has no ":))", and this map does, so the span covers all three characters.
		shortcodeIcons.put(":))", R.drawable.cf_laugh);
		shortcodeIcons.put("=))", R.drawable.cf_laugh);
		shortcodeIcons.put(":'(", R.drawable.cf_crying);
		
		// The nose variant maps to the same drawable as ":)" in emoticonIcons; the two spellings
		// are simply kept in different tables.
		shortcodeIcons.put(":-)", R.drawable.cf_happy);
		shortcodeIcons.put(":-(", R.drawable.cf_sad);
		shortcodeIcons.put(":-D", R.drawable.cf_grin);
		shortcodeIcons.put(":-*", R.drawable.cf_kiss);
		shortcodeIcons.put(";-)", R.drawable.cf_wink);
		shortcodeIcons.put("^-^", R.drawable.cf_devil);
		shortcodeIcons.put("8-)", R.drawable.cf_glasses);
		shortcodeIcons.put("B-)", R.drawable.cf_glasses);
		shortcodeIcons.put("O:)", R.drawable.cf_angel);
		shortcodeIcons.put(":-O", R.drawable.cf_surprise);
		shortcodeIcons.put(":-|", R.drawable.cf_plain);
		shortcodeIcons.put("~O)", R.drawable.cf_coffee);
		shortcodeIcons.put("(O~", R.drawable.cf_coffee);
		shortcodeIcons.put("':-|", R.drawable.cf_capede);
		shortcodeIcons.put("$-)", R.drawable.cf_dollar);
		// Five characters starting with '$'. At a '$' the loop tries length 5 before 3 and 2, so
		// "$in-)" is not cut short by "$-)" or "$)" being matched first.
		shortcodeIcons.put("$in-)", R.drawable.cf_rupee);
		shortcodeIcons.put("$id-)", R.drawable.cf_rupiah);
		shortcodeIcons.put("|-)", R.drawable.cf_sleep);
		shortcodeIcons.put(":-/", R.drawable.cf_confuse);
		shortcodeIcons.put(":-S", R.drawable.cf_woried);
		shortcodeIcons.put(":-s", R.drawable.cf_woried);
		shortcodeIcons.put(":-X", R.drawable.cf_silent);
		shortcodeIcons.put(":-x", R.drawable.cf_silent);
		
		shortcodeIcons.put("||>", R.drawable.cf_sempak);
		shortcodeIcons.put(":cf", R.drawable.cf_cf);
		
		// Uppercase twin of "x--"; both need entries because lookups are case-sensitive and both
		// 'x' and 'X' are switch labels.
		shortcodeIcons.put("X--", R.drawable.cf_lucky);
		shortcodeIcons.put(">:O", R.drawable.cf_angry);
		shortcodeIcons.put("O:-)", R.drawable.cf_angel);
		// Four characters: for the text ":-))" this beats ":-)" because the loop checks length 4
		// before length 3.
		shortcodeIcons.put(":-))", R.drawable.cf_laugh);
		
		// For the text "<3<3" the four-character key is found before the two-character "<3" in
		// emoticonIcons, so the span covers all four characters instead of forming two separate
		// hearts.
		shortcodeIcons.put("<3<3", R.drawable.cf_loveface);		
		// Four characters, so ":'((" is matched as a whole before the three-character ":'(" is
		// tried.
		shortcodeIcons.put(":'((", R.drawable.cf_cryinghard);		
		shortcodeIcons.put("@};-", R.drawable.cf_rose);
		shortcodeIcons.put(":-(*=", R.drawable.cf_harakiri);
		shortcodeIcons.put("(:)-0", R.drawable.cf_maling);
		// Text "</3" matches at length 3 here. Shorter candidates starting at '<' are never
		// reached, because the first match ends the loop.
		shortcodeIcons.put("</3", R.drawable.cf_broken);
		shortcodeIcons.put(">:-)<", R.drawable.cf_hug);
		
		shortcodeIcons.put(":gitong", R.drawable.cf_unknown);
		shortcodeIcons.put(":idea", R.drawable.cf_lamp);
		shortcodeIcons.put(">-)", R.drawable.cf_alien);
		shortcodeIcons.put(":car", R.drawable.car);
		// Six characters: ":)<>:)" becomes one span instead of two ":)" spans, since length 6 is
		// tried at the first ':' before length 2.
		shortcodeIcons.put(":)<>:)", R.drawable.cf_salaman);
		shortcodeIcons.put("d^_^b", R.drawable.cf_good);
		shortcodeIcons.put("(!)", R.drawable.cf_attention);
		shortcodeIcons.put(":payung", R.drawable.cf_payung);
		shortcodeIcons.put(":gelas", R.drawable.cf_glass);
		shortcodeIcons.put(":iloveu", R.drawable.cf_iloveu);
		// Eighteen characters long, so only the 18-length check in the text pass can reach it.
		shortcodeIcons.put(":pahlawanbertopeng", R.drawable.cf_saputerbang);
		shortcodeIcons.put(":meow", R.drawable.cf_cat);
		// Twelve characters long, so only the 12-length check in the text pass can reach it.
		shortcodeIcons.put(":androlovecf", R.drawable.cf_androcf);
		shortcodeIcons.put(":alfiz", R.drawable.cf_elfiz);
		shortcodeIcons.put(":hh", R.drawable.cf_hp);
		shortcodeIcons.put(":thx", R.drawable.cf_thx);
		shortcodeIcons.put(":blackrose", R.drawable.cf_blackrose);
		shortcodeIcons.put(":pakrokok", R.drawable.cf_cigaretpack);
		shortcodeIcons.put(":rokok", R.drawable.cf_rokok);
		shortcodeIcons.put(":ngrokok", R.drawable.cf_ngrokok);
		shortcodeIcons.put(":nosmoking", R.drawable.cf_nosmoking);
		shortcodeIcons.put(":logopeace", R.drawable.cf_peace);
		shortcodeIcons.put(":peace", R.drawable.cf_facepeace);
		shortcodeIcons.put(":pocong", R.drawable.cf_pocong);
		shortcodeIcons.put(":oek", R.drawable.cf_muntah);
		shortcodeIcons.put(":nyerah", R.drawable.cf_nyerah);
		shortcodeIcons.put(":bom", R.drawable.cf_bom);
		shortcodeIcons.put(":tengkorak", R.drawable.cf_skull);
		shortcodeIcons.put(":loveshot", R.drawable.cf_wronglove);
		shortcodeIcons.put(":ngintip", R.drawable.cf_ngintip);
		// Four-character form without the nose; the five-character ":-(*=" entry needs its own key
		// because lookups compare whole substrings.
		shortcodeIcons.put(":(*=", R.drawable.cf_harakiri);
		shortcodeIcons.put(">:)<", R.drawable.cf_hug);
		shortcodeIcons.put(":salaman", R.drawable.cf_salaman);
		shortcodeIcons.put("({})", R.drawable.cf_bighug);
		
		shortcodeIcons.put("X_X", R.drawable.cf_cantwatch);
		shortcodeIcons.put(">:/", R.drawable.cf_talktohand);
		shortcodeIcons.put("(=|", R.drawable.cf_yawn);
		shortcodeIcons.put("#:-s", R.drawable.cf_whew);
		shortcodeIcons.put(";;)", R.drawable.cf_eyeslashes);
		// The Java escape makes this a four-character key beginning with a backslash, which is why
		// '\\' is a switch label in the text pass.
		shortcodeIcons.put("\\=D/", R.drawable.cf_dancing);
		shortcodeIcons.put(":popbottle", R.drawable.cf_popbottle);
		shortcodeIcons.put(">:@", R.drawable.cf_angrymad);
		shortcodeIcons.put("3-|", R.drawable.cf_notinterested);
		shortcodeIcons.put("8-O", R.drawable.cf_eyeout);
		shortcodeIcons.put(":puss", R.drawable.cf_puss);
		shortcodeIcons.put(":punch", R.drawable.cf_punch);
		shortcodeIcons.put(":poker", R.drawable.cf_poker_face);
		shortcodeIcons.put(":call", R.drawable.cf_calling);
		shortcodeIcons.put(":evtongue", R.drawable.cf_evil_tounge);
		shortcodeIcons.put(":hardshock", R.drawable.cf_hard_shock);
		shortcodeIcons.put(":sosad", R.drawable.cf_so_sad);
		shortcodeIcons.put(":tea", R.drawable.cf_tea);
		shortcodeIcons.put(":vshy", R.drawable.cf_v_shy);
		shortcodeIcons.put(":flower", R.drawable.cf_flowers);
		shortcodeIcons.put(":agent", R.drawable.cf_black_glasses);
	}
	
	/**
	 * The text pass consults this map first at each position, comparing a four-character substring
	 * against its keys.
	 */
	private static final HashMap flagIcons = new HashMap();
	static {
		// These two four-character keys go into shortcodeIcons. They are matched through the '*'
		// switch label by the general length loop at length 4, after emoticonIcons is checked and
		// misses.
		shortcodeIcons.put("*ID*", R.drawable.cf_indonesialine);
		shortcodeIcons.put("*IN*", R.drawable.cf_india);
	}

	/**
	 * Starts null, and once set it holds only a weak reference to the LruCache. Between calls
	 * nothing in this class keeps the cache strongly reachable, so the collector may clear it.
	 * Every reader therefore has to cope with both a null field and a cleared referent.
	 */
	private static WeakReference spanCacheRef = null;
	/**
	 * Returns the Spannable cached under baseCacheKey if there is one; otherwise it builds one
	 * with applyEmoji and stores it under that key. A hit ignores htmlContent completely: a second
	 * call with the same key but different text returns the earlier result until the key is
	 * evicted. A null key skips the cache on both read and write. A null htmlContent yields null,
	 * and nothing is stored.
	 */
	public static Spannable applyEmojiCached(Context context, String baseCacheKey, String htmlContent)
	{
		// First use, or first use after releaseCache: make a fresh cache and point the weak
		// reference at it.
		if (spanCacheRef == null) {
			// LruCache counts each entry as size 1 by default, so this holds up to 500 results and
			// drops the least recently used entry when a 501st is added.
			LruCache spanCache = new LruCache(500);
			spanCacheRef = new WeakReference(spanCache);
		}
		// The referent can be cleared at any time, even right after it was created above, so the
		// result must be checked before use.
		LruCache spannedCache = (LruCache) spanCacheRef.get();
		// The cache was collected. Its entries are gone, so a new empty one replaces it and this
		// call just recomputes; callers only see the extra work.
		if (spannedCache == null) {
			spannedCache = new LruCache(500);
			spanCacheRef = new WeakReference(spannedCache);
		}
		
		// This local variable holds a strong reference to the cache for the rest of the call.
		// the cache rejects null keys, so only look up when there is a key
		Spannable spanned = baseCacheKey != null ? (Spannable) spannedCache.get(baseCacheKey) : null;
		// Taken on a cache miss, and also whenever the key is null, since no lookup was made.
		if (spanned == null) {
			// Does the full two-pass span build. This is the costly step that the cache exists to
			// avoid repeating.
			spanned = applyEmoji(context, htmlContent);
			//only populate cache if there's a baseCacheKey & the spanned isn't exactly null
			if (baseCacheKey != null && spanned != null) {
				// Whatever LruCache.put throws is caught here rather than passed to the caller.
				try {
					spannedCache.put(baseCacheKey, spanned);
				} catch (Exception ex) {
					// After a failed put the whole cache is emptied instead of only this key; the
					// span just built is still returned below.
					spannedCache.evictAll();
				}
			}
		}
		// On a hit this is the same object handed to earlier callers with that key, so spans one
		// caller adds to it appear for every later caller that gets the cached copy.
		return spanned;
	}
	
	/**
	 * Empties the cache but keeps both the cache object and the weak reference. Does nothing if no
	 * cache was ever made or the collector has already cleared it.
	 */
	public static void clearCache()
	{
		if (spanCacheRef != null) {
			LruCache spannedCache = (LruCache) spanCacheRef.get();
			if (spannedCache != null) {
				spannedCache.evictAll();
			}
		}
	}
	
	/**
	 * Removes one entry so that the next applyEmojiCached call with this key rebuilds its spans;
	 * an absent key changes nothing. When the cache is alive a null key makes LruCache.remove
	 * throw, so callers must pass a real key.
	 */
	public static void evictCache(String baseCacheKey)
	{
		if (spanCacheRef != null) {
			LruCache spannedCache = (LruCache) spanCacheRef.get();
			if (spannedCache != null) {
				spannedCache.remove(baseCacheKey);
			}
		}
	}
	
	/**
	 * Drops the reference so the next applyEmojiCached call builds a new cache; the old entries
	 * are not evicted and become collectable once no caller holds them. The field is cleared only
	 * if the referent is still alive. Otherwise it keeps pointing at an empty WeakReference, which
	 * applyEmojiCached replaces when it finds a null referent.
	 */
	public static void releaseCache()
	{
		if (spanCacheRef != null) {
			LruCache spannedCache = (LruCache) spanCacheRef.get();
			if (spannedCache != null) {
				spanCacheRef = null;
			}
		}
	}

	/**
	 * Maps hex keys to drawable ids. Each key is compared against the string the byte scanner
	 * builds from all bytes of one multi-byte code point, two hex digits per byte. So a two-byte
	 * sequence needs a 4-digit key, three bytes 6 digits and four bytes 8 digits. The scanner
	 * checks this table only after altEmojiIcons has missed.
	 */
	private static final HashMap utf8EmojiIcons = new HashMap();
	static{
		// Four-digit keys come from two-byte sequences; their decoded value is below 0x10000, so
		// the span covers exactly one char.
		utf8EmojiIcons.put("C2A9",R.drawable.emoji_u00a9);
		utf8EmojiIcons.put("C2AE",R.drawable.emoji_u00ae);
		// Six-digit keys come from three-byte sequences; these also decode below 0x10000 and get a
		// one-char span.
		utf8EmojiIcons.put("E280BC",R.drawable.emoji_u203c);
		utf8EmojiIcons.put("E28189",R.drawable.emoji_u2049);
		utf8EmojiIcons.put("E283A3",R.drawable.emoji_u20e3);
		utf8EmojiIcons.put("E284A2",R.drawable.emoji_u2122);
		utf8EmojiIcons.put("E284B9",R.drawable.emoji_u2139);
		utf8EmojiIcons.put("E28694",R.drawable.emoji_u2194);
		utf8EmojiIcons.put("E28695",R.drawable.emoji_u2195);
		utf8EmojiIcons.put("E28696",R.drawable.emoji_u2196);
		utf8EmojiIcons.put("E28697",R.drawable.emoji_u2197);
		utf8EmojiIcons.put("E28698",R.drawable.emoji_u2198);
		utf8EmojiIcons.put("E28699",R.drawable.emoji_u2199);
		utf8EmojiIcons.put("E286A9",R.drawable.emoji_u21a9);
		utf8EmojiIcons.put("E286AA",R.drawable.emoji_u21aa);
		utf8EmojiIcons.put("E28C9A",R.drawable.emoji_u231a);
		utf8EmojiIcons.put("E28C9B",R.drawable.emoji_u231b);
		utf8EmojiIcons.put("E28FA9",R.drawable.emoji_u23e9);
		utf8EmojiIcons.put("E28FAA",R.drawable.emoji_u23ea);
		utf8EmojiIcons.put("E28FAB",R.drawable.emoji_u23eb);
		utf8EmojiIcons.put("E28FAC",R.drawable.emoji_u23ec);
		utf8EmojiIcons.put("E28FB0",R.drawable.emoji_u23f0);
		utf8EmojiIcons.put("E28FB3",R.drawable.emoji_u23f3);
		utf8EmojiIcons.put("E29382",R.drawable.emoji_u24c2);
		utf8EmojiIcons.put("E296AA",R.drawable.emoji_u25aa);
		utf8EmojiIcons.put("E296AB",R.drawable.emoji_u25ab);
		utf8EmojiIcons.put("E296B6",R.drawable.emoji_u25b6);
		utf8EmojiIcons.put("E29780",R.drawable.emoji_u25c0);
		utf8EmojiIcons.put("E297BB",R.drawable.emoji_u25fb);
		utf8EmojiIcons.put("E297BC",R.drawable.emoji_u25fc);
		utf8EmojiIcons.put("E297BD",R.drawable.emoji_u25fd);
		utf8EmojiIcons.put("E297BE",R.drawable.emoji_u25fe);
		utf8EmojiIcons.put("E29880",R.drawable.emoji_u2600);
		utf8EmojiIcons.put("E29881",R.drawable.emoji_u2601);
		utf8EmojiIcons.put("E2988E",R.drawable.emoji_u260e);
		utf8EmojiIcons.put("E29891",R.drawable.emoji_u2611);
		utf8EmojiIcons.put("E29894",R.drawable.emoji_u2614);
		utf8EmojiIcons.put("E29895",R.drawable.emoji_u2615);
		utf8EmojiIcons.put("E2989D",R.drawable.emoji_u261d);
		utf8EmojiIcons.put("E298BA",R.drawable.emoji_u263a);
		utf8EmojiIcons.put("E29988",R.drawable.emoji_u2648);
		utf8EmojiIcons.put("E29989",R.drawable.emoji_u2649);
		utf8EmojiIcons.put("E2998A",R.drawable.emoji_u264a);
		utf8EmojiIcons.put("E2998B",R.drawable.emoji_u264b);
		utf8EmojiIcons.put("E2998C",R.drawable.emoji_u264c);
		utf8EmojiIcons.put("E2998D",R.drawable.emoji_u264d);
		utf8EmojiIcons.put("E2998E",R.drawable.emoji_u264e);
		utf8EmojiIcons.put("E2998F",R.drawable.emoji_u264f);
		utf8EmojiIcons.put("E29990",R.drawable.emoji_u2650);
		utf8EmojiIcons.put("E29991",R.drawable.emoji_u2651);
		utf8EmojiIcons.put("E29992",R.drawable.emoji_u2652);
		utf8EmojiIcons.put("E29993",R.drawable.emoji_u2653);
		utf8EmojiIcons.put("E299A0",R.drawable.emoji_u2660);
		utf8EmojiIcons.put("E299A3",R.drawable.emoji_u2663);
		utf8EmojiIcons.put("E299A5",R.drawable.emoji_u2665);
		utf8EmojiIcons.put("E299A6",R.drawable.emoji_u2666);
		utf8EmojiIcons.put("E299A8",R.drawable.emoji_u2668);
		utf8EmojiIcons.put("E299BB",R.drawable.emoji_u267b);
		utf8EmojiIcons.put("E299BF",R.drawable.emoji_u267f);
		utf8EmojiIcons.put("E29A93",R.drawable.emoji_u2693);
		utf8EmojiIcons.put("E29AA0",R.drawable.emoji_u26a0);
		utf8EmojiIcons.put("E29AA1",R.drawable.emoji_u26a1);
		utf8EmojiIcons.put("E29AAA",R.drawable.emoji_u26aa);
		utf8EmojiIcons.put("E29AAB",R.drawable.emoji_u26ab);
		utf8EmojiIcons.put("E29ABD",R.drawable.emoji_u26bd);
		utf8EmojiIcons.put("E29ABE",R.drawable.emoji_u26be);
		utf8EmojiIcons.put("E29B84",R.drawable.emoji_u26c4);
		utf8EmojiIcons.put("E29B85",R.drawable.emoji_u26c5);
		utf8EmojiIcons.put("E29B8E",R.drawable.emoji_u26ce);
		utf8EmojiIcons.put("E29B94",R.drawable.emoji_u26d4);
		utf8EmojiIcons.put("E29BAA",R.drawable.emoji_u26ea);
		utf8EmojiIcons.put("E29BB2",R.drawable.emoji_u26f2);
		utf8EmojiIcons.put("E29BB3",R.drawable.emoji_u26f3);
		utf8EmojiIcons.put("E29BB5",R.drawable.emoji_u26f5);
		utf8EmojiIcons.put("E29BBA",R.drawable.emoji_u26fa);
		utf8EmojiIcons.put("E29BBD",R.drawable.emoji_u26fd);
		utf8EmojiIcons.put("E29C82",R.drawable.emoji_u2702);
		utf8EmojiIcons.put("E29C85",R.drawable.emoji_u2705);
		utf8EmojiIcons.put("E29C88",R.drawable.emoji_u2708);
		utf8EmojiIcons.put("E29C89",R.drawable.emoji_u2709);
		utf8EmojiIcons.put("E29C8A",R.drawable.emoji_u270a);
		utf8EmojiIcons.put("E29C8B",R.drawable.emoji_u270b);
		utf8EmojiIcons.put("E29C8C",R.drawable.emoji_u270c);
		utf8EmojiIcons.put("E29C8F",R.drawable.emoji_u270f);
		utf8EmojiIcons.put("E29C92",R.drawable.emoji_u2712);
		utf8EmojiIcons.put("E29C94",R.drawable.emoji_u2714);
		utf8EmojiIcons.put("E29C96",R.drawable.emoji_u2716);
		utf8EmojiIcons.put("E29CA8",R.drawable.emoji_u2728);
		utf8EmojiIcons.put("E29CB3",R.drawable.emoji_u2733);
		utf8EmojiIcons.put("E29CB4",R.drawable.emoji_u2734);
		utf8EmojiIcons.put("E29D84",R.drawable.emoji_u2744);
		utf8EmojiIcons.put("E29D87",R.drawable.emoji_u2747);
		utf8EmojiIcons.put("E29D8C",R.drawable.emoji_u274c);
		utf8EmojiIcons.put("E29D8E",R.drawable.emoji_u274e);
		utf8EmojiIcons.put("E29D93",R.drawable.emoji_u2753);
		utf8EmojiIcons.put("E29D94",R.drawable.emoji_u2754);
		utf8EmojiIcons.put("E29D95",R.drawable.emoji_u2755);
		utf8EmojiIcons.put("E29D97",R.drawable.emoji_u2757);
		utf8EmojiIcons.put("E29DA2",R.drawable.emoji_u2762);
		utf8EmojiIcons.put("E29DA4",R.drawable.emoji_u2764);
		utf8EmojiIcons.put("E29E95",R.drawable.emoji_u2795);
		utf8EmojiIcons.put("E29E96",R.drawable.emoji_u2796);
		utf8EmojiIcons.put("E29E97",R.drawable.emoji_u2797);
		utf8EmojiIcons.put("E29EA1",R.drawable.emoji_u27a1);
		utf8EmojiIcons.put("E29EB0",R.drawable.emoji_u27b0);
		utf8EmojiIcons.put("E29EBF",R.drawable.emoji_u27bf);
		utf8EmojiIcons.put("E2A4B4",R.drawable.emoji_u2934);
		utf8EmojiIcons.put("E2A4B5",R.drawable.emoji_u2935);
		utf8EmojiIcons.put("E2AC85",R.drawable.emoji_u2b05);
		utf8EmojiIcons.put("E2AC86",R.drawable.emoji_u2b06);
		utf8EmojiIcons.put("E2AC87",R.drawable.emoji_u2b07);
		utf8EmojiIcons.put("E2AC9B",R.drawable.emoji_u2b1b);
		utf8EmojiIcons.put("E2AC9C",R.drawable.emoji_u2b1c);
		utf8EmojiIcons.put("E2AD90",R.drawable.emoji_u2b50);
		utf8EmojiIcons.put("E2AD95",R.drawable.emoji_u2b55);
		utf8EmojiIcons.put("E380B0",R.drawable.emoji_u3030);
		utf8EmojiIcons.put("E380BD",R.drawable.emoji_u303d);
		utf8EmojiIcons.put("E38A97",R.drawable.emoji_u3297);
		utf8EmojiIcons.put("E38A99",R.drawable.emoji_u3299);
		utf8EmojiIcons.put("EFA3AB",R.drawable.emoji_uf8eb);
		// Eight-digit keys come from four-byte sequences; when the decoded value is 0x10000 or
		// more, the string stores it as two chars and the span covers both.
		utf8EmojiIcons.put("F09F8084",R.drawable.emoji_u1f004);
		utf8EmojiIcons.put("F09F838F",R.drawable.emoji_u1f0cf);
		utf8EmojiIcons.put("F09F85B0",R.drawable.emoji_u1f170);
		utf8EmojiIcons.put("F09F85B1",R.drawable.emoji_u1f171);
		utf8EmojiIcons.put("F09F85BE",R.drawable.emoji_u1f17e);
		utf8EmojiIcons.put("F09F85BF",R.drawable.emoji_u1f17f);
		utf8EmojiIcons.put("F09F868E",R.drawable.emoji_u1f18e);
		utf8EmojiIcons.put("F09F8691",R.drawable.emoji_u1f191);
		utf8EmojiIcons.put("F09F8692",R.drawable.emoji_u1f192);
		utf8EmojiIcons.put("F09F8693",R.drawable.emoji_u1f193);
		utf8EmojiIcons.put("F09F8694",R.drawable.emoji_u1f194);
		utf8EmojiIcons.put("F09F8695",R.drawable.emoji_u1f195);
		utf8EmojiIcons.put("F09F8696",R.drawable.emoji_u1f196);
		utf8EmojiIcons.put("F09F8697",R.drawable.emoji_u1f197);
		utf8EmojiIcons.put("F09F8698",R.drawable.emoji_u1f198);
		utf8EmojiIcons.put("F09F8699",R.drawable.emoji_u1f199);
		utf8EmojiIcons.put("F09F869A",R.drawable.emoji_u1f19a);
		utf8EmojiIcons.put("F09F87A6",R.drawable.emoji_u1f1e6);
		utf8EmojiIcons.put("F09F87A7",R.drawable.emoji_u1f1e7);
		utf8EmojiIcons.put("F09F87A8",R.drawable.emoji_u1f1e8);
		utf8EmojiIcons.put("F09F87A9",R.drawable.emoji_u1f1e9);
		utf8EmojiIcons.put("F09F87AA",R.drawable.emoji_u1f1ea);
		utf8EmojiIcons.put("F09F87AB",R.drawable.emoji_u1f1eb);
		utf8EmojiIcons.put("F09F87AC",R.drawable.emoji_u1f1ec);
		utf8EmojiIcons.put("F09F87AD",R.drawable.emoji_u1f1ed);
		utf8EmojiIcons.put("F09F87AE",R.drawable.emoji_u1f1ee);
		utf8EmojiIcons.put("F09F87AF",R.drawable.emoji_u1f1ef);
		utf8EmojiIcons.put("F09F87B0",R.drawable.emoji_u1f1f0);
		utf8EmojiIcons.put("F09F87B1",R.drawable.emoji_u1f1f1);
		utf8EmojiIcons.put("F09F87B2",R.drawable.emoji_u1f1f2);
		utf8EmojiIcons.put("F09F87B3",R.drawable.emoji_u1f1f3);
		utf8EmojiIcons.put("F09F87B4",R.drawable.emoji_u1f1f4);
		utf8EmojiIcons.put("F09F87B5",R.drawable.emoji_u1f1f5);
		utf8EmojiIcons.put("F09F87B6",R.drawable.emoji_u1f1f6);
		utf8EmojiIcons.put("F09F87B7",R.drawable.emoji_u1f1f7);
		utf8EmojiIcons.put("F09F87B8",R.drawable.emoji_u1f1f8);
		utf8EmojiIcons.put("F09F87B9",R.drawable.emoji_u1f1f9);
		utf8EmojiIcons.put("F09F87BA",R.drawable.emoji_u1f1fa);
		utf8EmojiIcons.put("F09F87BB",R.drawable.emoji_u1f1fb);
		utf8EmojiIcons.put("F09F87BC",R.drawable.emoji_u1f1fc);
		utf8EmojiIcons.put("F09F87BD",R.drawable.emoji_u1f1fd);
		utf8EmojiIcons.put("F09F87BE",R.drawable.emoji_u1f1fe);
		utf8EmojiIcons.put("F09F87BF",R.drawable.emoji_u1f1ff);
		utf8EmojiIcons.put("F09F8881",R.drawable.emoji_u1f201);
		utf8EmojiIcons.put("F09F8882",R.drawable.emoji_u1f202);
		utf8EmojiIcons.put("F09F889A",R.drawable.emoji_u1f21a);
		utf8EmojiIcons.put("F09F88AF",R.drawable.emoji_u1f22f);
		utf8EmojiIcons.put("F09F88B2",R.drawable.emoji_u1f232);
		utf8EmojiIcons.put("F09F88B3",R.drawable.emoji_u1f233);
		utf8EmojiIcons.put("F09F88B4",R.drawable.emoji_u1f234);
		utf8EmojiIcons.put("F09F88B5",R.drawable.emoji_u1f235);
		utf8EmojiIcons.put("F09F88B6",R.drawable.emoji_u1f236);
		utf8EmojiIcons.put("F09F88B7",R.drawable.emoji_u1f237);
		utf8EmojiIcons.put("F09F88B8",R.drawable.emoji_u1f238);
		utf8EmojiIcons.put("F09F88B9",R.drawable.emoji_u1f239);
		utf8EmojiIcons.put("F09F88BA",R.drawable.emoji_u1f23a);
		utf8EmojiIcons.put("F09F8990",R.drawable.emoji_u1f250);
		utf8EmojiIcons.put("F09F8991",R.drawable.emoji_u1f251);
		utf8EmojiIcons.put("F09F8C80",R.drawable.emoji_u1f300);
		utf8EmojiIcons.put("F09F8C81",R.drawable.emoji_u1f301);
		utf8EmojiIcons.put("F09F8C82",R.drawable.emoji_u1f302);
		utf8EmojiIcons.put("F09F8C83",R.drawable.emoji_u1f303);
		utf8EmojiIcons.put("F09F8C84",R.drawable.emoji_u1f304);
		utf8EmojiIcons.put("F09F8C85",R.drawable.emoji_u1f305);
		utf8EmojiIcons.put("F09F8C86",R.drawable.emoji_u1f306);
		utf8EmojiIcons.put("F09F8C87",R.drawable.emoji_u1f307);
		utf8EmojiIcons.put("F09F8C88",R.drawable.emoji_u1f308);
		utf8EmojiIcons.put("F09F8C89",R.drawable.emoji_u1f309);
		utf8EmojiIcons.put("F09F8C8A",R.drawable.emoji_u1f30a);
		utf8EmojiIcons.put("F09F8C8B",R.drawable.emoji_u1f30b);
		utf8EmojiIcons.put("F09F8C8C",R.drawable.emoji_u1f30c);
		utf8EmojiIcons.put("F09F8C8D",R.drawable.emoji_u1f30d);
		utf8EmojiIcons.put("F09F8C8E",R.drawable.emoji_u1f30e);
		utf8EmojiIcons.put("F09F8C8F",R.drawable.emoji_u1f30f);
		utf8EmojiIcons.put("F09F8C90",R.drawable.emoji_u1f310);
		utf8EmojiIcons.put("F09F8C91",R.drawable.emoji_u1f311);
		utf8EmojiIcons.put("F09F8C92",R.drawable.emoji_u1f312);
		utf8EmojiIcons.put("F09F8C93",R.drawable.emoji_u1f313);
		utf8EmojiIcons.put("F09F8C94",R.drawable.emoji_u1f314);
		utf8EmojiIcons.put("F09F8C95",R.drawable.emoji_u1f315);
		utf8EmojiIcons.put("F09F8C96",R.drawable.emoji_u1f316);
		utf8EmojiIcons.put("F09F8C97",R.drawable.emoji_u1f317);
		utf8EmojiIcons.put("F09F8C98",R.drawable.emoji_u1f318);
		utf8EmojiIcons.put("F09F8C99",R.drawable.emoji_u1f319);
		utf8EmojiIcons.put("F09F8C9A",R.drawable.emoji_u1f31a);
		utf8EmojiIcons.put("F09F8C9B",R.drawable.emoji_u1f31b);
		utf8EmojiIcons.put("F09F8C9C",R.drawable.emoji_u1f31c);
		utf8EmojiIcons.put("F09F8C9D",R.drawable.emoji_u1f31d);
		utf8EmojiIcons.put("F09F8C9E",R.drawable.emoji_u1f31e);
		utf8EmojiIcons.put("F09F8C9F",R.drawable.emoji_u1f31f);
		utf8EmojiIcons.put("F09F8CA0",R.drawable.emoji_u1f320);
		utf8EmojiIcons.put("F09F8CB0",R.drawable.emoji_u1f330);
		utf8EmojiIcons.put("F09F8CB1",R.drawable.emoji_u1f331);
		utf8EmojiIcons.put("F09F8CB2",R.drawable.emoji_u1f332);
		utf8EmojiIcons.put("F09F8CB3",R.drawable.emoji_u1f333);
		utf8EmojiIcons.put("F09F8CB4",R.drawable.emoji_u1f334);
		utf8EmojiIcons.put("F09F8CB5",R.drawable.emoji_u1f335);
		utf8EmojiIcons.put("F09F8CB7",R.drawable.emoji_u1f337);
		utf8EmojiIcons.put("F09F8CB8",R.drawable.emoji_u1f338);
		utf8EmojiIcons.put("F09F8CB9",R.drawable.emoji_u1f339);
		utf8EmojiIcons.put("F09F8CBA",R.drawable.emoji_u1f33a);
		utf8EmojiIcons.put("F09F8CBB",R.drawable.emoji_u1f33b);
		utf8EmojiIcons.put("F09F8CBC",R.drawable.emoji_u1f33c);
		utf8EmojiIcons.put("F09F8CBD",R.drawable.emoji_u1f33d);
		utf8EmojiIcons.put("F09F8CBE",R.drawable.emoji_u1f33e);
		utf8EmojiIcons.put("F09F8CBF",R.drawable.emoji_u1f33f);
		utf8EmojiIcons.put("F09F8D80",R.drawable.emoji_u1f340);
		utf8EmojiIcons.put("F09F8D81",R.drawable.emoji_u1f341);
		utf8EmojiIcons.put("F09F8D82",R.drawable.emoji_u1f342);
		utf8EmojiIcons.put("F09F8D83",R.drawable.emoji_u1f343);
		utf8EmojiIcons.put("F09F8D84",R.drawable.emoji_u1f344);
		utf8EmojiIcons.put("F09F8D85",R.drawable.emoji_u1f345);
		utf8EmojiIcons.put("F09F8D86",R.drawable.emoji_u1f346);
		utf8EmojiIcons.put("F09F8D87",R.drawable.emoji_u1f347);
		utf8EmojiIcons.put("F09F8D88",R.drawable.emoji_u1f348);
		utf8EmojiIcons.put("F09F8D89",R.drawable.emoji_u1f349);
		utf8EmojiIcons.put("F09F8D8A",R.drawable.emoji_u1f34a);
		utf8EmojiIcons.put("F09F8D8B",R.drawable.emoji_u1f34b);
		utf8EmojiIcons.put("F09F8D8C",R.drawable.emoji_u1f34c);
		utf8EmojiIcons.put("F09F8D8D",R.drawable.emoji_u1f34d);
		utf8EmojiIcons.put("F09F8D8E",R.drawable.emoji_u1f34e);
		utf8EmojiIcons.put("F09F8D8F",R.drawable.emoji_u1f34f);
		utf8EmojiIcons.put("F09F8D90",R.drawable.emoji_u1f350);
		utf8EmojiIcons.put("F09F8D91",R.drawable.emoji_u1f351);
		utf8EmojiIcons.put("F09F8D92",R.drawable.emoji_u1f352);
		utf8EmojiIcons.put("F09F8D93",R.drawable.emoji_u1f353);
		utf8EmojiIcons.put("F09F8D94",R.drawable.emoji_u1f354);
		utf8EmojiIcons.put("F09F8D95",R.drawable.emoji_u1f355);
		utf8EmojiIcons.put("F09F8D96",R.drawable.emoji_u1f356);
		utf8EmojiIcons.put("F09F8D97",R.drawable.emoji_u1f357);
		utf8EmojiIcons.put("F09F8D98",R.drawable.emoji_u1f358);
		utf8EmojiIcons.put("F09F8D99",R.drawable.emoji_u1f359);
		utf8EmojiIcons.put("F09F8D9A",R.drawable.emoji_u1f35a);
		utf8EmojiIcons.put("F09F8D9B",R.drawable.emoji_u1f35b);
		utf8EmojiIcons.put("F09F8D9C",R.drawable.emoji_u1f35c);
		utf8EmojiIcons.put("F09F8D9D",R.drawable.emoji_u1f35d);
		utf8EmojiIcons.put("F09F8D9E",R.drawable.emoji_u1f35e);
		utf8EmojiIcons.put("F09F8D9F",R.drawable.emoji_u1f35f);
		utf8EmojiIcons.put("F09F8DA0",R.drawable.emoji_u1f360);
		utf8EmojiIcons.put("F09F8DA1",R.drawable.emoji_u1f361);
		utf8EmojiIcons.put("F09F8DA2",R.drawable.emoji_u1f362);
		utf8EmojiIcons.put("F09F8DA3",R.drawable.emoji_u1f363);
		utf8EmojiIcons.put("F09F8DA4",R.drawable.emoji_u1f364);
		utf8EmojiIcons.put("F09F8DA5",R.drawable.emoji_u1f365);
		utf8EmojiIcons.put("F09F8DA6",R.drawable.emoji_u1f366);
		utf8EmojiIcons.put("F09F8DA7",R.drawable.emoji_u1f367);
		utf8EmojiIcons.put("F09F8DA8",R.drawable.emoji_u1f368);
		utf8EmojiIcons.put("F09F8DA9",R.drawable.emoji_u1f369);
		utf8EmojiIcons.put("F09F8DAA",R.drawable.emoji_u1f36a);
		utf8EmojiIcons.put("F09F8DAB",R.drawable.emoji_u1f36b);
		utf8EmojiIcons.put("F09F8DAC",R.drawable.emoji_u1f36c);
		utf8EmojiIcons.put("F09F8DAD",R.drawable.emoji_u1f36d);
		utf8EmojiIcons.put("F09F8DAE",R.drawable.emoji_u1f36e);
		utf8EmojiIcons.put("F09F8DAF",R.drawable.emoji_u1f36f);
		utf8EmojiIcons.put("F09F8DB0",R.drawable.emoji_u1f370);
		utf8EmojiIcons.put("F09F8DB1",R.drawable.emoji_u1f371);
		utf8EmojiIcons.put("F09F8DB2",R.drawable.emoji_u1f372);
		utf8EmojiIcons.put("F09F8DB3",R.drawable.emoji_u1f373);
		utf8EmojiIcons.put("F09F8DB4",R.drawable.emoji_u1f374);
		utf8EmojiIcons.put("F09F8DB5",R.drawable.emoji_u1f375);
		utf8EmojiIcons.put("F09F8DB6",R.drawable.emoji_u1f376);
		utf8EmojiIcons.put("F09F8DB7",R.drawable.emoji_u1f377);
		utf8EmojiIcons.put("F09F8DB8",R.drawable.emoji_u1f378);
		utf8EmojiIcons.put("F09F8DB9",R.drawable.emoji_u1f379);
		utf8EmojiIcons.put("F09F8DBA",R.drawable.emoji_u1f37a);
		utf8EmojiIcons.put("F09F8DBB",R.drawable.emoji_u1f37b);
		utf8EmojiIcons.put("F09F8DBC",R.drawable.emoji_u1f37c);
		utf8EmojiIcons.put("F09F8E80",R.drawable.emoji_u1f380);
		utf8EmojiIcons.put("F09F8E81",R.drawable.emoji_u1f381);
		utf8EmojiIcons.put("F09F8E82",R.drawable.emoji_u1f382);
		utf8EmojiIcons.put("F09F8E83",R.drawable.emoji_u1f383);
		utf8EmojiIcons.put("F09F8E84",R.drawable.emoji_u1f384);
		utf8EmojiIcons.put("F09F8E85",R.drawable.emoji_u1f385);
		utf8EmojiIcons.put("F09F8E86",R.drawable.emoji_u1f386);
		utf8EmojiIcons.put("F09F8E87",R.drawable.emoji_u1f387);
		utf8EmojiIcons.put("F09F8E88",R.drawable.emoji_u1f388);
		utf8EmojiIcons.put("F09F8E89",R.drawable.emoji_u1f389);
		utf8EmojiIcons.put("F09F8E8A",R.drawable.emoji_u1f38a);
		utf8EmojiIcons.put("F09F8E8B",R.drawable.emoji_u1f38b);
		utf8EmojiIcons.put("F09F8E8C",R.drawable.emoji_u1f38c);
		utf8EmojiIcons.put("F09F8E8D",R.drawable.emoji_u1f38d);
		utf8EmojiIcons.put("F09F8E8E",R.drawable.emoji_u1f38e);
		utf8EmojiIcons.put("F09F8E8F",R.drawable.emoji_u1f38f);
		utf8EmojiIcons.put("F09F8E90",R.drawable.emoji_u1f390);
		utf8EmojiIcons.put("F09F8E91",R.drawable.emoji_u1f391);
		utf8EmojiIcons.put("F09F8E92",R.drawable.emoji_u1f392);
		utf8EmojiIcons.put("F09F8E93",R.drawable.emoji_u1f393);
		utf8EmojiIcons.put("F09F8EA0",R.drawable.emoji_u1f3a0);
		utf8EmojiIcons.put("F09F8EA1",R.drawable.emoji_u1f3a1);
		utf8EmojiIcons.put("F09F8EA2",R.drawable.emoji_u1f3a2);
		utf8EmojiIcons.put("F09F8EA3",R.drawable.emoji_u1f3a3);
		utf8EmojiIcons.put("F09F8EA4",R.drawable.emoji_u1f3a4);
		utf8EmojiIcons.put("F09F8EA5",R.drawable.emoji_u1f3a5);
		utf8EmojiIcons.put("F09F8EA6",R.drawable.emoji_u1f3a6);
		utf8EmojiIcons.put("F09F8EA7",R.drawable.emoji_u1f3a7);
		utf8EmojiIcons.put("F09F8EA8",R.drawable.emoji_u1f3a8);
		utf8EmojiIcons.put("F09F8EA9",R.drawable.emoji_u1f3a9);
		utf8EmojiIcons.put("F09F8EAA",R.drawable.emoji_u1f3aa);
		utf8EmojiIcons.put("F09F8EAB",R.drawable.emoji_u1f3ab);
		utf8EmojiIcons.put("F09F8EAC",R.drawable.emoji_u1f3ac);
		utf8EmojiIcons.put("F09F8EAD",R.drawable.emoji_u1f3ad);
		utf8EmojiIcons.put("F09F8EAE",R.drawable.emoji_u1f3ae);
		utf8EmojiIcons.put("F09F8EAF",R.drawable.emoji_u1f3af);
		utf8EmojiIcons.put("F09F8EB0",R.drawable.emoji_u1f3b0);
		utf8EmojiIcons.put("F09F8EB1",R.drawable.emoji_u1f3b1);
		utf8EmojiIcons.put("F09F8EB2",R.drawable.emoji_u1f3b2);
		utf8EmojiIcons.put("F09F8EB3",R.drawable.emoji_u1f3b3);
		utf8EmojiIcons.put("F09F8EB4",R.drawable.emoji_u1f3b4);
		utf8EmojiIcons.put("F09F8EB5",R.drawable.emoji_u1f3b5);
		utf8EmojiIcons.put("F09F8EB6",R.drawable.emoji_u1f3b6);
		utf8EmojiIcons.put("F09F8EB7",R.drawable.emoji_u1f3b7);
		utf8EmojiIcons.put("F09F8EB8",R.drawable.emoji_u1f3b8);
		utf8EmojiIcons.put("F09F8EB9",R.drawable.emoji_u1f3b9);
		utf8EmojiIcons.put("F09F8EBA",R.drawable.emoji_u1f3ba);
		utf8EmojiIcons.put("F09F8EBB",R.drawable.emoji_u1f3bb);
		utf8EmojiIcons.put("F09F8EBC",R.drawable.emoji_u1f3bc);
		utf8EmojiIcons.put("F09F8EBD",R.drawable.emoji_u1f3bd);
		utf8EmojiIcons.put("F09F8EBE",R.drawable.emoji_u1f3be);
		utf8EmojiIcons.put("F09F8EBF",R.drawable.emoji_u1f3bf);
		utf8EmojiIcons.put("F09F8F80",R.drawable.emoji_u1f3c0);
		utf8EmojiIcons.put("F09F8F81",R.drawable.emoji_u1f3c1);
		utf8EmojiIcons.put("F09F8F82",R.drawable.emoji_u1f3c2);
		utf8EmojiIcons.put("F09F8F83",R.drawable.emoji_u1f3c3);
		utf8EmojiIcons.put("F09F8F84",R.drawable.emoji_u1f3c4);
		utf8EmojiIcons.put("F09F8F86",R.drawable.emoji_u1f3c6);
		utf8EmojiIcons.put("F09F8F87",R.drawable.emoji_u1f3c7);
		utf8EmojiIcons.put("F09F8F88",R.drawable.emoji_u1f3c8);
		utf8EmojiIcons.put("F09F8F89",R.drawable.emoji_u1f3c9);
		utf8EmojiIcons.put("F09F8F8A",R.drawable.emoji_u1f3ca);
		utf8EmojiIcons.put("F09F8FA0",R.drawable.emoji_u1f3e0);
		utf8EmojiIcons.put("F09F8FA1",R.drawable.emoji_u1f3e1);
		utf8EmojiIcons.put("F09F8FA2",R.drawable.emoji_u1f3e2);
		utf8EmojiIcons.put("F09F8FA3",R.drawable.emoji_u1f3e3);
		utf8EmojiIcons.put("F09F8FA4",R.drawable.emoji_u1f3e4);
		utf8EmojiIcons.put("F09F8FA5",R.drawable.emoji_u1f3e5);
		utf8EmojiIcons.put("F09F8FA6",R.drawable.emoji_u1f3e6);
		utf8EmojiIcons.put("F09F8FA7",R.drawable.emoji_u1f3e7);
		utf8EmojiIcons.put("F09F8FA8",R.drawable.emoji_u1f3e8);
		utf8EmojiIcons.put("F09F8FA9",R.drawable.emoji_u1f3e9);
		utf8EmojiIcons.put("F09F8FAA",R.drawable.emoji_u1f3ea);
		utf8EmojiIcons.put("F09F8FAB",R.drawable.emoji_u1f3eb);
		utf8EmojiIcons.put("F09F8FAC",R.drawable.emoji_u1f3ec);
		utf8EmojiIcons.put("F09F8FAD",R.drawable.emoji_u1f3ed);
		utf8EmojiIcons.put("F09F8FAE",R.drawable.emoji_u1f3ee);
		utf8EmojiIcons.put("F09F8FAF",R.drawable.emoji_u1f3ef);
		utf8EmojiIcons.put("F09F8FB0",R.drawable.emoji_u1f3f0);
		utf8EmojiIcons.put("F09F9080",R.drawable.emoji_u1f400);
		utf8EmojiIcons.put("F09F9081",R.drawable.emoji_u1f401);
		utf8EmojiIcons.put("F09F9082",R.drawable.emoji_u1f402);
		utf8EmojiIcons.put("F09F9083",R.drawable.emoji_u1f403);
		utf8EmojiIcons.put("F09F9084",R.drawable.emoji_u1f404);
		utf8EmojiIcons.put("F09F9085",R.drawable.emoji_u1f405);
		utf8EmojiIcons.put("F09F9086",R.drawable.emoji_u1f406);
		utf8EmojiIcons.put("F09F9087",R.drawable.emoji_u1f407);
		utf8EmojiIcons.put("F09F9088",R.drawable.emoji_u1f408);
		utf8EmojiIcons.put("F09F9089",R.drawable.emoji_u1f409);
		utf8EmojiIcons.put("F09F908A",R.drawable.emoji_u1f40a);
		utf8EmojiIcons.put("F09F908B",R.drawable.emoji_u1f40b);
		utf8EmojiIcons.put("F09F908C",R.drawable.emoji_u1f40c);
		utf8EmojiIcons.put("F09F908D",R.drawable.emoji_u1f40d);
		utf8EmojiIcons.put("F09F908E",R.drawable.emoji_u1f40e);
		utf8EmojiIcons.put("F09F908F",R.drawable.emoji_u1f40f);
		utf8EmojiIcons.put("F09F9090",R.drawable.emoji_u1f410);
		utf8EmojiIcons.put("F09F9091",R.drawable.emoji_u1f411);
		utf8EmojiIcons.put("F09F9092",R.drawable.emoji_u1f412);
		utf8EmojiIcons.put("F09F9093",R.drawable.emoji_u1f413);
		utf8EmojiIcons.put("F09F9094",R.drawable.emoji_u1f414);
		utf8EmojiIcons.put("F09F9095",R.drawable.emoji_u1f415);
		utf8EmojiIcons.put("F09F9096",R.drawable.emoji_u1f416);
		utf8EmojiIcons.put("F09F9097",R.drawable.emoji_u1f417);
		utf8EmojiIcons.put("F09F9098",R.drawable.emoji_u1f418);
		utf8EmojiIcons.put("F09F9099",R.drawable.emoji_u1f419);
		utf8EmojiIcons.put("F09F909A",R.drawable.emoji_u1f41a);
		utf8EmojiIcons.put("F09F909B",R.drawable.emoji_u1f41b);
		utf8EmojiIcons.put("F09F909C",R.drawable.emoji_u1f41c);
		utf8EmojiIcons.put("F09F909D",R.drawable.emoji_u1f41d);
		utf8EmojiIcons.put("F09F909E",R.drawable.emoji_u1f41e);
		utf8EmojiIcons.put("F09F909F",R.drawable.emoji_u1f41f);
		utf8EmojiIcons.put("F09F90A0",R.drawable.emoji_u1f420);
		utf8EmojiIcons.put("F09F90A1",R.drawable.emoji_u1f421);
		utf8EmojiIcons.put("F09F90A2",R.drawable.emoji_u1f422);
		utf8EmojiIcons.put("F09F90A3",R.drawable.emoji_u1f423);
		utf8EmojiIcons.put("F09F90A4",R.drawable.emoji_u1f424);
		utf8EmojiIcons.put("F09F90A5",R.drawable.emoji_u1f425);
		utf8EmojiIcons.put("F09F90A6",R.drawable.emoji_u1f426);
		utf8EmojiIcons.put("F09F90A7",R.drawable.emoji_u1f427);
		utf8EmojiIcons.put("F09F90A8",R.drawable.emoji_u1f428);
		utf8EmojiIcons.put("F09F90A9",R.drawable.emoji_u1f429);
		utf8EmojiIcons.put("F09F90AA",R.drawable.emoji_u1f42a);
		utf8EmojiIcons.put("F09F90AB",R.drawable.emoji_u1f42b);
		utf8EmojiIcons.put("F09F90AC",R.drawable.emoji_u1f42c);
		utf8EmojiIcons.put("F09F90AD",R.drawable.emoji_u1f42d);
		utf8EmojiIcons.put("F09F90AE",R.drawable.emoji_u1f42e);
		utf8EmojiIcons.put("F09F90AF",R.drawable.emoji_u1f42f);
		utf8EmojiIcons.put("F09F90B0",R.drawable.emoji_u1f430);
		utf8EmojiIcons.put("F09F90B1",R.drawable.emoji_u1f431);
		utf8EmojiIcons.put("F09F90B2",R.drawable.emoji_u1f432);
		utf8EmojiIcons.put("F09F90B3",R.drawable.emoji_u1f433);
		utf8EmojiIcons.put("F09F90B4",R.drawable.emoji_u1f434);
		utf8EmojiIcons.put("F09F90B5",R.drawable.emoji_u1f435);
		utf8EmojiIcons.put("F09F90B6",R.drawable.emoji_u1f436);
		utf8EmojiIcons.put("F09F90B7",R.drawable.emoji_u1f437);
		utf8EmojiIcons.put("F09F90B8",R.drawable.emoji_u1f438);
		utf8EmojiIcons.put("F09F90B9",R.drawable.emoji_u1f439);
		utf8EmojiIcons.put("F09F90BA",R.drawable.emoji_u1f43a);
		utf8EmojiIcons.put("F09F90BB",R.drawable.emoji_u1f43b);
		utf8EmojiIcons.put("F09F90BC",R.drawable.emoji_u1f43c);
		utf8EmojiIcons.put("F09F90BD",R.drawable.emoji_u1f43d);
		utf8EmojiIcons.put("F09F90BE",R.drawable.emoji_u1f43e);
		utf8EmojiIcons.put("F09F9180",R.drawable.emoji_u1f440);
		utf8EmojiIcons.put("F09F9182",R.drawable.emoji_u1f442);
		utf8EmojiIcons.put("F09F9183",R.drawable.emoji_u1f443);
		utf8EmojiIcons.put("F09F9184",R.drawable.emoji_u1f444);
		utf8EmojiIcons.put("F09F9185",R.drawable.emoji_u1f445);
		utf8EmojiIcons.put("F09F9186",R.drawable.emoji_u1f446);
		utf8EmojiIcons.put("F09F9187",R.drawable.emoji_u1f447);
		utf8EmojiIcons.put("F09F9188",R.drawable.emoji_u1f448);
		utf8EmojiIcons.put("F09F9189",R.drawable.emoji_u1f449);
		utf8EmojiIcons.put("F09F918A",R.drawable.emoji_u1f44a);
		utf8EmojiIcons.put("F09F918B",R.drawable.emoji_u1f44b);
		utf8EmojiIcons.put("F09F918C",R.drawable.emoji_u1f44c);
		utf8EmojiIcons.put("F09F918D",R.drawable.emoji_u1f44d);
		utf8EmojiIcons.put("F09F918E",R.drawable.emoji_u1f44e);
		utf8EmojiIcons.put("F09F918F",R.drawable.emoji_u1f44f);
		utf8EmojiIcons.put("F09F9190",R.drawable.emoji_u1f450);
		utf8EmojiIcons.put("F09F9191",R.drawable.emoji_u1f451);
		utf8EmojiIcons.put("F09F9192",R.drawable.emoji_u1f452);
		utf8EmojiIcons.put("F09F9193",R.drawable.emoji_u1f453);
		utf8EmojiIcons.put("F09F9194",R.drawable.emoji_u1f454);
		utf8EmojiIcons.put("F09F9195",R.drawable.emoji_u1f455);
		utf8EmojiIcons.put("F09F9196",R.drawable.emoji_u1f456);
		utf8EmojiIcons.put("F09F9197",R.drawable.emoji_u1f457);
		utf8EmojiIcons.put("F09F9198",R.drawable.emoji_u1f458);
		utf8EmojiIcons.put("F09F9199",R.drawable.emoji_u1f459);
		utf8EmojiIcons.put("F09F919A",R.drawable.emoji_u1f45a);
		utf8EmojiIcons.put("F09F919B",R.drawable.emoji_u1f45b);
		utf8EmojiIcons.put("F09F919C",R.drawable.emoji_u1f45c);
		utf8EmojiIcons.put("F09F919D",R.drawable.emoji_u1f45d);
		utf8EmojiIcons.put("F09F919E",R.drawable.emoji_u1f45e);
		utf8EmojiIcons.put("F09F919F",R.drawable.emoji_u1f45f);
		utf8EmojiIcons.put("F09F91A0",R.drawable.emoji_u1f460);
		utf8EmojiIcons.put("F09F91A1",R.drawable.emoji_u1f461);
		utf8EmojiIcons.put("F09F91A2",R.drawable.emoji_u1f462);
		utf8EmojiIcons.put("F09F91A3",R.drawable.emoji_u1f463);
		utf8EmojiIcons.put("F09F91A4",R.drawable.emoji_u1f464);
		utf8EmojiIcons.put("F09F91A5",R.drawable.emoji_u1f465);
		utf8EmojiIcons.put("F09F91A6",R.drawable.emoji_u1f466);
		utf8EmojiIcons.put("F09F91A7",R.drawable.emoji_u1f467);
		utf8EmojiIcons.put("F09F91A8",R.drawable.emoji_u1f468);
		utf8EmojiIcons.put("F09F91A9",R.drawable.emoji_u1f469);
		utf8EmojiIcons.put("F09F91AA",R.drawable.emoji_u1f46a);
		utf8EmojiIcons.put("F09F91AB",R.drawable.emoji_u1f46b);
		utf8EmojiIcons.put("F09F91AC",R.drawable.emoji_u1f46c);
		utf8EmojiIcons.put("F09F91AD",R.drawable.emoji_u1f46d);
		utf8EmojiIcons.put("F09F91AE",R.drawable.emoji_u1f46e);
		utf8EmojiIcons.put("F09F91AF",R.drawable.emoji_u1f46f);
		utf8EmojiIcons.put("F09F91B0",R.drawable.emoji_u1f470);
		utf8EmojiIcons.put("F09F91B1",R.drawable.emoji_u1f471);
		utf8EmojiIcons.put("F09F91B2",R.drawable.emoji_u1f472);
		utf8EmojiIcons.put("F09F91B3",R.drawable.emoji_u1f473);
		utf8EmojiIcons.put("F09F91B4",R.drawable.emoji_u1f474);
		utf8EmojiIcons.put("F09F91B5",R.drawable.emoji_u1f475);
		utf8EmojiIcons.put("F09F91B6",R.drawable.emoji_u1f476);
		utf8EmojiIcons.put("F09F91B7",R.drawable.emoji_u1f477);
		utf8EmojiIcons.put("F09F91B8",R.drawable.emoji_u1f478);
		utf8EmojiIcons.put("F09F91B9",R.drawable.emoji_u1f479);
		utf8EmojiIcons.put("F09F91BA",R.drawable.emoji_u1f47a);
		utf8EmojiIcons.put("F09F91BB",R.drawable.emoji_u1f47b);
		utf8EmojiIcons.put("F09F91BC",R.drawable.emoji_u1f47c);
		utf8EmojiIcons.put("F09F91BD",R.drawable.emoji_u1f47d);
		utf8EmojiIcons.put("F09F91BE",R.drawable.emoji_u1f47e);
		utf8EmojiIcons.put("F09F91BF",R.drawable.emoji_u1f47f);
		utf8EmojiIcons.put("F09F9280",R.drawable.emoji_u1f480);
		utf8EmojiIcons.put("F09F9281",R.drawable.emoji_u1f481);
		utf8EmojiIcons.put("F09F9282",R.drawable.emoji_u1f482);
		utf8EmojiIcons.put("F09F9283",R.drawable.emoji_u1f483);
		utf8EmojiIcons.put("F09F9284",R.drawable.emoji_u1f484);
		utf8EmojiIcons.put("F09F9285",R.drawable.emoji_u1f485);
		utf8EmojiIcons.put("F09F9286",R.drawable.emoji_u1f486);
		utf8EmojiIcons.put("F09F9287",R.drawable.emoji_u1f487);
		utf8EmojiIcons.put("F09F9288",R.drawable.emoji_u1f488);
		utf8EmojiIcons.put("F09F9289",R.drawable.emoji_u1f489);
		utf8EmojiIcons.put("F09F928A",R.drawable.emoji_u1f48a);
		utf8EmojiIcons.put("F09F928B",R.drawable.emoji_u1f48b);
		utf8EmojiIcons.put("F09F928C",R.drawable.emoji_u1f48c);
		utf8EmojiIcons.put("F09F928D",R.drawable.emoji_u1f48d);
		utf8EmojiIcons.put("F09F928E",R.drawable.emoji_u1f48e);
		utf8EmojiIcons.put("F09F928F",R.drawable.emoji_u1f48f);
		utf8EmojiIcons.put("F09F9290",R.drawable.emoji_u1f490);
		utf8EmojiIcons.put("F09F9291",R.drawable.emoji_u1f491);
		utf8EmojiIcons.put("F09F9292",R.drawable.emoji_u1f492);
		utf8EmojiIcons.put("F09F9293",R.drawable.emoji_u1f493);
		utf8EmojiIcons.put("F09F9294",R.drawable.emoji_u1f494);
		utf8EmojiIcons.put("F09F9295",R.drawable.emoji_u1f495);
		utf8EmojiIcons.put("F09F9296",R.drawable.emoji_u1f496);
		utf8EmojiIcons.put("F09F9297",R.drawable.emoji_u1f497);
		utf8EmojiIcons.put("F09F9298",R.drawable.emoji_u1f498);
		utf8EmojiIcons.put("F09F9299",R.drawable.emoji_u1f499);
		utf8EmojiIcons.put("F09F929A",R.drawable.emoji_u1f49a);
		utf8EmojiIcons.put("F09F929B",R.drawable.emoji_u1f49b);
		utf8EmojiIcons.put("F09F929C",R.drawable.emoji_u1f49c);
		utf8EmojiIcons.put("F09F929D",R.drawable.emoji_u1f49d);
		utf8EmojiIcons.put("F09F929E",R.drawable.emoji_u1f49e);
		utf8EmojiIcons.put("F09F929F",R.drawable.emoji_u1f49f);
		utf8EmojiIcons.put("F09F92A0",R.drawable.emoji_u1f4a0);
		utf8EmojiIcons.put("F09F92A1",R.drawable.emoji_u1f4a1);
		utf8EmojiIcons.put("F09F92A2",R.drawable.emoji_u1f4a2);
		utf8EmojiIcons.put("F09F92A3",R.drawable.emoji_u1f4a3);
		utf8EmojiIcons.put("F09F92A4",R.drawable.emoji_u1f4a4);
		utf8EmojiIcons.put("F09F92A5",R.drawable.emoji_u1f4a5);
		utf8EmojiIcons.put("F09F92A6",R.drawable.emoji_u1f4a6);
		utf8EmojiIcons.put("F09F92A7",R.drawable.emoji_u1f4a7);
		utf8EmojiIcons.put("F09F92A8",R.drawable.emoji_u1f4a8);
		utf8EmojiIcons.put("F09F92A9",R.drawable.emoji_u1f4a9);
		utf8EmojiIcons.put("F09F92AA",R.drawable.emoji_u1f4aa);
		utf8EmojiIcons.put("F09F92AB",R.drawable.emoji_u1f4ab);
		utf8EmojiIcons.put("F09F92AC",R.drawable.emoji_u1f4ac);
		utf8EmojiIcons.put("F09F92AD",R.drawable.emoji_u1f4ad);
		utf8EmojiIcons.put("F09F92AE",R.drawable.emoji_u1f4ae);
		utf8EmojiIcons.put("F09F92AF",R.drawable.emoji_u1f4af);
		utf8EmojiIcons.put("F09F92B0",R.drawable.emoji_u1f4b0);
		utf8EmojiIcons.put("F09F92B1",R.drawable.emoji_u1f4b1);
		utf8EmojiIcons.put("F09F92B2",R.drawable.emoji_u1f4b2);
		utf8EmojiIcons.put("F09F92B3",R.drawable.emoji_u1f4b3);
		utf8EmojiIcons.put("F09F92B4",R.drawable.emoji_u1f4b4);
		utf8EmojiIcons.put("F09F92B5",R.drawable.emoji_u1f4b5);
		utf8EmojiIcons.put("F09F92B6",R.drawable.emoji_u1f4b6);
		utf8EmojiIcons.put("F09F92B7",R.drawable.emoji_u1f4b7);
		utf8EmojiIcons.put("F09F92B8",R.drawable.emoji_u1f4b8);
		utf8EmojiIcons.put("F09F92B9",R.drawable.emoji_u1f4b9);
		utf8EmojiIcons.put("F09F92BA",R.drawable.emoji_u1f4ba);
		utf8EmojiIcons.put("F09F92BB",R.drawable.emoji_u1f4bb);
		utf8EmojiIcons.put("F09F92BC",R.drawable.emoji_u1f4bc);
		utf8EmojiIcons.put("F09F92BD",R.drawable.emoji_u1f4bd);
		utf8EmojiIcons.put("F09F92BE",R.drawable.emoji_u1f4be);
		utf8EmojiIcons.put("F09F92BF",R.drawable.emoji_u1f4bf);
		utf8EmojiIcons.put("F09F9380",R.drawable.emoji_u1f4c0);
		utf8EmojiIcons.put("F09F9381",R.drawable.emoji_u1f4c1);
		utf8EmojiIcons.put("F09F9382",R.drawable.emoji_u1f4c2);
		utf8EmojiIcons.put("F09F9383",R.drawable.emoji_u1f4c3);
		utf8EmojiIcons.put("F09F9384",R.drawable.emoji_u1f4c4);
		utf8EmojiIcons.put("F09F9385",R.drawable.emoji_u1f4c5);
		utf8EmojiIcons.put("F09F9386",R.drawable.emoji_u1f4c6);
		utf8EmojiIcons.put("F09F9387",R.drawable.emoji_u1f4c7);
		utf8EmojiIcons.put("F09F9388",R.drawable.emoji_u1f4c8);
		utf8EmojiIcons.put("F09F9389",R.drawable.emoji_u1f4c9);
		utf8EmojiIcons.put("F09F938A",R.drawable.emoji_u1f4ca);
		utf8EmojiIcons.put("F09F938B",R.drawable.emoji_u1f4cb);
		utf8EmojiIcons.put("F09F938C",R.drawable.emoji_u1f4cc);
		utf8EmojiIcons.put("F09F938D",R.drawable.emoji_u1f4cd);
		utf8EmojiIcons.put("F09F938E",R.drawable.emoji_u1f4ce);
		utf8EmojiIcons.put("F09F938F",R.drawable.emoji_u1f4cf);
		utf8EmojiIcons.put("F09F9390",R.drawable.emoji_u1f4d0);
		utf8EmojiIcons.put("F09F9391",R.drawable.emoji_u1f4d1);
		utf8EmojiIcons.put("F09F9392",R.drawable.emoji_u1f4d2);
		utf8EmojiIcons.put("F09F9393",R.drawable.emoji_u1f4d3);
		utf8EmojiIcons.put("F09F9394",R.drawable.emoji_u1f4d4);
		utf8EmojiIcons.put("F09F9395",R.drawable.emoji_u1f4d5);
		utf8EmojiIcons.put("F09F9396",R.drawable.emoji_u1f4d6);
		utf8EmojiIcons.put("F09F9397",R.drawable.emoji_u1f4d7);
		utf8EmojiIcons.put("F09F9398",R.drawable.emoji_u1f4d8);
		utf8EmojiIcons.put("F09F9399",R.drawable.emoji_u1f4d9);
		utf8EmojiIcons.put("F09F939A",R.drawable.emoji_u1f4da);
		utf8EmojiIcons.put("F09F939B",R.drawable.emoji_u1f4db);
		utf8EmojiIcons.put("F09F939C",R.drawable.emoji_u1f4dc);
		utf8EmojiIcons.put("F09F939D",R.drawable.emoji_u1f4dd);
		utf8EmojiIcons.put("F09F939E",R.drawable.emoji_u1f4de);
		utf8EmojiIcons.put("F09F939F",R.drawable.emoji_u1f4df);
		utf8EmojiIcons.put("F09F93A0",R.drawable.emoji_u1f4e0);
		utf8EmojiIcons.put("F09F93A1",R.drawable.emoji_u1f4e1);
		utf8EmojiIcons.put("F09F93A2",R.drawable.emoji_u1f4e2);
		utf8EmojiIcons.put("F09F93A3",R.drawable.emoji_u1f4e3);
		utf8EmojiIcons.put("F09F93A4",R.drawable.emoji_u1f4e4);
		utf8EmojiIcons.put("F09F93A5",R.drawable.emoji_u1f4e5);
		utf8EmojiIcons.put("F09F93A6",R.drawable.emoji_u1f4e6);
		utf8EmojiIcons.put("F09F93A7",R.drawable.emoji_u1f4e7);
		utf8EmojiIcons.put("F09F93A8",R.drawable.emoji_u1f4e8);
		utf8EmojiIcons.put("F09F93A9",R.drawable.emoji_u1f4e9);
		utf8EmojiIcons.put("F09F93AA",R.drawable.emoji_u1f4ea);
		utf8EmojiIcons.put("F09F93AB",R.drawable.emoji_u1f4eb);
		utf8EmojiIcons.put("F09F93AC",R.drawable.emoji_u1f4ec);
		utf8EmojiIcons.put("F09F93AD",R.drawable.emoji_u1f4ed);
		utf8EmojiIcons.put("F09F93AE",R.drawable.emoji_u1f4ee);
		utf8EmojiIcons.put("F09F93AF",R.drawable.emoji_u1f4ef);
		utf8EmojiIcons.put("F09F93B0",R.drawable.emoji_u1f4f0);
		utf8EmojiIcons.put("F09F93B1",R.drawable.emoji_u1f4f1);
		utf8EmojiIcons.put("F09F93B2",R.drawable.emoji_u1f4f2);
		utf8EmojiIcons.put("F09F93B3",R.drawable.emoji_u1f4f3);
		utf8EmojiIcons.put("F09F93B4",R.drawable.emoji_u1f4f4);
		utf8EmojiIcons.put("F09F93B5",R.drawable.emoji_u1f4f5);
		utf8EmojiIcons.put("F09F93B6",R.drawable.emoji_u1f4f6);
		utf8EmojiIcons.put("F09F93B7",R.drawable.emoji_u1f4f7);
		utf8EmojiIcons.put("F09F93B9",R.drawable.emoji_u1f4f9);
		utf8EmojiIcons.put("F09F93BA",R.drawable.emoji_u1f4fa);
		utf8EmojiIcons.put("F09F93BB",R.drawable.emoji_u1f4fb);
		utf8EmojiIcons.put("F09F93BC",R.drawable.emoji_u1f4fc);
		utf8EmojiIcons.put("F09F9480",R.drawable.emoji_u1f500);
		utf8EmojiIcons.put("F09F9481",R.drawable.emoji_u1f501);
		utf8EmojiIcons.put("F09F9482",R.drawable.emoji_u1f502);
		utf8EmojiIcons.put("F09F9483",R.drawable.emoji_u1f503);
		utf8EmojiIcons.put("F09F9484",R.drawable.emoji_u1f504);
		utf8EmojiIcons.put("F09F9485",R.drawable.emoji_u1f505);
		utf8EmojiIcons.put("F09F9486",R.drawable.emoji_u1f506);
		utf8EmojiIcons.put("F09F9487",R.drawable.emoji_u1f507);
		utf8EmojiIcons.put("F09F9488",R.drawable.emoji_u1f508);
		utf8EmojiIcons.put("F09F9489",R.drawable.emoji_u1f509);
		utf8EmojiIcons.put("F09F948A",R.drawable.emoji_u1f50a);
		utf8EmojiIcons.put("F09F948B",R.drawable.emoji_u1f50b);
		utf8EmojiIcons.put("F09F948C",R.drawable.emoji_u1f50c);
		utf8EmojiIcons.put("F09F948D",R.drawable.emoji_u1f50d);
		utf8EmojiIcons.put("F09F948E",R.drawable.emoji_u1f50e);
		utf8EmojiIcons.put("F09F948F",R.drawable.emoji_u1f50f);
		utf8EmojiIcons.put("F09F9490",R.drawable.emoji_u1f510);
		utf8EmojiIcons.put("F09F9491",R.drawable.emoji_u1f511);
		utf8EmojiIcons.put("F09F9492",R.drawable.emoji_u1f512);
		utf8EmojiIcons.put("F09F9493",R.drawable.emoji_u1f513);
		utf8EmojiIcons.put("F09F9494",R.drawable.emoji_u1f514);
		utf8EmojiIcons.put("F09F9495",R.drawable.emoji_u1f515);
		utf8EmojiIcons.put("F09F9496",R.drawable.emoji_u1f516);
		utf8EmojiIcons.put("F09F9497",R.drawable.emoji_u1f517);
		utf8EmojiIcons.put("F09F9498",R.drawable.emoji_u1f518);
		utf8EmojiIcons.put("F09F9499",R.drawable.emoji_u1f519);
		utf8EmojiIcons.put("F09F949A",R.drawable.emoji_u1f51a);
		utf8EmojiIcons.put("F09F949B",R.drawable.emoji_u1f51b);
		utf8EmojiIcons.put("F09F949C",R.drawable.emoji_u1f51c);
		utf8EmojiIcons.put("F09F949D",R.drawable.emoji_u1f51d);
		utf8EmojiIcons.put("F09F949E",R.drawable.emoji_u1f51e);
		utf8EmojiIcons.put("F09F949F",R.drawable.emoji_u1f51f);
		utf8EmojiIcons.put("F09F94A0",R.drawable.emoji_u1f520);
		utf8EmojiIcons.put("F09F94A1",R.drawable.emoji_u1f521);
		utf8EmojiIcons.put("F09F94A2",R.drawable.emoji_u1f522);
		utf8EmojiIcons.put("F09F94A3",R.drawable.emoji_u1f523);
		utf8EmojiIcons.put("F09F94A4",R.drawable.emoji_u1f524);
		utf8EmojiIcons.put("F09F94A5",R.drawable.emoji_u1f525);
		utf8EmojiIcons.put("F09F94A6",R.drawable.emoji_u1f526);
		utf8EmojiIcons.put("F09F94A7",R.drawable.emoji_u1f527);
		utf8EmojiIcons.put("F09F94A8",R.drawable.emoji_u1f528);
		utf8EmojiIcons.put("F09F94A9",R.drawable.emoji_u1f529);
		utf8EmojiIcons.put("F09F94AA",R.drawable.emoji_u1f52a);
		utf8EmojiIcons.put("F09F94AB",R.drawable.emoji_u1f52b);
		utf8EmojiIcons.put("F09F94AC",R.drawable.emoji_u1f52c);
		utf8EmojiIcons.put("F09F94AD",R.drawable.emoji_u1f52d);
		utf8EmojiIcons.put("F09F94AE",R.drawable.emoji_u1f52e);
		utf8EmojiIcons.put("F09F94AF",R.drawable.emoji_u1f52f);
		utf8EmojiIcons.put("F09F94B0",R.drawable.emoji_u1f530);
		utf8EmojiIcons.put("F09F94B1",R.drawable.emoji_u1f531);
		utf8EmojiIcons.put("F09F94B2",R.drawable.emoji_u1f532);
		utf8EmojiIcons.put("F09F94B3",R.drawable.emoji_u1f533);
		utf8EmojiIcons.put("F09F94B4",R.drawable.emoji_u1f534);
		utf8EmojiIcons.put("F09F94B5",R.drawable.emoji_u1f535);
		utf8EmojiIcons.put("F09F94B6",R.drawable.emoji_u1f536);
		utf8EmojiIcons.put("F09F94B7",R.drawable.emoji_u1f537);
		utf8EmojiIcons.put("F09F94B8",R.drawable.emoji_u1f538);
		utf8EmojiIcons.put("F09F94B9",R.drawable.emoji_u1f539);
		utf8EmojiIcons.put("F09F94BA",R.drawable.emoji_u1f53a);
		utf8EmojiIcons.put("F09F94BB",R.drawable.emoji_u1f53b);
		utf8EmojiIcons.put("F09F94BC",R.drawable.emoji_u1f53c);
		utf8EmojiIcons.put("F09F94BD",R.drawable.emoji_u1f53d);
		utf8EmojiIcons.put("F09F9590",R.drawable.emoji_u1f550);
		utf8EmojiIcons.put("F09F9591",R.drawable.emoji_u1f551);
		utf8EmojiIcons.put("F09F9592",R.drawable.emoji_u1f552);
		utf8EmojiIcons.put("F09F9593",R.drawable.emoji_u1f553);
		utf8EmojiIcons.put("F09F9594",R.drawable.emoji_u1f554);
		utf8EmojiIcons.put("F09F9595",R.drawable.emoji_u1f555);
		utf8EmojiIcons.put("F09F9596",R.drawable.emoji_u1f556);
		utf8EmojiIcons.put("F09F9597",R.drawable.emoji_u1f557);
		utf8EmojiIcons.put("F09F9598",R.drawable.emoji_u1f558);
		utf8EmojiIcons.put("F09F9599",R.drawable.emoji_u1f559);
		utf8EmojiIcons.put("F09F959A",R.drawable.emoji_u1f55a);
		utf8EmojiIcons.put("F09F959B",R.drawable.emoji_u1f55b);
		utf8EmojiIcons.put("F09F959C",R.drawable.emoji_u1f55c);
		utf8EmojiIcons.put("F09F959D",R.drawable.emoji_u1f55d);
		utf8EmojiIcons.put("F09F959E",R.drawable.emoji_u1f55e);
		utf8EmojiIcons.put("F09F959F",R.drawable.emoji_u1f55f);
		utf8EmojiIcons.put("F09F95A0",R.drawable.emoji_u1f560);
		utf8EmojiIcons.put("F09F95A1",R.drawable.emoji_u1f561);
		utf8EmojiIcons.put("F09F95A2",R.drawable.emoji_u1f562);
		utf8EmojiIcons.put("F09F95A3",R.drawable.emoji_u1f563);
		utf8EmojiIcons.put("F09F95A4",R.drawable.emoji_u1f564);
		utf8EmojiIcons.put("F09F95A5",R.drawable.emoji_u1f565);
		utf8EmojiIcons.put("F09F95A6",R.drawable.emoji_u1f566);
		utf8EmojiIcons.put("F09F95A7",R.drawable.emoji_u1f567);
		utf8EmojiIcons.put("F09F97BB",R.drawable.emoji_u1f5fb);
		utf8EmojiIcons.put("F09F97BC",R.drawable.emoji_u1f5fc);
		utf8EmojiIcons.put("F09F97BD",R.drawable.emoji_u1f5fd);
		utf8EmojiIcons.put("F09F97BE",R.drawable.emoji_u1f5fe);
		utf8EmojiIcons.put("F09F97BF",R.drawable.emoji_u1f5ff);
		utf8EmojiIcons.put("F09F9880",R.drawable.emoji_u1f600);
		utf8EmojiIcons.put("F09F9881",R.drawable.emoji_u1f601);
		utf8EmojiIcons.put("F09F9882",R.drawable.emoji_u1f602);
		utf8EmojiIcons.put("F09F9883",R.drawable.emoji_u1f603);
		utf8EmojiIcons.put("F09F9884",R.drawable.emoji_u1f604);
		utf8EmojiIcons.put("F09F9885",R.drawable.emoji_u1f605);
		utf8EmojiIcons.put("F09F9886",R.drawable.emoji_u1f606);
		utf8EmojiIcons.put("F09F9887",R.drawable.emoji_u1f607);
		utf8EmojiIcons.put("F09F9888",R.drawable.emoji_u1f608);
		utf8EmojiIcons.put("F09F9889",R.drawable.emoji_u1f609);
		utf8EmojiIcons.put("F09F988A",R.drawable.emoji_u1f60a);
		utf8EmojiIcons.put("F09F988B",R.drawable.emoji_u1f60b);
		utf8EmojiIcons.put("F09F988C",R.drawable.emoji_u1f60c);
		utf8EmojiIcons.put("F09F988D",R.drawable.emoji_u1f60d);
		utf8EmojiIcons.put("F09F988E",R.drawable.emoji_u1f60e);
		utf8EmojiIcons.put("F09F988F",R.drawable.emoji_u1f60f);
		utf8EmojiIcons.put("F09F9890",R.drawable.emoji_u1f610);
		utf8EmojiIcons.put("F09F9891",R.drawable.emoji_u1f611);
		utf8EmojiIcons.put("F09F9892",R.drawable.emoji_u1f612);
		utf8EmojiIcons.put("F09F9893",R.drawable.emoji_u1f613);
		utf8EmojiIcons.put("F09F9894",R.drawable.emoji_u1f614);
		utf8EmojiIcons.put("F09F9895",R.drawable.emoji_u1f615);
		utf8EmojiIcons.put("F09F9896",R.drawable.emoji_u1f616);
		utf8EmojiIcons.put("F09F9897",R.drawable.emoji_u1f617);
		utf8EmojiIcons.put("F09F9898",R.drawable.emoji_u1f618);
		utf8EmojiIcons.put("F09F9899",R.drawable.emoji_u1f619);
		utf8EmojiIcons.put("F09F989A",R.drawable.emoji_u1f61a);
		utf8EmojiIcons.put("F09F989B",R.drawable.emoji_u1f61b);
		utf8EmojiIcons.put("F09F989C",R.drawable.emoji_u1f61c);
		utf8EmojiIcons.put("F09F989D",R.drawable.emoji_u1f61d);
		utf8EmojiIcons.put("F09F989E",R.drawable.emoji_u1f61e);
		utf8EmojiIcons.put("F09F989F",R.drawable.emoji_u1f61f);
		utf8EmojiIcons.put("F09F98A0",R.drawable.emoji_u1f620);
		utf8EmojiIcons.put("F09F98A1",R.drawable.emoji_u1f621);
		utf8EmojiIcons.put("F09F98A2",R.drawable.emoji_u1f622);
		utf8EmojiIcons.put("F09F98A3",R.drawable.emoji_u1f623);
		utf8EmojiIcons.put("F09F98A4",R.drawable.emoji_u1f624);
		utf8EmojiIcons.put("F09F98A5",R.drawable.emoji_u1f625);
		utf8EmojiIcons.put("F09F98A6",R.drawable.emoji_u1f626);
		utf8EmojiIcons.put("F09F98A7",R.drawable.emoji_u1f627);
		utf8EmojiIcons.put("F09F98A8",R.drawable.emoji_u1f628);
		utf8EmojiIcons.put("F09F98A9",R.drawable.emoji_u1f629);
		utf8EmojiIcons.put("F09F98AA",R.drawable.emoji_u1f62a);
		utf8EmojiIcons.put("F09F98AB",R.drawable.emoji_u1f62b);
		utf8EmojiIcons.put("F09F98AC",R.drawable.emoji_u1f62c);
		utf8EmojiIcons.put("F09F98AD",R.drawable.emoji_u1f62d);
		utf8EmojiIcons.put("F09F98AE",R.drawable.emoji_u1f62e);
		utf8EmojiIcons.put("F09F98AF",R.drawable.emoji_u1f62f);
		utf8EmojiIcons.put("F09F98B0",R.drawable.emoji_u1f630);
		utf8EmojiIcons.put("F09F98B1",R.drawable.emoji_u1f631);
		utf8EmojiIcons.put("F09F98B2",R.drawable.emoji_u1f632);
		utf8EmojiIcons.put("F09F98B3",R.drawable.emoji_u1f633);
		utf8EmojiIcons.put("F09F98B4",R.drawable.emoji_u1f634);
		utf8EmojiIcons.put("F09F98B5",R.drawable.emoji_u1f635);
		utf8EmojiIcons.put("F09F98B6",R.drawable.emoji_u1f636);
		utf8EmojiIcons.put("F09F98B7",R.drawable.emoji_u1f637);
		utf8EmojiIcons.put("F09F98B8",R.drawable.emoji_u1f638);
		utf8EmojiIcons.put("F09F98B9",R.drawable.emoji_u1f639);
		utf8EmojiIcons.put("F09F98BA",R.drawable.emoji_u1f63a);
		utf8EmojiIcons.put("F09F98BB",R.drawable.emoji_u1f63b);
		utf8EmojiIcons.put("F09F98BC",R.drawable.emoji_u1f63c);
		utf8EmojiIcons.put("F09F98BD",R.drawable.emoji_u1f63d);
		utf8EmojiIcons.put("F09F98BE",R.drawable.emoji_u1f63e);
		utf8EmojiIcons.put("F09F98BF",R.drawable.emoji_u1f63f);
		utf8EmojiIcons.put("F09F9980",R.drawable.emoji_u1f640);
		utf8EmojiIcons.put("F09F9985",R.drawable.emoji_u1f645);
		utf8EmojiIcons.put("F09F9986",R.drawable.emoji_u1f646);
		utf8EmojiIcons.put("F09F9987",R.drawable.emoji_u1f647);
		utf8EmojiIcons.put("F09F9988",R.drawable.emoji_u1f648);
		utf8EmojiIcons.put("F09F9989",R.drawable.emoji_u1f649);
		utf8EmojiIcons.put("F09F998A",R.drawable.emoji_u1f64a);
		utf8EmojiIcons.put("F09F998B",R.drawable.emoji_u1f64b);
		utf8EmojiIcons.put("F09F998C",R.drawable.emoji_u1f64c);
		utf8EmojiIcons.put("F09F998D",R.drawable.emoji_u1f64d);
		utf8EmojiIcons.put("F09F998E",R.drawable.emoji_u1f64e);
		utf8EmojiIcons.put("F09F998F",R.drawable.emoji_u1f64f);
		utf8EmojiIcons.put("F09F9A80",R.drawable.emoji_u1f680);
		utf8EmojiIcons.put("F09F9A81",R.drawable.emoji_u1f681);
		utf8EmojiIcons.put("F09F9A82",R.drawable.emoji_u1f682);
		utf8EmojiIcons.put("F09F9A83",R.drawable.emoji_u1f683);
		utf8EmojiIcons.put("F09F9A84",R.drawable.emoji_u1f684);
		utf8EmojiIcons.put("F09F9A85",R.drawable.emoji_u1f685);
		utf8EmojiIcons.put("F09F9A86",R.drawable.emoji_u1f686);
		utf8EmojiIcons.put("F09F9A87",R.drawable.emoji_u1f687);
		utf8EmojiIcons.put("F09F9A88",R.drawable.emoji_u1f688);
		utf8EmojiIcons.put("F09F9A89",R.drawable.emoji_u1f689);
		utf8EmojiIcons.put("F09F9A8A",R.drawable.emoji_u1f68a);
		utf8EmojiIcons.put("F09F9A8B",R.drawable.emoji_u1f68b);
		utf8EmojiIcons.put("F09F9A8C",R.drawable.emoji_u1f68c);
		utf8EmojiIcons.put("F09F9A8D",R.drawable.emoji_u1f68d);
		utf8EmojiIcons.put("F09F9A8E",R.drawable.emoji_u1f68e);
		utf8EmojiIcons.put("F09F9A8F",R.drawable.emoji_u1f68f);
		utf8EmojiIcons.put("F09F9A90",R.drawable.emoji_u1f690);
		utf8EmojiIcons.put("F09F9A91",R.drawable.emoji_u1f691);
		utf8EmojiIcons.put("F09F9A92",R.drawable.emoji_u1f692);
		utf8EmojiIcons.put("F09F9A93",R.drawable.emoji_u1f693);
		utf8EmojiIcons.put("F09F9A94",R.drawable.emoji_u1f694);
		utf8EmojiIcons.put("F09F9A95",R.drawable.emoji_u1f695);
		utf8EmojiIcons.put("F09F9A96",R.drawable.emoji_u1f696);
		utf8EmojiIcons.put("F09F9A97",R.drawable.emoji_u1f697);
		utf8EmojiIcons.put("F09F9A98",R.drawable.emoji_u1f698);
		utf8EmojiIcons.put("F09F9A99",R.drawable.emoji_u1f699);
		utf8EmojiIcons.put("F09F9A9A",R.drawable.emoji_u1f69a);
		utf8EmojiIcons.put("F09F9A9B",R.drawable.emoji_u1f69b);
		utf8EmojiIcons.put("F09F9A9C",R.drawable.emoji_u1f69c);
		utf8EmojiIcons.put("F09F9A9D",R.drawable.emoji_u1f69d);
		utf8EmojiIcons.put("F09F9A9E",R.drawable.emoji_u1f69e);
		utf8EmojiIcons.put("F09F9A9F",R.drawable.emoji_u1f69f);
		utf8EmojiIcons.put("F09F9AA0",R.drawable.emoji_u1f6a0);
		utf8EmojiIcons.put("F09F9AA1",R.drawable.emoji_u1f6a1);
		utf8EmojiIcons.put("F09F9AA2",R.drawable.emoji_u1f6a2);
		utf8EmojiIcons.put("F09F9AA3",R.drawable.emoji_u1f6a3);
		utf8EmojiIcons.put("F09F9AA4",R.drawable.emoji_u1f6a4);
		utf8EmojiIcons.put("F09F9AA5",R.drawable.emoji_u1f6a5);
		utf8EmojiIcons.put("F09F9AA6",R.drawable.emoji_u1f6a6);
		utf8EmojiIcons.put("F09F9AA7",R.drawable.emoji_u1f6a7);
		utf8EmojiIcons.put("F09F9AA8",R.drawable.emoji_u1f6a8);
		utf8EmojiIcons.put("F09F9AA9",R.drawable.emoji_u1f6a9);
		utf8EmojiIcons.put("F09F9AAA",R.drawable.emoji_u1f6aa);
		utf8EmojiIcons.put("F09F9AAB",R.drawable.emoji_u1f6ab);
		utf8EmojiIcons.put("F09F9AAC",R.drawable.emoji_u1f6ac);
		utf8EmojiIcons.put("F09F9AAD",R.drawable.emoji_u1f6ad);
		utf8EmojiIcons.put("F09F9AAE",R.drawable.emoji_u1f6ae);
		utf8EmojiIcons.put("F09F9AAF",R.drawable.emoji_u1f6af);
		utf8EmojiIcons.put("F09F9AB0",R.drawable.emoji_u1f6b0);
		utf8EmojiIcons.put("F09F9AB1",R.drawable.emoji_u1f6b1);
		utf8EmojiIcons.put("F09F9AB2",R.drawable.emoji_u1f6b2);
		utf8EmojiIcons.put("F09F9AB3",R.drawable.emoji_u1f6b3);
		utf8EmojiIcons.put("F09F9AB4",R.drawable.emoji_u1f6b4);
		utf8EmojiIcons.put("F09F9AB5",R.drawable.emoji_u1f6b5);
		utf8EmojiIcons.put("F09F9AB6",R.drawable.emoji_u1f6b6);
		utf8EmojiIcons.put("F09F9AB7",R.drawable.emoji_u1f6b7);
		utf8EmojiIcons.put("F09F9AB8",R.drawable.emoji_u1f6b8);
		utf8EmojiIcons.put("F09F9AB9",R.drawable.emoji_u1f6b9);
		utf8EmojiIcons.put("F09F9ABA",R.drawable.emoji_u1f6ba);
		utf8EmojiIcons.put("F09F9ABB",R.drawable.emoji_u1f6bb);
		utf8EmojiIcons.put("F09F9ABC",R.drawable.emoji_u1f6bc);
		utf8EmojiIcons.put("F09F9ABD",R.drawable.emoji_u1f6bd);
		utf8EmojiIcons.put("F09F9ABE",R.drawable.emoji_u1f6be);
		utf8EmojiIcons.put("F09F9ABF",R.drawable.emoji_u1f6bf);
		utf8EmojiIcons.put("F09F9B80",R.drawable.emoji_u1f6c0);
		utf8EmojiIcons.put("F09F9B81",R.drawable.emoji_u1f6c1);
		utf8EmojiIcons.put("F09F9B82",R.drawable.emoji_u1f6c2);
		utf8EmojiIcons.put("F09F9B83",R.drawable.emoji_u1f6c3);
		utf8EmojiIcons.put("F09F9B84",R.drawable.emoji_u1f6c4);
		utf8EmojiIcons.put("F09F9B85",R.drawable.emoji_u1f6c5);
		// Also eight-digit keys from four-byte sequences, so the same two-char span rule applies
		// to them.
		utf8EmojiIcons.put("F3BE93A2",R.drawable.emoji_ufe4e2);
		utf8EmojiIcons.put("F3BE93A3",R.drawable.emoji_ufe4e3);
		utf8EmojiIcons.put("F3BE93A4",R.drawable.emoji_ufe4e4);
		utf8EmojiIcons.put("F3BE93A5",R.drawable.emoji_ufe4e5);
		utf8EmojiIcons.put("F3BE93A6",R.drawable.emoji_ufe4e6);
		utf8EmojiIcons.put("F3BE93A7",R.drawable.emoji_ufe4e7);
		utf8EmojiIcons.put("F3BE93A8",R.drawable.emoji_ufe4e8);
		utf8EmojiIcons.put("F3BE93A9",R.drawable.emoji_ufe4e9);
		utf8EmojiIcons.put("F3BE93AA",R.drawable.emoji_ufe4ea);
		utf8EmojiIcons.put("F3BE93AB",R.drawable.emoji_ufe4eb);
		utf8EmojiIcons.put("F3BE93AC",R.drawable.emoji_ufe4ec);
		utf8EmojiIcons.put("F3BE93AD",R.drawable.emoji_ufe4ed);
		utf8EmojiIcons.put("F3BE93AE",R.drawable.emoji_ufe4ee);
		utf8EmojiIcons.put("F3BEA0AC",R.drawable.emoji_ufe82c);
		utf8EmojiIcons.put("F3BEA0AE",R.drawable.emoji_ufe82e);
		utf8EmojiIcons.put("F3BEA0AF",R.drawable.emoji_ufe82f);
		utf8EmojiIcons.put("F3BEA0B0",R.drawable.emoji_ufe830);
		utf8EmojiIcons.put("F3BEA0B1",R.drawable.emoji_ufe831);
		utf8EmojiIcons.put("F3BEA0B2",R.drawable.emoji_ufe832);
		utf8EmojiIcons.put("F3BEA0B3",R.drawable.emoji_ufe833);
		utf8EmojiIcons.put("F3BEA0B4",R.drawable.emoji_ufe834);
		utf8EmojiIcons.put("F3BEA0B5",R.drawable.emoji_ufe835);
		utf8EmojiIcons.put("F3BEA0B6",R.drawable.emoji_ufe836);
		utf8EmojiIcons.put("F3BEA0B7",R.drawable.emoji_ufe837);
	}

	/**
	 * A second table of six-digit keys, consulted before utf8EmojiIcons for every decoded code
	 * point. Its values reuse drawable ids from utf8EmojiIcons, so two different byte sequences
	 * can show the same image. For example the first entry's id is also the first entry's id
	 * there.
	 */
	private static final HashMap altEmojiIcons = new HashMap();
	static{
		// Shares its drawable with the first utf8EmojiIcons entry; the key decides whether a
		// sequence is recognised, and the drawable decides what is drawn.
		altEmojiIcons.put("EE9CB1",R.drawable.emoji_u00a9);
		altEmojiIcons.put("EE9CB6",R.drawable.emoji_u00ae);
		altEmojiIcons.put("EE9C84",R.drawable.emoji_u203c);
		altEmojiIcons.put("EE9C83",R.drawable.emoji_u2049);
		altEmojiIcons.put("EE8890",R.drawable.emoji_u20e3);
		altEmojiIcons.put("EE9CB2",R.drawable.emoji_u2122);
		altEmojiIcons.put("EE94B3",R.drawable.emoji_u2139);
		altEmojiIcons.put("EE9CBC",R.drawable.emoji_u2194);
		altEmojiIcons.put("EE9CBD",R.drawable.emoji_u2195);
		altEmojiIcons.put("EE88B7",R.drawable.emoji_u2196);
		altEmojiIcons.put("EE88B6",R.drawable.emoji_u2197);
		altEmojiIcons.put("EE88B8",R.drawable.emoji_u2198);
		altEmojiIcons.put("EE88B9",R.drawable.emoji_u2199);
		altEmojiIcons.put("EE9B9A",R.drawable.emoji_u21a9);
		altEmojiIcons.put("EE959C",R.drawable.emoji_u21aa);
		altEmojiIcons.put("EE9C9F",R.drawable.emoji_u231a);
		altEmojiIcons.put("EE9C9C",R.drawable.emoji_u231b);
		altEmojiIcons.put("EE88BC",R.drawable.emoji_u23e9);
		altEmojiIcons.put("EE88BD",R.drawable.emoji_u23ea);
		altEmojiIcons.put("EE9585",R.drawable.emoji_u23eb);
		altEmojiIcons.put("EE9584",R.drawable.emoji_u23ec);
		altEmojiIcons.put("EE9694",R.drawable.emoji_u23f0);
		altEmojiIcons.put("EE91BC",R.drawable.emoji_u23f3);
		altEmojiIcons.put("EE96BC",R.drawable.emoji_u24c2);
		altEmojiIcons.put("EE94B2",R.drawable.emoji_u25aa);
		altEmojiIcons.put("EE94B1",R.drawable.emoji_u25ab);
		altEmojiIcons.put("EE88BA",R.drawable.emoji_u25b6);
		altEmojiIcons.put("EE88BB",R.drawable.emoji_u25c0);
		altEmojiIcons.put("EE94B8",R.drawable.emoji_u25fb);
		altEmojiIcons.put("EE94B9",R.drawable.emoji_u25fc);
		altEmojiIcons.put("EE94B4",R.drawable.emoji_u25fd);
		altEmojiIcons.put("EE94B5",R.drawable.emoji_u25fe);
		altEmojiIcons.put("EE818A",R.drawable.emoji_u2600);
		altEmojiIcons.put("EE98BF",R.drawable.emoji_u2601);
		altEmojiIcons.put("EE9A87",R.drawable.emoji_u260e);
		altEmojiIcons.put("EEAC82",R.drawable.emoji_u2611);
		altEmojiIcons.put("EE818B",R.drawable.emoji_u2614);
		altEmojiIcons.put("EE8185",R.drawable.emoji_u2615);
		altEmojiIcons.put("EE808F",R.drawable.emoji_u261d);
		altEmojiIcons.put("EE9094",R.drawable.emoji_u263a);
		altEmojiIcons.put("EE9986",R.drawable.emoji_u2648);
		altEmojiIcons.put("EE9987",R.drawable.emoji_u2649);
		altEmojiIcons.put("EE8981",R.drawable.emoji_u264a);
		altEmojiIcons.put("EE8982",R.drawable.emoji_u264b);
		altEmojiIcons.put("EE998A",R.drawable.emoji_u264c);
		altEmojiIcons.put("EE8984",R.drawable.emoji_u264d);
		altEmojiIcons.put("EE8985",R.drawable.emoji_u264e);
		altEmojiIcons.put("EE998D",R.drawable.emoji_u264f);
		altEmojiIcons.put("EE998E",R.drawable.emoji_u2650);
		altEmojiIcons.put("EE998F",R.drawable.emoji_u2651);
		altEmojiIcons.put("EE9990",R.drawable.emoji_u2652);
		altEmojiIcons.put("EE9991",R.drawable.emoji_u2653);
		altEmojiIcons.put("EE9A8E",R.drawable.emoji_u2660);
		altEmojiIcons.put("EE9A90",R.drawable.emoji_u2663);
		altEmojiIcons.put("EE9A8D",R.drawable.emoji_u2665);
		altEmojiIcons.put("EE9A8F",R.drawable.emoji_u2666);
		altEmojiIcons.put("EE84A3",R.drawable.emoji_u2668);
		altEmojiIcons.put("EE9CB5",R.drawable.emoji_u267b);
		altEmojiIcons.put("EE9A9B",R.drawable.emoji_u267f);
		altEmojiIcons.put("EE99A1",R.drawable.emoji_u2693);
		altEmojiIcons.put("EE9CB7",R.drawable.emoji_u26a0);
		altEmojiIcons.put("EE9982",R.drawable.emoji_u26a1);
		altEmojiIcons.put("EE9A9C",R.drawable.emoji_u26aa);
		altEmojiIcons.put("EE94BB",R.drawable.emoji_u26ab);
		altEmojiIcons.put("EE9996",R.drawable.emoji_u26bd);
		altEmojiIcons.put("EE9993",R.drawable.emoji_u26be);
		altEmojiIcons.put("EE8188",R.drawable.emoji_u26c4);
		altEmojiIcons.put("EE928E",R.drawable.emoji_u26c5);
		altEmojiIcons.put("EE898B",R.drawable.emoji_u26ce);
		altEmojiIcons.put("EE9284",R.drawable.emoji_u26d4);
		altEmojiIcons.put("EE96BB",R.drawable.emoji_u26ea);
		altEmojiIcons.put("EE84A1",R.drawable.emoji_u26f2);
		altEmojiIcons.put("EE9994",R.drawable.emoji_u26f3);
		altEmojiIcons.put("EE809C",R.drawable.emoji_u26f5);
		altEmojiIcons.put("EE84A2",R.drawable.emoji_u26fa);
		altEmojiIcons.put("EE99AB",R.drawable.emoji_u26fd);
		altEmojiIcons.put("EE8C93",R.drawable.emoji_u2702);
		altEmojiIcons.put("EE959E",R.drawable.emoji_u2705);
		altEmojiIcons.put("EE99A2",R.drawable.emoji_u2708);
		altEmojiIcons.put("EE94A1",R.drawable.emoji_u2709);
		altEmojiIcons.put("EE9A93",R.drawable.emoji_u270a);
		altEmojiIcons.put("EE8092",R.drawable.emoji_u270b);
		altEmojiIcons.put("EE9A94",R.drawable.emoji_u270c);
		altEmojiIcons.put("EE9C99",R.drawable.emoji_u270f);
		altEmojiIcons.put("EE9AAE",R.drawable.emoji_u2712);
		altEmojiIcons.put("EE9597",R.drawable.emoji_u2714);
		altEmojiIcons.put("EE958F",R.drawable.emoji_u2716);
		altEmojiIcons.put("EE8CAE",R.drawable.emoji_u2728);
		altEmojiIcons.put("EE8886",R.drawable.emoji_u2733);
		altEmojiIcons.put("EE8885",R.drawable.emoji_u2734);
		altEmojiIcons.put("EE928A",R.drawable.emoji_u2744);
		altEmojiIcons.put("EE9BBA",R.drawable.emoji_u2747);
		altEmojiIcons.put("EE8CB3",R.drawable.emoji_u274c);
		altEmojiIcons.put("EE9591",R.drawable.emoji_u274e);
		altEmojiIcons.put("EE8CB6",R.drawable.emoji_u2753);
		altEmojiIcons.put("EE9283",R.drawable.emoji_u2754);
		altEmojiIcons.put("EE8CB7",R.drawable.emoji_u2755);
		altEmojiIcons.put("EE9C82",R.drawable.emoji_u2757);
		altEmojiIcons.put("EE9282",R.drawable.emoji_u2762);
		altEmojiIcons.put("EE80A2",R.drawable.emoji_u2764);
		altEmojiIcons.put("EE94BC",R.drawable.emoji_u2795);
		altEmojiIcons.put("EE94BD",R.drawable.emoji_u2796);
		altEmojiIcons.put("EE9594",R.drawable.emoji_u2797);
		altEmojiIcons.put("EE88B4",R.drawable.emoji_u27a1);
		altEmojiIcons.put("EE9C8A",R.drawable.emoji_u27b0);
		altEmojiIcons.put("EE8891",R.drawable.emoji_u27bf);
		altEmojiIcons.put("EE9BB5",R.drawable.emoji_u2934);
		altEmojiIcons.put("EEACAE",R.drawable.emoji_u2935);
		altEmojiIcons.put("EE88B5",R.drawable.emoji_u2b05);
		altEmojiIcons.put("EE88B2",R.drawable.emoji_u2b06);
		altEmojiIcons.put("EE88B3",R.drawable.emoji_u2b07);
		altEmojiIcons.put("EE9589",R.drawable.emoji_u2b1b);
		altEmojiIcons.put("EE9588",R.drawable.emoji_u2b1c);
		altEmojiIcons.put("EE8CAF",R.drawable.emoji_u2b50);
		altEmojiIcons.put("EE8CB2",R.drawable.emoji_u2b55);
		altEmojiIcons.put("EE9C89",R.drawable.emoji_u3030);
		altEmojiIcons.put("EE84AC",R.drawable.emoji_u303d);
		altEmojiIcons.put("EE8C8D",R.drawable.emoji_u3297);
		altEmojiIcons.put("EE9CB4",R.drawable.emoji_u3299);
		altEmojiIcons.put("EE84AD",R.drawable.emoji_u1f004);
		altEmojiIcons.put("EEADAF",R.drawable.emoji_u1f0cf);
		altEmojiIcons.put("EE99AC",R.drawable.emoji_u1f17f);
		altEmojiIcons.put("EE9B9B",R.drawable.emoji_u1f191);
		altEmojiIcons.put("EE8894",R.drawable.emoji_u1f192);
		altEmojiIcons.put("EE9B97",R.drawable.emoji_u1f193);
		altEmojiIcons.put("EE88A9",R.drawable.emoji_u1f194);
		altEmojiIcons.put("EE8892",R.drawable.emoji_u1f195);
		altEmojiIcons.put("EE9CAF",R.drawable.emoji_u1f196);
		altEmojiIcons.put("EE898D",R.drawable.emoji_u1f197);
		altEmojiIcons.put("EE93A8",R.drawable.emoji_u1f198);
		altEmojiIcons.put("EE8893",R.drawable.emoji_u1f199);
		altEmojiIcons.put("EE84AE",R.drawable.emoji_u1f19a);
		altEmojiIcons.put("EE9490",R.drawable.emoji_u1f1ec);
		altEmojiIcons.put("EE8883",R.drawable.emoji_u1f201);
		altEmojiIcons.put("EE88A8",R.drawable.emoji_u1f202);
		altEmojiIcons.put("EE8896",R.drawable.emoji_u1f21a);
		altEmojiIcons.put("EE88AC",R.drawable.emoji_u1f22f);
		altEmojiIcons.put("EE88AB",R.drawable.emoji_u1f233);
		altEmojiIcons.put("EE9CBA",R.drawable.emoji_u1f234);
		altEmojiIcons.put("EE88AA",R.drawable.emoji_u1f235);
		altEmojiIcons.put("EE8895",R.drawable.emoji_u1f236);
		altEmojiIcons.put("EE8897",R.drawable.emoji_u1f237);
		altEmojiIcons.put("EE8898",R.drawable.emoji_u1f238);
		altEmojiIcons.put("EE88A7",R.drawable.emoji_u1f239);
		altEmojiIcons.put("EE88AD",R.drawable.emoji_u1f23a);
		altEmojiIcons.put("EE9183",R.drawable.emoji_u1f300);
		altEmojiIcons.put("EE88A6",R.drawable.emoji_u1f301);
		altEmojiIcons.put("EE9985",R.drawable.emoji_u1f302);
		altEmojiIcons.put("EE918B",R.drawable.emoji_u1f303);
		altEmojiIcons.put("EE818D",R.drawable.emoji_u1f304);
		altEmojiIcons.put("EE98BE",R.drawable.emoji_u1f305);
		altEmojiIcons.put("EE8586",R.drawable.emoji_u1f306);
		altEmojiIcons.put("EE918A",R.drawable.emoji_u1f307);
		altEmojiIcons.put("EE918C",R.drawable.emoji_u1f308);
		altEmojiIcons.put("EE9AB3",R.drawable.emoji_u1f309);
		altEmojiIcons.put("EE90BE",R.drawable.emoji_u1f30a);
		altEmojiIcons.put("EE9A9E",R.drawable.emoji_u1f313);
		altEmojiIcons.put("EE9A9D",R.drawable.emoji_u1f314);
		altEmojiIcons.put("EE9AA0",R.drawable.emoji_u1f315);
		altEmojiIcons.put("EE9A9F",R.drawable.emoji_u1f319);
		altEmojiIcons.put("EE8CB5",R.drawable.emoji_u1f31f);
		altEmojiIcons.put("EE8C87",R.drawable.emoji_u1f334);
		altEmojiIcons.put("EE8C88",R.drawable.emoji_u1f335);
		altEmojiIcons.put("EE9D83",R.drawable.emoji_u1f337);
		altEmojiIcons.put("EE9D88",R.drawable.emoji_u1f338);
		altEmojiIcons.put("EE80B2",R.drawable.emoji_u1f339);
		altEmojiIcons.put("EE8C83",R.drawable.emoji_u1f33a);
		altEmojiIcons.put("EE8C85",R.drawable.emoji_u1f33b);
		altEmojiIcons.put("EEAD89",R.drawable.emoji_u1f33c);
		altEmojiIcons.put("EEACB6",R.drawable.emoji_u1f33d);
		altEmojiIcons.put("EE9184",R.drawable.emoji_u1f33e);
		altEmojiIcons.put("EE9D81",R.drawable.emoji_u1f340);
		altEmojiIcons.put("EE8498",R.drawable.emoji_u1f341);
		altEmojiIcons.put("EE8499",R.drawable.emoji_u1f342);
		altEmojiIcons.put("EE9187",R.drawable.emoji_u1f343);
		altEmojiIcons.put("EEAE82",R.drawable.emoji_u1f344);
		altEmojiIcons.put("EE8D89",R.drawable.emoji_u1f345);
		altEmojiIcons.put("EE8D8A",R.drawable.emoji_u1f346);
		altEmojiIcons.put("EEACB4",R.drawable.emoji_u1f347);
		altEmojiIcons.put("EEACB2",R.drawable.emoji_u1f348);
		altEmojiIcons.put("EE8D88",R.drawable.emoji_u1f349);
		altEmojiIcons.put("EE8D86",R.drawable.emoji_u1f34a);
		altEmojiIcons.put("EE9D84",R.drawable.emoji_u1f34c);
		altEmojiIcons.put("EEACB3",R.drawable.emoji_u1f34d);
		altEmojiIcons.put("EE9D85",R.drawable.emoji_u1f34e);
		altEmojiIcons.put("EEAD9A",R.drawable.emoji_u1f34f);
		altEmojiIcons.put("EEACB9",R.drawable.emoji_u1f351);
		altEmojiIcons.put("EE9D82",R.drawable.emoji_u1f352);
		altEmojiIcons.put("EE8D87",R.drawable.emoji_u1f353);
		altEmojiIcons.put("EE99B3",R.drawable.emoji_u1f354);
		altEmojiIcons.put("EEACBB",R.drawable.emoji_u1f355);
		altEmojiIcons.put("EE9384",R.drawable.emoji_u1f356);
		altEmojiIcons.put("EEACBC",R.drawable.emoji_u1f357);
		altEmojiIcons.put("EE8CBD",R.drawable.emoji_u1f358);
		altEmojiIcons.put("EE9D89",R.drawable.emoji_u1f359);
		altEmojiIcons.put("EE9D8C",R.drawable.emoji_u1f35a);
		altEmojiIcons.put("EE8D81",R.drawable.emoji_u1f35b);
		altEmojiIcons.put("EE8D80",R.drawable.emoji_u1f35c);
		altEmojiIcons.put("EE8CBF",R.drawable.emoji_u1f35d);
		altEmojiIcons.put("EE9D8D",R.drawable.emoji_u1f35e);
		altEmojiIcons.put("EE8CBB",R.drawable.emoji_u1f35f);
		altEmojiIcons.put("EEACBA",R.drawable.emoji_u1f360);
		altEmojiIcons.put("EE8CBC",R.drawable.emoji_u1f361);
		altEmojiIcons.put("EE8D83",R.drawable.emoji_u1f362);
		altEmojiIcons.put("EE8D84",R.drawable.emoji_u1f363);
		altEmojiIcons.put("EEADB0",R.drawable.emoji_u1f364);
		altEmojiIcons.put("EE93AD",R.drawable.emoji_u1f365);
		altEmojiIcons.put("EE8CBA",R.drawable.emoji_u1f366);
		altEmojiIcons.put("EE90BF",R.drawable.emoji_u1f367);
		altEmojiIcons.put("EEAD8A",R.drawable.emoji_u1f368);
		altEmojiIcons.put("EEAD8B",R.drawable.emoji_u1f369);
		altEmojiIcons.put("EEAD8C",R.drawable.emoji_u1f36a);
		altEmojiIcons.put("EEAD8D",R.drawable.emoji_u1f36b);
		altEmojiIcons.put("EEAD8E",R.drawable.emoji_u1f36c);
		altEmojiIcons.put("EEAD8F",R.drawable.emoji_u1f36d);
		altEmojiIcons.put("EEAD96",R.drawable.emoji_u1f36e);
		altEmojiIcons.put("EEAD99",R.drawable.emoji_u1f36f);
		altEmojiIcons.put("EE8186",R.drawable.emoji_u1f370);
		altEmojiIcons.put("EEAABD",R.drawable.emoji_u1f371);
		altEmojiIcons.put("EE8D8D",R.drawable.emoji_u1f372);
		altEmojiIcons.put("EE8587",R.drawable.emoji_u1f373);
		altEmojiIcons.put("EE99AF",R.drawable.emoji_u1f374);
		altEmojiIcons.put("EE9C9E",R.drawable.emoji_u1f375);
		altEmojiIcons.put("EE9D8B",R.drawable.emoji_u1f376);
		altEmojiIcons.put("EE9D96",R.drawable.emoji_u1f377);
		altEmojiIcons.put("EE8184",R.drawable.emoji_u1f378);
		altEmojiIcons.put("EE99B1",R.drawable.emoji_u1f379);
		altEmojiIcons.put("EE99B2",R.drawable.emoji_u1f37a);
		altEmojiIcons.put("EE8C8C",R.drawable.emoji_u1f37b);
		altEmojiIcons.put("EE9A84",R.drawable.emoji_u1f380);
		altEmojiIcons.put("EE8492",R.drawable.emoji_u1f381);
		altEmojiIcons.put("EE9A86",R.drawable.emoji_u1f382);
		altEmojiIcons.put("EE9185",R.drawable.emoji_u1f383);
		altEmojiIcons.put("EE80B3",R.drawable.emoji_u1f384);
		altEmojiIcons.put("EE9188",R.drawable.emoji_u1f385);
		altEmojiIcons.put("EE8497",R.drawable.emoji_u1f386);
		altEmojiIcons.put("EE9180",R.drawable.emoji_u1f387);
		altEmojiIcons.put("EE8C90",R.drawable.emoji_u1f388);
		altEmojiIcons.put("EE8C92",R.drawable.emoji_u1f389);
		altEmojiIcons.put("EE91AF",R.drawable.emoji_u1f38a);
		altEmojiIcons.put("EEACBD",R.drawable.emoji_u1f38b);
		altEmojiIcons.put("EE8583",R.drawable.emoji_u1f38c);
		altEmojiIcons.put("EE90B6",R.drawable.emoji_u1f38d);
		altEmojiIcons.put("EE90B8",R.drawable.emoji_u1f38e);
		altEmojiIcons.put("EE90BB",R.drawable.emoji_u1f38f);
		altEmojiIcons.put("EE9182",R.drawable.emoji_u1f390);
		altEmojiIcons.put("EE9186",R.drawable.emoji_u1f391);
		altEmojiIcons.put("EE90BA",R.drawable.emoji_u1f392);
		altEmojiIcons.put("EE90B9",R.drawable.emoji_u1f393);
		altEmojiIcons.put("EE99B9",R.drawable.emoji_u1f3a0);
		altEmojiIcons.put("EE84A4",R.drawable.emoji_u1f3a1);
		altEmojiIcons.put("EE90B3",R.drawable.emoji_u1f3a2);
		altEmojiIcons.put("EEAD82",R.drawable.emoji_u1f3a3);
		altEmojiIcons.put("EE9983",R.drawable.emoji_u1f3a4);
		// This key and the next one both map to the same drawable, so either byte sequence
		// produces the same image.
		altEmojiIcons.put("EE99B7",R.drawable.emoji_u1f3a5);
		altEmojiIcons.put("EE9497",R.drawable.emoji_u1f3a5);
		altEmojiIcons.put("EE9487",R.drawable.emoji_u1f3a6);
		altEmojiIcons.put("EE99BA",R.drawable.emoji_u1f3a7);
		altEmojiIcons.put("EE99BB",R.drawable.emoji_u1f3a8);
		altEmojiIcons.put("EE99BC",R.drawable.emoji_u1f3a9);
		altEmojiIcons.put("EE99BD",R.drawable.emoji_u1f3aa);
		altEmojiIcons.put("EE84A5",R.drawable.emoji_u1f3ab);
		altEmojiIcons.put("EE9AAC",R.drawable.emoji_u1f3ac);
		altEmojiIcons.put("EE969D",R.drawable.emoji_u1f3ad);
		altEmojiIcons.put("EE9A8B",R.drawable.emoji_u1f3ae);
		altEmojiIcons.put("EE84B0",R.drawable.emoji_u1f3af);
		altEmojiIcons.put("EE84B3",R.drawable.emoji_u1f3b0);
		altEmojiIcons.put("EE90AC",R.drawable.emoji_u1f3b1);
		altEmojiIcons.put("EE9388",R.drawable.emoji_u1f3b2);
		altEmojiIcons.put("EEAD83",R.drawable.emoji_u1f3b3);
		altEmojiIcons.put("EEADAE",R.drawable.emoji_u1f3b4);
		altEmojiIcons.put("EE9BB6",R.drawable.emoji_u1f3b5);
		altEmojiIcons.put("EE8CA6",R.drawable.emoji_u1f3b6);
		altEmojiIcons.put("EE8180",R.drawable.emoji_u1f3b7);
		altEmojiIcons.put("EE8181",R.drawable.emoji_u1f3b8);
		altEmojiIcons.put("EEAD80",R.drawable.emoji_u1f3b9);
		altEmojiIcons.put("EE8182",R.drawable.emoji_u1f3ba);
		altEmojiIcons.put("EE9BBF",R.drawable.emoji_u1f3bc);
		altEmojiIcons.put("EE9992",R.drawable.emoji_u1f3bd);
		altEmojiIcons.put("EE9995",R.drawable.emoji_u1f3be);
		altEmojiIcons.put("EE9997",R.drawable.emoji_u1f3bf);
		altEmojiIcons.put("EE90AA",R.drawable.emoji_u1f3c0);
		altEmojiIcons.put("EE84B2",R.drawable.emoji_u1f3c1);
		altEmojiIcons.put("EE92B8",R.drawable.emoji_u1f3c2);
		altEmojiIcons.put("EE9CB3",R.drawable.emoji_u1f3c3);
		altEmojiIcons.put("EE9C92",R.drawable.emoji_u1f3c4);
		altEmojiIcons.put("EE84B1",R.drawable.emoji_u1f3c6);
		altEmojiIcons.put("EE90AB",R.drawable.emoji_u1f3c8);
		altEmojiIcons.put("EE90AD",R.drawable.emoji_u1f3ca);
		altEmojiIcons.put("EE92AB",R.drawable.emoji_u1f3e0);
		altEmojiIcons.put("EE99A3",R.drawable.emoji_u1f3e1);
		altEmojiIcons.put("EE99A4",R.drawable.emoji_u1f3e2);
		altEmojiIcons.put("EE8593",R.drawable.emoji_u1f3e3);
		altEmojiIcons.put("EE99A6",R.drawable.emoji_u1f3e5);
		altEmojiIcons.put("EE99A7",R.drawable.emoji_u1f3e6);
		altEmojiIcons.put("EE99A8",R.drawable.emoji_u1f3e7);
		altEmojiIcons.put("EE99A9",R.drawable.emoji_u1f3e8);
		altEmojiIcons.put("EE9481",R.drawable.emoji_u1f3e9);
		altEmojiIcons.put("EE99AA",R.drawable.emoji_u1f3ea);
		altEmojiIcons.put("EE9CBE",R.drawable.emoji_u1f3eb);
		altEmojiIcons.put("EE9484",R.drawable.emoji_u1f3ec);
		altEmojiIcons.put("EE9488",R.drawable.emoji_u1f3ed);
		altEmojiIcons.put("EE92BD",R.drawable.emoji_u1f3ee);
		altEmojiIcons.put("EE9485",R.drawable.emoji_u1f3ef);
		altEmojiIcons.put("EE9486",R.drawable.emoji_u1f3f0);
		altEmojiIcons.put("EE94AD",R.drawable.emoji_u1f40d);
		altEmojiIcons.put("EE9D94",R.drawable.emoji_u1f40e);
		altEmojiIcons.put("EE94A9",R.drawable.emoji_u1f411);
		altEmojiIcons.put("EE94A8",R.drawable.emoji_u1f412);
		altEmojiIcons.put("EE94AE",R.drawable.emoji_u1f414);
		altEmojiIcons.put("EE94AF",R.drawable.emoji_u1f417);
		altEmojiIcons.put("EE94A6",R.drawable.emoji_u1f418);
		altEmojiIcons.put("EE848A",R.drawable.emoji_u1f419);
		altEmojiIcons.put("EE9181",R.drawable.emoji_u1f41a);
		altEmojiIcons.put("EE94A5",R.drawable.emoji_u1f41b);
		altEmojiIcons.put("EE939D",R.drawable.emoji_u1f41c);
		altEmojiIcons.put("EEAD97",R.drawable.emoji_u1f41d);
		altEmojiIcons.put("EEAD98",R.drawable.emoji_u1f41e);
		altEmojiIcons.put("EE8099",R.drawable.emoji_u1f41f);
		altEmojiIcons.put("EE9D91",R.drawable.emoji_u1f420);
		altEmojiIcons.put("EE9393",R.drawable.emoji_u1f421);
		altEmojiIcons.put("EE9794",R.drawable.emoji_u1f422);
		altEmojiIcons.put("EE9D8F",R.drawable.emoji_u1f423);
		altEmojiIcons.put("EE94A3",R.drawable.emoji_u1f424);
		altEmojiIcons.put("EEADB6",R.drawable.emoji_u1f425);
		altEmojiIcons.put("EE8195",R.drawable.emoji_u1f427);
		altEmojiIcons.put("EE94A7",R.drawable.emoji_u1f428);
		altEmojiIcons.put("EE939F",R.drawable.emoji_u1f429);
		altEmojiIcons.put("EE94B0",R.drawable.emoji_u1f42b);
		altEmojiIcons.put("EE94A0",R.drawable.emoji_u1f42c);
		altEmojiIcons.put("EE8193",R.drawable.emoji_u1f42d);
		altEmojiIcons.put("EE94AB",R.drawable.emoji_u1f42e);
		altEmojiIcons.put("EE8190",R.drawable.emoji_u1f42f);
		altEmojiIcons.put("EE94AC",R.drawable.emoji_u1f430);
		altEmojiIcons.put("EE9AA2",R.drawable.emoji_u1f431);
		altEmojiIcons.put("EEACBF",R.drawable.emoji_u1f432);
		altEmojiIcons.put("EE8194",R.drawable.emoji_u1f433);
		altEmojiIcons.put("EE809A",R.drawable.emoji_u1f434);
		altEmojiIcons.put("EE8489",R.drawable.emoji_u1f435);
		altEmojiIcons.put("EE9AA1",R.drawable.emoji_u1f436);
		altEmojiIcons.put("EE9D95",R.drawable.emoji_u1f437);
		altEmojiIcons.put("EE94A4",R.drawable.emoji_u1f439);
		altEmojiIcons.put("EE94AA",R.drawable.emoji_u1f43a);
		altEmojiIcons.put("EE8191",R.drawable.emoji_u1f43b);
		altEmojiIcons.put("EEAD86",R.drawable.emoji_u1f43c);
		altEmojiIcons.put("EEAD88",R.drawable.emoji_u1f43d);
		altEmojiIcons.put("EE93AE",R.drawable.emoji_u1f43e);
		altEmojiIcons.put("EE9A91",R.drawable.emoji_u1f440);
		altEmojiIcons.put("EE9A92",R.drawable.emoji_u1f442);
		altEmojiIcons.put("EE909A",R.drawable.emoji_u1f443);
		altEmojiIcons.put("EE9BB9",R.drawable.emoji_u1f444);
		altEmojiIcons.put("EEAD87",R.drawable.emoji_u1f445);
		altEmojiIcons.put("EE88AE",R.drawable.emoji_u1f446);
		altEmojiIcons.put("EE88AF",R.drawable.emoji_u1f447);
		altEmojiIcons.put("EE88B0",R.drawable.emoji_u1f448);
		altEmojiIcons.put("EE88B1",R.drawable.emoji_u1f449);
		altEmojiIcons.put("EE9BBD",R.drawable.emoji_u1f44a);
		altEmojiIcons.put("EE909E",R.drawable.emoji_u1f44b);
		altEmojiIcons.put("EE9C8B",R.drawable.emoji_u1f44c);
		altEmojiIcons.put("EE9CA7",R.drawable.emoji_u1f44d);
		altEmojiIcons.put("EE9C80",R.drawable.emoji_u1f44e);
		altEmojiIcons.put("EE909F",R.drawable.emoji_u1f44f);
		altEmojiIcons.put("EE90A2",R.drawable.emoji_u1f450);
		altEmojiIcons.put("EE848E",R.drawable.emoji_u1f451);
		altEmojiIcons.put("EE8C98",R.drawable.emoji_u1f452);
		altEmojiIcons.put("EE9A9A",R.drawable.emoji_u1f453);
		altEmojiIcons.put("EE8C82",R.drawable.emoji_u1f454);
		altEmojiIcons.put("EE9C8E",R.drawable.emoji_u1f455);
		altEmojiIcons.put("EE9C91",R.drawable.emoji_u1f456);
		altEmojiIcons.put("EE8C99",R.drawable.emoji_u1f457);
		altEmojiIcons.put("EE8CA1",R.drawable.emoji_u1f458);
		altEmojiIcons.put("EE8CA2",R.drawable.emoji_u1f459);
		altEmojiIcons.put("EE948D",R.drawable.emoji_u1f45a);
		altEmojiIcons.put("EE9C8F",R.drawable.emoji_u1f45b);
		altEmojiIcons.put("EE9A82",R.drawable.emoji_u1f45c);
		altEmojiIcons.put("EE9AAD",R.drawable.emoji_u1f45d);
		altEmojiIcons.put("EE96B7",R.drawable.emoji_u1f45e);
		altEmojiIcons.put("EE9A99",R.drawable.emoji_u1f45f);
		altEmojiIcons.put("EE99B4",R.drawable.emoji_u1f460);
		altEmojiIcons.put("EE8C9A",R.drawable.emoji_u1f461);
		altEmojiIcons.put("EE8C9B",R.drawable.emoji_u1f462);
		altEmojiIcons.put("EE9A98",R.drawable.emoji_u1f463);
		altEmojiIcons.put("EE9AB1",R.drawable.emoji_u1f464);
		altEmojiIcons.put("EE8081",R.drawable.emoji_u1f466);
		altEmojiIcons.put("EE8082",R.drawable.emoji_u1f467);
		altEmojiIcons.put("EE8084",R.drawable.emoji_u1f468);
		altEmojiIcons.put("EE8085",R.drawable.emoji_u1f469);
		altEmojiIcons.put("EE90A8",R.drawable.emoji_u1f46b);
		altEmojiIcons.put("EE8592",R.drawable.emoji_u1f46e);
		altEmojiIcons.put("EE90A9",R.drawable.emoji_u1f46f);
		altEmojiIcons.put("EEABA9",R.drawable.emoji_u1f470);
		altEmojiIcons.put("EE9495",R.drawable.emoji_u1f471);
		altEmojiIcons.put("EE9496",R.drawable.emoji_u1f472);
		altEmojiIcons.put("EE9498",R.drawable.emoji_u1f474);
		altEmojiIcons.put("EE9499",R.drawable.emoji_u1f475);
		altEmojiIcons.put("EE949A",R.drawable.emoji_u1f476);
		altEmojiIcons.put("EE949B",R.drawable.emoji_u1f477);
		altEmojiIcons.put("EE949C",R.drawable.emoji_u1f478);
		altEmojiIcons.put("EEAD84",R.drawable.emoji_u1f479);
		altEmojiIcons.put("EEAD85",R.drawable.emoji_u1f47a);
		altEmojiIcons.put("EE849B",R.drawable.emoji_u1f47b);
		altEmojiIcons.put("EE818E",R.drawable.emoji_u1f47c);
		altEmojiIcons.put("EE848C",R.drawable.emoji_u1f47d);
		altEmojiIcons.put("EE84AB",R.drawable.emoji_u1f47e);
		altEmojiIcons.put("EE849A",R.drawable.emoji_u1f47f);
		altEmojiIcons.put("EE849C",R.drawable.emoji_u1f480);
		altEmojiIcons.put("EE8993",R.drawable.emoji_u1f481);
		altEmojiIcons.put("EE949E",R.drawable.emoji_u1f482);
		altEmojiIcons.put("EE949F",R.drawable.emoji_u1f483);
		altEmojiIcons.put("EE9C90",R.drawable.emoji_u1f484);
		altEmojiIcons.put("EE8C9D",R.drawable.emoji_u1f485);
		altEmojiIcons.put("EE8C9E",R.drawable.emoji_u1f486);
		altEmojiIcons.put("EE99B5",R.drawable.emoji_u1f487);
		altEmojiIcons.put("EE8CA0",R.drawable.emoji_u1f488);
		altEmojiIcons.put("EE84BB",R.drawable.emoji_u1f489);
		altEmojiIcons.put("EE8C8F",R.drawable.emoji_u1f48a);
		altEmojiIcons.put("EE8083",R.drawable.emoji_u1f48b);
		altEmojiIcons.put("EE9C97",R.drawable.emoji_u1f48c);
		altEmojiIcons.put("EE9C9B",R.drawable.emoji_u1f48d);
		altEmojiIcons.put("EE9494",R.drawable.emoji_u1f48e);
		altEmojiIcons.put("EE8491",R.drawable.emoji_u1f48f);
		altEmojiIcons.put("EE8C86",R.drawable.emoji_u1f490);
		altEmojiIcons.put("EE90A5",R.drawable.emoji_u1f491);
		altEmojiIcons.put("EE90BD",R.drawable.emoji_u1f492);
		altEmojiIcons.put("EE9BAD",R.drawable.emoji_u1f493);
		altEmojiIcons.put("EE9BAE",R.drawable.emoji_u1f494);
		altEmojiIcons.put("EE9BAF",R.drawable.emoji_u1f495);
		altEmojiIcons.put("EEAAA6",R.drawable.emoji_u1f496);
		altEmojiIcons.put("EE8CA8",R.drawable.emoji_u1f497);
		altEmojiIcons.put("EE8CA9",R.drawable.emoji_u1f498);
		altEmojiIcons.put("EE8CAA",R.drawable.emoji_u1f499);
		altEmojiIcons.put("EE8CAB",R.drawable.emoji_u1f49a);
		altEmojiIcons.put("EE8CAC",R.drawable.emoji_u1f49b);
		altEmojiIcons.put("EE9BAC",R.drawable.emoji_u1f49c);
		altEmojiIcons.put("EE90B7",R.drawable.emoji_u1f49d);
		altEmojiIcons.put("EE96AF",R.drawable.emoji_u1f49e);
		altEmojiIcons.put("EE8884",R.drawable.emoji_u1f49f);
		altEmojiIcons.put("EE9BB8",R.drawable.emoji_u1f4a0);
		altEmojiIcons.put("EE9BBB",R.drawable.emoji_u1f4a1);
		altEmojiIcons.put("EE9BBC",R.drawable.emoji_u1f4a2);
		altEmojiIcons.put("EE9BBE",R.drawable.emoji_u1f4a3);
		altEmojiIcons.put("EE9C81",R.drawable.emoji_u1f4a4);
		altEmojiIcons.put("EE9C85",R.drawable.emoji_u1f4a5);
		altEmojiIcons.put("EE9C86",R.drawable.emoji_u1f4a6);
		altEmojiIcons.put("EE9C87",R.drawable.emoji_u1f4a7);
		altEmojiIcons.put("EE9C88",R.drawable.emoji_u1f4a8);
		altEmojiIcons.put("EE819A",R.drawable.emoji_u1f4a9);
		altEmojiIcons.put("EE858C",R.drawable.emoji_u1f4aa);
		altEmojiIcons.put("EEAD9C",R.drawable.emoji_u1f4ab);
		altEmojiIcons.put("EE93BD",R.drawable.emoji_u1f4ac);
		altEmojiIcons.put("EE93B0",R.drawable.emoji_u1f4ae);
		altEmojiIcons.put("EE93B2",R.drawable.emoji_u1f4af);
		altEmojiIcons.put("EE9C95",R.drawable.emoji_u1f4b0);
		altEmojiIcons.put("EE8589",R.drawable.emoji_u1f4b1);
		altEmojiIcons.put("EE95B9",R.drawable.emoji_u1f4b2);
		altEmojiIcons.put("EE95BC",R.drawable.emoji_u1f4b3);
		altEmojiIcons.put("EE9B96",R.drawable.emoji_u1f4b4);
		altEmojiIcons.put("EE9685",R.drawable.emoji_u1f4b5);
		altEmojiIcons.put("EEAD9B",R.drawable.emoji_u1f4b8);
		altEmojiIcons.put("EE858A",R.drawable.emoji_u1f4b9);
		altEmojiIcons.put("EE9AB2",R.drawable.emoji_u1f4ba);
		altEmojiIcons.put("EE9C96",R.drawable.emoji_u1f4bb);
		altEmojiIcons.put("EE849E",R.drawable.emoji_u1f4bc);
		altEmojiIcons.put("EE8C96",R.drawable.emoji_u1f4bd);
		altEmojiIcons.put("EE95A2",R.drawable.emoji_u1f4be);
		altEmojiIcons.put("EE948C",R.drawable.emoji_u1f4bf);
		altEmojiIcons.put("EE84A7",R.drawable.emoji_u1f4c0);
		altEmojiIcons.put("EE9690",R.drawable.emoji_u1f4c2);
		altEmojiIcons.put("EE95A1",R.drawable.emoji_u1f4c3);
		altEmojiIcons.put("EE9A89",R.drawable.emoji_u1f4c4);
		altEmojiIcons.put("EE95A3",R.drawable.emoji_u1f4c5);
		altEmojiIcons.put("EE95AA",R.drawable.emoji_u1f4c6);
		altEmojiIcons.put("EE9A83",R.drawable.emoji_u1f4c7);
		altEmojiIcons.put("EE95B5",R.drawable.emoji_u1f4c8);
		altEmojiIcons.put("EE95B6",R.drawable.emoji_u1f4c9);
		altEmojiIcons.put("EE95B4",R.drawable.emoji_u1f4ca);
		altEmojiIcons.put("EE95A4",R.drawable.emoji_u1f4cb);
		altEmojiIcons.put("EE95AD",R.drawable.emoji_u1f4cc);
		altEmojiIcons.put("EE95A0",R.drawable.emoji_u1f4cd);
		altEmojiIcons.put("EE9CB0",R.drawable.emoji_u1f4ce);
		altEmojiIcons.put("EE95B0",R.drawable.emoji_u1f4cf);
		altEmojiIcons.put("EE92A2",R.drawable.emoji_u1f4d0);
		altEmojiIcons.put("EE95AE",R.drawable.emoji_u1f4d2);
		altEmojiIcons.put("EE95AB",R.drawable.emoji_u1f4d3);
		altEmojiIcons.put("EE929D",R.drawable.emoji_u1f4d4);
		altEmojiIcons.put("EE95A8",R.drawable.emoji_u1f4d5);
		altEmojiIcons.put("EE8588",R.drawable.emoji_u1f4d6);
		altEmojiIcons.put("EE95A5",R.drawable.emoji_u1f4d7);
		altEmojiIcons.put("EE95A6",R.drawable.emoji_u1f4d8);
		altEmojiIcons.put("EE95A7",R.drawable.emoji_u1f4d9);
		altEmojiIcons.put("EE95AF",R.drawable.emoji_u1f4da);
		altEmojiIcons.put("EE949D",R.drawable.emoji_u1f4db);
		altEmojiIcons.put("EE959F",R.drawable.emoji_u1f4dc);
		altEmojiIcons.put("EE8C81",R.drawable.emoji_u1f4dd);
		altEmojiIcons.put("EE999A",R.drawable.emoji_u1f4df);
		altEmojiIcons.put("EE9B90",R.drawable.emoji_u1f4e0);
		altEmojiIcons.put("EE858B",R.drawable.emoji_u1f4e1);
		altEmojiIcons.put("EE8582",R.drawable.emoji_u1f4e2);
		altEmojiIcons.put("EE8C97",R.drawable.emoji_u1f4e3);
		altEmojiIcons.put("EE9692",R.drawable.emoji_u1f4e4);
		altEmojiIcons.put("EE9693",R.drawable.emoji_u1f4e5);
		altEmojiIcons.put("EE9B93",R.drawable.emoji_u1f4e7);
		altEmojiIcons.put("EE9B8F",R.drawable.emoji_u1f4e8);
		altEmojiIcons.put("EE8483",R.drawable.emoji_u1f4e9);
		altEmojiIcons.put("EE99A5",R.drawable.emoji_u1f4ea);
		altEmojiIcons.put("EE8481",R.drawable.emoji_u1f4eb);
		altEmojiIcons.put("EE8482",R.drawable.emoji_u1f4ee);
		altEmojiIcons.put("EE968B",R.drawable.emoji_u1f4f0);
		altEmojiIcons.put("EE808A",R.drawable.emoji_u1f4f1);
		altEmojiIcons.put("EE8484",R.drawable.emoji_u1f4f2);
		altEmojiIcons.put("EE8990",R.drawable.emoji_u1f4f3);
		altEmojiIcons.put("EE8991",R.drawable.emoji_u1f4f4);
		altEmojiIcons.put("EE888B",R.drawable.emoji_u1f4f6);
		altEmojiIcons.put("EE8088",R.drawable.emoji_u1f4f7);
		altEmojiIcons.put("EE95BE",R.drawable.emoji_u1f4f9);
		altEmojiIcons.put("EE9A8A",R.drawable.emoji_u1f4fa);
		altEmojiIcons.put("EE84A8",R.drawable.emoji_u1f4fb);
		altEmojiIcons.put("EE84A9",R.drawable.emoji_u1f4fc);
		altEmojiIcons.put("EEAC8D",R.drawable.emoji_u1f503);
		altEmojiIcons.put("EE8581",R.drawable.emoji_u1f508);
		altEmojiIcons.put("EE9491",R.drawable.emoji_u1f50a);
		altEmojiIcons.put("EE9684",R.drawable.emoji_u1f50b);
		altEmojiIcons.put("EE9689",R.drawable.emoji_u1f50c);
		altEmojiIcons.put("EE8494",R.drawable.emoji_u1f50d);
		altEmojiIcons.put("EE9B9C",R.drawable.emoji_u1f50e);
		altEmojiIcons.put("EEAC8C",R.drawable.emoji_u1f50f);
		altEmojiIcons.put("EEABBC",R.drawable.emoji_u1f510);
		altEmojiIcons.put("EE9B99",R.drawable.emoji_u1f511);
		altEmojiIcons.put("EE8584",R.drawable.emoji_u1f512);
		altEmojiIcons.put("EE8585",R.drawable.emoji_u1f513);
		altEmojiIcons.put("EE9C93",R.drawable.emoji_u1f514);
		altEmojiIcons.put("EEAC87",R.drawable.emoji_u1f516);
		altEmojiIcons.put("EE968A",R.drawable.emoji_u1f517);
		altEmojiIcons.put("EEAC84",R.drawable.emoji_u1f518);
		altEmojiIcons.put("EEAC86",R.drawable.emoji_u1f519);
		altEmojiIcons.put("EE9AB9",R.drawable.emoji_u1f51a);
		altEmojiIcons.put("EE9AB8",R.drawable.emoji_u1f51b);
		altEmojiIcons.put("EE9AB7",R.drawable.emoji_u1f51c);
		altEmojiIcons.put("EE898C",R.drawable.emoji_u1f51d);
		altEmojiIcons.put("EE8887",R.drawable.emoji_u1f51e);
		altEmojiIcons.put("EEABBD",R.drawable.emoji_u1f520);
		altEmojiIcons.put("EEABBE",R.drawable.emoji_u1f521);
		altEmojiIcons.put("EEABBF",R.drawable.emoji_u1f522);
		altEmojiIcons.put("EEAC80",R.drawable.emoji_u1f523);
		altEmojiIcons.put("EEAD95",R.drawable.emoji_u1f524);
		altEmojiIcons.put("EE849D",R.drawable.emoji_u1f525);
		altEmojiIcons.put("EE9683",R.drawable.emoji_u1f526);
		altEmojiIcons.put("EE9C98",R.drawable.emoji_u1f527);
		altEmojiIcons.put("EE8496",R.drawable.emoji_u1f528);
		altEmojiIcons.put("EE9687",R.drawable.emoji_u1f529);
		altEmojiIcons.put("EE95BF",R.drawable.emoji_u1f52a);
		altEmojiIcons.put("EE8493",R.drawable.emoji_u1f52b);
		altEmojiIcons.put("EEAA8F",R.drawable.emoji_u1f52e);
		altEmojiIcons.put("EE88BE",R.drawable.emoji_u1f52f);
		altEmojiIcons.put("EE8889",R.drawable.emoji_u1f530);
		altEmojiIcons.put("EE9C9A",R.drawable.emoji_u1f531);
		altEmojiIcons.put("EE889A",R.drawable.emoji_u1f532);
		altEmojiIcons.put("EE889B",R.drawable.emoji_u1f533);
		altEmojiIcons.put("EE8899",R.drawable.emoji_u1f534);
		altEmojiIcons.put("EE958B",R.drawable.emoji_u1f535);
		altEmojiIcons.put("EE9586",R.drawable.emoji_u1f536);
		altEmojiIcons.put("EE9587",R.drawable.emoji_u1f537);
		altEmojiIcons.put("EE94B6",R.drawable.emoji_u1f538);
		altEmojiIcons.put("EE94B7",R.drawable.emoji_u1f539);
		altEmojiIcons.put("EE959A",R.drawable.emoji_u1f53a);
		altEmojiIcons.put("EE959B",R.drawable.emoji_u1f53b);
		altEmojiIcons.put("EE9583",R.drawable.emoji_u1f53c);
		altEmojiIcons.put("EE9582",R.drawable.emoji_u1f53d);
		altEmojiIcons.put("EE80A4",R.drawable.emoji_u1f550);
		altEmojiIcons.put("EE80A5",R.drawable.emoji_u1f551);
		altEmojiIcons.put("EE80A6",R.drawable.emoji_u1f552);
		altEmojiIcons.put("EE80A7",R.drawable.emoji_u1f553);
		altEmojiIcons.put("EE80A8",R.drawable.emoji_u1f554);
		altEmojiIcons.put("EE80A9",R.drawable.emoji_u1f555);
		altEmojiIcons.put("EE80AA",R.drawable.emoji_u1f556);
		altEmojiIcons.put("EE80AB",R.drawable.emoji_u1f557);
		altEmojiIcons.put("EE9ABA",R.drawable.emoji_u1f558);
		altEmojiIcons.put("EE80AD",R.drawable.emoji_u1f559);
		altEmojiIcons.put("EE80AE",R.drawable.emoji_u1f55a);
		altEmojiIcons.put("EE80AF",R.drawable.emoji_u1f55b);
		altEmojiIcons.put("EE9D80",R.drawable.emoji_u1f5fb);
		altEmojiIcons.put("EE9489",R.drawable.emoji_u1f5fc);
		altEmojiIcons.put("EE95B2",R.drawable.emoji_u1f5fe);
		altEmojiIcons.put("EEADAC",R.drawable.emoji_u1f5ff);
		altEmojiIcons.put("EE9D93",R.drawable.emoji_u1f601);
		altEmojiIcons.put("EE9092",R.drawable.emoji_u1f602);
		altEmojiIcons.put("EE9BB0",R.drawable.emoji_u1f603);
		altEmojiIcons.put("EE9095",R.drawable.emoji_u1f604);
		altEmojiIcons.put("EE9CA2",R.drawable.emoji_u1f605);
		altEmojiIcons.put("EEAB85",R.drawable.emoji_u1f606);
		altEmojiIcons.put("EE9CA9",R.drawable.emoji_u1f609);
		altEmojiIcons.put("EE8196",R.drawable.emoji_u1f60a);
		altEmojiIcons.put("EE9D92",R.drawable.emoji_u1f60b);
		altEmojiIcons.put("EE908A",R.drawable.emoji_u1f60c);
		altEmojiIcons.put("EE9CA6",R.drawable.emoji_u1f60d);
		altEmojiIcons.put("EE9CAC",R.drawable.emoji_u1f60f);
		altEmojiIcons.put("EE9CA5",R.drawable.emoji_u1f612);
		altEmojiIcons.put("EE8488",R.drawable.emoji_u1f613);
		altEmojiIcons.put("EE9CA0",R.drawable.emoji_u1f614);
		altEmojiIcons.put("EE9087",R.drawable.emoji_u1f616);
		altEmojiIcons.put("EE9098",R.drawable.emoji_u1f618);
		altEmojiIcons.put("EE9097",R.drawable.emoji_u1f61a);
		altEmojiIcons.put("EE8485",R.drawable.emoji_u1f61c);
		altEmojiIcons.put("EE9CA8",R.drawable.emoji_u1f61d);
		altEmojiIcons.put("EE8198",R.drawable.emoji_u1f61e);
		altEmojiIcons.put("EE8199",R.drawable.emoji_u1f620);
		altEmojiIcons.put("EE9CA4",R.drawable.emoji_u1f621);
		altEmojiIcons.put("EE9CAE",R.drawable.emoji_u1f622);
		altEmojiIcons.put("EE9CAB",R.drawable.emoji_u1f623);
		altEmojiIcons.put("EE9081",R.drawable.emoji_u1f625);
		altEmojiIcons.put("EEAB81",R.drawable.emoji_u1f626);
		altEmojiIcons.put("EE908B",R.drawable.emoji_u1f628);
		altEmojiIcons.put("EEADA7",R.drawable.emoji_u1f629);
		altEmojiIcons.put("EE9088",R.drawable.emoji_u1f62a);
		altEmojiIcons.put("EE91B4",R.drawable.emoji_u1f62c);
		altEmojiIcons.put("EE9CAD",R.drawable.emoji_u1f62d);
		altEmojiIcons.put("EE908F",R.drawable.emoji_u1f630);
		altEmojiIcons.put("EE8487",R.drawable.emoji_u1f631);
		altEmojiIcons.put("EE9090",R.drawable.emoji_u1f632);
		altEmojiIcons.put("EE9CAA",R.drawable.emoji_u1f633);
		altEmojiIcons.put("EE9BB4",R.drawable.emoji_u1f635);
		altEmojiIcons.put("EE908C",R.drawable.emoji_u1f637);
		altEmojiIcons.put("EEADBF",R.drawable.emoji_u1f638);
		altEmojiIcons.put("EEADA3",R.drawable.emoji_u1f639);
		altEmojiIcons.put("EEADA1",R.drawable.emoji_u1f63a);
		altEmojiIcons.put("EEADA5",R.drawable.emoji_u1f63b);
		altEmojiIcons.put("EEADAA",R.drawable.emoji_u1f63c);
		altEmojiIcons.put("EEADA0",R.drawable.emoji_u1f63d);
		altEmojiIcons.put("EEAD9E",R.drawable.emoji_u1f63e);
		altEmojiIcons.put("EEADA8",R.drawable.emoji_u1f63f);
		altEmojiIcons.put("EEADA6",R.drawable.emoji_u1f640);
		altEmojiIcons.put("EE90A3",R.drawable.emoji_u1f645);
		altEmojiIcons.put("EE90A4",R.drawable.emoji_u1f646);
		altEmojiIcons.put("EE90A6",R.drawable.emoji_u1f647);
		altEmojiIcons.put("EEAD90",R.drawable.emoji_u1f648);
		altEmojiIcons.put("EEAD92",R.drawable.emoji_u1f649);
		altEmojiIcons.put("EEAD91",R.drawable.emoji_u1f64a);
		altEmojiIcons.put("EEAE85",R.drawable.emoji_u1f64b);
		altEmojiIcons.put("EE90A7",R.drawable.emoji_u1f64c);
		altEmojiIcons.put("EE9BB3",R.drawable.emoji_u1f64d);
		altEmojiIcons.put("EE9BB1",R.drawable.emoji_u1f64e);
		altEmojiIcons.put("EE909D",R.drawable.emoji_u1f64f);
		altEmojiIcons.put("EE848D",R.drawable.emoji_u1f680);
		altEmojiIcons.put("EE999B",R.drawable.emoji_u1f683);
		altEmojiIcons.put("EE90B5",R.drawable.emoji_u1f684);
		altEmojiIcons.put("EE999D",R.drawable.emoji_u1f685);
		altEmojiIcons.put("EE999C",R.drawable.emoji_u1f687);
		altEmojiIcons.put("EE80B9",R.drawable.emoji_u1f689);
		altEmojiIcons.put("EE809E",R.drawable.emoji_u1f68b);
		altEmojiIcons.put("EE99A0",R.drawable.emoji_u1f68c);
		altEmojiIcons.put("EE8590",R.drawable.emoji_u1f68f);
		altEmojiIcons.put("EE90B1",R.drawable.emoji_u1f691);
		altEmojiIcons.put("EE90B0",R.drawable.emoji_u1f692);
		altEmojiIcons.put("EE90B2",R.drawable.emoji_u1f693);
		altEmojiIcons.put("EE859A",R.drawable.emoji_u1f695);
		altEmojiIcons.put("EE999E",R.drawable.emoji_u1f697);
		altEmojiIcons.put("EE999F",R.drawable.emoji_u1f699);
		altEmojiIcons.put("EE90AF",R.drawable.emoji_u1f69a);
		altEmojiIcons.put("EE8882",R.drawable.emoji_u1f6a2);
		altEmojiIcons.put("EE99AD",R.drawable.emoji_u1f6a5);
		altEmojiIcons.put("EE80B7",R.drawable.emoji_u1f6a7);
		altEmojiIcons.put("EEADB3",R.drawable.emoji_u1f6a8);
		altEmojiIcons.put("EE9B9E",R.drawable.emoji_u1f6a9);
		altEmojiIcons.put("EE9C94",R.drawable.emoji_u1f6aa);
		altEmojiIcons.put("EE9CB8",R.drawable.emoji_u1f6ab);
		altEmojiIcons.put("EE99BF",R.drawable.emoji_u1f6ac);
		altEmojiIcons.put("EE9A80",R.drawable.emoji_u1f6ad);
		altEmojiIcons.put("EE84B6",R.drawable.emoji_u1f6b2);
		altEmojiIcons.put("EE8881",R.drawable.emoji_u1f6b6);
		altEmojiIcons.put("EE84B8",R.drawable.emoji_u1f6b9);
		altEmojiIcons.put("EE84B9",R.drawable.emoji_u1f6ba);
		altEmojiIcons.put("EE8591",R.drawable.emoji_u1f6bb);
		altEmojiIcons.put("EE84BA",R.drawable.emoji_u1f6bc);
		altEmojiIcons.put("EE99AE",R.drawable.emoji_u1f6bd);
		altEmojiIcons.put("EE8C89",R.drawable.emoji_u1f6be);
		altEmojiIcons.put("EE9BB7",R.drawable.emoji_u1f6c0);
		// These later entries point at drawables whose ids also appear among the last
		// utf8EmojiIcons entries, so both encodings reach the same images.
		altEmojiIcons.put("EE948B",R.drawable.emoji_ufe4e5);
		altEmojiIcons.put("EE948E",R.drawable.emoji_ufe4e8);
		altEmojiIcons.put("EE948F",R.drawable.emoji_ufe4e9);
		altEmojiIcons.put("EEAC90",R.drawable.emoji_ufe4ea);
		altEmojiIcons.put("EE9492",R.drawable.emoji_ufe4ec);
		altEmojiIcons.put("EE9493",R.drawable.emoji_ufe4ed);
		altEmojiIcons.put("EEAE84",R.drawable.emoji_ufe82c);
		altEmojiIcons.put("EE889C",R.drawable.emoji_ufe82e);
		altEmojiIcons.put("EE889D",R.drawable.emoji_ufe82f);
		altEmojiIcons.put("EE889E",R.drawable.emoji_ufe830);
		altEmojiIcons.put("EE889F",R.drawable.emoji_ufe831);
		altEmojiIcons.put("EE88A0",R.drawable.emoji_ufe832);
		altEmojiIcons.put("EE88A1",R.drawable.emoji_ufe833);
		altEmojiIcons.put("EE88A2",R.drawable.emoji_ufe834);
		altEmojiIcons.put("EE88A3",R.drawable.emoji_ufe835);
		altEmojiIcons.put("EE88A4",R.drawable.emoji_ufe836);
		altEmojiIcons.put("EE88A5",R.drawable.emoji_ufe837);
	}

	/**
	 * Null input returns null. Otherwise the result is a new SpannableString with exactly the
	 * input's characters; only spans are added, so every index in the result matches an index in
	 * htmlContent. An empty string gives an empty Spannable, because neither loop runs.
	 */
	public static Spannable applyEmoji(Context context, String htmlContent)
	{
		// Declared as SpannableString because setSpan is called on it directly; it is returned as
		// a Spannable.
		SpannableString spanned;
		if (htmlContent == null) {
			spanned = null;
		} else {
			// The UTF-8 bytes are produced fresh on each call. The hex keys in both byte tables
			// are compared against runs of these bytes, so the tables depend on this encoding.
			byte[] rawBytes = htmlContent.getBytes(Charset.forName("UTF-8"));
			spanned = new SpannableString(htmlContent);
			// A code point takes 1 to 4 UTF-8 bytes but only 1 or 2 chars, so byteLen is at least
			// charLen and the two indices move at different rates.
			int byteLen = rawBytes.length;
			// Char length of the result, used both to bound the byte walk and to clip span ends.
			int charLen = spanned.length();
			// i walks the UTF-8 bytes, j the matching chars of the string
			int i = 0;
			// Char index that must stay aligned with i: after each code point, j has moved by as
			// many chars as that code point takes in the string.
			int j = 0;
			// The label lets the continuation-byte loop below abandon the current code point and
			// restart the outer loop directly. The loop stops as soon as either index runs out.
			scan:
			while (i < byteLen && j < charLen) {
				// Index just past the lead byte. It moves forward as continuation bytes are
				// consumed and becomes the next i.
				int nextI = i + 1;
				// Java bytes are signed, so bytes of 0x80 and above are negative; every test below
				// masks to the low bits, where sign extension makes no difference.
				byte byteSeq = rawBytes[i];
				// A clear top bit means a one-byte ASCII code point taking one char; no byte key
				// exists for these, so the emoji tables are skipped.
				if ((byte) (byteSeq & 0x80) == 0) {
					// plain ASCII
					j++;
					// ASCII needs no lookup in this pass; the text pass handles ASCII emoticons
					// later.
					i = nextI;
					continue;
				}
				// Accepts only lead-byte patterns 110xxxxx, 1110xxxx, 11110xxx, 111110xx and
				// 1111110x. A continuation byte (10xxxxxx) or a byte of the form 1111111x falls
				// into this branch instead.
				if ((byteSeq & 0xe0) != 0xc0 && (byteSeq & 0xf0) != 0xe0 && (byteSeq & 0xf8) != 0xf0
						&& (byteSeq & 0xfc) != 0xf8 && (byteSeq & 0xfe) != 0xfc) {
					// bad bytes...
					nextI++;
					// The rejected byte is counted as one char so that j keeps moving with i.
					j++;
					i = nextI;
					continue;
				}

				//number of continuation bytes for this codepoint
				int extraBytes;
				// Lead pattern 1110xxxx means two continuation bytes follow. The checks go from
				// three-byte to six-byte forms, and the else branch covers the two-byte form left
				// over after the test above.
				if ((byteSeq & 0xf0) == 0xe0) {
					extraBytes = 2;
				} else if ((byteSeq & 0xf8) == 0xf0) {
					extraBytes = 3;
				} else if ((byteSeq & 0xfc) == 0xf8) {
					extraBytes = 4;
				} else if ((byteSeq & 0xfe) == 0xfc) {
					extraBytes = 5;
				} else {
					// Only 110xxxxx leads reach here, since every other pattern was either
					// rejected above or matched earlier.
					extraBytes = 1;
				}
				// The sequence would run past the end of the array. For example, with byteLen 5, a
				// three-byte lead at i = 4 gives nextI 5, and 5 + 2 > 5, so only the lead is
				// skipped and counted as one char.
				if (nextI + extraBytes > byteLen) {
					//can't step past the end
					j++;
					i = nextI;
					continue;
				}

				//join the codePoint from the lead byte and its continuation bytes
				int codePoint = byteSeq & (0x1f >> (extraBytes - 1));
				// The key starts with the lead byte's hex and grows by one byte's hex per
				// continuation byte. A span is made only if the whole key equals a table key
				// exactly.
				String lookupEmojiKey = FetchCallback.byteToHex(byteSeq);
				// Collects extraBytes continuation bytes, 6 bits each, after the lead byte's
				// payload bits: 5 for two-byte, 4 for three-byte, 3 for four-byte sequences. For
				// example, lead 0xC3 keeps 0x03 and continuation 0xA9 adds 0x29, so (3 << 6) |
				// 0x29 = 0xE9, which is 233 and takes one char.
				for (int k = 0; k < extraBytes; k++) {
					// nextI always points at the next unread byte here; the bounds check above
					// guarantees all extraBytes of them exist.
					byte contByte = rawBytes[nextI];
					// The byte is added to the key before it is validated; if it proves invalid,
					// the scan restarts and this partial key is discarded.
					lookupEmojiKey += FetchCallback.byteToHex(contByte);
					// A continuation byte must have the form 10xxxxxx. If not, the lead is counted
					// as one char, and i is set to this byte so the outer loop reads it again as a
					// possible new lead.
					if ((contByte & 0xc0) != 0x80) {
						//didn't parse full codepoint correct, resume at the offending byte
						j++;
						i = nextI;
						continue scan;
					}
					// Shifts the value so far up by 6 bits and appends this byte's low 6 bits.
					codePoint = (codePoint << 6) | (contByte & 0x3f);
					// Advances past a byte that has been accepted; once the loop ends, nextI is
					// where the next code point starts.
					nextI++;
				}

				//surrogate code points are not legal in UTF-8
				if (extraBytes != 2 && codePoint >= 0xd800 && codePoint <= 0xdfff) {
					//invalid utf-8
					j++;
					// The whole sequence is skipped and counted as one char.
					i = nextI;
					continue;
				}
				// Values above the last Unicode code point can only come from the five- and
				// six-byte lead forms accepted above; they get no span.
				if (codePoint > 0x10ffff) {
					//invalid utf-8
					j++;
					i = nextI;
					continue;
				}

				int end;
				// Code points below 0x10000 take one char in a Java string. Higher ones take two
				// chars, a surrogate pair, so the span must cover both or it would split the pair.
				if (codePoint < 0x10000) {
					//we have just 1 character
					end = j + 1;
				} else {
					//character outside the BMP, stored as a surrogate pair
					end = j + 2;
				}

				// altEmojiIcons is checked before utf8EmojiIcons, so for a key found in both, the
				// alt drawable would be used. With no match, no span is added, but j and i still
				// advance past the code point.
				if (lookupEmojiKey != null) {
					String taggedKey = "EMOJIKEY=" + lookupEmojiKey;
					if (altEmojiIcons.containsKey(lookupEmojiKey)) {
						// SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text later
						// inserted at either edge; the span covers chars j up to but not including
						// end.
						spanned.setSpan(new EmoticonSpan(context, (Integer) altEmojiIcons.get(lookupEmojiKey)), j, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if (utf8EmojiIcons.containsKey(lookupEmojiKey)) {
						spanned.setSpan(new EmoticonSpan(context, (Integer) utf8EmojiIcons.get(lookupEmojiKey)), j, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				// Moves both indices past this code point whether or not a span was set.
				j = end;
				i = nextI;
			}

			// text emoticons, leaving link prefixes untouched
			int len = spanned.length();
			// Second pass, over chars. The first pass changed no text, so positions here are the
			// same as in htmlContent, and ASCII keys cannot collide with the non-ASCII chars that
			// already carry spans.
			for (int pos = 0; pos < len; pos++) {
				// Marks positions whose characters were consumed by a flag match or a link prefix,
				// so that no emoticon lookup starts there.
				boolean skipped = false;
				// The four-character flag check runs before everything else at each position.
				// subSequence plus toString builds a new String per test, because HashMap lookup
				// needs a key equal to the stored String.
				if (pos + 4 <= len && flagIcons.containsKey(spanned.subSequence(pos, pos + 4).toString())) {
					String key = spanned.subSequence(pos, pos + 4).toString();
					spanned.setSpan(new EmoticonSpan(context, (Integer) flagIcons.get(key)), pos, pos + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Adding 3, plus the loop's own increment, moves pos past all four matched
					// chars.
					pos += 3;
					skipped = true;
				} else if (pos + 4 <= len && urlPrefixes.containsKey(spanned.subSequence(pos, pos + 4).toString())) {
					// Each prefix branch adds its length minus one, and the loop's pos++ steps
					// past the last character.
					skipped = true;
					pos += 3;
				} else if (pos + 6 <= len && urlPrefixes.containsKey(spanned.subSequence(pos, pos + 6).toString())) {
					skipped = true;
					pos += 5;
				} else if (pos + 7 <= len && urlPrefixes.containsKey(spanned.subSequence(pos, pos + 7).toString())) {
					skipped = true;
					pos += 6;
				} else if (pos + 9 <= len && urlPrefixes.containsKey(spanned.subSequence(pos, pos + 9).toString())) {
					skipped = true;
					pos += 8;
				}
				// Only positions not consumed by a flag or prefix match reach the emoticon lookup.
				if (!skipped) {
					// Only these characters can start a lookup. Checked key by key, every key in
					// emoticonIcons and shortcodeIcons begins with one of these labels, so a new
					// key with any other first character would never match.
					switch (spanned.charAt(pos)) {
						case '#':
						case '$':
						case '\'':
						case '(':
						case '*':
						case '-':
						case '3':
						case '8':
						case ':':
						case ';':
						case '<':
						case '=':
						case '>':
						case '@':
						case 'B':
						case 'D':
						case 'O':
						case 'X':
						case '\\':
						case '^':
						case 'd':
						case 'x':
						case '|':
						case '~':
							// The 18-character check exists for the single longest word code; the
							// test guards against reading past the end of the text.
							if (pos + 18 <= len) {
								String key = spanned.subSequence(pos, pos + 18).toString();
								if (shortcodeIcons.containsKey(key)) {
									spanned.setSpan(new EmoticonSpan(context, (Integer) shortcodeIcons.get(key)), pos, pos + 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									pos += 17;
									// This break leaves the switch, so none of the shorter lengths
									// are tried at this position.
									break;
								}
							}
							// The 12-character check fills the gap that the general loop, which
							// starts at 10, leaves for the word code of this exact length.
							if (pos + 12 <= len) {
								String key = spanned.subSequence(pos, pos + 12).toString();
								if (shortcodeIcons.containsKey(key)) {
									spanned.setSpan(new EmoticonSpan(context, (Integer) shortcodeIcons.get(key)), pos, pos + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									pos += 11;
									break;
								}
							}
							// longest match first, down to two characters
							for (int keyLen = pos + 10 <= len ? 10 : len - pos; keyLen >= 2 && pos + keyLen <= len; keyLen--) {
								// The loop tries lengths from min(10, remaining chars) down to 2
								// and stops at the first hit. For example, with ":-))" at the end
								// of the text, it starts at 4 and matches ":-))" at once. With
								// fewer than 2 chars left, the body never runs.
								String key = spanned.subSequence(pos, pos + keyLen).toString();
								// Every emoticonIcons key is 2 or 3 chars long, so the length gate
								// only skips lookups that could never hit. At equal length,
								// emoticonIcons is consulted before shortcodeIcons.
								if (keyLen < 5 && emoticonIcons.containsKey(key)) {
									spanned.setSpan(new EmoticonSpan(context, (Integer) emoticonIcons.get(key)), pos, pos + keyLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									// After a match, scanning resumes right after the matched
									// characters, so spans never overlap and a match is never
									// re-read from its middle.
									pos += keyLen - 1;
									// This break leaves only the length loop; the break after the
									// loop then leaves the switch.
									break;
								}
								// Checked at every remaining length, which is how four-character
								// codes such as ":-))" and the flag-like codes are found.
								if (shortcodeIcons.containsKey(key)) {
									spanned.setSpan(new EmoticonSpan(context, (Integer) shortcodeIcons.get(key)), pos, pos + keyLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									pos += keyLen - 1;
									break;
								}
							}
							// Ends the case whether or not a match was found; a miss just moves
							// pos on by one through the outer loop.
							break;
						// Characters that begin no key are passed over without building any
						// substring.
						default:
							break;
					}
				}
			}
		}
		// Null only when htmlContent was null; in every other case the new SpannableString,
		// whether or not any span was added.
		return spanned;
	}
}
