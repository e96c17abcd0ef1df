/*
 * Binds chat message rows from a cursor into message bubbles, styled either by the app's own
 * drawables or by an installed theme package. The constructor reads the "theme" preference and
 * loads that package's Resources. newView inflates a row, fills a ChatConversationViewHolder,
 * wires the click listeners and applies themed button backgrounds. bindView then reads one cursor
 * row and chooses the bubble by sender and delivery status, renders the body by message type,
 * shows a status icon, transfer progress and an attachment icon. Transfer progress lives in five
 * maps shared with the caller by reference and swapped through refreshMaps. The PageLifecycle
 * callbacks fill and wire the sticker package page at position 20.
 */
package com.bradera.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.text.format.Time;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.app.EmojiSpanner;
import com.bradera.callback.PageLifecycle;
import com.bradera.media.SvgBitmapCache;
import com.bradera.service.CatfishService;
import com.bradera.service.CatfishApi;
import com.bradera.service.MessageType;
import com.bradera.service.ServiceCallback;
import com.bradera.setting.CatfishPreferences;
import com.bradera.sticker.AnimatedStickerLoader;
import com.bradera.sticker.StickerImageLoader;
import com.bradera.svgview.SvgLoader;
import com.bradera.util.ImageLoader;
import com.bradera.util.ProgressBarHelper;
import com.bradera.util.TextViewUtils;
import com.bradera.util.VersionUtil;
import com.dkm.imes.R;

import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adapter untuk menampilkan pesan chat pada satu conversation.
 */

public final class ChatConversationAdapter extends CursorAdapter implements PageLifecycle {
    /**
     * A single handler created when the class loads and shared by every adapter instance.
     */
    static Handler uiHandler = new UiHandler();
    private LayoutInflater inflater;
    /**
     * {@link CatfishApi} untuk event pada operasi-operasi aplikasi.
     */
    CatfishApi eventListener;
    /**
     * {@link ServiceCallback} untuk event pada operasi-operasi
     * tertentu pada aplikasi.
     */
    ServiceCallback actions;
    /**
     * Berisi context, sehingga bisa melakukan aksi-aksi
     * yang berhubungan dengan context tersebut.
     */
    Context context;
    /**
     * The constructor sets this to null; the methods here reach app resources through
     * context.getResources() instead.
     */
    private Resources resources;
    /**
     * Holder untuk message view, berisi image dan text.
     */
    private ChatConversationViewHolder holder;
    /**
     * <code>Map<String, Integer></code> berisi progress upload / download
     * per sequence pesan.
     */
    private Map integerMap = new HashMap();
    /**
     * <code>Map<String, TextView></code> berisi text view pesan
     * per sequence pesan yang sedang upload / download.
     */
    private Map textViews = new HashMap();
    /**
     * <code>Map<String, ProgressBar></code> berisi progress bar
     * per sequence pesan yang sedang upload / download.
     */
    private Map progressViews = new HashMap();
    /**
     * <code>Map<Long, Boolean></code> untuk menandai upload / download
     * yang dibatalkan.
     */
    Map cancelFlags = new HashMap();
    /**
     * <code>Map<String, Boolean></code> untuk upload / download
     */
    private Map uploadFlags = new HashMap();
    /**
	 * Activity pemilik adapter.
	 */
    FragmentActivity activity;
    /**
     * Listener pada klik item.
     */
    AdapterView.OnItemClickListener itemClickListener;
	
    /**
     * Gambar thumbnail untuk paket sticker.
     */
    Drawable placeholderDrawable = null;
    /**
     * Drawable yang menjadi background untuk
     * bubble chat.
     */
    private Drawable bubbleDrawable = null;
    /**
     * Set mode untuk menampilkan nama.
     * <code>0</code>: Menampilkan primaryName, selain itu secondaryName.
     */
    private int nameMode;
    /**
     * Nama utama lawan bicara.
     */
    private String primaryName;
    /**
     * Nama alternatif lawan bicara.
     */
    private String secondaryName;
    
    /**
     * Loader untuk teks pesan panjang.
     */
    private ImageLoader textExpander;
    /**
     * Loads the image thumbnail URI of a row into rightAvatar in bindView; a null loader skips
     * loading but the view is still shown.
     */
    private SvgBitmapCache imageLoader;
    private StickerImageLoader chatCallbacks;

    /**
     * Compared against each row's senderpin: an equal value marks the message as sent by this user
     * and selects the right-hand bubble set.
     */
    private String ownPin;
    private String ownName;

    /**
     * Loader untuk animasi sticker.
     */
    AnimatedStickerLoader stickerLoader;
    
    /**
     * Resources dari paket tema yang dipilih.
     */
    private Resources themeResources;
    
    /**
     * Package name read from the "theme" preference; every theme lookup first checks that it is
     * neither null nor empty.
     */
    private String themePackage;
    
    /**
     * When true, the constructor skips loading themeResources and every view method falls back to
     * the app's own drawables and colours.
     */
    private boolean themeDisabled;
    
    /**
     * Cleared by stopPlayback and pausePlayback; pausePlayback acts only while this is non-null.
     */
    Thread playbackThread = null;
    MediaPlayer mediaPlayer = null;
    
    /**
     * Read in bindView so that every voice button shows "Stop" while true and "Start" otherwise,
     * whichever row is actually playing.
     */
    boolean playing = false;

