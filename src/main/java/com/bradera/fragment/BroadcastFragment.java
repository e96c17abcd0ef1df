/*
 * Builds a screen that sends one message, text or voice, to every active conversation at once, and
 * can restyle itself from an external theme package. onCreateView wires the views and binds a UI
 * service. onStart and onResume reload the theme, and onResume also rebuilds the recipients card
 * when showRecipients is set. Voice recording runs inside dialog 8 and the recipient list inside
 * dialog 25, both driven through the PageLifecycle callbacks. The recipients card and the voice
 * card share state: each can enable the send button, and both store their data in a retained
 * helper fragment. sendBroadcastMessage reads the recipients from broadcastSender, hands the
 * message off and finishes the activity.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.app.EmojiSpanner;
import com.bradera.callback.EmoticonBarBinder;
import com.bradera.callback.PageLifecycle;
import com.bradera.chat.RecipientAdapter;
import com.bradera.customview.CFTopbarEmoticon;
import com.bradera.dialog.DialogFactory;
import com.bradera.media.VoiceRecorder;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.VersionUtil;
import com.dkm.imes.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Implements PageLifecycle so that the dialogs it opens, identified by numeric page ids, call back
 * into onPageShown, onPageHidden and onPageRemoved.
 */
public final class BroadcastFragment extends Fragment implements AdapterView.OnItemClickListener, PageLifecycle
{
    /**
     * The host activity, cast in onAttach. onCreateView uses it to attach the emoticon bar to the
     * message box, so onAttach must run first, which the fragment lifecycle ensures.
     */
    private EmoticonBarBinder actionCallback;
    /**
     * Resources of the external theme package, loaded by applyTheme. Null means no theme, and
     * every theming block checks it together with themeDisabled and a non-empty themePackage.
     */
    Resources themeResources;
    String themePackage;
    private RelativeLayout rootLayout;
    EditText messageInput;
    private ImageButton emoticonButton;
    private ImageButton voiceButton;
    CFTopbarEmoticon emoticonBar;
    private RelativeLayout contentLayout;
    /**
     * Gates the use of broadcastSender in onResume, dialog 25 and onPageRemoved, and the
     * unbindService call in onDestroyView. onDestroyView clears it.
     */
    boolean showRecipients;
    Button sendButton;
    VoiceRecorder voiceRecorder;
    LinearLayout containerLayout;
    BroadcastCallback broadcastCallback;
    /**
     * Path of the recorded voice file. The recorder dialog deletes the file it names before
     * recording and again when the dialog is removed, and sendBroadcastMessage clears it after a
     * voice send.
     */
    String voicePath;
    int groupId;
    Cursor cursor;
    boolean themeDisabled;
    Activity activity;
    /**
     * Set by addVoiceItem. Together with a non-empty voicePath, it makes sendBroadcastMessage send
     * voice instead of text.
     */
    boolean hasVoiceMessage;
    /**
     * Fetched lazily by the tag RetainBroadcastFragment. It receives the voice path bundle from
     * addVoiceItem and the recipient array from updateRecipientsView.
     */
    RetainFragment retainFragment;
    RelativeLayout recipientsItem;
    RelativeLayout voiceItem;
    /**
     * Supplies the active conversations used as recipients and sends both kinds of broadcast.
     */
    CatfishApi broadcastSender;

    BroadcastReceiver broadcastReceiver;
    ServiceConnection serviceConnection;

    public BroadcastFragment()
    {
        retainFragment = null;
        recipientsItem = null;
        voiceItem = null;
        broadcastCallback = null;
        voicePath = null;
        // The receiver and the connection are created once, each with a reference to this
        // fragment, so the same connection object reaches both bindService and unbindService.
        broadcastReceiver = new FilePathReceiver(this);
        serviceConnection = new VoiceServiceConnection(this);
    }

