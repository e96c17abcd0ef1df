/*
 * Binds rows of a status-comment cursor into list rows and handles show and hide callbacks for one
 * dialog page that describes a sticker package. newView inflates the row layout once, caches its
 * child views in a ChatViewHolder, attaches click listeners and applies drawables from an optional
 * theme package. bindView then resets the recycled row and picks the sender's name, colour and
 * typeface. It fills the content by message type, then sets the delivery icon, the like and
 * comment counters and any transfer progress bar. Transfer state lives in five maps passed to the
 * constructor and replaced by updateMaps, and bindView registers each row's progress views into
 * two of them. The theme comes from another installed package named by the "theme" preference and
 * is resolved once in the constructor.
 */
package com.bradera.chat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.app.EmojiSpanner;
import com.bradera.callback.PageLifecycle;
import com.bradera.fragment.StatusCommentFragment;
import com.bradera.fragment.StatusCommentHandler;
import com.bradera.media.FileBitmapLoader;
import com.bradera.media.PhotoStorage;
import com.bradera.media.SizedBitmapLoader;
import com.bradera.media.SvgBitmapCache;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.service.ServiceCallback;
import com.bradera.setting.CatfishPreferences;
import com.bradera.sticker.AnimatedStickerLoader;
import com.bradera.sticker.StickerImageLoader;
import com.bradera.util.ImageLoader;
import com.bradera.util.ProgressBarHelper;
import com.bradera.util.TextViewUtils;
import com.dkm.imes.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Extends the support CursorAdapter, so the base class calls newView only when it has no recycled
 * row to reuse and calls bindView for every row it shows. The cursor starts out null and is
 * supplied later through the base class.
 */
public final class StatusCommentAdapter extends android.support.v4.widget.CursorAdapter implements PageLifecycle
{
    /**
     * Static, so one handler is created when the class loads and is shared by every adapter
     * instance.
     */
    static Handler sharedHandler = new StatusCommentHandler();
    ServiceCallback serviceCallback;
    CatfishApi serviceListener;
    private LayoutInflater inflater = null;
    Context context = null;
    private Resources resources = null;
    Drawable placeholderDrawable = null;
    FragmentActivity activity = null;
    /**
     * Maps a decimal string key to an Integer progress value. bindView looks a row up first by its
     * "_id" and then by its "sequence", and a null result means the row has no transfer running.
     */
    Map integerProgressMap = new HashMap();
    /**
     * Filled by bindView with the row key mapped to that row's ProgressBar. Entries pointing at a
     * recycled view are purged before the view is registered again.
     */
    private Map progressViews = new HashMap();
    private Map progressTexts = new HashMap();
    /**
     * Row key mapped to a Boolean. When the flag is true and the upload flag is not, bindView
     * shows the cancelled-transfer text and the yellow bar.
     */
    Map cancelFlags = new HashMap();
    /**
     * Row key mapped to a Boolean. When the flag is true, bindView shows a red bar and hooks the
     * play button up to a cancel-transfer listener.
     */
    private Map uploadFlags = new HashMap();
    /**
     * Read by bindView to label the retry button "Stop" or "Start", and checked by pausePlayback
     * before it touches the player.
     */
    boolean playing = false;
    /**
     * Compared against every row's sender pin, both to pick the own-row styling and to exclude own
     * rows from colour assignment. bindView calls compareTo on it, so it must not be null.
     */
    String myPin = null;
    /**
     * Stored from the constructor only. bindView declares a local variable with the same name that
     * holds the current row's sender pin, and that local shadows this field.
     */
    String senderPinKey = null;
    private Drawable unusedDrawable = null;
    private int unusedCount = 0;
    private String unusedText = null;
    private ImageLoader longMessageLoader = null;
    private SvgBitmapCache thumbLoader = null;
    /**
     * Together with `playing`, this gates pausePlayback. clearPlaybackThread and pausePlayback
     * both reset it to null.
     */
    Thread playbackThread = null;
    MediaPlayer mediaPlayer = null;
    private String ownPin = null;
    private String ownName = null;
    /**
     * Friend rows whose positions line up with friendPins. An index found in friendPins is used
     * directly as a row position in this cursor, so the two must be kept in the same order.
     */
    private Cursor friendCursor = null;
    private ArrayList friendPins = null;
    private FileBitmapLoader avatarLoader = null;
    private SizedBitmapLoader imageLoader = null;
    private StickerImageLoader stickerBinder = null;
    AnimatedStickerLoader stickerLoader = null;
    /**
     * A parallel list with seenColors: the colour at index n belongs to the pin at index n.
     * bindView only ever appends to both, adding one pin and one colour together.
     */
    final ArrayList seenPins = new ArrayList();
    final ArrayList seenColors = new ArrayList();
    ArrayList messages = null;
    ArrayList friends = null;
    /**
     * Non-null only if the constructor found the theme package. Every theme check also tests
     * themeDisabled and a non-empty themePackage.
     */
    private Resources themeResources = null;
    private String themePackage = null;
    private boolean themeDisabled = false;
    StatusCommentFragment fragment;

    /**
     * Synchronized on the adapter. It only drops the thread reference and does not stop or pause
     * mediaPlayer.
     */
    public final synchronized void clearPlaybackThread()
    {
        try
        {
            playbackThread = null;
        } catch (Exception exception) { }
    }

    /**
     * Pauses the player only when playback is flagged and a thread reference exists, and in that
     * case mediaPlayer must be non-null. The `playing` flag is left unchanged, so rebinding still
     * labels the button from it.
     */
    public final void pausePlayback()
    {
        if (playing && playbackThread != null)
        {
            mediaPlayer.pause();
            playbackThread = null;
        }
    }
    