	/**
	 * The five maps are kept by reference, not copied, so progress values and views the caller
	 * puts in them are seen at the next bind without further calls.
	 */
	public ChatConversationAdapter(Context context,
			CatfishApi eventListener, ServiceCallback actions,String ownPin,String ownName,
			ImageLoader textExpander, SvgBitmapCache imageLoader,
			StickerImageLoader chatCallbacks,
			AnimatedStickerLoader stickerLoader,AdapterView.OnItemClickListener itemClickListener,
			String primaryName, String secondaryName, FragmentActivity activity,
			Map progressViews, Map integerMap, Map uploadFlags, Map textViews, Map cancelFlags) {
		// Starts with no cursor and flags 0, so no automatic requery or content observer is
		// registered and no rows appear until a cursor is given to the adapter.
		super(context, null, 0);
		inflater = LayoutInflater.from(context);
		this.eventListener = eventListener;
		this.actions = actions;
		this.context = context;
		this.resources = null;
		this.ownPin = ownPin;
		this.ownName = ownName;
		this.textExpander = textExpander;
		this.imageLoader = imageLoader;
		this.chatCallbacks = chatCallbacks;
		this.stickerLoader = stickerLoader;
		this.itemClickListener = itemClickListener;
		this.activity = activity;
		this.primaryName = primaryName;
		this.secondaryName = secondaryName;
		this.progressViews = progressViews;
		this.integerMap = integerMap;
		this.uploadFlags = uploadFlags;
		this.textViews = textViews;
		this.cancelFlags = cancelFlags;
		
		// Theme loading happens once here; a theme change needs a new adapter before newView and
		// bindView pick it up.
		try {
			CatfishPreferences prefs = CatfishService.getPreferenceStore();
			
			String colorPackage = null;
			
			// With no preference store the package stays null, so no theme resources are loaded
			// and the default drawables are used.
			if(prefs != null) {
				colorPackage = prefs.getString("theme", null);
			}		
			
			themePackage = colorPackage;
			
			if(!themeDisabled){
				// compareTo("") != 0 rejects the empty string, so an empty preference behaves like
				// no theme.
				if(themePackage != null && themePackage.compareTo("") != 0){
					// Throws NameNotFoundException when the named package is not installed, which
					// leads to the catch below.
					themeResources = context.getPackageManager().getResourcesForApplication(colorPackage);
				}	
			}
		}catch (PackageManager.NameNotFoundException e) {
			// On a missing theme package the preference is reset to null with a synchronous
			// commit, so the next adapter does not try again, and the user is told by a toast;
			// themeResources stays null.
			e.printStackTrace();
			Log.e("ChatAdapter", "fail to change theme");
			CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
			Toast.makeText(context, context.getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
		}	
	}
	
	/**
	 * Builds an ACTION_VIEW intent for the uri and mime type and asks the package manager for
	 * activities matching MATCH_DEFAULT_ONLY; returns the icon of one of them, or null when mime
	 * is null or nothing matches.
	 */
	private Drawable resolveIconForMime(Uri uri, String mime) {
	    
	    Drawable result        = null;

	    if (mime != null) {             
	        PackageManager paketmanager = context.getPackageManager();     
	        Intent pkntent = new Intent(Intent.ACTION_VIEW);
	        pkntent.setDataAndType(uri, mime);

	        // This code return all Apps for this mimetype
	        List<ResolveInfo> resolveInfos = paketmanager.queryIntentActivities (
	                pkntent, 
	                PackageManager.MATCH_DEFAULT_ONLY
	        );

	        // Takes the last entry of the result list; with apps A and B both able to open
	        // "application/pdf", B's icon is returned.
	        if ((resolveInfos != null) && (resolveInfos.size() > 0)) 
	            result = resolveInfos.get(resolveInfos.size()-1).loadIcon(paketmanager);
	    }

	    return result;      
	}
	
	/**
	 * Parses data as JSON and reads field tag of the nested "svgemoticon" object; for
	 * {"svgemoticon":{"kode":"k1"}} and tag "kode" it returns "k1". Invalid JSON, a missing nested
	 * object or a missing field yield "", never null, because getString throws and the catch keeps
	 * the initial value.
	 */
	public static String getSvgEmoticon(String data, String tag){

		String sdata = "";

		try {
			JSONObject json = new JSONObject(data);
			if (json.has("svgemoticon")) {
				sdata = json.getJSONObject("svgemoticon").getString(tag);
			}
		} catch (Exception e) {
			Log.e("ChatAdapter", "Error: " + e.toString());
		}
		return sdata;
	}
	
    /**
     * Returns a top-level JSON field or null when it is absent or the text is not JSON. The tag
     * "data" is special: it returns "imagepath" when present, else "datapath", and never a field
     * named "data". bindView uses it for the "slink" and "message" fields of shared links.
     */
    private static String getJsonFieldOrPath(String data, String tag){

        String sdata = null;

        try {
               JSONObject json = new JSONObject(data);
               if(tag.compareTo("data")==0) { 
            	   if(json.has("imagepath")) sdata = json.getString("imagepath");
            	   else if(json.has("datapath")) sdata = json.getString("datapath");
        	   }else if (json.has(tag)) {
            	   sdata = json.getString(tag);
            	   Log.e("ChatAdapter","slink:@"+tag+"@ datae:"+sdata);
               }
       } catch(Exception e) {
    	   Log.e("ChatAdapter", "Error: "+e.toString());
       }
       return sdata;
    }
	
    /**
     * Plain top-level field lookup that returns null when the field is missing or parsing fails;
     * bindView uses it for the stickerId and caption of sticker messages.
     */
    private static String getJsonString(String data, String tag){

        String sdata = null;

        try {
       	   JSONObject json = new JSONObject(data);

       	   if (json.has(tag)) {
            	   sdata = json.getString(tag);
            	   Log.e("ChatAdapter","data:@"+tag+"@ datae:"+sdata);
               }
       } catch(Exception e) {
    	   Log.e("ChatAdapter", "Error: "+e.toString());
       }
       return sdata;
    }
	
	/**
	 * Runs once per recycled row view. Listeners are attached here only once, so they cannot know
	 * their row directly; bindView puts the row position or other data into view tags for them to
	 * read.
	 */
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// A new holder is made for every inflated view and stored as its tag; the holder field
		// only points at the most recently inflated or bound row.
		holder = new ChatConversationViewHolder(this, (byte) 0);
		View view = inflater.inflate(R.layout.chatconversation, parent, false);
		holder.senderLayout = (LinearLayout) view.findViewById(R.id.chatconv_item);
		holder.receiverLayout = (LinearLayout) view.findViewById(R.id.chatconv_layoutitem);
		holder.timeLayout = (LinearLayout) view.findViewById(R.id.chatconv_layouttext);		
		holder.messageText = (TextView) view.findViewById(R.id.chatname);
		holder.dateText = (TextView) view.findViewById(R.id.chattextmanualurl);
		holder.countText = (TextView) view.findViewById(R.id.stickertext);
		holder.timeText = (TextView) view.findViewById(R.id.chattext);
		holder.nameText = (TextView) view.findViewById(R.id.tvtime);
		holder.leftAvatar = (ImageView) view.findViewById(R.id.delivery_status);
		holder.rightAvatar = (ImageView) view.findViewById(R.id.received_image);
		// The listeners below each receive this adapter, giving them access to its shared fields
		// such as the maps, activity and loaders.
		holder.rightAvatar.setOnClickListener(new ItemClickListener(this));
		holder.stickerImage = (ImageView) view.findViewById(R.id.received_contact);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		holder.playButton = (Button) view.findViewById(R.id.download_button);
		holder.playButton.setOnClickListener(new SvgEmoticonDownloadClickListener(this));
		holder.cancelButton = (Button) view.findViewById(R.id.btnViewMore);
		holder.saveButton = (Button) view.findViewById(R.id.cancel_download_button);
		holder.saveButton.setOnClickListener(new CancelUploadClickListener(this));
		holder.voiceImage = (ImageView) view.findViewById(R.id.received_sticker);
		holder.voiceImage.setOnClickListener(new SvgViewClickListener(this));
		holder.previewImage = (ImageView) view.findViewById(R.id.sticker);
		holder.previewImage.setOnClickListener(new StickerAnimateClickListener(this));
		holder.previewImage.setOnLongClickListener(new ChatConversationStickerLongClickListener(this));
		holder.replyButton = (Button) view.findViewById(R.id.voiceplay_button);
		holder.replyButton.setOnClickListener(new VoicePlayClickListener(this));
			
			// Theme styling that never changes per row is applied once at inflate time rather than
			// in every bindView call.
			if (themeResources != null && !themeDisabled) {
		
				if (themePackage != null && themePackage.compareTo("") != 0) {
					int bubbleleftSticker = themeResources.getIdentifier("bubble_stickerleft", "drawable", themePackage);
					int bottomImage = themeResources.getIdentifier("btn_light_selector", "drawable", themePackage);
					
					// Padding is saved and re-applied because setting a background drawable can
					// replace the view's padding with the drawable's own.
					int left = holder.countText.getPaddingLeft();
					int top = holder.countText.getPaddingTop();
					int right = holder.countText.getPaddingRight();
					int bottom = holder.countText.getPaddingBottom();
					
					// getIdentifier returns 0 when the theme lacks the resource, so each themed
					// background is applied only for ids above 0 and the layout default stays
					// otherwise.
					if(bubbleleftSticker>0) holder.countText.setBackgroundDrawable(themeResources.getDrawable(bubbleleftSticker));
					holder.countText.setPadding(left, top, right, bottom);
					if(bottomImage>0) holder.replyButton.setBackgroundDrawable(themeResources.getDrawable(bottomImage));
					if(bottomImage>0) holder.cancelButton.setBackgroundDrawable(themeResources.getDrawable(bottomImage));
					if(bottomImage>0) holder.saveButton.setBackgroundDrawable(themeResources.getDrawable(bottomImage));
					if(bottomImage>0) holder.playButton.setBackgroundDrawable(themeResources.getDrawable(bottomImage));
				}
			}
		
		view.setTag(holder);
		return view;
	}
	