    /**
     * Arguments set through setArguments survive fragment re-creation by the framework, which
     * constructor parameters would not.
     */
    public static BroadcastFragment newInstance(Bundle bundle)
    {
        BroadcastFragment broadcastFragment = new BroadcastFragment();
        broadcastFragment.setArguments(bundle);
        return broadcastFragment;
    }

    /**
     * Hides the soft keyboard for the window holding the given field. Flag 0 means no extra hide
     * conditions, and activity must already be attached.
     */
    final void hideKeyboard(EditText edittext)
    {
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    final void sendBroadcastMessage()
    {
        // The sender id comes first, then the recipients: each active conversation is converted
        // with toString, so for three conversations the array holds three id strings.
        String s = CatfishService.getCatfishId();
        Object aobj[] = broadcastSender.getActiveConversations();
        int i = aobj.length;
        // With no active conversations, nothing is sent and the activity stays open.
        if(i > 0)
        {
            String as[] = new String[i];
            for(int j = 0; j < i; j++)
                as[j] = aobj[j].toString();
            String s1 = messageInput.getText().toString();
            // Voice wins over text when both exist, and the typed text travels with it as the last
            // argument. voicePath is cleared after the voice send.
            if(hasVoiceMessage && voicePath != null && !voicePath.equals(""))
            {
                broadcastSender.sendVoiceBroadcast(s, as, voicePath, s1);
                voicePath = null;
            } else
            {
                // The text path passes broadcastCallback, which onDestroyView later stops.
                broadcastSender.broadcastMessage(broadcastCallback, s, as, s1);
            }
            // The screen closes right after the hand-off, without waiting for any result.
            activity.finish();
        }
    }

    // Shows the attached voice message as an item in the container
    final void addVoiceItem()
    {
        // Only one voice card exists at a time: an earlier one is removed before a new one is
        // inflated.
        if(voiceItem != null)
        {
            containerLayout.removeView(voiceItem);
            voiceItem = null;
        }
        // Inflated with containerLayout as parent only for layout params (attachToRoot false). It
        // is added to the container at the end of the method, after theming.
        voiceItem = (RelativeLayout)((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.broadcast_item, containerLayout, false);
        LinearLayout linearlayout = (LinearLayout)voiceItem.findViewById(R.id.ll_container);
        ImageView imageview = (ImageView)voiceItem.findViewById(R.id.iv_voice);
        imageview.setVisibility(View.VISIBLE);
        String s = getResources().getString(R.string.voice_added);
        TextView textview = new TextView(activity);
        textview.setText(EmojiSpanner.applyEmoji(activity, s));
        textview.setTextColor(Color.BLACK);
        android.view.ViewGroup.LayoutParams layoutparams = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textview.setLayoutParams(layoutparams);
        // Index 1 inserts the label after the row's first child, whereas updateRecipientsView
        // inserts its label at index 0.
        linearlayout.addView(textview, 1);
        ImageView imageview1 = (ImageView)voiceItem.findViewById(R.id.iv_delete);
        imageview1.setOnClickListener(new RemoveFileClickListener(this));
        Bundle bundle = new Bundle();
        // The path is stored under the key voice in the retained fragment's bundle.
        bundle.putString("voice", voicePath);
        if(retainFragment == null)
            retainFragment = RetainFragment.findOrCreate(getActivity().getSupportFragmentManager(), "RetainBroadcastFragment");
        retainFragment.setExtraBundle(bundle);
        // Theme drawables are looked up by name. getIdentifier returns 0 for a missing name, so
        // each > 0 check below leaves the layout's default drawable in place.
        if(themeResources != null && !themeDisabled && themePackage != null && themePackage.compareTo("") != 0)
        {
            int i = themeResources.getIdentifier("bg_cardwhite_selector", "drawable", themePackage);
            int j = themeResources.getIdentifier("ic_voiceattach", "drawable", themePackage);
            int k = themeResources.getIdentifier("ic_delete", "drawable", themePackage);
            int l = themeResources.getIdentifier("btn_on_click", "drawable", themePackage);
            RelativeLayout relativelayout = (RelativeLayout)voiceItem.findViewById(R.id.rl_broadcast_item);
            // setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if(i > 0)
                if(VersionUtil.isJellyBeanOrLater())
                    relativelayout.setBackground(themeResources.getDrawable(i));
                else
                    relativelayout.setBackgroundDrawable(themeResources.getDrawable(i));
            if(j > 0)
                imageview.setImageDrawable(themeResources.getDrawable(j));
            if(k > 0)
                imageview1.setImageDrawable(themeResources.getDrawable(k));
            if(l > 0)
                if(VersionUtil.isJellyBeanOrLater())
                    imageview1.setBackground(themeResources.getDrawable(l));
                else
                    imageview1.setBackgroundDrawable(themeResources.getDrawable(l));
        }
        containerLayout.addView(voiceItem);
        // Sending also needs a recipient card, so the send button is enabled here only if
        // updateRecipientsView has already created one.
        hasVoiceMessage = true;
        if(recipientsItem != null)
            sendButton.setEnabled(true);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final  View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootLayout = (RelativeLayout)layoutinflater.inflate(R.layout.broadcast_fragment_layout, viewgroup, false);
        ((Button)rootLayout.findViewById(R.id.bt_cancel)).setOnClickListener(new BroadcastCancelClickListener(this));
        ((Button)rootLayout.findViewById(R.id.bt_add_recepient)).setOnClickListener(new BroadcastRecipientClickListener(this));
        containerLayout = (LinearLayout)rootLayout.findViewById(R.id.ll_container);
        voiceButton = (ImageButton)rootLayout.findViewById(R.id.bt_voice);
        voiceButton.setOnClickListener(new BroadcastVoiceRecordClickListener(this));
        ((LinearLayout)rootLayout.findViewById(R.id.ll_home)).setOnClickListener(new NavigateClickListener(this));
        sendButton = (Button)rootLayout.findViewById(R.id.bt_broadcast);
        // The send button starts disabled; addVoiceItem and updateRecipientsView enable it once a
        // recipient card exists together with text or voice.
        sendButton.setEnabled(false);
        contentLayout = (RelativeLayout)rootLayout.findViewById(R.id.rl_content);
        emoticonBar = (CFTopbarEmoticon)rootLayout.findViewById(R.id.toolbarEmoticon);
        // The emoticon panel starts hidden; closeEmoticonIfOpen later reports and hides it.
        emoticonBar.hidePanel();
        messageInput = (EditText)rootLayout.findViewById(R.id.user_message);
        messageInput.addTextChangedListener(new InputWatcher(this));
        // Relies on onAttach having stored the host as EmoticonBarBinder.
        actionCallback.bindEmoticonBar(emoticonBar, messageInput);
        emoticonButton = (ImageButton)rootLayout.findViewById(R.id.bt_emoticon);
        emoticonButton.setOnClickListener(new ToggleRecordClickListener(this));
        broadcastCallback = new BroadcastCallback(this);
        // Group id from the launching intent, or -1 when the extra is absent.
        groupId = activity.getIntent().getIntExtra("groupid", -1);
        Intent intent = IntentRouter.createIntent(activity, "com.bradera.service.UISERVICE");
        // BIND_AUTO_CREATE starts the service if it is not already
        // running.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        sendButton.setOnClickListener(new StartClickListener(this));
        return rootLayout;
    }

    @Override
    public final  void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
    }

    @Override
    public final  void onPageShown(int i, DialogFragment fragmentlifecycle,  View view,  Bundle bundle)
    {
        // Page ids other than 8 and 25 fall through without any action.
        switch(i)
        {
            case 8: // voice recording dialog
                String s = CatfishService.getCatfishId();
                // A fresh recorder is created each time the dialog opens, keyed by the user's own
                // id. Its limit listener receives the dialog view.
                voiceRecorder = new VoiceRecorder(s);
                voiceRecorder.setListener(new ReachLimitListener(this, view));
                try
                {
                    // Any earlier recording file is deleted before a new one starts, so only the
                    // latest recording is kept on disk.
                    if(voicePath != null && !voicePath.equals(""))
                        new File(voicePath).delete();
                    VoiceRecorder voicerecorder = voiceRecorder;
                    if(voicerecorder != null)
                        voicerecorder.start();
                    break;
                }
                catch(IOException _ex)
                {
                    // If starting fails with an I/O or runtime error, the recorder is dropped and
                    // the dialog is dismissed, so the dialog does not stay open without a
                    // recording.
                    voiceRecorder = null;
                    fragmentlifecycle.dismiss();
                }
                catch(RuntimeException _ex)
                {
                    voiceRecorder = null;
                    fragmentlifecycle.dismiss();
                }
                break;
            case 25: // recipient list dialog
                ((TextView)view.findViewById(R.id.tv_title)).setText(activity.getResources().getString(R.string.recepients));
                // Without showRecipients, the list stays empty and only the title is set.
                if(showRecipients)
                {
                    ListView listview = (ListView)view.findViewById(R.id.lv_recepient);
                    View view1 = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottom_bar_layout, listview,  false);
                    ((Button)view1.findViewById(R.id.bt_ok)).setOnClickListener(new BroadcastRecipientsOkClickListener(this, fragmentlifecycle));
                    // The OK footer is added before setAdapter because, on older Android versions,
                    // addFooterView fails once an adapter is set.
                    listview.addFooterView(view1);
                    List list = Arrays.asList(broadcastSender.getActiveConversations());
                    String countText = (new StringBuilder()).append("jumlah dari frienpin : ").append(list.size()).toString();
                    // The adapter gets the same conversation array that sendBroadcastMessage later
                    // reads, along with cursor.
                    RecipientAdapter recipientadapter = new RecipientAdapter(activity, broadcastSender, list, cursor);
                    listview.setAdapter(recipientadapter);
                }
                break;
        }
    }