	public StatusCommentAdapter(Context paramContext, StatusCommentFragment fragment, CatfishApi paramServiceListener, ServiceCallback paramServiceCallback, String paramMyPin, String paramSenderPinKey, ImageLoader paramLongMessageLoader, SvgBitmapCache paramThumbLoader, String paramOwnName, FileBitmapLoader paramAvatarLoader, SizedBitmapLoader paramImageLoader, StickerImageLoader paramStickerBinder, AnimatedStickerLoader paramStickerLoader, FragmentActivity paramActivity, ArrayList paramMessages, ArrayList paramFriends, Map paramProgressViews, Map paramIntegerProgressMap, Map paramUploadFlags, Map paramProgressTexts, Map paramCancelFlags)
    {
    	// The base class gets a null cursor and flags 0, which means no auto-requery and no
    	// content observer. Rows only refresh when a cursor is swapped in or notifyDataSetChanged
    	// is called.
    	super(paramContext, null, 0);
    	  this.fragment = fragment;
        inflater = LayoutInflater.from(paramContext);
        serviceListener = paramServiceListener;
        serviceCallback = paramServiceCallback;
        context = paramContext;
        resources = null;
        myPin = paramMyPin;
        senderPinKey = paramSenderPinKey;
        longMessageLoader = paramLongMessageLoader;
        thumbLoader = paramThumbLoader;
        ownName = paramOwnName;
        stickerBinder = paramStickerBinder;
        stickerLoader = paramStickerLoader;
        // ownPin is null at this point, so it always takes the service's current id. bindView
        // compares it with myPin to choose which name to show on the user's own rows.
        if (ownPin == null)
            ownPin = CatfishService.getCatfishId();
        avatarLoader = paramAvatarLoader;
        imageLoader = paramImageLoader;
        messages = paramMessages;
        friends = paramFriends;
        activity = paramActivity;
        // These maps are stored as references rather than copied, so the owner and this adapter
        // read and write the same map objects.
        progressViews = paramProgressViews;
        integerProgressMap = paramIntegerProgressMap;
        uploadFlags = paramUploadFlags;
        progressTexts = paramProgressTexts;
        cancelFlags = paramCancelFlags;
        
         try 
        {
        	// If the preference store is null, themePackage stays null and no theme is loaded. An
        	// empty theme name is treated the same as no theme.
        	CatfishPreferences preferences = CatfishService.getPreferenceStore();
        	if (preferences != null) 
        	{
        		themePackage = preferences.getString("theme", null);
        	}
        	if(!themeDisabled && themePackage != null && themePackage.compareTo("")!=0) 
        	{
        		// The package manager throws NameNotFoundException when no installed package has
        		// that name, which lands in the catch below and leaves themeResources null.
        		themeResources = context.getPackageManager().getResourcesForApplication(themePackage);
        	}
         } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
            Log.e("StatusCommentAdapter","fail to change theme");
            // The stored theme name is cleared with a synchronous commit so that later adapters
            // skip the failed lookup, and a long toast tells the user the theme could not be
            // applied.
            CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
               Toast.makeText(context,  context.getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
         }
    }

    /**
     * Parses the JSON, takes the first object of its "contacts" array and returns its "pin". For
     * example, {"contacts":[{"pin":"P","name":"N"}]} gives "P". If "contacts" is missing it
     * returns "-", and any parse error, an empty array or a missing "pin" is logged and also
     * returns "-".
     */
    private static String getContactPin(String paramString)
    {
        String result = "-";
        try
        {
            JSONObject jsonObject = new JSONObject(paramString);
            String str = "isi:" + paramString;
            if (jsonObject.has("contacts"))
            {
                JSONObject localPin = jsonObject.getJSONArray("contacts").getJSONObject(0);
                result = localPin.getString("pin");
            }
        }
        catch (Exception exception)
        {
            Log.e("StatusCommentAdapter","Error: " + exception.toString());
        }
        return result;
    }