	/**
	 * Fills the sticker package page shown at position 20; other positions do nothing. The package
	 * name, description, publisher and price come from the bundle and are shown as bold headings
	 * with values beneath, rendered through Html.fromHtml.
	 */
	@Override
	public final void onPageShown(int position, DialogFragment fragment, View view, Bundle bundle) {
		switch(position) {
			case 20: {
				int index = bundle.getInt("framenumber");
	            ImageView thumb = (ImageView) view.findViewById(R.id.sticker_thumb);
	            if(placeholderDrawable != null) {
	            	thumb.setImageDrawable(placeholderDrawable);
	            }
	            String dataAnimated = bundle.getString("stickerPackageName");
	            String dataAnimatedDescription = bundle.getString("stickerPackageDescription");
	            String dataAnimatedPublisher = bundle.getString("stickerPackagePublisher");
	            String dataAnimatedPrice = bundle.getString("stickerPackagePrice");
	            // A price of exactly "0" is replaced by the localized free label; any other text
	            // such as "5000" is shown as given.
	            if(dataAnimatedPrice.compareTo("0")==0) dataAnimatedPrice = context.getString(R.string.free);
	            
	            String textAnimated = "<b>" + context.getString(R.string.sticker_name)
	            		+ "</b><br>" + dataAnimated
	            		+ "<br><br><b>" + context.getString(R.string.description_agenda_title)
	            		+ "</b><br>" + dataAnimatedDescription
	            		+ "<br><br><b>" + context.getString(R.string.sticker_publiser)
	            		+ "</b><br>" + dataAnimatedPublisher
	            		+ "<br><br><b>" + context.getString(R.string.price)
	            		+ "</b><br>" + dataAnimatedPrice;
	            
	            TextView desc = (TextView) view.findViewById(R.id.desc);
	            desc.setText(Html.fromHtml(textAnimated));
	       } break;
		}
	}