    @Override
    public final  void onAttach(Activity activity1)
    {
        super.onAttach(activity1);
        try
        {
            // A host that does not implement EmoticonBarBinder fails at attach time with a
            // ClassCastException naming the host, rather than later in onCreateView.
            actionCallback = (EmoticonBarBinder)activity1;
        }
        catch(ClassCastException ex)
        {
            throw new ClassCastException((new StringBuilder()).append(activity1.toString()).append(" must implement IOnChatFragmentAction").toString());
        }
        activity = activity1;
    }

    @Override
    public final  void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    public final boolean closeEmoticonIfOpen()
    {
        boolean flag;
        // Returns true only when the panel was open and has just been hidden, so a caller can
        // treat the action as consumed.
        if(emoticonBar.isPanelShown())
        {
            emoticonBar.hidePanel();
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    @Override
    public final  void onPageRemoved(int i)
    {
        switch(i)
        {
        case 8:
            // When the voice dialog is removed, the recorder is stopped and released, and the file
            // at voicePath is deleted.
            if(voiceRecorder != null)
                try
                {
                    voiceRecorder.stop();
                    voiceRecorder = null;
                    if(voicePath != null)
                        new File(voicePath).delete();
                }
                catch(IOException e)
                {}
            break;
        case 25:
            // When the recipient dialog closes, the card is rebuilt from the current number of
            // active conversations; a count of 0 just removes the card.
            if(showRecipients)
            {
                int j = broadcastSender.getActiveConversations().length;
                updateRecipientsView(j);
            }
            break;
        }
    }

    public final void startVoiceRecording()
    {
        // The tag bundle names this fragment to the dialog, and page id 8 matches the voice case
        // handled in the page callbacks.
        Bundle bundle = new Bundle();
        bundle.putString("tag", "BroadcastFragment");
        DialogFactory.showDialog(8, bundle, getActivity().getSupportFragmentManager(), this, activity);
    }

    @Override
    public final  void onPageHidden(int i, DialogFragment fragmentlifecycle,  View view,  Bundle bundle)
    {
        switch(i)
        {
        // Wires the voice dialog's send and cancel buttons; both listeners receive the dialog as
        // well as this fragment.
        case 8:
            ((ImageButton)view.findViewById(R.id.sendvoice_button)).setOnClickListener(new StopRecordingClickListener(this, fragmentlifecycle));
            ((ImageButton)view.findViewById(R.id.canclevoice_button)).setOnClickListener(new CancelRecordingClickListener(this, fragmentlifecycle));
            break;
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // The theme is reapplied on every start, and again in onResume.
        applyTheme();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Stops the text-send callback. The service is unbound only while showRecipients is set,
        // and the flag is then cleared so a repeated call does not unbind again.
        broadcastCallback.stop();
        if(showRecipients)
            activity.unbindService(serviceConnection);
        showRecipients = false;
    }

    @Override
    public final  void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
    }

    // Loads the selected theme package and applies its colors and drawables
    private void applyTheme()
    {
        try
        {
            // If the preference store is null, themePackage keeps its earlier value.
            CatfishPreferences catfishpreferences = CatfishService.getPreferenceStore();
            if(catfishpreferences != null)
                themePackage = catfishpreferences.getString("theme", null);
            // Loading is skipped when themeDisabled is set or the package name is null or empty.
            // PackageManager throws NameNotFoundException when the named package is not installed.
            if(!themeDisabled && themePackage != null && themePackage.compareTo("") != 0)
                themeResources = activity.getPackageManager().getResourcesForApplication(themePackage);
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception)
        {
            namenotfoundexception.printStackTrace();
            Log.e("BroadcastFragment", "ganti theme gagal");
            // A theme that fails to load is cleared from preferences, so later starts skip loading
            // it, and the user is told by a long toast.
            CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
            Toast.makeText(activity, getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
        }
        if(themeResources != null && !themeDisabled && themePackage != null && themePackage.compareTo("") != 0)
        {
            // mainColor is a string resource holding a color that Color.parseColor reads, for
            // example #FF336699; it colors the title text.
            int mainColorId = themeResources.getIdentifier("mainColor", "string", themePackage);
            themeResources.getIdentifier("secondaryColor", "string", themePackage);
            TextView textview = (TextView)rootLayout.findViewById(R.id.tv_name);
            if(mainColorId > 0)
                textview.setTextColor(Color.parseColor(themeResources.getString(mainColorId)));
            int topbarBgId = themeResources.getIdentifier("bg_topbar", "drawable", themePackage);
            int bgId = themeResources.getIdentifier("bg", "drawable", themePackage);
            int attachBgId = themeResources.getIdentifier("bg_attach", "drawable", themePackage);
            int backArrowId = themeResources.getIdentifier("arrow_singleleft", "drawable", themePackage);
            int homeIconId = themeResources.getIdentifier("ic_bradera", "drawable", themePackage);
            int lightButtonId = themeResources.getIdentifier("btn_light_selector", "drawable", themePackage);
            int bottombarBgId = themeResources.getIdentifier("bg_bottombar", "drawable", themePackage);
            int emoticonIconId = themeResources.getIdentifier("ic_emoticon", "drawable", themePackage);
            int inputBgId = themeResources.getIdentifier("inputbg_chat_selector", "drawable", themePackage);
            int voiceIconId = themeResources.getIdentifier("ic_voicechat", "drawable", themePackage);
            int darkButtonId = themeResources.getIdentifier("btn_dark_selector", "drawable", themePackage);
            int onClickBgId = themeResources.getIdentifier("btn_on_click", "drawable", themePackage);
            int topbarClickBgId = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themePackage);
            RelativeLayout relativelayout = (RelativeLayout)rootLayout.findViewById(R.id.relative_base);
            // Padding is read first and restored after setBackground, because a new background
            // drawable can replace the view's padding with its own. For example, a view padded 8
            // on each side keeps 8 even if the drawable carries 0. The same pattern repeats for
            // each themed view below.
            int i = relativelayout.getPaddingTop();
            int j = relativelayout.getPaddingBottom();
            int k = relativelayout.getPaddingRight();
            int l = relativelayout.getPaddingLeft();
            if(bgId > 0)
                if(VersionUtil.isJellyBeanOrLater())
                    relativelayout.setBackground(themeResources.getDrawable(bgId));
                else
                    relativelayout.setBackgroundDrawable(themeResources.getDrawable(bgId));
            relativelayout.setPadding(l, i, k, j);
            RelativeLayout relativelayout1 = (RelativeLayout)rootLayout.findViewById(R.id.topbar);
            int i1 = relativelayout1.getPaddingTop();
            int j1 = relativelayout1.getPaddingBottom();
            int k1 = relativelayout1.getPaddingRight();
            int l1 = relativelayout1.getPaddingLeft();
            if(topbarBgId > 0)
                if(VersionUtil.isJellyBeanOrLater())
                    relativelayout1.setBackground(themeResources.getDrawable(topbarBgId));
                else
                    relativelayout1.setBackgroundDrawable(themeResources.getDrawable(topbarBgId));
            relativelayout1.setPadding(l1, i1, k1, j1);
            ImageView imageview = (ImageView)rootLayout.findViewById(R.id.iv_upnav);
            ImageView imageview1 = (ImageView)rootLayout.findViewById(R.id.iv_home);
            Button button = (Button)rootLayout.findViewById(R.id.bt_add_recepient);
            int i2 = button.getPaddingTop();
            int j2 = button.getPaddingBottom();
            int k2 = button.getPaddingRight();
            int l2 = button.getPaddingLeft();
            if(lightButtonId > 0)
                if(VersionUtil.isJellyBeanOrLater())
                    button.setBackground(themeResources.getDrawable(lightButtonId));
                else
                    button.setBackgroundDrawable(themeResources.getDrawable(lightButtonId));
            button.setPadding(l2, i2, k2, j2);
            RelativeLayout relativelayout2 = (RelativeLayout)rootLayout.findViewById(R.id.botomtolbar);
            int i3 = relativelayout2.getPaddingTop();
            int j3 = relativelayout2.getPaddingBottom();
            int k3 = relativelayout2.getPaddingRight();
            int l3 = relativelayout2.getPaddingLeft();
            if(attachBgId > 0)
                if(VersionUtil.isJellyBeanOrLater())
                    relativelayout2.setBackground(themeResources.getDrawable(attachBgId));
                else
                    relativelayout2.setBackgroundDrawable(themeResources.getDrawable(attachBgId));
            relativelayout2.setPadding(l3, i3, k3, j3);
            LinearLayout linearlayout = (LinearLayout)rootLayout.findViewById(R.id.chatentry);
            int i4 = linearlayout.getPaddingTop();
            int j4 = linearlayout.getPaddingBottom();
            int k4 = linearlayout.getPaddingRight();
            int l4 = linearlayout.getPaddingLeft();
            if(bottombarBgId > 0)
                if(VersionUtil.isJellyBeanOrLater())
                    linearlayout.setBackground(themeResources.getDrawable(bottombarBgId));
                else
                    linearlayout.setBackgroundDrawable(themeResources.getDrawable(bottombarBgId));
            linearlayout.setPadding(l4, i4, k4, j4);
            ImageButton imagebutton = (ImageButton)rootLayout.findViewById(R.id.bt_emoticon);
            int i5 = imagebutton.getPaddingTop();
            int j5 = imagebutton.getPaddingBottom();
            int k5 = imagebutton.getPaddingRight();
            int l5 = imagebutton.getPaddingLeft();
            // The emoticon and voice buttons share the btn_on_click background, while cancel and
            // broadcast share btn_dark_selector.
            if(onClickBgId > 0)
                if(VersionUtil.isJellyBeanOrLater())
                    imagebutton.setBackground(themeResources.getDrawable(onClickBgId));
                else
                    imagebutton.setBackgroundDrawable(themeResources.getDrawable(onClickBgId));
            imagebutton.setPadding(l5, i5, k5, j5);
            EditText edittext = (EditText)rootLayout.findViewById(R.id.user_message);
            int i6 = edittext.getPaddingTop();
            int j6 = edittext.getPaddingBottom();
            int k6 = edittext.getPaddingRight();
            int l6 = edittext.getPaddingLeft();
            if(inputBgId > 0)
                if(VersionUtil.isJellyBeanOrLater())
                    edittext.setBackground(themeResources.getDrawable(inputBgId));
                else
                    edittext.setBackgroundDrawable(themeResources.getDrawable(inputBgId));
            edittext.setPadding(l6, i6, k6, j6);
            ImageButton imagebutton1 = (ImageButton)rootLayout.findViewById(R.id.bt_voice);
            int i7 = imagebutton1.getPaddingTop();
            int j7 = imagebutton1.getPaddingBottom();
            int k7 = imagebutton1.getPaddingRight();
            int l7 = imagebutton1.getPaddingLeft();
            if(onClickBgId > 0)
                if(VersionUtil.isJellyBeanOrLater())
                    imagebutton1.setBackground(themeResources.getDrawable(onClickBgId));
                else
                    imagebutton1.setBackgroundDrawable(themeResources.getDrawable(onClickBgId));
            imagebutton1.setPadding(l7, i7, k7, j7);
            Button button1 = (Button)rootLayout.findViewById(R.id.bt_cancel);
            int i8 = button1.getPaddingTop();
            int j8 = button1.getPaddingBottom();
            int k8 = button1.getPaddingRight();
            int l8 = button1.getPaddingLeft();
            if(darkButtonId > 0)
                if(VersionUtil.isJellyBeanOrLater())
                    button1.setBackground(themeResources.getDrawable(darkButtonId));
                else
                    button1.setBackgroundDrawable(themeResources.getDrawable(darkButtonId));
            button1.setPadding(l8, i8, k8, j8);
            Button button2 = (Button)rootLayout.findViewById(R.id.bt_broadcast);
            int i9 = button2.getPaddingTop();
            int j9 = button2.getPaddingBottom();
            int k9 = button2.getPaddingRight();
            int l9 = button2.getPaddingLeft();
            if(darkButtonId > 0)
                if(VersionUtil.isJellyBeanOrLater())
                    button2.setBackground(themeResources.getDrawable(darkButtonId));
                else
                    button2.setBackgroundDrawable(themeResources.getDrawable(darkButtonId));
            button2.setPadding(l9, i9, k9, j9);
            LinearLayout linearlayout1 = (LinearLayout)rootLayout.findViewById(R.id.ll_home);
            int i10 = linearlayout1.getPaddingTop();
            int j10 = linearlayout1.getPaddingBottom();
            int k10 = linearlayout1.getPaddingRight();
            int l10 = linearlayout1.getPaddingLeft();
            if(topbarClickBgId > 0)
                if(VersionUtil.isJellyBeanOrLater())
                    linearlayout1.setBackground(themeResources.getDrawable(topbarClickBgId));
                else
                    linearlayout1.setBackgroundDrawable(themeResources.getDrawable(topbarClickBgId));
            linearlayout1.setPadding(l10, i10, k10, j10);
            // Icons are swapped last, and only when the theme defines them.
            if(backArrowId > 0)
                imageview.setImageDrawable(themeResources.getDrawable(backArrowId));
            if(homeIconId > 0)
                imageview1.setImageDrawable(themeResources.getDrawable(homeIconId));
            if(emoticonIconId > 0)
                imagebutton.setImageDrawable(themeResources.getDrawable(emoticonIconId));
            if(voiceIconId > 0)
                imagebutton1.setImageDrawable(themeResources.getDrawable(voiceIconId));
        }
    }

    void updateRecipientsView(int i)
    {
        // The old recipients card is removed first, so calling this again replaces the card rather
        // than stacking a second one.
        if(recipientsItem != null)
            containerLayout.removeView(recipientsItem);
        // A count of 0 or less leaves no card shown.
        if(i > 0)
        {
            RelativeLayout relativelayout = (RelativeLayout)((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.broadcast_item, containerLayout, false);
            recipientsItem = relativelayout;
            LinearLayout linearlayout = (LinearLayout)recipientsItem.findViewById(R.id.ll_container);
            // The label is the count followed by a localized suffix; for example, 3 gives 3 and a
            // space, then the recepients_selected string.
            String s = (new StringBuilder()).append(i).append(" ").append(getResources().getString(R.string.recepients_selected)).toString();
            TextView textview = new TextView(activity);
            textview.setText(EmojiSpanner.applyEmoji(activity, s));
            textview.setTextColor(Color.BLACK);
            android.view.ViewGroup.LayoutParams layoutparams = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textview.setLayoutParams(layoutparams);
            // Index 0 puts the count label first in the row.
            linearlayout.addView(textview, 0);
            ImageView imageview = (ImageView)recipientsItem.findViewById(R.id.iv_delete);
            imageview.setOnClickListener(new ResetClickListener(this));
            recipientsItem.setOnClickListener(new BroadcastClickListener(this));
            if(retainFragment == null)
                retainFragment = RetainFragment.findOrCreate(getActivity().getSupportFragmentManager(), "RetainBroadcastFragment");
            CatfishApi catfishapi = broadcastSender;
            Object aobj[] = catfishapi.getActiveConversations();
            // The array returned by getActiveConversations is handed to the retained fragment as
            // it is.
            retainFragment.setData(aobj);
            // Uses the same theming as the voice card, so both cards look alike.
            if(themeResources != null && !themeDisabled && themePackage != null && themePackage.compareTo("") != 0)
            {
                RelativeLayout relativelayout1 = (RelativeLayout)recipientsItem.findViewById(R.id.rl_broadcast_item);
                ImageView imageview1 = (ImageView)recipientsItem.findViewById(R.id.iv_voice);
                int i1 = themeResources.getIdentifier("bg_cardwhite_selector", "drawable", themePackage);
                int j = themeResources.getIdentifier("ic_voiceattach", "drawable", themePackage);
                int k = themeResources.getIdentifier("ic_delete", "drawable", themePackage);
                int l = themeResources.getIdentifier("btn_on_click", "drawable", themePackage);
                if(i1 > 0)
                    if(VersionUtil.isJellyBeanOrLater())
                        relativelayout1.setBackground(themeResources.getDrawable(i1));
                    else
                        relativelayout1.setBackgroundDrawable(themeResources.getDrawable(i1));
                if(j > 0)
                    imageview1.setImageDrawable(themeResources.getDrawable(j));
                if(k > 0)
                    imageview.setImageDrawable(themeResources.getDrawable(k));
                if(l > 0)
                    if(VersionUtil.isJellyBeanOrLater())
                        imageview.setBackground(themeResources.getDrawable(l));
                    else
                        imageview.setBackgroundDrawable(themeResources.getDrawable(l));
            }
            containerLayout.addView(recipientsItem);
            // Send is enabled when there is typed text or an attached voice message; otherwise the
            // button keeps its earlier state.
            if(messageInput.getText().toString() != null && !messageInput.getText().toString().equals("") || hasVoiceMessage)
                sendButton.setEnabled(true);
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        applyTheme();
        // Rebuilds the recipients card from the live conversation count each time the screen
        // resumes.
        if(showRecipients)
        {
            CatfishApi catfishapi = broadcastSender;
            Object aobj[] = catfishapi.getActiveConversations();
            int i = aobj.length;
            updateRecipientsView(i);
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }
}