    /**
     * Returns the string under `key`, or null if the key is missing or the JSON cannot be parsed.
     * The key "data" is special: it returns "imagepath" when present, otherwise "datapath". For
     * example, {"imagepath":"a","datapath":"b"} gives "a".
     */
    private static String getJsonField(String json, String key)
    {
        String str = null;
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            if (key.compareTo("data") == 0)
            {
                if (jsonObject.has("imagepath"))
                    str = jsonObject.getString("imagepath");
                else if (jsonObject.has("datapath"))
                    str = jsonObject.getString("datapath");
            }
            else if (jsonObject.has(key))
                str = jsonObject.getString(key);
        }
        catch (Exception exception)
        {
            Log.e("StatusCommentAdapter","Error: " + exception.toString());
        }
        return str;
    }

    /**
     * Works the same way as getContactPin but reads "name" from the first contact. It returns "no"
     * when "contacts" is absent or when parsing fails.
     */
    private static String getContactName(String paramString)
    {
        String result = "no";
        try
        {
            JSONObject jsonObject = new JSONObject(paramString);
            String str = "isi:" + paramString;
            if (jsonObject.has("contacts"))
            {
                JSONObject localName = jsonObject.getJSONArray("contacts").getJSONObject(0);
                result = localName.getString("name");
            }
        }
        catch (Exception exception)
        {
            Log.e("StatusCommentAdapter","Error: " + exception.toString());
        }
        return result;
    }

    /**
     * Returns the string under `key`, or null. Each value it finds is also written to the error
     * log together with its key.
     */
    private static String getJsonValue(String json, String key)
    {
        String result = null;
        try
        {
            JSONObject val = new JSONObject(json);
            if (val.has(key))
            {
                result = val.getString(key);
                Log.e("StatusCommentAdapter","data:@" + key + "@ datae:" + result);
            }
        }
        catch (Exception exception)
        {
            Log.e("StatusCommentAdapter", "Error: " + exception.toString());
        }
        return result;
    }

    /**
     * The holder caches every child view and is stored as the view's tag, so bindView can fetch it
     * without calling findViewById again. Listeners are attached once per inflated row, and
     * bindView later refreshes the position tags on these same views.
     */
    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup)
    {
        ChatViewHolder chatViewHolder = new ChatViewHolder(this, (byte)0);
        View view = inflater.inflate(R.layout.statuscomm_conversation, viewGroup, false);
        chatViewHolder.layout = ((LinearLayout)view.findViewById(R.id.statcom_conv_layout));
        chatViewHolder.nameText = ((TextView)view.findViewById(R.id.chatname));
        chatViewHolder.messageText = ((TextView)view.findViewById(R.id.chattext));
        chatViewHolder.stopButton = ((Button)view.findViewById(R.id.btnViewMore));
        chatViewHolder.dateText = ((TextView)view.findViewById(R.id.stickertext));
        chatViewHolder.timeText = ((TextView)view.findViewById(R.id.chattextbelow));
        chatViewHolder.statusText = ((TextView)view.findViewById(R.id.chattextmanualurl));
        chatViewHolder.senderText = ((TextView)view.findViewById(R.id.tvtime));
        chatViewHolder.avatarImage = ((ImageView)view.findViewById(R.id.delivery_status));
        chatViewHolder.progressBar = ((ProgressBar)view.findViewById(R.id.progressBar1));
        chatViewHolder.imageView = ((ImageView)view.findViewById(R.id.received_image));
        
        // Attached once here and kept through recycling. bindView stamps imageView with the
        // current row position on every bind.
        chatViewHolder.imageView.setOnClickListener(new ImageClickListener(this));
        
        chatViewHolder.thumbImage = ((ImageView)view.findViewById(R.id.sticker));
        
        chatViewHolder.thumbImage.setOnClickListener(new ImageViewClickListener(this));
        chatViewHolder.thumbImage.setOnLongClickListener(new StickerLongClickListener(this));

        // The field names do not match the layout ids: playButton is the cancel_download_button
        // view, cancelButton is download_button and retryButton is voiceplay_button. The fields
        // are used under these names throughout.
        chatViewHolder.playButton = ((Button)view.findViewById(R.id.cancel_download_button));
        chatViewHolder.playButton.setOnClickListener(new CancelStatusClickListener(this));
        
        chatViewHolder.cancelButton = ((Button)view.findViewById(R.id.download_button));
        chatViewHolder.cancelButton.setOnClickListener(new ResendClickListener(this));

        chatViewHolder.retryButton = ((Button)view.findViewById(R.id.voiceplay_button));
        chatViewHolder.retryButton.setOnClickListener(new MessageClickListener(this));

        chatViewHolder.fileImage = ((ImageView)view.findViewById(R.id.friendphoto));
        chatViewHolder.fileImage.setOnClickListener(new SenderPinClickListener(this));
        
        chatViewHolder.voiceLayout = (LinearLayout)view.findViewById(R.id.like);
        chatViewHolder.durationText = (TextView)view.findViewById(R.id.like_num);
        chatViewHolder.fileName = (TextView)view.findViewById(R.id.comm_num);
        chatViewHolder.expandText = (TextView)view.findViewById(R.id.flag_num);
        chatViewHolder.sizeText = (TextView)view.findViewById(R.id.funny_num);
        chatViewHolder.sequenceText = (TextView)view.findViewById(R.id.pret_num);
        
        chatViewHolder.voiceIcon = (ImageView)view.findViewById(R.id.likeimg);
        chatViewHolder.fileIcon = (ImageView)view.findViewById(R.id.commimg);

        if(themeResources != null && !themeDisabled && themePackage != null && themePackage.compareTo("")!=0)
        {
	        // getIdentifier returns 0 when the theme package has no resource with that name. The >
	        // 0 tests below therefore keep the layout's own drawables for anything the theme
	        // leaves out.
	        int btn_hot_resource = themeResources.getIdentifier("ic_hot", "drawable", themePackage);
	        int btn_stat_resource = themeResources.getIdentifier("btn_light_selector", "drawable", themePackage);
	        int sticker_comment_left = themeResources.getIdentifier("bubble_stickerleft", "drawable", themePackage);
	        
	        if(btn_hot_resource > 0)
	            chatViewHolder.voiceIcon.setImageDrawable(themeResources.getDrawable(btn_hot_resource));
	
	        if(btn_stat_resource > 0)
	        {
	            // Keep the original padding, a new background drawable would reset it
	            int paddingTop = chatViewHolder.retryButton.getPaddingTop();
	            int paddingBottom = chatViewHolder.retryButton.getPaddingBottom();
	            int paddingLeft = chatViewHolder.retryButton.getPaddingLeft();
	            int paddingRight = chatViewHolder.retryButton.getPaddingRight();
	            // All four buttons get the retry button's saved padding back. If they started with
	            // different padding, they end up matching it.
	            chatViewHolder.retryButton.setBackgroundDrawable(themeResources.getDrawable(btn_stat_resource));
	            chatViewHolder.cancelButton.setBackgroundDrawable(themeResources.getDrawable(btn_stat_resource));
	            chatViewHolder.playButton.setBackgroundDrawable(themeResources.getDrawable(btn_stat_resource));
	            chatViewHolder.stopButton.setBackgroundDrawable(themeResources.getDrawable(btn_stat_resource));
	
	            chatViewHolder.retryButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	            chatViewHolder.cancelButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	            chatViewHolder.playButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	            chatViewHolder.stopButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	        }
	            
	        if(sticker_comment_left > 0)
	        		chatViewHolder.dateText.setBackgroundDrawable(themeResources.getDrawable(sticker_comment_left));
        }
        
        // The like icon's tag is set in bindView to "scl:<pin>:<sequence>" when the row has likes.
        chatViewHolder.voiceIcon.setOnClickListener(new LikeClickListener(this));
            
        view.setTag(chatViewHolder);
        return view;
    }

    /**
     * Only page id 20 is handled, and every other id returns at once. The bundle must contain
     * "stickerPackagePrice", because compareTo is called on it without a null check.
     */
    @Override
    public final void onPageShown(int paramInt, android.support.v4.app.DialogFragment owner, View view, Bundle paramBundle)
    {
        switch (paramInt)
        {
        default:
            return;
        case 20:
            ImageView imageView = (ImageView)view.findViewById(R.id.sticker_thumb);
            // The sticker thumbnail is replaced only if a placeholder drawable has been assigned
            // to the field.
            if (placeholderDrawable != null)
                imageView.setImageDrawable(placeholderDrawable);
            paramBundle.getInt("framenumber");
            String stickerPackageName = paramBundle.getString("stickerPackageName");
            String stickerPackageDescription = paramBundle.getString("stickerPackageDescription");
            String stickerPackagePublisher = paramBundle.getString("stickerPackagePublisher");
            String stickerPackagePrice = paramBundle.getString("stickerPackagePrice");
            // A price of exactly "0" is shown as the localized "free" string, and any other value
            // is shown as given.
            if (stickerPackagePrice.compareTo("0") == 0)
                stickerPackagePrice = context.getString(R.string.free);
            // Builds HTML with each localized heading in bold and its value on the next line, with
            // blank lines between pairs. Html.fromHtml turns it into styled text.
            String setDesc = "<b>" + context.getString(R.string.sticker_name) + "</b><br>" + stickerPackageName + "<br><br><b>" + context.getString(R.string.description_agenda_title) + "</b><br>" + stickerPackageDescription + "<br><br><b>" + context.getString(R.string.sticker_publiser) + "</b><br>" + stickerPackagePublisher + "<br><br><b>" + context.getString(R.string.price) + "</b><br>" + stickerPackagePrice;
            ((TextView)view.findViewById(R.id.desc)).setText(Html.fromHtml(setDesc));
        }
    }

    /**
     * Does not trigger a redraw, so the friend aliases take effect at the next bind.
     */
    public final void setFriendData(Cursor cursor, ArrayList arrayList)
    {
        friendCursor = cursor;
        friendPins = arrayList;
    }
    
    @Override
    public final void bindView(View paramView, Context ctx, Cursor paramCursor)
    {
    	// The holder created in newView. Recycled views still carry the previous row's state,
    	// which is why so much is reset below.
    	ChatViewHolder chatViewHolder = (ChatViewHolder)paramView.getTag ();
        int i = paramCursor.getPosition();
        // Every view that some message type shows is hidden or cleared first. Without this, a row
        // recycled from a sticker, upload or long comment would keep that row's buttons and text.
        chatViewHolder.progressBar.setVisibility(View.GONE);
        chatViewHolder.thumbImage.setVisibility(View.GONE);
        chatViewHolder.dateText.setVisibility(View.GONE);
        chatViewHolder.statusText.setVisibility(View.GONE);
        chatViewHolder.messageText.setVisibility(View.VISIBLE);
        chatViewHolder.cancelButton.setVisibility(View.GONE);
        chatViewHolder.stopButton.setVisibility(View.GONE);
        chatViewHolder.messageText.setText("");
        chatViewHolder.position = i;
        // The buttons carry the adapter position as their tag, so listeners attached once in
        // newView can tell which row was tapped.
        chatViewHolder.playButton.setTag(Integer.valueOf(i));
        chatViewHolder.cancelButton.setTag(Integer.valueOf(i));
        chatViewHolder.retryButton.setTag(Integer.valueOf(i));

        // Applies the theme's bubble background when the package defines one. In every other case
        // it falls back to the app's bubble_selector, so a recycled row never keeps a stale
        // background.
        if (themeResources != null && 
        		!themeDisabled && 
        		themePackage != null && 
        		themePackage.compareTo("")!=0)
        {
          	int bubble_selector = themeResources.getIdentifier("bubble_selector", "drawable", themePackage);
            if (bubble_selector > 0)
                chatViewHolder.layout.setBackgroundDrawable(themeResources.getDrawable(bubble_selector));
            else
                chatViewHolder.layout.setBackgroundResource(R.drawable.bubble_selector);
        }
        else
            chatViewHolder.layout.setBackgroundResource(R.drawable.bubble_selector);

        chatViewHolder.imageView.setTag(Integer.valueOf(i));
        chatViewHolder.fileImage.setTag(Integer.valueOf(i));

        if (playing)
            chatViewHolder.retryButton.setText("Stop");
        else
            chatViewHolder.retryButton.setText("Start");

        paramCursor.moveToPosition(i);

        // Columns are looked up by name on every bind. The four like-count indexes all resolve the
        // same "count" column, so they always hold the same value.
        int senderPinIndex = paramCursor.getColumnIndex("senderpin");
        int senderNameIndex = paramCursor.getColumnIndex("sendername");
        int messageIndex = paramCursor.getColumnIndex("message");
        int msgTypeIndex = paramCursor.getColumnIndex("messagetype");
        int deliveryStatusIndex = paramCursor.getColumnIndex("deliverystatus");
        int timeStampIndex = paramCursor.getColumnIndex("timestamp");
        int imageThumbUriIndex = paramCursor.getColumnIndex("imagethumburi");
        int imagePathIndex = paramCursor.getColumnIndex("imagepath");
        int voicePathIndex = paramCursor.getColumnIndex("voicefilepath");
        int dataPathIndex = paramCursor.getColumnIndex("datafilepath");
        int conversationKeyIndex = paramCursor.getColumnIndex("convkey");
        int stickerPlayedIndex = paramCursor.getColumnIndex("stickerplayed");
        int voiceLikeCountIndex = paramCursor.getColumnIndex("count");
        int fileLikeCountIndex = paramCursor.getColumnIndex("count");
        int funnyLikeCountIndex = paramCursor.getColumnIndex("count");
        int preetLikeCountIndex = paramCursor.getColumnIndex("count");
        int commentCountIndex = paramCursor.getColumnIndex("objcommentcount");
        int objectSequenceIndex = paramCursor.getColumnIndex("sequence");
        int senderPinIndex2 = paramCursor.getColumnIndex("senderpin");
        int timeStampIndex2 = paramCursor.getColumnIndex("timestamp");

        // Used as the emoji-span cache key for the message text. For example, convkey "abc" and
        // sequence "42" give "abc42". The sticker caption adds the prefix "stctxt" so its cache
        // entry stays separate.
        String cacheKey = paramCursor.getString(conversationKeyIndex) + paramCursor.getString(objectSequenceIndex);
        Time sequenceTime = new Time();
        // The sequence value is treated as epoch milliseconds. It is formatted below as
        // hour:minute, a dash, then day and abbreviated month.
        sequenceTime.set(paramCursor.getLong(objectSequenceIndex));
        String senderPinKey = paramCursor.getString(senderPinIndex);
        String senderName = paramCursor.getString(senderNameIndex);
        String currentPin = CatfishService.getCatfishId();

        // The _id key is tried first and the sequence key second. For example, _id 7 and sequence
        // 42 look up "7" and then "42". A null here later clears the row's progress entries and
        // hides the play button.
        Integer progress;
        if (integerProgressMap != null) {
            progress = (Integer)integerProgressMap.get(paramCursor.getLong(paramCursor.getColumnIndex("_id")) + "");
            if (progress == null){
                progress = (Integer)integerProgressMap.get(paramCursor.getLong(objectSequenceIndex) + "");
            }
        } else {
            progress = null;
        }
        // A new long-click listener is built on every bind and holds this cursor.
        LikeLongClickListener likeLongClickListener = new LikeLongClickListener(this,paramCursor);
        chatViewHolder.layout.setOnLongClickListener(likeLongClickListener);

        long sequence = paramCursor.getLong(objectSequenceIndex);

        String setEmoji = "$ name :" + EmojiSpanner.applyEmoji(context, senderName);
        // For the user's own rows, the row's sender name is shown when the sender equals the
        // service's current id, and the ownName passed in is shown otherwise. Own rows use a
        // normal typeface.
        if (senderPinKey.compareTo(myPin) == 0){
            if (senderPinKey.compareTo(ownPin) == 0) {
                chatViewHolder.nameText.setText(EmojiSpanner.applyEmoji(context, senderName));
                String timeStamp = sequenceTime.format("%H:%M - %d %b");
                chatViewHolder.senderText.setText(timeStamp);
            } else {
                chatViewHolder.nameText.setText(EmojiSpanner.applyEmoji(context, ownName));
                String timeStamp = sequenceTime.format("%H:%M - %d %b");
                chatViewHolder.senderText.setText(timeStamp);
            }
            chatViewHolder.messageText.setTextColor(Color.BLACK);
            chatViewHolder.nameText.setTextColor(Color.BLACK);
            chatViewHolder.messageText.setTypeface(Typeface.DEFAULT);
            chatViewHolder.nameText.setTypeface(Typeface.DEFAULT);
            
        } else {
            // For other senders, the alias column replaces the sender name when the pin is found
            // in friendPins at an index that passes the range check. The friend cursor is moved to
            // that index first. Other senders' rows start out bold.
            String friendName = null;
            if ((friendCursor != null) && (friendCursor.getCount() > 0)) {
                setEmoji = "Friendlist not null, pin:" + senderPinKey;
                int position = friendPins.indexOf(senderPinKey);
                if ((position > 0) && (position < friendCursor.getCount())) {
                    int index = friendCursor.getColumnIndex("friendalias");
                    friendCursor.moveToPosition(position);
                    friendName = friendCursor.getString(index);
                }
            } if (friendName == null) {
                chatViewHolder.nameText.setText(EmojiSpanner.applyEmoji(context, senderName));
                String timeStamp = sequenceTime.format("%H:%M - %d %b");
                chatViewHolder.senderText.setText(timeStamp);
            } else {
                chatViewHolder.nameText.setText(EmojiSpanner.applyEmoji(context, friendName));
                String timeStamp = sequenceTime.format("%H:%M - %d %b");
                chatViewHolder.senderText.setText(timeStamp);
            }
            chatViewHolder.messageText.setTextColor(Color.BLACK);
            chatViewHolder.nameText.setTextColor(Color.BLACK);
            chatViewHolder.messageText.setTypeface(Typeface.DEFAULT_BOLD);
            chatViewHolder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
        } 
            
        // timeText is only used by received contact rows. The line limit is lifted again because
        // the long-comment branch caps it at 5 and the view may be recycled.
        chatViewHolder.timeText.setText("");
        chatViewHolder.timeText.setVisibility(View.GONE);
        chatViewHolder.messageText.setVisibility(View.VISIBLE);
        chatViewHolder.statusText.setText("");
        chatViewHolder.messageText.setMaxLines(Integer.MAX_VALUE);

        // The messagetype column stores a MessageType ordinal. Reordering the enum's constants
        // would change how rows already stored are read.
        if (paramCursor.getInt(msgTypeIndex) == MessageType.PING.ordinal())
        {
                chatViewHolder.messageText.setText("BLITZ !!!");
                chatViewHolder.retryButton.setVisibility(View.GONE);
                chatViewHolder.imageView.setVisibility(View.GONE);
        } 
        else if (paramCursor.getInt(msgTypeIndex) == MessageType.BCASTVOICESTATUS.ordinal()) 
        {
               // Called with messageText, the same view the long-comment branch passes to
               // loadText, before that view gets other text.
               ImageLoader.cancelLoad(null,chatViewHolder.messageText);

                // A voice comment sent by the current user shows the "sent" text only. A received
                // one with no voice file path shows the "received" text and a download button,
                // whose state depends on the thumbnail URI.
                if (paramCursor.getString(senderPinIndex).compareTo(CatfishService.getCatfishId()) == 0)
                    chatViewHolder.messageText.setText(R.string.send_voice_comments);
                else 
                {
                    String isi = "%" + paramCursor.getString(voicePathIndex) + "%";
                   if(paramCursor.getString(voicePathIndex) == null)
                   {
                       chatViewHolder.messageText.setText(R.string.receive_voice_comments);
                       chatViewHolder.retryButton.setVisibility(View.GONE);
                       chatViewHolder.cancelButton.setVisibility(View.VISIBLE);
                       chatViewHolder.playButton.setVisibility(View.GONE);
                 
                        // A thumbnail URI starting with "prog_" or equal to "error" hides the
                        // download button. Any other value, including null, shows it enabled. The
                        // image and video branches follow the same rule.
                        if ((paramCursor.getString(imageThumbUriIndex) != null) && (paramCursor.getString(imageThumbUriIndex).startsWith("prog_"))){
                              String isiThum = "isiThum" + paramCursor.getString(imageThumbUriIndex);
                              chatViewHolder.cancelButton.setVisibility(View.GONE);
                        }else if ((paramCursor.getString(imageThumbUriIndex) != null) && (paramCursor.getString(imageThumbUriIndex).equals("error"))){
                              String isiThum = "isiThum" + paramCursor.getString(imageThumbUriIndex);
                              chatViewHolder.cancelButton.setVisibility(View.GONE);
                        }else{
                              String isiThum = "isiThum" + paramCursor.getString(imageThumbUriIndex);
                              chatViewHolder.cancelButton.setVisibility(View.VISIBLE);
                              chatViewHolder.playButton.setVisibility(View.GONE);
                              chatViewHolder.cancelButton.setEnabled(true);
                        }
                 } 
                 else 
                 {
                      // Once a voice file path exists, the retry button is shown. The check after
                      // the switch also keeps it visible.
                      chatViewHolder.messageText.setText(R.string.receive_voice_comments);
                      chatViewHolder.retryButton.setVisibility(View.VISIBLE);
                 }
                }
                 
                chatViewHolder.imageView.setVisibility(View.GONE);
        }
        else if (paramCursor.getInt(msgTypeIndex) == MessageType.BCASTIMAGESTATUS.ordinal()){
            ImageLoader.cancelLoad(null,chatViewHolder.messageText);
               
              // Own image comments show their caption with emoji and links. If that throws, the
              // text is cleared.
              if (paramCursor.getString(senderPinIndex).compareTo(CatfishService.getCatfishId()) == 0){
                  try{
                      String setEmoji2 = paramCursor.getString(messageIndex);
                      chatViewHolder.messageText.setText(EmojiSpanner.applyEmojiCached(context, cacheKey, setEmoji2));
                      TextViewUtils.addLinks(chatViewHolder.messageText, TextViewUtils.LINK_FLAGS | 7);
                  }catch (Exception e){
                      chatViewHolder.messageText.setText("");
                  }

                  chatViewHolder.retryButton.setVisibility(View.GONE);
                  chatViewHolder.imageView.setVisibility(View.GONE);
              }
              else
              {
                // A received image with no local image path shows the "received image" text and a
                // download button, following the thumbnail rule. Once the image path exists, the
                // caption is shown instead.
                if (paramCursor.getString(imagePathIndex) == null){
                    chatViewHolder.messageText.setText(R.string.receive_image_comments);
                    chatViewHolder.retryButton.setVisibility(View.GONE);
                    chatViewHolder.cancelButton.setVisibility(View.VISIBLE);
                    chatViewHolder.playButton.setVisibility(View.GONE);
                    chatViewHolder.imageView.setVisibility(View.GONE);

                    Log.e("StatusCommentAdapter", "isi thumburi" + paramCursor.getString(imageThumbUriIndex));
                    if ((paramCursor.getString(imageThumbUriIndex) != null) && (paramCursor.getString(imageThumbUriIndex).startsWith("prog_"))){
                        chatViewHolder.cancelButton.setVisibility(View.GONE);
                    }else if ((paramCursor.getString(imageThumbUriIndex) != null) && (paramCursor.getString(imageThumbUriIndex).equals("error"))){
                        String isiThum = "isiThum" + paramCursor.getString(imageThumbUriIndex);
                        chatViewHolder.cancelButton.setVisibility(View.GONE);
                    }else{
                        chatViewHolder.cancelButton.setVisibility(View.VISIBLE);
                        chatViewHolder.playButton.setVisibility(View.GONE);
                        chatViewHolder.cancelButton.setEnabled(true);
                    }
                }else{
                    try{
                        String setEmoji2 = paramCursor.getString(messageIndex);
                        chatViewHolder.messageText.setText(EmojiSpanner.applyEmojiCached(context, cacheKey, setEmoji2));
                        TextViewUtils.addLinks(chatViewHolder.messageText, TextViewUtils.LINK_FLAGS | 7);
                    }catch (Exception e){
                        chatViewHolder.messageText.setText("");
                    }
                    chatViewHolder.retryButton.setVisibility(View.GONE);
                    chatViewHolder.imageView.setVisibility(View.GONE);
                }
            } 
        }
        else if (paramCursor.getInt(msgTypeIndex) == MessageType.PROMOTECONTACT.ordinal()){
            ImageLoader.cancelLoad(null, chatViewHolder.messageText);

            // Own contact shares show the "sending" label and the contact's name.
            if (CatfishService.getCatfishId().compareTo(paramCursor.getString(senderPinIndex2)) == 0){
                String setContact = this.context.getResources().getString(R.string.contact_sending_textshort) + ":\n" + getContactName(paramCursor.getString(messageIndex));
                chatViewHolder.messageText.setText(setContact);
                chatViewHolder.retryButton.setVisibility(View.GONE);
                chatViewHolder.imageView.setVisibility(View.GONE);
            }else{
                // Received contact shares turn the retry button into an "add friend" button and
                // load the contact's avatar, keyed by pin, into imageView. The text moves to
                // timeText. If no pin is found, getContactPin returns "-" and that is used as the
                // key.
                String setContact = this.context.getResources().getString(R.string.contact_received_textshort) + ":\n" + getContactName(paramCursor.getString(messageIndex));
                chatViewHolder.retryButton.setText(R.string.add_new_friend);
                chatViewHolder.retryButton.setVisibility(View.VISIBLE);

                String lokasi = "lokasi : " + PhotoStorage.getImageDir();
                avatarLoader.loadImage(getContactPin(paramCursor.getString(messageIndex)), chatViewHolder.imageView);
                chatViewHolder.imageView.setVisibility(View.VISIBLE);
                chatViewHolder.timeText.setText(setContact);
                chatViewHolder.messageText.setVisibility(View.GONE);
                chatViewHolder.timeText.setVisibility(View.VISIBLE);
            }
        }
        else if (paramCursor.getInt(msgTypeIndex) == MessageType.SHARE_SLINK_AT_COMMENT.ordinal())
        {
              ImageLoader.cancelLoad(null, chatViewHolder.messageText);
              // Link shares use statusText instead of messageText. While the JSON has no "slink",
              // the upload text is shown; once it has one, the message, a blank line and the link
              // are shown.
              chatViewHolder.statusText.setVisibility(View.VISIBLE);
              chatViewHolder.imageView.setVisibility(View.GONE);
              chatViewHolder.messageText.setVisibility(View.GONE);
              if(getJsonField (paramCursor.getString (messageIndex), "slink" ) == null)
              {
            	  chatViewHolder.statusText.setText (context.getResources ().getString (R.string.upload_fizzlink));
              }
              else
           
              {
            	  String preText = 
            			  getJsonField (paramCursor.getString (messageIndex),"message") + 
            			  "\n\n" + getJsonField (paramCursor.getString (messageIndex),"slink");
            	  chatViewHolder.statusText.setText (preText);
              }
              TextViewUtils.addLinks(chatViewHolder.statusText, TextViewUtils.LINK_FLAGS | 7);

        }
        else if (paramCursor.getInt(msgTypeIndex) == MessageType.LONGSTATUSCOMMENT.ordinal())
        {	
                // The full text is loaded by sequence into messageText and cut to 5 lines. The
                // "view more" button carries messageText as its tag for the expand listener. If no
                // loader is set, the text stays empty.
                if (longMessageLoader != null)
                {
                	String msgContent = " load long message position = " + i + " Text = " + paramCursor.getString(messageIndex);
                    longMessageLoader.loadText(String.valueOf(sequence), chatViewHolder.messageText);
                    chatViewHolder.messageText.setMaxLines(5);
                    chatViewHolder.stopButton.setVisibility(View.VISIBLE);
                    chatViewHolder.stopButton.setTag(chatViewHolder.messageText);
                    chatViewHolder.stopButton.setOnClickListener(new ExpandTextClickListener(this));
                }
               chatViewHolder.retryButton.setVisibility(View.GONE);
               chatViewHolder.imageView.setVisibility(View.GONE);
         }
		 else if (paramCursor.getInt(msgTypeIndex) == MessageType.STIKER_MESSAGE_STATUS.ordinal())
		 {
               ImageLoader.cancelLoad(null, chatViewHolder.messageText);
               chatViewHolder.thumbImage.setVisibility(View.VISIBLE);
                // Sticker rows hold JSON with "stickerId" and an optional "message". The animation
                // plays once unless the stickerplayed column is exactly 1.
                String jsonMessage = paramCursor.getString(messageIndex);
                String stickerId = getJsonValue(jsonMessage, "stickerId");
                String stickerMessage = getJsonValue(jsonMessage, "message");
                boolean playOnce = (paramCursor.getInt(stickerPlayedIndex) != 1);
                String textCache;
                if ((stickerMessage != null) && (stickerMessage.compareTo("") != 0))
                {
                      // A non-empty caption goes into dateText, which the theme can give a
                      // left-sticker bubble. Its cache key carries its own prefix so it never
                      // reuses the message text's spans.
                      textCache = "stctxt" + cacheKey;
                      chatViewHolder.dateText.setVisibility(View.VISIBLE);
                      chatViewHolder.dateText.setText(EmojiSpanner.applyEmojiCached(context, textCache, stickerMessage));
                      TextViewUtils.addLinks(chatViewHolder.dateText, TextViewUtils.LINK_FLAGS | 7);
                }
                try
                {
                      int width = paramCursor.getInt(paramCursor.getColumnIndex("stickerswidth"));
                      int height = paramCursor.getInt (paramCursor.getColumnIndex("stickersheight"));
                      // The animation key is the sticker id, a colon and the sequence, for example
                      // "s9:42". If reading the stored size throws NumberFormatException, width
                      // and height 0 are passed instead.
                      stickerLoader.loadAnimation(stickerId + ":" + paramCursor.getLong (objectSequenceIndex), chatViewHolder.thumbImage, playOnce, width, height);
                }
                catch (NumberFormatException fe)
                {	
                      stickerLoader.loadAnimation(stickerId + ":" + paramCursor.getLong (objectSequenceIndex), chatViewHolder.thumbImage, playOnce, 0, 0);
               }
               
                chatViewHolder.messageText.setText("");
                chatViewHolder.messageText.setVisibility(View.GONE);
                chatViewHolder.imageView.setVisibility(View.GONE);
          }
                else
                {
                      // Every other type is shown as plain text with emoji and links, and an
                      // exception clears the text. This includes types handled later in the
                      // method, such as video.
                      ImageLoader.cancelLoad(null, chatViewHolder.messageText);
                      try
                      {
                      	  String setHash = paramCursor.getString(messageIndex);
                      	  chatViewHolder.messageText.setText(EmojiSpanner.applyEmojiCached(context, cacheKey, setHash));
                      	  TextViewUtils.addLinks(chatViewHolder.messageText, TextViewUtils.LINK_FLAGS | 7);
                      }
                      catch (Exception e)
                      {
                    	  chatViewHolder.messageText.setText("");
                      }
                  chatViewHolder.retryButton.setVisibility(View.GONE);
                  chatViewHolder.imageView.setVisibility(View.GONE);
        }
        
        // The sender's avatar is loaded from the row's sender pin, which is the local variable and
        // not the field of the same name.
        chatViewHolder.fileImage.setVisibility(View.VISIBLE);
        if (imageLoader != null)
        {
              imageLoader.loadImage(senderPinKey, chatViewHolder.fileImage);
        }

        chatViewHolder.avatarImage.setVisibility(View.VISIBLE);

        
        // Each status code from 1 to 10 picks a delivery icon, except 5 and 9, which hide it.
        // Every one of these cases resets both typefaces to normal, overriding the bold set for
        // other senders. Codes outside 1 to 10 leave the icon and typefaces as they were.
        switch (paramCursor.getInt(deliveryStatusIndex))
        {
              case 1:
              {
                  chatViewHolder.avatarImage.setImageResource(R.drawable.ic_q);
                  chatViewHolder.messageText.setTypeface(Typeface.DEFAULT);
                  chatViewHolder.nameText.setTypeface(Typeface.DEFAULT);
                  break;
              }
              case 2:
              {
                  chatViewHolder.avatarImage.setImageResource(R.drawable.ic_s);
                  chatViewHolder.messageText.setTypeface(Typeface.DEFAULT);
                  chatViewHolder.nameText.setTypeface(Typeface.DEFAULT);
                  break;
              }
              case 3:
              {
                  chatViewHolder.avatarImage.setImageResource(R.drawable.ic_d);
                  chatViewHolder.messageText.setTypeface(Typeface.DEFAULT);
                  chatViewHolder.nameText.setTypeface(Typeface.DEFAULT);
                  break;
              }
              case 4:
              {
                  chatViewHolder.avatarImage.setImageResource(R.drawable.ic_r);
                  chatViewHolder.messageText.setTypeface(Typeface.DEFAULT);
                  chatViewHolder.nameText.setTypeface(Typeface.DEFAULT);
                  break;
              }
              case 5:
              {
                  chatViewHolder.avatarImage.setVisibility(View.GONE);
                  chatViewHolder.messageText.setTypeface(Typeface.DEFAULT);
                  chatViewHolder.nameText.setTypeface(Typeface.DEFAULT);
                  break;
              }
              case 6:
              {
                  chatViewHolder.avatarImage.setImageResource(R.drawable.ic_x);
                  chatViewHolder.messageText.setTypeface(Typeface.DEFAULT);
                  chatViewHolder.nameText.setTypeface(Typeface.DEFAULT);
                  break;
              }
              case 7:
              {
                  chatViewHolder.avatarImage.setImageResource(R.drawable.ic_q);
                  chatViewHolder.messageText.setTypeface(Typeface.DEFAULT);
                  chatViewHolder.nameText.setTypeface(Typeface.DEFAULT);
                  break;
              }
              case 8:
              {
                  chatViewHolder.avatarImage.setImageResource(R.drawable.ic_s);
                  chatViewHolder.messageText.setTypeface(Typeface.DEFAULT);
                  chatViewHolder.nameText.setTypeface(Typeface.DEFAULT);
                  break;
              }
              case 9:
              {
                  chatViewHolder.avatarImage.setVisibility(View.GONE);
                  chatViewHolder.messageText.setTypeface(Typeface.DEFAULT);
                  chatViewHolder.nameText.setTypeface(Typeface.DEFAULT);
                          break;
                     }
                case 10:
                {
                	chatViewHolder.avatarImage.setImageResource(R.drawable.ic_x);
                	chatViewHolder.messageText.setTypeface(Typeface.DEFAULT);
                   chatViewHolder.nameText.setTypeface(Typeface.DEFAULT);
                   break;
                }
            }
            
            // A thumbnail is loaded only when the URI is set and is neither a "prog_" progress
            // marker nor "error". imageView is shown in that case even when no thumbnail loader
            // exists.
            if ((paramCursor.getString(imageThumbUriIndex) != null) && (!paramCursor.getString(imageThumbUriIndex).startsWith("prog_")) && (paramCursor.getString(imageThumbUriIndex).compareTo("error") != 0)){
                  String isi = "isi thumb:" + paramCursor.getString(imageThumbUriIndex);
                  if (thumbLoader != null)
                  {
                	  	thumbLoader.loadImage(paramCursor.getString(imageThumbUriIndex), chatViewHolder.imageView);
                  }
            chatViewHolder.imageView.setVisibility(View.VISIBLE);
            }
            
            // This runs after the type branches and overrides them. Any row with a voice file path
            // shows the retry button, and rows without one hide it, except contact shares, which
            // use it for "add friend".
            if (paramCursor.getString(voicePathIndex) != null){
                  chatViewHolder.retryButton.setVisibility(View.VISIBLE);
            }else{
                  if (paramCursor.getInt(msgTypeIndex) != MessageType.PROMOTECONTACT.ordinal()){
                          chatViewHolder.retryButton.setVisibility(View.GONE);
                  }
            }

            // Video is handled here, after the plain-text fallback has already filled messageText.
            // This branch replaces that text with the "received video" text and download button,
            // or with "play video" once the data file path exists.
            if (paramCursor.getInt(msgTypeIndex) == MessageType.BCASTVIDEOSTATUS.ordinal()){
                  if (paramCursor.getString(dataPathIndex) == null){
                          chatViewHolder.messageText.setText(R.string.receive_video_comments);
                          chatViewHolder.retryButton.setVisibility(View.GONE);
                          chatViewHolder.cancelButton.setVisibility(View.VISIBLE);
                          String trues = "true null" + paramCursor.getString(messageIndex);
                  if ((paramCursor.getString(imageThumbUriIndex) != null) && (paramCursor.getString(imageThumbUriIndex).startsWith("prog_"))){
                      String isiThum = "isiThum" + paramCursor.getString(imageThumbUriIndex);
                      chatViewHolder.cancelButton.setVisibility(View.GONE);
                  }else if ((paramCursor.getString(imageThumbUriIndex) != null) && (paramCursor.getString(imageThumbUriIndex).equals("error"))){
                      String isiThum = "isiThum" + paramCursor.getString(imageThumbUriIndex);
                              chatViewHolder.cancelButton.setVisibility(View.GONE);
                  }else{
                          String isiThum = "isiThum" + paramCursor.getString(imageThumbUriIndex);
                          chatViewHolder.cancelButton.setVisibility(View.VISIBLE);
                          chatViewHolder.cancelButton.setEnabled(true);
                  }
                  }else{
                          chatViewHolder.retryButton.setVisibility(View.VISIBLE);
                          chatViewHolder.retryButton.setText(this.context.getResources().getString(R.string.playVideo));
                  chatViewHolder.messageText.setText(R.string.video_chat);
                  }
            }
              
            int voiceLikeCount = paramCursor.getInt(voiceLikeCountIndex);
            int fileLikeCount = paramCursor.getInt(fileLikeCountIndex);
            int funnyLikeCount = paramCursor.getInt(funnyLikeCountIndex);
            int preetLikeCount = paramCursor.getInt(preetLikeCountIndex);
            int commentCount = paramCursor.getInt(commentCountIndex);
            chatViewHolder.voiceIcon.setVisibility(View.GONE);
            chatViewHolder.durationText.setVisibility(View.GONE);
            chatViewHolder.fileIcon.setVisibility(View.GONE);
            chatViewHolder.fileName.setVisibility(View.GONE);
       

         // voiceLikeCount drives the like icon and its number, and commentCount drives the comment
         // icon. Because the like counts share one column, any non-zero "count" value makes the
         // like icon show.
         if ((voiceLikeCount > 0) || (fileLikeCount > 0) || (funnyLikeCount > 0) || (preetLikeCount > 0) || (commentCount > 0)){
                if (voiceLikeCount > 0){
                        chatViewHolder.voiceIcon.setVisibility(View.VISIBLE);
                        chatViewHolder.durationText.setVisibility(View.VISIBLE);
                        // The like icon's tag is read by the listener attached in newView. For
                        // example, pin "P" and sequence "42" give "scl:P:42".
                        chatViewHolder.voiceIcon.setTag("scl:" + paramCursor.getString(senderPinIndex) + ":" + paramCursor.getString(objectSequenceIndex) );
                        chatViewHolder.durationText.setText(Integer.toString(voiceLikeCount));
                }
                if (commentCount > 0){
                        chatViewHolder.fileIcon.setVisibility(View.VISIBLE);
                        chatViewHolder.fileName.setVisibility(View.VISIBLE);
                        chatViewHolder.fileName.setText(Integer.toString(commentCount));
                }
            }
            
            int color = 0;
           
            // Each other sender gets a stable colour seeded from the row timestamp
            if (!seenPins.contains(paramCursor.getString(senderPinIndex2)) && myPin.compareTo(paramCursor.getString(senderPinIndex2)) != 0){
                  seenPins.add(paramCursor.getString(senderPinIndex2));
                  int seed = paramCursor.getInt(timeStampIndex);
                  int red = 0;
                  int green = 0;
                  int blue = 0;
                  
                  Color nColor = new Color();
                  
                  Random rnd = new Random(seed);

                  red = rnd.nextInt(256);
                  green = rnd.nextInt(256);
                  blue = rnd.nextInt(256);

                  red = (red + 85) / 2;
                  green = (green + 85) / 2;
                  blue = (blue + 85) / 2;
                  color = nColor.rgb(red, green, blue);                  
                  // The colour is appended at the same index as the pin just added, so the indexOf
                  // lookup below finds it. A sender's colour is fixed by the first of their rows
                  // to be bound.
                  seenColors.add(Integer.valueOf(color));
            }else if (myPin.compareTo(paramCursor.getString(senderPinIndex2)) != 0){
                  color = ((Integer)seenColors.get(seenPins.indexOf(paramCursor.getString(senderPinIndex2)))).intValue(); 
            }else{
                  // The user's own rows get opaque black.
                  color = 0xff000000;
            }

            String cetak = "color :" + Integer.toString(color);
            chatViewHolder.nameText.setTextColor(color);

            String cet = "mypin :" + currentPin + " sender pin : " + paramCursor.getString(senderPinIndex2) ;
            String posn;
            // Transfers of the user's own messages are keyed by sequence and all others by _id.
            // These must be the same keys the owner uses in the progress, upload and cancel maps.
            if (currentPin.compareTo(paramCursor.getString(senderPinIndex2)) == 0){
                  posn = sequence + "";
            }else{
                  posn = paramCursor.getLong(paramCursor.getColumnIndex("_id")) + "";
            }
            // Purges any entry still pointing at this recycled view's progress bar or text.
            // Without this, a transfer from the view's previous row would keep writing into this
            // row.
            progressViews.values().removeAll(Collections.singleton(chatViewHolder.progressBar));
            progressTexts.values().removeAll(Collections.singleton(chatViewHolder.messageText));
            if (progress != null)
            {
                  // The bar and text are registered under the row key so the owner can update them
                  // while the transfer runs.
                  progressViews.put(posn, chatViewHolder.progressBar);
                  progressTexts.put(posn, chatViewHolder.messageText);
                  chatViewHolder.progressBar.setVisibility(View.VISIBLE);
                  boolean uploadBool;

                  if ((uploadFlags.get(posn) == null)){
                          uploadBool = false;
                  }else {
                          uploadBool = ((Boolean)uploadFlags.get(posn)).booleanValue();
                  }

                  // Uploads show a red bar, and the play button becomes a cancel-transfer button
                  // built from the column indexes and the current pin.
                  if (uploadBool){
                      ProgressBarHelper.applyProgress(chatViewHolder.progressBar, Color.rgb(0xFF, 0x00, 0x00), Color.WHITE, progress, progress);
                      chatViewHolder.playButton.setVisibility(View.VISIBLE);
                      chatViewHolder.retryButton.setVisibility(View.GONE);
                      chatViewHolder.playButton.setOnClickListener(new CancelTransferClickListener(this, objectSequenceIndex, currentPin, senderPinIndex2));
                  }
                  else{
                          boolean cancelBool;
                          if (cancelFlags.get(posn) == null){
                                  cancelBool = false;
                          }else{
                                  cancelBool = ((Boolean)cancelFlags.get(posn)).booleanValue();
                          }

                          // A cancelled transfer gets a yellow-green bar, hides both action
                          // buttons and shows the cancelled text.
                          if (cancelBool){
                          ProgressBarHelper.applyProgress(chatViewHolder.progressBar, Color.rgb(0xe2, 0xe8, 0x72), Color.WHITE, progress, progress);
                          chatViewHolder.cancelButton.setVisibility(View.GONE);
                          chatViewHolder.playButton.setVisibility(View.GONE);
                          chatViewHolder.messageText.setText(context.getResources().getString(R.string.cancel_download_upload));
                          }else{
                              // An active download shows a blue bar and writes the percentage into
                              // messageText. For example, 37 shows "37%".
                              ProgressBarHelper.applyProgress(chatViewHolder.progressBar, Color.rgb(0x33, 0xAD, 0xFF), Color.rgb(0x33, 0xAD, 0xFF), progress, progress);
                              chatViewHolder.cancelButton.setVisibility(View.GONE);
                              chatViewHolder.playButton.setVisibility(View.VISIBLE);
                              chatViewHolder.retryButton.setVisibility(View.GONE);
                              String isi = "isi dari var progres: " + progress;
                              chatViewHolder.messageText.setText(progress + "%");
                          }
                  }
            }
            else
            {
                // With no progress value, the row key is removed from the view, text and cancel
                // maps, so the owner stops updating this row.
                progressViews.remove("" + (Object)posn);
                progressTexts.remove("" + (Object)posn);
                cancelFlags.remove((Object)posn);
                chatViewHolder.playButton.setVisibility(View.GONE);
            }
            
            // Runs last, so the theme's message and date colours override the colours set earlier.
            // The values are parsed by Color.parseColor, which throws IllegalArgumentException on
            // text it cannot parse.
            if ((themeResources != null) && (!themeDisabled) && (themePackage != null) && (themePackage.compareTo("") != 0)){
                int commonStatusResource = themeResources.getIdentifier("common_status_message_color", "string", themePackage);
                int commonDateResource = themeResources.getIdentifier("common_status_date_color", "string", themePackage);
                        
                if (commonStatusResource > 0)
                    chatViewHolder.messageText.setTextColor(Color.parseColor(themeResources.getString(commonStatusResource)));

                if (commonDateResource > 0)
                    chatViewHolder.senderText.setTextColor(Color.parseColor(themeResources.getString(commonDateResource)));
            }
    }

    /**
     * Replaces all five transfer maps. notifyDataSetChanged then makes every visible row rebind
     * and register its views in the new maps.
     */
    public final void updateMaps(Map progressViewMap, Map progressMap, Map uploadFlagMap, Map progressTextMap, Map cancelFlagMap)
    {
        progressViews = progressViewMap;
        integerProgressMap = progressMap;
        uploadFlags = uploadFlagMap;
        progressTexts = progressTextMap;
        cancelFlags = cancelFlagMap;
        notifyDataSetChanged();
    }

    /**
     * Only page id 20 reaches the statement after the switch: its empty case leaves the switch
     * instead of returning. The add-sticker button then gets a listener that holds this page's
     * bundle.
     */
    @Override
    public final void onPageHidden(int paramInt, android.support.v4.app.DialogFragment owner, View view, Bundle bundle)
    {
        switch (paramInt)
        {
        default:
            return;
        case 20:
        }
        ((ImageButton)view.findViewById(R.id.addStiker)).setOnClickListener(new ArenaClickListener(this, bundle));
    }

    /**
     * Removing a page needs no cleanup here.
     */
    @Override
    public final void onPageRemoved(int paramInt)
    {
    }
}