	/**
	 * Builds one row: bubble by sender and delivery status, body by message type, status icon,
	 * progress state, attachment icon and voice button. Every visibility, colour and text set here
	 * must be reset for each row, because the view may still carry state from a different message.
	 */
	@Override
	public final void bindView(View view, Context ctx, Cursor cursor) {
		holder = (ChatConversationViewHolder) view.getTag();
		int record = cursor.getPosition();
		cursor.moveToPosition(record);
		int sPin = cursor.getColumnIndex("senderpin");
		int msg = cursor.getColumnIndex("message");
		int typ = cursor.getColumnIndex("messagetype");
		int dlv = cursor.getColumnIndex("deliverystatus");
		int ts = cursor.getColumnIndex("timestamp");
		int ai = cursor.getColumnIndex("imagethumburi");
		int vfp = cursor.getColumnIndex("voicefilepath");
		int sct = cursor.getColumnIndex("sequence");
		int dfp = cursor.getColumnIndex("datafilepath");
		int stp = cursor.getColumnIndex("stickerplayed");
		// idcontext joins sender pin and sequence, e.g. pin "ab12" and sequence 42 give "ab12:42";
		// it keys the cached emoji spans of the message text, and sticker captions use it with a
		// "stctxt" prefix.
		long sequence = cursor.getLong(sct);
		String idcontext = cursor.getString(sPin)+":"+String.valueOf(sequence);
		// Reset views that only some message types show, since the row view may have been bound to
		// another type before.
		holder.progressBar.setVisibility(View.GONE);
		holder.stickerImage.setVisibility(View.GONE);
		holder.dateText.setVisibility(View.GONE);
		holder.previewImage.setVisibility(View.GONE);
		holder.countText.setVisibility(View.GONE);
		// Tagging the buttons and the attachment icon with the cursor position lets their shared
		// listeners find which row was clicked.
		holder.replyButton.setTag(Integer.valueOf(record));
		holder.playButton.setTag(Integer.valueOf(record));
		holder.saveButton.setTag(Integer.valueOf(record));
		holder.rightAvatar.setTag(Integer.valueOf(record));
		holder.playButton.setVisibility(View.GONE);
		
		if(playing) holder.replyButton.setText("Stop");
		else holder.replyButton.setText("Start");
		
		Integer progressWidth = null;
		// Progress is keyed by the sequence as a String, so sequence 42 is looked up as "42"; a
		// missing entry means no upload or download is running for this message.
		if(integerMap != null) progressWidth = (Integer) integerMap.get(""+cursor.getLong(sct));
		
		Time myTime = new Time();
		// The displayed time is filled from the sequence column, read as milliseconds, not from
		// the timestamp column.
		myTime.set(cursor.getLong(sct));
		String from = cursor.getString(sPin);
		
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
		// Bubble opacity comes from a string preference defaulting to "255", parsed and passed to
		// setAlpha, where 255 is fully opaque and 0 invisible.
		String transparancySet = shared.getString("bubble_transparancy", "255");
		int transparancy = Integer.parseInt(transparancySet);
		// Own messages use the right-hand bubble drawables; all others take the left-hand branch
		// below.
		if(from.compareTo(ownPin) == 0) {
	        
			holder.senderLayout.setGravity(Gravity.RIGHT);
			holder.receiverLayout.setGravity(Gravity.RIGHT);
			
			// Delivery statuses 7 to 9 select the "bm" bubble variant instead of the normal one,
			// for sent and received messages alike.
			if(cursor.getInt(dlv)>=7 && cursor.getInt(dlv)<=9) {
				
					if (themeResources != null && !themeDisabled) {
						
					if (themePackage != null && themePackage.compareTo("") != 0) {
					
					int bubbleRightBM = themeResources.getIdentifier("bubble_rightbm_selector", "drawable", themePackage);
					if(bubbleRightBM>0) {
						bubbleDrawable = themeResources.getDrawable(bubbleRightBM);
						bubbleDrawable.setAlpha(transparancy);
					}
					
					// setBackground exists only from API level 16, so older devices use the
					// deprecated setBackgroundDrawable.
					if(VersionUtil.isJellyBeanOrLater()) {
					   holder.receiverLayout.setBackground(bubbleDrawable);
					} else {
					   holder.receiverLayout.setBackgroundDrawable(bubbleDrawable);
					}
					
					}
					} else {
						bubbleDrawable = context.getResources().getDrawable(R.drawable.bubble_rightbm_selector);
						bubbleDrawable.setAlpha(transparancy);
					if(VersionUtil.isJellyBeanOrLater()) {
					   holder.receiverLayout.setBackground(bubbleDrawable);
					} else {
					   holder.receiverLayout.setBackgroundDrawable(bubbleDrawable);
					}
				}
			} else {
					
					if (themeResources != null && !themeDisabled) {
		        	
		        	if (themePackage != null && themePackage.compareTo("") != 0) {
		        	
		        	int bubbleRight = themeResources.getIdentifier("bubble_right_selector", "drawable", themePackage);
		        	if(bubbleRight>0) {
						bubbleDrawable = themeResources.getDrawable(bubbleRight);
						bubbleDrawable.setAlpha(transparancy);
					}
		        	
						if(VersionUtil.isJellyBeanOrLater()) {
						   holder.receiverLayout.setBackground(bubbleDrawable);
						} else {
						   holder.receiverLayout.setBackgroundDrawable(bubbleDrawable);
						}
					
		        	}
					} else {
		        	bubbleDrawable = context.getResources().getDrawable(R.drawable.bubble_right_selector);
		        	bubbleDrawable.setAlpha(transparancy);
						if(VersionUtil.isJellyBeanOrLater()) {
						   holder.receiverLayout.setBackground(bubbleDrawable);
						} else {
						   holder.receiverLayout.setBackgroundDrawable(bubbleDrawable);
						}
				}
			}
			
			// After the bubble is chosen, both inner layouts are set to left gravity.
			holder.receiverLayout.setGravity(Gravity.LEFT);
			holder.timeLayout.setGravity(Gravity.LEFT);
			// Own messages hide the sender name line; messageText holds the name in this layout.
			holder.messageText.setVisibility(View.GONE);
			// The time is shown as hours and minutes, a dash, then day of month and abbreviated
			// month name.
			holder.nameText.setText(myTime.format("%H:%M - %d %b"));
			// Colour and typeface are reset to defaults first so a theme colour from an earlier
			// row does not remain when the theme lacks one.
			holder.timeText.setTextColor(Color.BLACK);
			holder.timeText.setTypeface(Typeface.DEFAULT);
			holder.messageText.setTypeface(Typeface.DEFAULT);
				
				if (themeResources != null && !themeDisabled) {
				
				if (themePackage != null && themePackage.compareTo("") != 0) {
				
					// Theme colours are stored as string resources and parsed with
					// Color.parseColor, so the theme must hold values such as "#FF112233".
					int colorText = themeResources.getIdentifier("common_conversation_message_right_color", "string", themePackage);
					int colorDate = themeResources.getIdentifier("common_conversation_date_right_color", "string", themePackage);
					
					if(colorText>0) holder.timeText.setTextColor(Color.parseColor(themeResources.getString(colorText)));
					if(colorDate>0) holder.nameText.setTextColor(Color.parseColor(themeResources.getString(colorDate)));
				}
			}
		
		} else {
			
			// Received messages follow the same bubble selection as own messages but with the
			// left-hand drawables.
			holder.senderLayout.setGravity(Gravity.LEFT);
			holder.receiverLayout.setGravity(Gravity.RIGHT);
			
			if(cursor.getInt(dlv)>=7 && cursor.getInt(dlv)<=9) {
				
					if (themeResources != null && !themeDisabled) {
		        	
		        	if (themePackage != null && themePackage.compareTo("") != 0) {
		        	
		        	int bubbleleftBM = themeResources.getIdentifier("bubble_leftbm_selector", "drawable", themePackage);
		        	if(bubbleleftBM>0) {
						bubbleDrawable = themeResources.getDrawable(bubbleleftBM);
						bubbleDrawable.setAlpha(transparancy);
					}
		        	
						if(VersionUtil.isJellyBeanOrLater()) {
						   holder.receiverLayout.setBackground(bubbleDrawable);
						} else {
						   holder.receiverLayout.setBackgroundDrawable(bubbleDrawable);
						}
		        	
		        	}
					} else {
		        	bubbleDrawable = context.getResources().getDrawable(R.drawable.bubble_leftbm_selector);
		        	bubbleDrawable.setAlpha(transparancy);
					if(VersionUtil.isJellyBeanOrLater()) {
					   holder.receiverLayout.setBackground(bubbleDrawable);
					} else {
					   holder.receiverLayout.setBackgroundDrawable(bubbleDrawable);
					}
				}
			} else {
				
					if (themeResources != null && !themeDisabled) {
		        	
		        	if (themePackage != null && themePackage.compareTo("") != 0) {
		        	
		        	int bubbleleft = themeResources.getIdentifier("bubble_left_selector", "drawable", themePackage);
		        	
		        	if(bubbleleft>0) {
						bubbleDrawable = themeResources.getDrawable(bubbleleft);
						bubbleDrawable.setAlpha(transparancy);
					}
		        	
						if(VersionUtil.isJellyBeanOrLater()) {
						   holder.receiverLayout.setBackground(bubbleDrawable);
						} else {
						   holder.receiverLayout.setBackgroundDrawable(bubbleDrawable);
						}
		        	
		        	}
					} else {
		        	bubbleDrawable = context.getResources().getDrawable(R.drawable.bubble_left_selector);
		        	bubbleDrawable.setAlpha(transparancy);
					if(VersionUtil.isJellyBeanOrLater()) {
					   holder.receiverLayout.setBackground(bubbleDrawable);
					} else {
					   holder.receiverLayout.setBackgroundDrawable(bubbleDrawable);
					}
				}
			}
			
			holder.receiverLayout.setGravity(Gravity.LEFT);
			holder.timeLayout.setGravity(Gravity.LEFT);
			
			// Received messages show the contact's name, with emoji spans applied.
			holder.messageText.setVisibility(View.VISIBLE);
			// A nameMode of 0 shows primaryName; any other value shows secondaryName.
			if(nameMode != 0) {
				holder.messageText.setText(EmojiSpanner.applyEmoji(context, secondaryName));
				holder.nameText.setText(myTime.format("%H:%M - %d %b"));
			} else {
				holder.messageText.setText(EmojiSpanner.applyEmoji(context, primaryName));
				holder.nameText.setText(myTime.format("%H:%M - %d %b"));
			}
			
			holder.timeText.setTextColor(Color.BLACK);
			holder.timeText.setTypeface(Typeface.DEFAULT);
			holder.messageText.setTypeface(Typeface.DEFAULT);
			
				if (themeResources != null && !themeDisabled) {
			
				if (themePackage != null && themePackage.compareTo("") != 0) {
				
					// Received messages read the left-hand colour keys, so a theme can colour both
					// sides differently.
					int colorText = themeResources.getIdentifier("common_conversation_message_left_color", "string", themePackage);
					int colorDate = themeResources.getIdentifier("common_conversation_date_left_color", "string", themePackage);
					if(colorText>0) holder.timeText.setTextColor(Color.parseColor(themeResources.getString(colorText)));
					if(colorDate>0) holder.nameText.setTextColor(Color.parseColor(themeResources.getString(colorDate)));
				}
			}
		}
			
		// Hidden by default; only the SVG emoticon and long message branches below make them
		// visible again.
		holder.voiceImage.setVisibility(View.GONE);
		holder.cancelButton.setVisibility(View.GONE);
		
		// Cleared back to unlimited because long messages cap this view at five lines and the view
		// may be reused.
		holder.timeText.setMaxLines(Integer.MAX_VALUE);
		// Contact cards show a fixed sending text and the placeholder picture; delivery status 5
		// switches the text to the received wording and hides the icon, status 6 shows the failure
		// wording with ic_x.
		if(cursor.getInt(typ) == MessageType.PERSONCONTACT.ordinal()){
			
			ImageLoader.cancelLoad(null, holder.timeText);
			holder.dateText.setVisibility(View.GONE);
			holder.timeText.setVisibility(View.VISIBLE);
			holder.timeText.setText(context.getResources().getString(R.string.contact_sending_text));
			holder.stickerImage.setVisibility(View.VISIBLE);
			holder.stickerImage.setImageResource(R.drawable.nopic);		
			holder.leftAvatar.setVisibility(View.VISIBLE);
			
			// Only statuses 1 to 6 change the icon here; any other value leaves leftAvatar visible
			// with the image from an earlier bind.
			switch(cursor.getInt(dlv)){
				case 1: holder.leftAvatar.setImageResource(R.drawable.ic_q);
						break;
				case 2: holder.leftAvatar.setImageResource(R.drawable.ic_s);
						break;
				case 3: holder.leftAvatar.setImageResource(R.drawable.ic_d);
						break;
				case 4: holder.leftAvatar.setImageResource(R.drawable.ic_r);
						break;
				case 5: holder.leftAvatar.setVisibility(View.GONE);
						holder.timeText.setText(context.getResources().getString(R.string.contact_received_text));
						break;
				case 6: holder.leftAvatar.setImageResource(R.drawable.ic_x);
						holder.timeText.setText(context.getResources().getString(R.string.contact_failtosend_text));
						break;
			}
			
		} else if(cursor.getInt(typ) == MessageType.SHARE_SLINK.ordinal()){
		
			holder.dateText.setVisibility(View.VISIBLE);
			holder.timeText.setVisibility(View.GONE);	
			ImageLoader.cancelLoad(null, holder.timeText);
		
			if ( getJsonFieldOrPath(cursor.getString(msg), "slink")==null) {
				holder.dateText.setText(context.getString(R.string.upload_fizzlink));
			} else {
				
				// With a non-empty "message" field the text becomes the message, two line breaks,
				// then the link, e.g. "look" and L give "look\n\nL"; otherwise only the link is
				// shown.
				String tempText = getJsonFieldOrPath(cursor.getString(msg), "message");
				if(tempText == null || tempText.compareTo("")==0) {
					holder.dateText.setText(getJsonFieldOrPath(cursor.getString(msg), "slink"));
				} else {
					holder.dateText.setText(tempText + "\n\n" + getJsonFieldOrPath(cursor.getString(msg), "slink"));				
				}
			}
			
			// Makes web addresses, email addresses and phone numbers in the text clickable.
			TextViewUtils.addLinks(holder.dateText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
			
			holder.leftAvatar.setVisibility(View.VISIBLE);
			
			switch(cursor.getInt(dlv)){
				case 1: holder.leftAvatar.setImageResource(R.drawable.ic_q);
						break;
				case 2: holder.leftAvatar.setImageResource(R.drawable.ic_s);
						break;
				case 3: holder.leftAvatar.setImageResource(R.drawable.ic_d);
						break;
				case 4: holder.leftAvatar.setImageResource(R.drawable.ic_r);
						break;
				case 5: holder.leftAvatar.setVisibility(View.GONE);
						break;
				case 6: holder.leftAvatar.setImageResource(R.drawable.ic_x);
						break;
			}	
		} else {	
			
			// All remaining types show the main text view at first; sticker messages hide it again
			// further down.
			holder.timeText.setVisibility(View.VISIBLE);
			if(cursor.getInt(typ) == MessageType.PING.ordinal()){
				holder.timeText.setText(context.getResources().getString(R.string.send_ping));
			} else if(cursor.getInt(typ) == MessageType.STIKER_MESSAGE.ordinal()){
				
				holder.previewImage.setVisibility(View.VISIBLE);							
				// Sticker messages carry JSON with "stickerId" and an optional "message" caption
				// shown in countText.
				String stickersId = getJsonString(cursor.getString(msg), "stickerId");
				String borderText = getJsonString(cursor.getString(msg), "message");
				
				String set = "-- Load animasi dengan code "+stickersId+":"+cursor.getLong(sct);
				
				boolean animRepeat = true;
				// A stickerplayed value of 1 passes false as the repeat flag to the loader; any
				// other value passes true.
				if( cursor.getInt(stp)==1 ) animRepeat = false;
		
				String msgSt = "ADAPTER STICKER MESSAGE="+borderText;
				if(borderText != null && borderText.compareTo("") != 0) {
					String idContext = "stctxt"+idcontext;
					holder.countText.setVisibility(View.VISIBLE);
					holder.countText.setText(EmojiSpanner.applyEmojiCached(context, idContext, borderText));
					TextViewUtils.addLinks(holder.countText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
				}
				
				try {
					// The sticker size comes from the stickerswidth and stickersheight columns; on
					// a NumberFormatException the same animation key is loaded with 0 by 0.
					int width = cursor.getInt(cursor.getColumnIndex("stickerswidth"));
					int height = cursor.getInt(cursor.getColumnIndex("stickersheight"));
					// The animation key is stickerId and sequence joined by a colon, e.g.
					// "st7:42", so two sends of one sticker are kept apart.
					stickerLoader.loadAnimation(stickersId+":"+cursor.getLong(sct), holder.previewImage, animRepeat, width, height);
				}catch(NumberFormatException  e) {
					stickerLoader.loadAnimation(stickersId+":"+cursor.getLong(sct), holder.previewImage, animRepeat, 0, 0);
				}
			
				// Stickers are drawn without a bubble and aligned to the right for own messages,
				// to the left otherwise.
				holder.receiverLayout.setBackgroundResource(R.drawable.none);
			
				if(from.compareTo(ownPin) == 0) {
					holder.receiverLayout.setGravity(Gravity.RIGHT);
				} else {
					holder.receiverLayout.setGravity(Gravity.LEFT);		
				}
				
				holder.timeText.setText("");
				holder.timeText.setVisibility(View.GONE);
				holder.messageText.setVisibility(View.GONE);
			
			}else if(cursor.getInt(typ) == MessageType.SVG_EMOTICONS.ordinal()){
					
				holder.voiceImage.setVisibility(View.VISIBLE);
				// The "kode" field of the "svgemoticon" object selects the drawable; when it
				// cannot be loaded the download button is shown in place of the image.
				Drawable imageDrawable = SvgLoader.loadDrawable(getSvgEmoticon(cursor.getString(msg), "kode"));
				
				if (imageDrawable != null) holder.voiceImage.setImageDrawable(imageDrawable);
				else {
					holder.voiceImage.setVisibility(View.GONE);
					holder.playButton.setVisibility(View.VISIBLE);
					holder.saveButton.setVisibility(View.GONE);
				}
			
				// The code is kept as the image's tag so SvgViewClickListener can read which
				// emoticon was tapped.
				holder.voiceImage.setTag(getSvgEmoticon(cursor.getString(msg), "kode"));
				holder.receiverLayout.setBackgroundResource(R.drawable.none);
			
				if(from.compareTo(ownPin) == 0) {
					holder.receiverLayout.setGravity(Gravity.RIGHT);
				} else {
					holder.receiverLayout.setGravity(Gravity.LEFT);		
				}
				
				holder.timeText.setText("");
			
			} else {
				
				String labelPoer = null;
				// Long messages are loaded by textExpander keyed by the sequence as text, shown
				// with five lines at most, and get a button whose tag is the text view so the
				// expand listener can enlarge it.
				if(cursor.getInt(typ) == MessageType.LONG_MESSAGE.ordinal()){
					if (textExpander!= null) textExpander.loadText(String.valueOf(sequence), holder.timeText);
					holder.timeText.setMaxLines(5);
					holder.cancelButton.setVisibility(View.VISIBLE);
					holder.cancelButton.setTag(holder.timeText);
					holder.cancelButton.setOnClickListener(new ChatConversationExpandTextClickListener(this));
				} else {
					labelPoer = cursor.getString(msg);
				}
				
				if(cursor.getInt(typ) != MessageType.LONG_MESSAGE.ordinal()) {
					// The non-long branch calls cancelLoad on the text view before setting plain
					// text into it.
					ImageLoader.cancelLoad(null, holder.timeText);
						
					try {			
						String usMeet = " bind view dipanggil dengan message:"+labelPoer;
						// Plain text goes through the emoji span cache under idcontext; any
						// exception during that step leaves the text empty instead of failing the
						// whole row.
						holder.timeText.setText(EmojiSpanner.applyEmojiCached(context, idcontext, labelPoer));
						TextViewUtils.addLinks(holder.timeText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
					}catch (Exception e)
					{
						holder.timeText.setText("");
					}
				}
			}	
				
			holder.leftAvatar.setVisibility(View.VISIBLE);
			
			// This branch also knows statuses 7 to 9; status 5 shows ic_bz only for a ping and
			// hides the icon for other types.
			switch(cursor.getInt(dlv)){
				case 1: holder.leftAvatar.setImageResource(R.drawable.ic_q);
						break;
				case 2: holder.leftAvatar.setImageResource(R.drawable.ic_s);
						break;
				case 3: holder.leftAvatar.setImageResource(R.drawable.ic_d);
						break;
				case 4: holder.leftAvatar.setImageResource(R.drawable.ic_r);
						break;
				case 5: if(cursor.getInt(typ) == MessageType.PING.ordinal()) holder.leftAvatar.setImageResource(R.drawable.ic_bz);
						else holder.leftAvatar.setVisibility(View.GONE);
						break;
				case 6: holder.leftAvatar.setImageResource(R.drawable.ic_x);
						break;
				case 7: holder.leftAvatar.setImageResource(R.drawable.ic_q);
						break;
				case 8: holder.leftAvatar.setImageResource(R.drawable.ic_s);
						break;
				case 9: holder.leftAvatar.setImageResource(R.drawable.ic_bc);
						break;
			}
		}
		
		while (progressViews.values().remove(holder.progressBar));
		while (textViews.values().remove(holder.timeText));
		// Registering this row's views under its sequence lets the code that updates progress find
		// the views currently showing that message.
		if(progressWidth != null){
			
			String mamohon = "oke progressnya adalah : "+progressWidth;
			progressViews.put(""+sequence, holder.progressBar);
			textViews.put(""+sequence, holder.timeText);
			
			holder.progressBar.setVisibility(View.VISIBLE);
			// uploadFlags is keyed by the sequence as a String, while cancelFlags below is keyed
			// by the sequence as a boxed Long; a missing entry counts as false in both.
			boolean modeUpload = uploadFlags.get(""+sequence)==null?false:((Boolean)uploadFlags.get(""+sequence)).booleanValue();
			
			if(modeUpload){
				// Upload mode only redraws the bar with its own colour pair and leaves the cancel
				// button and text as set above.
				ProgressBarHelper.applyProgress(holder.progressBar, 0xFFFF0000, 0xFFFFFFFF, progressWidth, progressWidth);
			} else {
				boolean flagCancel = cancelFlags.get(sequence)==null?false:((Boolean)cancelFlags.get(sequence)).booleanValue();
				// A cancelled download shows the cancel message and hides the cancel button; a
				// running one shows the percent, e.g. 42 gives "42%", and shows the button.
				if (flagCancel) {
					ProgressBarHelper.applyProgress(holder.progressBar, 0xFFE2E872, 0xFFFFFFFF, progressWidth, progressWidth);
					holder.saveButton.setVisibility(View.GONE);
					holder.timeText.setText(context.getResources().getString(R.string.cancel_download_upload));
				} else {
					ProgressBarHelper.applyProgress(holder.progressBar, 0xFF33ADFF, 0xFF33ADFF, progressWidth, progressWidth);
					holder.saveButton.setVisibility(View.VISIBLE);
					holder.timeText.setText(progressWidth + "%");
				}
			}
				
		} else {
			// With no progress entry, this sequence's views and cancel flag are removed, so a
			// finished transfer leaves no stale entries behind.
			progressViews.remove(""+sequence);
			textViews.remove(""+sequence);
			cancelFlags.remove(sequence);	
			holder.saveButton.setVisibility(View.GONE);
		}
		
		// A thumbnail URI takes priority; otherwise a data file path shows the icon of an app able
		// to open it, and with neither the icon is hidden.
		if(cursor.getString(ai)!=null){
			if (imageLoader != null) imageLoader.loadImage(cursor.getString(ai), holder.rightAvatar);
			holder.rightAvatar.setVisibility(View.VISIBLE);
		}
		else if(cursor.getString(dfp)!=null){
			
			String fileType = "file tipe: "+ MimeTypeMap.getFileExtensionFromUrl(cursor.getString(dfp));
			
	    	String fileName = cursor.getString(dfp);
			String mimeType = URLConnection.guessContentTypeFromName(fileName);
			String aemime = "MimeTypes: "+mimeType;
        		
        	Uri selectedUri = Uri.parse(cursor.getString(dfp));
	        
	        // The mime type comes from the file extension, e.g. "doc.pdf" gives "pdf" and then
	        // "application/pdf"; if no app matches, ".mp3" files retry with "audio/mp3" and others
	        // with the type guessed from the file name.
	        String ext = MimeTypeMap.getFileExtensionFromUrl(fileName);
	        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
	        
	        String a = "mime:"+type + "filephat=" +fileName;
	       
	        Drawable drawable = resolveIconForMime(selectedUri, type);		
			if(drawable==null) {
	    	
	    		if(fileName.endsWith(".mp3"))	{
	    			drawable = resolveIconForMime(selectedUri, "audio/mp3");
	    		} else {
	    			drawable = resolveIconForMime(selectedUri, URLConnection.guessContentTypeFromName(fileName));		
	    		}
	    	} 
	    	if(drawable==null) { 
	    		// When no app icon is found, the app's own icon resource is shown instead.
	    		holder.rightAvatar.setImageResource(R.drawable.icon);
	    	} else {
        		holder.rightAvatar.setImageDrawable(drawable);
      		}
			
			holder.rightAvatar.setVisibility(View.VISIBLE);
		} else holder.rightAvatar.setVisibility(View.GONE);
		
		// The voice play button appears only when the row has a voice file path.
		if(cursor.getString(vfp)==null)	holder.replyButton.setVisibility(View.GONE);
		else holder.replyButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Swaps in new maps from the caller and asks the list to rebind, so every visible row
	 * re-registers its views in the new progress and text view maps.
	 */
	public final void refreshMaps(Map progressViews, Map integerMap, Map uploadFlags, Map textViews, Map cancelFlags) {
		this.progressViews = progressViews;
		this.integerMap = integerMap;
		this.uploadFlags = uploadFlags;
		this.textViews = textViews;
		this.cancelFlags = cancelFlags;
		notifyDataSetChanged();
	}
	
	@Override
	public final void onPageRemoved(int position) {
		
	}
	
	/**
	 * For the sticker page at position 20, gives the add button a listener holding the page's
	 * bundle; other positions do nothing.
	 */
	@Override
	public final void onPageHidden(int position, DialogFragment fragment,  View view, Bundle bundle) {
		switch(position) {
			case 20: {
				((ImageButton) view.findViewById(R.id.addStiker)).setOnClickListener(new ChatConversationArenaClickListener(this, bundle));
			}break;
		}
	}
	
	/**
	 * Only clears the thread reference under the adapter's lock; the media player and the playing
	 * flag are left unchanged, so voice buttons still show "Stop" after the next bind.
	 */
	public final synchronized void stopPlayback() {
        try {
 
        	playbackThread = null;
 
        } catch (Exception ex) {
 
        }
    }

    /**
     * Pauses the player and clears the thread only when playing is true and a thread is set;
     * playing itself stays true.
     */
    public final  void pausePlayback() {
        if (playing && playbackThread != null) {
            mediaPlayer.pause();
            playbackThread = null;
        }
    }
}
