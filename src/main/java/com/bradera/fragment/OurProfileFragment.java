/*
 * Shows and edits the user's own profile: name, status, profile photo, birthday, gender, country
 * and repeatable rows of phone, email, address and organization entries. onAttach stores the
 * activity as context and listener, onCreate builds the cursor callback and image loader,
 * onCreateView inflates the layout and creates one phone and one email row, and onStart binds the
 * UI service, reads pin, name and status from the arguments and applies theme drawables; onStop
 * unbinds. Each repeatable row kind keeps parallel lists indexed by an insertion slot, with a
 * per-slot status of 1 and a running count. buildProfileJson turns these lists into a JSON string
 * and fillFromJson fills them back. Camera, picker and crop results go through a static message
 * queue that is handed to a static handler once the service is bound and the fragment is resumed.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.OurProfileActivity;
import com.bradera.app.EmojiSpanner;
import com.bradera.callback.LifecycleHook;
import com.bradera.callback.NavigationHost;
import com.bradera.callback.PageLifecycle;
import com.bradera.chat.StatusAdapter;
import com.bradera.customview.MenuPopup;
import com.bradera.customview.crop.CropRequest;
import com.bradera.dialog.DialogFactory;
import com.bradera.media.CachedBitmapLoader;
import com.bradera.media.ImageReScaler;
import com.bradera.media.PhotoStorage;
import com.bradera.navigation.IntentRouter;
import com.bradera.profile.ContactTypeAdapter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.SafeEditText;
import com.bradera.util.VersionUtil;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to view and edit the user's own profile: name, status, profile photo and the
 * contact details (phone, email, address, organization) that are published as profile json.
 */
public final class OurProfileFragment extends Fragment implements PageLifecycle, NavigationHost {

    /**
     * Computed once when the class loads from the external storage root; launchCamera and request
     * 144 both build the temporary photo file under its "/files" subfolder, so the two must keep
     * using the same path.
     */
    public static final String appDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.bradera";

    // photo results waiting until the service is bound and the fragment is resumed
    static ArrayList<Message> pendingMessages = new ArrayList<Message>();
    /**
     * A single static handler shared by every instance; queuePhotoResult obtains its messages from
     * it, so the queued messages and flushPendingMessages both target this handler.
     */
    static Handler messageHandler = new ProfilePhotoHandler();

    /**
     * Containers for the dynamic rows, looked up in onCreateView; the add*Layout methods append
     * one RelativeLayout row to them, and fillFromJson adds more rows when the JSON holds more
     * entries.
     */
    LinearLayout phoneLayouts;
    LinearLayout emailLayouts;
    LinearLayout organizationLayouts;
    LinearLayout addressLayouts;

    /**
     * Its icon is picked in onStart from the "activity_status" preference.
     */
    ImageButton btn_activityButton;

    TextView tv_friendNumberTextView;

    /**
     * Birth date as used by the date picker, with a zero-based month as in Calendar; set by
     * initBirthdayFromButton or resetBirthdayToToday, and birthYear also decides whether
     * buildProfileJson includes the birthday.
     */
    int birthYear = 0;
    int birthMonth = 0;
    int birthDay = 0;

    /**
     * Copy of the birth date taken when date page 37 is set up in onPageHidden.
     */
    int dialogYear = 0;
    int dialogMonth = 0;
    int dialogDay = 0;

    /**
     * Looked up in onStart rather than onCreateView, so saveIfChanged does nothing until the first
     * onStart has run.
     */
    private EditText profileName;

    /**
     * Shows the image loaded for userPin by cachedBitmapLoader and, after a crop, the decoded
     * photo set by saveCroppedPhoto; clicking it runs ProfileRefreshListener.
     */
    ImageView imgView_qrCodeImageView;

    /**
     * Read by isFormIncomplete and buildProfileJson and written by fillFromJson; they are cast
     * from SafeEditText views in onCreateView.
     */
    private EditText firstNameEditText = null;
    private EditText lastNameEditText = null;

    /**
     * SaveListener is attached to this button in onCreateView.
     */
    private Button publishAndSaveButton = null;

    // Standard Intent crop
    protected int outputWidth = 240;
    /**
     * Output size 240 by 240 and a 1:1 aspect ratio are sent as "outputX", "outputY", "aspectX"
     * and "aspectY" extras of the crop intent built for request 144.
     */
    protected int outputHeight = 240;
    protected int aspectX = 1;
    protected int aspectY = 1;
    /**
     * Sent as the "return-data" extra; with false the crop result is expected at the
     * MediaStore.EXTRA_OUTPUT uri that the request 144 branch also sets.
     */
    protected boolean returnData = false;
    protected boolean cropScale = true;
    protected boolean cropCircle = false;
    protected boolean cropSquare = false;

    // user data
    String userPin = null;
    /**
     * Name from the "username" argument, read again on every onStart; saveIfChanged compares the
     * name field against it to decide whether to save.
     */
    String username = null;
    /**
     * Status from the "userstatus" argument; onStart shows it in userstatusBox.
     */
    private String userstatus = null;
    private String userstatusIntent = null;
    /**
     * Baseline status for the request 103 branch, which calls the service only when the new status
     * differs from it; onStart assigns it only while it is still null, and onDestroy clears it.
     */
    private String mLastUserstatus = null;

    /**
     * Created in onCreate and passed to every profileService call; onDestroy releases it and then
     * drops the reference.
     */
    ProfileCursorCallback profileCallback = null;
    /**
     * Declared volatile so an assignment made on one thread is visible to reads on another thread;
     * every service call in this class is guarded by isProfileServiceBinded.
     */
    volatile CatfishApi profileService = null;
    /**
     * Checked before each service call, by onStop before unbinding, by onResume before flushing
     * and by queuePhotoResult before sending directly.
     */
    boolean isProfileServiceBinded = false;

    /**
     * themeResources is the Resources of the installed theme package named by the "theme"
     * preference; every theme branch requires it non-null, isDisableTheme false and themePackage
     * non-empty, otherwise the built-in drawables are used.
     */
    private Resources themeResources = null;
    private String themePackage = null;
    private boolean isDisableTheme = false;
    /**
     * Created in onCreate; onPause pauses it and onStart and onResume unpause it.
     */
    private CachedBitmapLoader cachedBitmapLoader = null;

    private ImageButton menuButton = null;
    /**
     * Only closed and cleared in onDestroy.
     */
    Cursor cursor = null;

    // window menu
    MenuPopup menuPopup = null;

    /**
     * Phone row lists run in parallel: index k in each list is the same row. phoneTypeStatus holds
     * 1 for a row created by addPhoneLayout, and buildProfileJson skips any slot whose status is
     * not 1; phoneCount is the number of rows it walks.
     */
    ArrayList<RelativeLayout> phoneRelativeLayoutList = new ArrayList<RelativeLayout>();
    ArrayList<Button> phoneButtonList = new ArrayList<Button>();
    ArrayList<EditText> phoneEditList = new ArrayList<EditText>();
    ArrayList<ImageView> phoneMinusIconList = new ArrayList<ImageView>();
    ArrayList<CheckBox> phoneCheckBoxList = new ArrayList<CheckBox>();
    ArrayList<Integer> phoneTypeStatus = new ArrayList<Integer>();
    int phoneCount = 0;

    /**
     * Email rows use the same parallel list scheme as the phone rows, without a checkbox list.
     */
    ArrayList<RelativeLayout> emailRelativeLayoutList = new ArrayList<RelativeLayout>();
    ArrayList<Button> emailButtonList = new ArrayList<Button>();
    ArrayList<EditText> emailEditList = new ArrayList<EditText>();
    ArrayList<ImageView> emailMinusIconList = new ArrayList<ImageView>();
    ArrayList<Integer> emailTypeStatus = new ArrayList<Integer>();
    int emailCount = 0;

    /**
     * Organization rows hold two edit texts per slot, company and title; buildProfileJson emits a
     * row only when its company is non-empty.
     */
    ArrayList<RelativeLayout> organizationRelativeLayoutList = new ArrayList<RelativeLayout>();
    ArrayList<Button> organizationButtonList = new ArrayList<Button>();
    ArrayList<EditText> companyEditList = new ArrayList<EditText>();
    ArrayList<EditText> titleEditList = new ArrayList<EditText>();
    ArrayList<ImageView> organizationMinusIconList = new ArrayList<ImageView>();
    ArrayList<Integer> organizationTypeStatus = new ArrayList<Integer>();
    int organizationCount = 0;

    /**
     * Address rows hold four edit texts per slot, street, city, state and zip; buildProfileJson
     * emits a row only when its street is non-empty.
     */
    ArrayList<RelativeLayout> addressRelativeLayoutList = new ArrayList<RelativeLayout>();
    ArrayList<Button> addressButtonList = new ArrayList<Button>();
    ArrayList<EditText> streetEditList = new ArrayList<EditText>();
    ArrayList<EditText> cityEditList = new ArrayList<EditText>();
    ArrayList<EditText> stateEditList = new ArrayList<EditText>();
    ArrayList<EditText> zipEditList = new ArrayList<EditText>();
    ArrayList<ImageView> addressMinusIconList = new ArrayList<ImageView>();
    ArrayList<Integer> addressTypeStatus = new ArrayList<Integer>();
    int addressCount = 0;

    /**
     * Set by launchCamera to the file the camera writes to.
     */
    Uri imageUri = null;
    /**
     * Set by saveCroppedPhoto from the crop result's "output" extra.
     */
    Uri photoUri = null;

    // tipe
    int homePhoneTypeCheck = -1;
    /**
     * Label counters start at -1; add*Layout gives a row the label of the first counter still
     * below 0 and raises that counter to 0. For phones the first row gets home, the second mobile,
     * the third work and every later one other. The adjust* methods shift these counters so a
     * label can be handed out again.
     */
    int mobilePhoneTypeCheck = -1;
    int workPhoneTypeCheck = -1;
    int homeEmailTypeCheck = -1;
    int workEmailTypeCheck = -1;
    int workCompanyTypeCheck = -1;
    int homeAddressTypeCheck = -1;
    int workAddressTypeCheck = -1;

    // index
    int arrayPhoneIndex = 0;
    int arraymlButtonIndex = 0;
    /**
     * arrayPhoneIndex, arrayEmailIndex, arrayCompanyIndex and arrayAddressIndex are the next free
     * slot of their row lists; each add*Layout inserts at that slot and increments it last, so
     * during construction it equals the new row's index and afterwards the number of rows created.
     */
    int arrayEmailIndex = 0;
    int arrayCompanyIndex = 0;
    int arrayAddressIndex = 0;

    private EditText statusInput = null;
    /**
     * Same view as userstatusBox, looked up again at the end of onStart.
     */
    private EditText profileStatus = null;
    /**
     * Shows the status text; saveUsername reads it to put the current status into its broadcast.
     */
    EditText userstatusBox = null;

    /**
     * Its selected item is written as "country" to the JSON and the default preferences;
     * fillFromJson selects by the index found in R.array.country_arrays.
     */
    private Spinner countrySelector = null;
    /**
     * Its selected position, not its text, goes into the JSON as "gender", and fillFromJson parses
     * it back as a position.
     */
    private Spinner genderSelector = null;
    /**
     * Its text is either the R.string.set_birthday placeholder or a "day-month-year" date, which
     * initBirthdayFromButton parses.
     */
    Button buttonBirthday = null;
    private int[] id_genderRadios = { R.id.radioMale, R.id.radioFemale };

    private Button buttonBirthdayTitle = null;
    /**
     * Root view inflated in onCreateView; onStart finds its views through it and onDestroy
     * recycles it.
     */
    private RelativeLayout layoutEditProfile = null;

    /**
     * Counts how often canNavigateBack found the form incomplete.
     */
    private int submittedCount = 0;
    private String[] countryValues = null;
    private String[] genderValues = null;

    /**
     * The host activity cast in onAttach; notifyActionDone calls its onHide.
     */
    LifecycleHook actionListener = null;
    /**
     * The activity given to onAttach; onCreate, onCreateView and the row builders need it, so
     * onAttach must run first.
     */
    Context context = null;

    /**
     * Listener objects built with the fragment instance; onStart attaches the first two to the
     * edit and QR buttons.
     */
    View.OnClickListener editClickListener = new EditStatusClickListener(this);
    View.OnClickListener qrCreateClickListener = new OurProfileShowQrCodeClickListener(this);
    ServiceConnection serviceConnection = new OurProfileServiceConnection(this);

    /**
     * Passed to DatePicker.init when date page 37 is set up.
     */
    private DatePicker.OnDateChangedListener dateHandler = new DatePickedListener(this);

    /**
     * send every pending message to the main handler and clear the queue.<br/>
     * called on resume while the service is bound
     */
    static void flushPendingMessages() {
        // The list is static, so this flushes messages queued by any instance; each message is
        // sent in the order it was queued.
        if (pendingMessages != null && !pendingMessages.isEmpty()) {
            for (Message nextMessage : pendingMessages) {
                messageHandler.sendMessage(nextMessage);
            }
            // Cleared only after the loop, so each message is sent once and none queued during the
            // loop is lost by iteration.
            pendingMessages.clear();
        }
    }

    private void applyTheme() {
        // Reads the "theme" preference and loads that package's Resources. If the preference store
        // is null, themePackage keeps its earlier value.
        try {
            CatfishPreferences preferenceStore = CatfishService.getPreferenceStore();
            if (preferenceStore != null)
                themePackage = preferenceStore.getString("theme", null);
            if (isDisableTheme == false && themePackage != null && themePackage.compareTo("") != 0) {
                // getResourcesForApplication throws NameNotFoundException when the named package
                // is not installed, which leads to the catch branch.
                themeResources = context.getPackageManager().getResourcesForApplication(themePackage);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("OurProfileFragment", "ganti theme gagal");

            // Clears the stored theme so later calls fall back to the built-in drawables, and
            // tells the user with a long toast.
            CatfishPreferences preferenceStore = CatfishService.getPreferenceStore();
            preferenceStore.edit().putString("theme", null).commit();
            Toast.makeText(context, this.getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * reload the user's image for the current pin into the qr code image view
     */
    final synchronized void refreshQrCode() {
        // Synchronized on the fragment instance; loads the image for the current pin into the
        // image view.
        cachedBitmapLoader.loadImage(userPin, imgView_qrCodeImageView);

    }

    /**
     * find index a string in array of string
     * 
     * @param collections
     *            the array string
     * @param neddle
     *            the matching string
     * @return index of string, or -1 if not found
     */
    private static int indexOfString(String[] collections, String neddle) {
        // Linear scan with exact comparison that returns the first match; for {"A", "B", "B"} and
        // "B" it returns 1.
        for (int index = 0; index < collections.length; index++) {
            String count = collections[index];
            if (count.compareTo(neddle) == 0) {
                return index;
            }

        }

        // fillFromJson passes this result straight to countrySelector.setSelection.
        return -1;

    }

    // creates the internal MenuBuilder by reflection so a menu resource can be inflated outside an action bar
    private static Menu createOptionsMenu(Context context) {

        // Builds the platform's internal menu class by reflection so R.menu.ourprofile_menu can be
        // inflated without an action bar; on any failure the menu of a PopupMenu anchored to a
        // detached View is used instead.
        Menu menu;
        try {
            menu = (Menu) Class.forName("com.android.internal.view.menu.MenuBuilder")
                    .getDeclaredConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            menu = new PopupMenu(context, new View(context)).getMenu();
        }

        return menu;
    }

    private void recycleViews(View rootView) {
        // Detaches the background drawable's callback so the drawable no longer points back at the
        // view.
        if (rootView.getBackground() != null) {
            rootView.getBackground().setCallback(null);
        }
        // ImageViews lose their bitmap; view groups are walked depth-first so every nested view is
        // cleared before its parent removes it.
        if (rootView instanceof ImageView) {
            ((ImageView) rootView).setImageBitmap(null);
        } else if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;

            for (int i = 0; i < group.getChildCount(); i++) {
                recycleViews(group.getChildAt(i));
            }

            // AdapterView throws UnsupportedOperationException from removeAllViews, so its
            // children are cleared but left attached.
            if (!(rootView instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }

    private void addPhoneLayout(LinearLayout layouts) {
        // Builds one phone row: type button at the left, number field in the middle and minus icon
        // at the right. Every view is inserted at slot arrayPhoneIndex, which the last line
        // increments.
        phoneRelativeLayoutList.add(arrayPhoneIndex, new RelativeLayout(context));
        phoneButtonList.add(arrayPhoneIndex, new Button(context));
        phoneEditList.add(arrayPhoneIndex, new SafeEditText(context));
        phoneMinusIconList.add(arrayPhoneIndex, new ImageView(context));
        phoneCheckBoxList.add(arrayPhoneIndex, new CheckBox(context));
        // Status 1 marks the slot as a live row for buildProfileJson; phoneCount is the number of
        // rows it walks.
        phoneTypeStatus.add(arrayPhoneIndex, 1);
        phoneCount++;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        phoneRelativeLayoutList.get(arrayPhoneIndex).setLayoutParams(layoutParams);
        // Ids are the row index plus a fixed offset per view kind: row 2 gets layout id 94, button
        // 1702, checkbox 1602 and minus icon 1502.
        phoneRelativeLayoutList.get(arrayPhoneIndex).setId(arrayPhoneIndex + 92);

        float dp = 75;
        // Converts 75 dp to pixels rounded to nearest: at density 2.0 it gives 150.5, truncated to
        // 150.
        int tipe_width = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);

        RelativeLayout.LayoutParams params_tipe_btn = new RelativeLayout.LayoutParams(tipe_width, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, turning the rule on.
        params_tipe_btn.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

        phoneButtonList.get(arrayPhoneIndex).setGravity(Gravity.LEFT);
        phoneButtonList.get(arrayPhoneIndex).setGravity(Gravity.CENTER_VERTICAL);
        phoneButtonList.get(arrayPhoneIndex).setLayoutParams(params_tipe_btn);
        phoneButtonList.get(arrayPhoneIndex).setId(arrayPhoneIndex + 1700);
        // The tag carries the row index, so a shared listener can read which slot was clicked.
        phoneButtonList.get(arrayPhoneIndex).setTag(Integer.valueOf(arrayPhoneIndex));
        phoneButtonList.get(arrayPhoneIndex).setBackgroundResource(R.drawable.btn_on_click);
        phoneButtonList.get(arrayPhoneIndex).setOnClickListener(new PhoneAddListener(this));

        // Uses the first label whose counter is still below 0 and marks it taken; with all three
        // taken the row is labelled other.
        if (homePhoneTypeCheck < 0) {
            phoneButtonList.get(arrayPhoneIndex).setText(R.string.btn_tipe_profile_home);
            homePhoneTypeCheck++;
        } else if (mobilePhoneTypeCheck < 0) {
            phoneButtonList.get(arrayPhoneIndex).setText(R.string.btn_tipe_profile_mobile);
            mobilePhoneTypeCheck++;
        } else if (workPhoneTypeCheck < 0) {
            phoneButtonList.get(arrayPhoneIndex).setText(R.string.btn_tipe_profile_work);
            workPhoneTypeCheck++;
        } else {
            phoneButtonList.get(arrayPhoneIndex).setText(R.string.btn_tipe_profile_other);
        }

        // Places the checkbox at the right edge below the type button.
        RelativeLayout.LayoutParams params_cb = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_cb.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        params_cb.addRule(RelativeLayout.BELOW, phoneButtonList.get(arrayPhoneIndex).getId());

        phoneCheckBoxList.get(arrayPhoneIndex).setLayoutParams(params_cb);
        phoneCheckBoxList.get(arrayPhoneIndex).setText(R.string.share_this_title);
        phoneCheckBoxList.get(arrayPhoneIndex).setId(arrayPhoneIndex + 1600);
        phoneCheckBoxList.get(arrayPhoneIndex).setTag(Integer.valueOf(arrayPhoneIndex));
        phoneCheckBoxList.get(arrayPhoneIndex).setOnCheckedChangeListener(new SharedToggleListener(this));

        // WRAP_CONTENT width and MATCH_PARENT height make the icon span the full row
        // height at the right edge.
        RelativeLayout.LayoutParams params_minus = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params_minus.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        phoneMinusIconList.get(arrayPhoneIndex).setLayoutParams(params_minus);
        // With a theme active the icon comes only from the theme's "minusicon"; getIdentifier
        // returns 0 when the name is missing and the icon then stays empty.
        if (themeResources != null && isDisableTheme == false && themePackage != null && themePackage.compareTo("") != 0) {
            int minusiconId = themeResources.getIdentifier("minusicon", "drawable", themePackage);
            if (minusiconId > 0)
                phoneMinusIconList.get(arrayPhoneIndex).setImageDrawable(themeResources.getDrawable(minusiconId));
        } else {
            phoneMinusIconList.get(arrayPhoneIndex).setImageResource(R.drawable.minusicon);
        }
        phoneMinusIconList.get(arrayPhoneIndex).setId(arrayPhoneIndex + 1500);
        phoneMinusIconList.get(arrayPhoneIndex).setTag(Integer.valueOf(arrayPhoneIndex));
        phoneMinusIconList.get(arrayPhoneIndex).setOnClickListener(new PhoneRemoveListener(this, layouts));

        RelativeLayout.LayoutParams params_et = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The RIGHT_OF and LEFT_OF rules read the ids set above on the button and minus icon,
        // which places the field between them; those ids must be assigned before these lines.
        params_et.addRule(RelativeLayout.RIGHT_OF, phoneButtonList.get(arrayPhoneIndex).getId());
        params_et.addRule(RelativeLayout.LEFT_OF, phoneMinusIconList.get(arrayPhoneIndex).getId());

        phoneEditList.get(arrayPhoneIndex).setLayoutParams(params_et);
        // TYPE_CLASS_PHONE brings up the phone number keyboard.
        phoneEditList.get(arrayPhoneIndex).setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEditList.get(arrayPhoneIndex).setHint(R.string.edit_text_phone_hint);
        if (themeResources != null && isDisableTheme == false && themePackage != null && themePackage.compareTo("") != 0) {
            int inputtransblack_selector = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
            if (inputtransblack_selector > 0) {
                // setBackground exists only from API level 16; older levels take the deprecated
                // setBackgroundDrawable.
                if (VersionUtil.isJellyBeanOrLater()) {
                    phoneEditList.get(arrayPhoneIndex).setBackground(themeResources.getDrawable(inputtransblack_selector));
                } else
                    phoneEditList.get(arrayPhoneIndex).setBackgroundDrawable(themeResources.getDrawable(inputtransblack_selector));
            }
        } else
            phoneEditList.get(arrayPhoneIndex).setBackgroundResource(R.drawable.inputbg_transblack_selector);

        // Button, field and icon go into the row, then the row into the container.
        phoneRelativeLayoutList.get(arrayPhoneIndex).addView(phoneButtonList.get(arrayPhoneIndex));
        phoneRelativeLayoutList.get(arrayPhoneIndex).addView(phoneEditList.get(arrayPhoneIndex));
        phoneRelativeLayoutList.get(arrayPhoneIndex).addView(phoneMinusIconList.get(arrayPhoneIndex));
        layouts.addView(phoneRelativeLayoutList.get(arrayPhoneIndex));
        // Incremented last so every line above addresses the same new slot.
        arrayPhoneIndex++;
    }

    /**
     * stores the cropped photo as the own profile photo and uploads it when the service is bound
     */
    static void saveCroppedPhoto(OurProfileFragment fragment, Intent data) {
        // Takes the crop output uri, decodes the cropped file, writes it to the own photo file,
        // shows it and uploads it when the service is bound.
        fragment.photoUri = (Uri) data.getParcelableExtra("output");
        String msg = "save pp with uri = " + fragment.photoUri;
        File photoFile = PhotoStorage.createOwnPhotoFile();
        File croppedFile = new File(fragment.photoUri.getPath());
        // With "photoprofile_transparency_v2" on, the photo is passed to decodeScaledFile with 420
        // and saved as PNG, which keeps an alpha channel; otherwise 640 and JPEG, both at quality
        // 90.
        boolean transparent = PreferenceManager.getDefaultSharedPreferences(fragment.context)
                .getBoolean("photoprofile_transparency_v2", false);
        try {
            FileOutputStream stream = new FileOutputStream(photoFile);
            Bitmap bitmap;
            if (transparent) {
                bitmap = ImageReScaler.decodeScaledFile(croppedFile.getAbsolutePath(), 420);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            } else {
                bitmap = ImageReScaler.decodeScaledFile(croppedFile.getAbsolutePath(), 640);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
            // A failure while closing the stream is ignored; the bitmap is still shown and
            // uploaded.
            try {
                stream.close();
            } catch (Throwable e) {
            }
            fragment.imgView_qrCodeImageView.setImageBitmap(bitmap);
            // Without a bound service the file is still written and shown, but this call does not
            // upload it.
            if (fragment.isProfileServiceBinded) {
                fragment.profileService.uploadBackgroundFile(fragment.userPin, photoFile);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    static void startCrop(OurProfileFragment fragment, Uri source) {
        // The crop writes to a file named "cropped" in the app cache directory, and the
        // transparency preference is passed along; the crop is started from the hosting activity.
        Uri destination = Uri.fromFile(new File(fragment.getActivity().getCacheDir(), "cropped"));
        boolean transparent = PreferenceManager.getDefaultSharedPreferences(fragment.context)
                .getBoolean("photoprofile_transparency_v2", false);
        new CropRequest(source).withOutput(destination, transparent).prepare().start(fragment.getActivity());
    }

    /**
     * Static bridge that lets code outside this class reach the private addPhoneLayout.
     */
    static void addPhoneRow(OurProfileFragment fragment, LinearLayout layouts) {
        fragment.addPhoneLayout(layouts);
    }

    final void notifyActionDone() {
        // Needs actionListener from onAttach.
        actionListener.onHide();
    }

    final void resetBirthdayToToday() {
        // Fills the birth fields from the current date; Calendar.MONTH is zero-based, so the third
        // month gives birthMonth 2.
        Calendar calendar = Calendar.getInstance();
        birthYear = calendar.get(Calendar.YEAR);
        birthMonth = calendar.get(Calendar.MONTH);
        birthDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    final boolean isFormIncomplete() {
        // Incomplete when first or last name is empty, the birthday still shows the set_birthday
        // placeholder, or the country selection still reads set_country.
        String birthday = buttonBirthday.getText().toString();
        return firstNameEditText.getText().toString().compareTo("") == 0 || lastNameEditText.getText().toString().compareTo("") == 0
                || birthday.compareTo(getString(R.string.set_birthday)) == 0
                || String.valueOf(countrySelector.getSelectedItem()).compareTo(getString(R.string.set_country)) == 0;
    }

    /**
     * hand a photo result to the handler right away, or keep it pending until the service is bound
     * and the fragment is resumed
     */
    private void queuePhotoResult(Intent data, int requestCode) {
        // Wraps the result in a ProfileLaunchInfo and a message whose what is the request code,
        // e.g. 9162 for a picked image.
        ProfileLaunchInfo task = new ProfileLaunchInfo(this, data, false, true);
        Message message = messageHandler.obtainMessage(requestCode, task);
        // obtainMessage only logs on a null result and then drops it.
        if (message == null) {
            Log.e("OurProfileFragment", "processPhotoUpdate: FATAL ERROR: FAIL TO OBTAIN MESSAGE OBJECT");
        } else if (isProfileServiceBinded && isResumed()) {
            messageHandler.sendMessage(message);
        } else {
            pendingMessages.add(message);
        }
    }

    private void addEmailLayout(LinearLayout layouts) {
        // Builds one email row like a phone row but without a checkbox; ids use offsets 1400 for
        // the row, 1300 for the button and 1200 for the icon, and labels run home, work, then
        // other.
        emailRelativeLayoutList.add(arrayEmailIndex, new RelativeLayout(context));
        emailButtonList.add(arrayEmailIndex, new Button(context));
        emailEditList.add(arrayEmailIndex, new SafeEditText(context));
        emailMinusIconList.add(arrayEmailIndex, new ImageView(context));
        emailTypeStatus.add(arrayEmailIndex, 1);
        emailCount++;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        emailRelativeLayoutList.get(arrayEmailIndex).setLayoutParams(layoutParams);
        emailRelativeLayoutList.get(arrayEmailIndex).setId(arrayEmailIndex + 1400);

        float dp = 75;
        int tipe_width = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);

        RelativeLayout.LayoutParams params_tipe_btn = new RelativeLayout.LayoutParams(tipe_width, LayoutParams.WRAP_CONTENT);
        params_tipe_btn.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

        emailButtonList.get(arrayEmailIndex).setGravity(Gravity.LEFT);
        emailButtonList.get(arrayEmailIndex).setGravity(Gravity.CENTER_VERTICAL);
        emailButtonList.get(arrayEmailIndex).setLayoutParams(params_tipe_btn);
        emailButtonList.get(arrayEmailIndex).setId(arrayEmailIndex + 1300);
        emailButtonList.get(arrayEmailIndex).setTag(Integer.valueOf(arrayEmailIndex));
        emailButtonList.get(arrayEmailIndex).setBackgroundResource(R.drawable.btn_on_click);
        emailButtonList.get(arrayEmailIndex).setOnClickListener(new EmailAddListener(this));

        // The first email row is labelled home, the second work, and later ones other, as long as
        // the counters were not adjusted.
        if (homeEmailTypeCheck < 0) {
            emailButtonList.get(arrayEmailIndex).setText(R.string.btn_tipe_profile_home);
            homeEmailTypeCheck++;
        } else if (workEmailTypeCheck < 0) {
            emailButtonList.get(arrayEmailIndex).setText(R.string.btn_tipe_profile_work);
            workEmailTypeCheck++;
        } else {
            emailButtonList.get(arrayEmailIndex).setText(R.string.btn_tipe_profile_other);
        }

        RelativeLayout.LayoutParams params_minus = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params_minus.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        emailMinusIconList.get(arrayEmailIndex).setLayoutParams(params_minus);
        if (themeResources != null && isDisableTheme == false && themePackage != null && themePackage.compareTo("") != 0) {
            int minusiconId = themeResources.getIdentifier("minusicon", "drawable", themePackage);
            if (minusiconId > 0)
                emailMinusIconList.get(arrayEmailIndex).setImageDrawable(themeResources.getDrawable(minusiconId));
        } else {
            emailMinusIconList.get(arrayEmailIndex).setImageResource(R.drawable.minusicon);
        }
        emailMinusIconList.get(arrayEmailIndex).setId(arrayEmailIndex + 1200);
        emailMinusIconList.get(arrayEmailIndex).setTag(Integer.valueOf(arrayEmailIndex));
        emailMinusIconList.get(arrayEmailIndex).setOnClickListener(new EmailRemoveListener(this, layouts));

        // The field sits between the type button and the minus icon through the ids set above.
        RelativeLayout.LayoutParams params_et = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params_et.addRule(RelativeLayout.RIGHT_OF, emailButtonList.get(arrayEmailIndex).getId());
        params_et.addRule(RelativeLayout.LEFT_OF, emailMinusIconList.get(arrayEmailIndex).getId());

        emailEditList.get(arrayEmailIndex).setLayoutParams(params_et);
        // Chooses the email address input variant for the keyboard.
        emailEditList.get(arrayEmailIndex).setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailEditList.get(arrayEmailIndex).setHint(R.string.edit_text_email_hint);
        if (themeResources != null && isDisableTheme == false && themePackage != null && themePackage.compareTo("") != 0) {
            int inputtransblack_selector = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
            if (inputtransblack_selector > 0) {
                if (VersionUtil.isJellyBeanOrLater()) {
                    emailEditList.get(arrayEmailIndex).setBackground(themeResources.getDrawable(inputtransblack_selector));
                } else
                    emailEditList.get(arrayEmailIndex).setBackgroundDrawable(themeResources.getDrawable(inputtransblack_selector));
            }
        } else
            emailEditList.get(arrayEmailIndex).setBackgroundResource(R.drawable.inputbg_transblack_selector);

        emailRelativeLayoutList.get(arrayEmailIndex).addView(emailButtonList.get(arrayEmailIndex));
        emailRelativeLayoutList.get(arrayEmailIndex).addView(emailEditList.get(arrayEmailIndex));
        emailRelativeLayoutList.get(arrayEmailIndex).addView(emailMinusIconList.get(arrayEmailIndex));
        layouts.addView(emailRelativeLayoutList.get(arrayEmailIndex));
        // Incremented last, as in addPhoneLayout.
        arrayEmailIndex++;
    }

    static void queueCropResult(OurProfileFragment fragment, Intent data) {
        // Queues a crop result under what 100 through the same path as activity results.
        fragment.queuePhotoResult(data, 100);
    }

    static void addEmailRow(OurProfileFragment fragment, LinearLayout layouts) {
        // Static bridge that lets code outside this class reach the private addEmailLayout.
        fragment.addEmailLayout(layouts);
    }

    private void saveUsername(String name) {
        // Null or blank names are only logged. With a bound service the friends are notified of
        // the name, the name is stored only when it differs from the cached username, and a
        // MYPROFILEVIEWRESULT broadcast carries the name and current status text. With no bound
        // service the hosting activity is told the action is done.
        if (name == null) {
            Log.e("OurProfileFragment", "-- username null, terminated --");
        } else if (name.trim().length() == 0) {
            Log.e("OurProfileFragment", "-- update namecheck length = 0, terminated --");
        } else if (isProfileServiceBinded && profileService != null) {
            if (isProfileServiceBinded) {
                profileService.notifyFriendsNameUpdate(profileCallback, userPin, name);
            }
            // setUsername is skipped when the name equals the username from the arguments.
            if ((username == null || !username.equals(name)) && isProfileServiceBinded) {
                profileService.setUsername(profileCallback, userPin, name);
            }
            // The broadcast takes the status as currently shown, not the stored field.
            String status = userstatusBox.getText().toString();
            Intent statusIntent = new Intent("com.bradera.ui.MYPROFILEVIEWRESULT");
            statusIntent.putExtra("username", name);
            statusIntent.putExtra("userstatus", status);
            context.sendBroadcast(statusIntent);
        } else {
            notifyActionDone();
        }
    }

    private void addOrganizationLayout(LinearLayout layouts) {
        // Builds one organization row: type button, company field, minus icon, and a title field
        // under the company field. Ids use offsets 1100 for the row, 1000 for the button, 900 for
        // the icon and 800 for the company field.
        organizationRelativeLayoutList.add(arrayCompanyIndex, new RelativeLayout(context));
        organizationButtonList.add(arrayCompanyIndex, new Button(context));
        companyEditList.add(arrayCompanyIndex, new SafeEditText(context));
        titleEditList.add(arrayCompanyIndex, new SafeEditText(context));
        organizationMinusIconList.add(arrayCompanyIndex, new ImageView(context));
        organizationTypeStatus.add(arrayCompanyIndex, 1);
        organizationCount++;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        organizationRelativeLayoutList.get(arrayCompanyIndex).setLayoutParams(layoutParams);
        organizationRelativeLayoutList.get(arrayCompanyIndex).setId(arrayCompanyIndex + 1100);

        float dp = 75;
        int tipe_width = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);

        RelativeLayout.LayoutParams params_tipe_btn = new RelativeLayout.LayoutParams(tipe_width, LayoutParams.WRAP_CONTENT);
        params_tipe_btn.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

        organizationButtonList.get(arrayCompanyIndex).setGravity(Gravity.LEFT);
        organizationButtonList.get(arrayCompanyIndex).setGravity(Gravity.CENTER_VERTICAL);
        organizationButtonList.get(arrayCompanyIndex).setLayoutParams(params_tipe_btn);
        organizationButtonList.get(arrayCompanyIndex).setId(arrayCompanyIndex + 1000);
        organizationButtonList.get(arrayCompanyIndex).setTag(Integer.valueOf(arrayCompanyIndex));
        organizationButtonList.get(arrayCompanyIndex).setBackgroundResource(R.drawable.btn_on_click);
        organizationButtonList.get(arrayCompanyIndex).setOnClickListener(new OrganizationAddListener(this));

        // Only the first organization row gets the work label; later rows get other.
        if (workCompanyTypeCheck < 0) {
            organizationButtonList.get(arrayCompanyIndex).setText(R.string.btn_tipe_profile_work);
            workCompanyTypeCheck++;
        } else {
            organizationButtonList.get(arrayCompanyIndex).setText(R.string.btn_tipe_profile_other);
        }

        RelativeLayout.LayoutParams params_minus = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params_minus.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        organizationMinusIconList.get(arrayCompanyIndex).setLayoutParams(params_minus);
        
        if (themeResources != null && isDisableTheme == false && themePackage != null && themePackage.compareTo("") != 0) {
            int minusiconId = themeResources.getIdentifier("minusicon", "drawable", themePackage);
            if (minusiconId > 0)
                organizationMinusIconList.get(arrayCompanyIndex).setImageDrawable(themeResources.getDrawable(minusiconId));
        } else {
            organizationMinusIconList.get(arrayCompanyIndex).setImageResource(R.drawable.minusicon);
        }
        
        organizationMinusIconList.get(arrayCompanyIndex).setId(arrayCompanyIndex + 900);
        organizationMinusIconList.get(arrayCompanyIndex).setTag(Integer.valueOf(arrayCompanyIndex));
        organizationMinusIconList.get(arrayCompanyIndex).setOnClickListener(new OrganizationRemoveListener(this, layouts));

        RelativeLayout.LayoutParams params_et = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params_et.addRule(RelativeLayout.RIGHT_OF, organizationButtonList.get(arrayCompanyIndex).getId());
        params_et.addRule(RelativeLayout.LEFT_OF, organizationMinusIconList.get(arrayCompanyIndex).getId());
        companyEditList.get(arrayCompanyIndex).setLayoutParams(params_et);
        // The company field needs an id because the title field is placed BELOW it.
        companyEditList.get(arrayCompanyIndex).setId(arrayCompanyIndex + 800);
        companyEditList.get(arrayCompanyIndex).setHint(R.string.edit_text_company_organization_hint);
        if (themeResources != null && isDisableTheme == false && themePackage != null && themePackage.compareTo("") != 0) {
            int inputtransblack_selector = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
            if (inputtransblack_selector > 0) {
                if (VersionUtil.isJellyBeanOrLater()) {
                    companyEditList.get(arrayCompanyIndex).setBackground(themeResources.getDrawable(inputtransblack_selector));
                } else
                    companyEditList.get(arrayCompanyIndex).setBackgroundDrawable(themeResources.getDrawable(inputtransblack_selector));
            }
        } else
            companyEditList.get(arrayCompanyIndex).setBackgroundResource(R.drawable.inputbg_transblack_selector);

        // A fresh LayoutParams object for the title field: reusing the company's would share its
        // rules, and the BELOW rule would then apply to the company field too.
        params_et = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params_et.addRule(RelativeLayout.RIGHT_OF, organizationButtonList.get(arrayCompanyIndex).getId());
        params_et.addRule(RelativeLayout.LEFT_OF, organizationMinusIconList.get(arrayCompanyIndex).getId());
        // Places the title field directly under the company field in the same column.
        params_et.addRule(RelativeLayout.BELOW, companyEditList.get(arrayCompanyIndex).getId());

        titleEditList.get(arrayCompanyIndex).setLayoutParams(params_et);
        titleEditList.get(arrayCompanyIndex).setHint(R.string.edit_text_title_organization_hint);
        if (themeResources != null && isDisableTheme == false && themePackage != null && themePackage.compareTo("") != 0) {
            int inputtransblack_selector = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
            if (inputtransblack_selector > 0) {
                if (VersionUtil.isJellyBeanOrLater()) {
                    titleEditList.get(arrayCompanyIndex).setBackground(themeResources.getDrawable(inputtransblack_selector));
                } else
                    titleEditList.get(arrayCompanyIndex).setBackgroundDrawable(themeResources.getDrawable(inputtransblack_selector));
            }
        } else
            titleEditList.get(arrayCompanyIndex).setBackgroundResource(R.drawable.inputbg_transblack_selector);

        organizationRelativeLayoutList.get(arrayCompanyIndex).addView(organizationButtonList.get(arrayCompanyIndex));
        organizationRelativeLayoutList.get(arrayCompanyIndex).addView(companyEditList.get(arrayCompanyIndex));
        organizationRelativeLayoutList.get(arrayCompanyIndex).addView(organizationMinusIconList.get(arrayCompanyIndex));
        organizationRelativeLayoutList.get(arrayCompanyIndex).addView(titleEditList.get(arrayCompanyIndex));

        layouts.addView(organizationRelativeLayoutList.get(arrayCompanyIndex));
        // Incremented last so the whole method used one slot.
        arrayCompanyIndex++;
    }

    static void addAddressRow(OurProfileFragment fragment, LinearLayout layouts) {
        // Static bridge that lets code outside this class reach the private addAddressLayout.
        fragment.addAddressLayout(layouts);
    }

    private void addAddressLayout(LinearLayout layouts) {
        // Builds one address row with four stacked fields, street, city, state and zip, each
        // placed BELOW the one before. Ids: row +100, button +200, minus +300, street +400, city
        // +500, state +600, zip +700; row 1 has street 401, city 501 below 401, state 601 below
        // 501 and zip 701 below 601.
        addressRelativeLayoutList.add(arrayAddressIndex, new RelativeLayout(context));
        addressButtonList.add(arrayAddressIndex, new Button(context));
        streetEditList.add(arrayAddressIndex, new SafeEditText(context));
        cityEditList.add(arrayAddressIndex, new SafeEditText(context));
        stateEditList.add(arrayAddressIndex, new SafeEditText(context));
        zipEditList.add(arrayAddressIndex, new SafeEditText(context));
        addressMinusIconList.add(arrayAddressIndex, new ImageView(context));
        addressTypeStatus.add(arrayAddressIndex, 1);
        addressCount++;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addressRelativeLayoutList.get(arrayAddressIndex).setLayoutParams(layoutParams);
        addressRelativeLayoutList.get(arrayAddressIndex).setId(arrayAddressIndex + 100);

        float dp = 75;
        int tipe_width = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);

        RelativeLayout.LayoutParams params_tipe_btn = new RelativeLayout.LayoutParams(tipe_width, LayoutParams.WRAP_CONTENT);
        params_tipe_btn.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

        addressButtonList.get(arrayAddressIndex).setGravity(Gravity.LEFT);
        addressButtonList.get(arrayAddressIndex).setGravity(Gravity.CENTER_VERTICAL);
        addressButtonList.get(arrayAddressIndex).setLayoutParams(params_tipe_btn);
        addressButtonList.get(arrayAddressIndex).setId(arrayAddressIndex + 200);
        addressButtonList.get(arrayAddressIndex).setTag(Integer.valueOf(arrayAddressIndex));
        addressButtonList.get(arrayAddressIndex).setBackgroundResource(R.drawable.btn_on_click);
        addressButtonList.get(arrayAddressIndex).setOnClickListener(new AddressAddListener(this));

        // The first address row is labelled home, the second work, and later rows other.
        if (homeAddressTypeCheck < 0) {
            addressButtonList.get(arrayAddressIndex).setText(R.string.btn_tipe_profile_home);
            homeAddressTypeCheck++;
        } else if (workAddressTypeCheck < 0) {
            addressButtonList.get(arrayAddressIndex).setText(R.string.btn_tipe_profile_work);
            workAddressTypeCheck++;
        } else {
            addressButtonList.get(arrayAddressIndex).setText(R.string.btn_tipe_profile_other);
        }

        RelativeLayout.LayoutParams params_minus = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params_minus.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        addressMinusIconList.get(arrayAddressIndex).setLayoutParams(params_minus);
        if (themeResources != null && isDisableTheme == false && themePackage != null && themePackage.compareTo("") != 0) {
            int minusiconId = themeResources.getIdentifier("minusicon", "drawable", themePackage);
            if (minusiconId > 0)
                addressMinusIconList.get(arrayAddressIndex).setImageDrawable(themeResources.getDrawable(minusiconId));
        } else {
            addressMinusIconList.get(arrayAddressIndex).setImageResource(R.drawable.minusicon);
        }
        addressMinusIconList.get(arrayAddressIndex).setId(arrayAddressIndex + 300);
        addressMinusIconList.get(arrayAddressIndex).setTag(Integer.valueOf(arrayAddressIndex));
        addressMinusIconList.get(arrayAddressIndex).setOnClickListener(new AddressRemoveListener(this, layouts));

        RelativeLayout.LayoutParams params_et = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params_et.addRule(RelativeLayout.RIGHT_OF, addressButtonList.get(arrayAddressIndex).getId());
        params_et.addRule(RelativeLayout.LEFT_OF, addressMinusIconList.get(arrayAddressIndex).getId());

        streetEditList.get(arrayAddressIndex).setLayoutParams(params_et);
        // Street gets its id before the city params are built, since city is placed BELOW it.
        streetEditList.get(arrayAddressIndex).setId(arrayAddressIndex + 400);
        streetEditList.get(arrayAddressIndex).setHint(R.string.edit_text_street_address_hint);
        if (themeResources != null && isDisableTheme == false && themePackage != null && themePackage.compareTo("") != 0) {
            int inputtransblack_selector = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
            if (inputtransblack_selector > 0) {
                if (VersionUtil.isJellyBeanOrLater()) {
                    streetEditList.get(arrayAddressIndex).setBackground(themeResources.getDrawable(inputtransblack_selector));
                } else
                    streetEditList.get(arrayAddressIndex).setBackgroundDrawable(themeResources.getDrawable(inputtransblack_selector));
            }
        } else
            streetEditList.get(arrayAddressIndex).setBackgroundResource(R.drawable.inputbg_transblack_selector);

        // Each field gets its own LayoutParams so its BELOW rule stays its own.
        params_et = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params_et.addRule(RelativeLayout.RIGHT_OF, addressButtonList.get(arrayAddressIndex).getId());
        params_et.addRule(RelativeLayout.LEFT_OF, addressMinusIconList.get(arrayAddressIndex).getId());
        params_et.addRule(RelativeLayout.BELOW, streetEditList.get(arrayAddressIndex).getId());

        cityEditList.get(arrayAddressIndex).setLayoutParams(params_et);
        cityEditList.get(arrayAddressIndex).setHint(R.string.edit_text_city_address_hint);
        cityEditList.get(arrayAddressIndex).setId(arrayAddressIndex + 500);
        if (themeResources != null && isDisableTheme == false && themePackage != null && themePackage.compareTo("") != 0) {
            int inputtransblack_selector = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
            if (inputtransblack_selector > 0) {
                if (VersionUtil.isJellyBeanOrLater()) {
                    cityEditList.get(arrayAddressIndex).setBackground(themeResources.getDrawable(inputtransblack_selector));
                } else
                    cityEditList.get(arrayAddressIndex).setBackgroundDrawable(themeResources.getDrawable(inputtransblack_selector));
            }
        } else
            cityEditList.get(arrayAddressIndex).setBackgroundResource(R.drawable.inputbg_transblack_selector);

        params_et = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params_et.addRule(RelativeLayout.RIGHT_OF, addressButtonList.get(arrayAddressIndex).getId());
        params_et.addRule(RelativeLayout.LEFT_OF, addressMinusIconList.get(arrayAddressIndex).getId());
        params_et.addRule(RelativeLayout.BELOW, cityEditList.get(arrayAddressIndex).getId());

        stateEditList.get(arrayAddressIndex).setLayoutParams(params_et);
        stateEditList.get(arrayAddressIndex).setHint(R.string.edit_text_state_address_hint);
        stateEditList.get(arrayAddressIndex).setId(arrayAddressIndex + 600);
        if (themeResources != null && isDisableTheme == false && themePackage != null && themePackage.compareTo("") != 0) {
            int inputtransblack_selector = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
            if (inputtransblack_selector > 0)
                stateEditList.get(arrayAddressIndex).setBackgroundDrawable(themeResources.getDrawable(inputtransblack_selector));
        } else
            stateEditList.get(arrayAddressIndex).setBackgroundResource(R.drawable.inputbg_transblack_selector);

        params_et = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params_et.addRule(RelativeLayout.RIGHT_OF, addressButtonList.get(arrayAddressIndex).getId());
        params_et.addRule(RelativeLayout.LEFT_OF, addressMinusIconList.get(arrayAddressIndex).getId());
        params_et.addRule(RelativeLayout.BELOW, stateEditList.get(arrayAddressIndex).getId());

        zipEditList.get(arrayAddressIndex).setLayoutParams(params_et);
        zipEditList.get(arrayAddressIndex).setHint(R.string.edit_text_zip_address_hint);
        zipEditList.get(arrayAddressIndex).setId(arrayAddressIndex + 700);
        if (themeResources != null && isDisableTheme == false && themePackage != null && themePackage.compareTo("") != 0) {
            int inputtransblack_selector = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
            if (inputtransblack_selector > 0) {
                if (VersionUtil.isJellyBeanOrLater()) {
                    zipEditList.get(arrayAddressIndex).setBackground(themeResources.getDrawable(inputtransblack_selector));
                } else
                    zipEditList.get(arrayAddressIndex).setBackgroundDrawable(themeResources.getDrawable(inputtransblack_selector));
            }
        } else
            zipEditList.get(arrayAddressIndex).setBackgroundResource(R.drawable.inputbg_transblack_selector);

        // Addition order does not change placement, which comes from the rules; all six views join
        // the row and the row joins the container.
        addressRelativeLayoutList.get(arrayAddressIndex).addView(addressButtonList.get(arrayAddressIndex));
        addressRelativeLayoutList.get(arrayAddressIndex).addView(streetEditList.get(arrayAddressIndex));
        addressRelativeLayoutList.get(arrayAddressIndex).addView(addressMinusIconList.get(arrayAddressIndex));
        addressRelativeLayoutList.get(arrayAddressIndex).addView(cityEditList.get(arrayAddressIndex));
        addressRelativeLayoutList.get(arrayAddressIndex).addView(stateEditList.get(arrayAddressIndex));
        addressRelativeLayoutList.get(arrayAddressIndex).addView(zipEditList.get(arrayAddressIndex));

        layouts.addView(addressRelativeLayoutList.get(arrayAddressIndex));
        arrayAddressIndex++;
    }

    static void addOrganizationRow(OurProfileFragment fragment, LinearLayout layouts) {
        // Static bridge that lets code outside this class reach the private addOrganizationLayout.
        fragment.addOrganizationLayout(layouts);
    }

    /**
     * instantiate new instance of this fragment class, the args bundle will forwarded to fragment argument
     * 
     * @param args
     *            fragment argument passed as bundle
     * @return
     *         new instance of fragment
     */
    public static OurProfileFragment newInstance(android.os.Bundle args) {
        OurProfileFragment profileFragment = new OurProfileFragment();
        // The bundle must not be null: onStart reads "userpin", "username", "userstatus" and
        // "editstatus" from it, and the request 103 branch writes "userstatus" back into it.
        profileFragment.setArguments(args);
        return profileFragment;
    }

    static void openProfilePhotoView(OurProfileFragment fragment) {
        // Opens the profile photo view with the user's own pin as both the shown user and the
        // owner.
        Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.PROFILEPHOTOVIEW");
        intent.putExtra("userpin", fragment.userPin);
        intent.putExtra("ownerpin", fragment.userPin);
        fragment.startActivity(intent);
    }

    static void showPhotoSourceDialog(OurProfileFragment fragment) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("tag", "OurProfileFragment");
            // Dialog number 7 matches the page that onPageHidden wires with camera and gallery
            // buttons; the bundle tags it with this fragment's name.
            DialogFactory.showDialog(7, bundle, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.context, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * read the birthday from the birthday button ("day-month-year"), or fall back to today's date
     */
    static void initBirthdayFromButton(OurProfileFragment fragment) {
        // Parses only when the button shows a date instead of the placeholder. "5 - 3 - 1990"
        // loses its spaces, splits into 5, 3 and 1990, and sets day 5, zero-based month 2 and year
        // 1990.
        if (fragment.buttonBirthday.getText().toString().compareTo(fragment.getString(R.string.set_birthday)) != 0) {
            try {
                String[] parts = fragment.buttonBirthday.getText().toString().replace(" ", "").split("-");
                fragment.birthDay = Integer.parseInt(parts[0]);
                fragment.birthMonth = Integer.parseInt(parts[1]) - 1;
                fragment.birthYear = Integer.parseInt(parts[2]);
                return;
            } catch (Exception e) {
                Log.e("OurProfileFragment", "Error in birthday string: Initialize with current date");
                e.printStackTrace();
            }
        }
        fragment.resetBirthdayToToday();
    }

    /**
     * release pending messages, the cursor callback and the views of this fragment
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The queue is static, so this also drops messages queued but not yet delivered.
        if (pendingMessages != null && !pendingMessages.isEmpty()) {
            pendingMessages.clear();
        }

        // profileCallback was created in onCreate, so it is not null here.
        profileCallback.release();
        if (cursor != null)
            cursor.close();
        cursor = null;
        profileService = null;
        profileCallback = null;
        // onStop has already run, so unbindService no longer needs this connection.
        serviceConnection = null;
        mLastUserstatus = null;
        // Drops bitmaps, drawable callbacks and child views of the whole layout, then asks the VM
        // for a collection.
        recycleViews(this.layoutEditProfile);
        System.gc();
    }

    /**
     * saves a changed name and the country, and counts an incomplete form
     * 
     * @return
     *         always false
     */
    @Override
    public final boolean canNavigateBack() {

        // Saves a changed name first, then stores the country once: only when the "country"
        // preference is still empty and the spinner exists.
        saveIfChanged();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String defValue = null;
        String msisdn = sharedPrefs.getString("country", defValue);
        if (msisdn == null && countrySelector != null) {
            String countryname = String.valueOf(countrySelector.getSelectedItem());
            sharedPrefs.edit().putString("country", countryname).commit();

        }

        // Counts each check that finds the form incomplete.
        if (this.isFormIncomplete()) {
            this.submittedCount++;
        }

        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before any row is built, because the add*Layout methods read themeResources to pick
        // icons and backgrounds.
        applyTheme();

        // inflate edit profile layout
        layoutEditProfile = (RelativeLayout) inflater.inflate(R.layout.ourprofilefragment, container, false);
        LinearLayout ll_home = (LinearLayout) layoutEditProfile.findViewById(R.id.ll_home);
        // Tapping the home area runs ProfileDoneClickListener.
        ll_home.setOnClickListener(new ProfileDoneClickListener(this));

        this.imgView_qrCodeImageView = (ImageView) layoutEditProfile.findViewById(R.id.iv_qr_code);

        this.imgView_qrCodeImageView.setOnClickListener(new ProfileRefreshListener(this));

        CatfishPreferences preferenceStore = CatfishService.getPreferenceStore();
        // Shows the "customid" value from the preference store, or an empty field when it is
        // missing.
        String customid = preferenceStore.getString("customid", "");
        EditText editCustomId = (EditText) layoutEditProfile.findViewById(R.id.customid);
        editCustomId.setText(customid);

        countrySelector = (Spinner) layoutEditProfile.findViewById(R.id.country);
        genderSelector = (Spinner) layoutEditProfile.findViewById(R.id.gender);
        // Starts with the first gender item; fillFromJson may change it later.
        genderSelector.setSelection(0);
        firstNameEditText = (SafeEditText) layoutEditProfile.findViewById(R.id.firstName);
        lastNameEditText = (SafeEditText) layoutEditProfile.findViewById(R.id.lastName);
        buttonBirthdayTitle = (Button) layoutEditProfile.findViewById(R.id.birthday_title);
        buttonBirthdayTitle.setOnClickListener(new EmptyClickListener(this));
        buttonBirthday = (Button) layoutEditProfile.findViewById(R.id.birthday);
        buttonBirthday.setOnClickListener(new OpenProfileListener(this));

        publishAndSaveButton = (Button) layoutEditProfile.findViewById(R.id.savenpublish);
        publishAndSaveButton.setOnClickListener(new SaveListener(this));

        ImageButton btn_changepic = (ImageButton) layoutEditProfile.findViewById(R.id.ib_changepic);
        btn_changepic.setOnClickListener(new ProfileUpdateListener(this));
        ///////////////////////
        // LAYOUT DINAMIS //
        ///////////////////////

        phoneLayouts = (LinearLayout) layoutEditProfile.findViewById(R.id.linearLayout_phone_sub);
        emailLayouts = (LinearLayout) layoutEditProfile.findViewById(R.id.linearLayout_email_sub);
        organizationLayouts = (LinearLayout) layoutEditProfile.findViewById(R.id.linearLayout_organization_sub);
        addressLayouts = (LinearLayout) layoutEditProfile.findViewById(R.id.linearLayout_address_sub);

        // One phone row and one email row exist from the start, which is why fillFromJson writes
        // entry 0 of those arrays into existing rows; address and organization rows are created
        // only when needed.
        addPhoneLayout(phoneLayouts);
        addEmailLayout(emailLayouts);

        // Each plus icon gets its own listener object bound to this fragment.
        ImageView tambahphone = (ImageView) layoutEditProfile.findViewById(R.id.tambahPhone);
        tambahphone.setOnClickListener(new FieldEditListener(this));

        ImageView tambahemail = (ImageView) layoutEditProfile.findViewById(R.id.tambahEmail);
        tambahemail.setOnClickListener(new FieldPickListener(this));

        ImageView tambahalamat = (ImageView) layoutEditProfile.findViewById(R.id.tambahAddress);
        tambahalamat.setOnClickListener(new ProfileOptionClickListener(this));

        ImageView tambahorganization = (ImageView) layoutEditProfile.findViewById(R.id.tambahOganization);
        tambahorganization.setOnClickListener(new AddOrganizationRowClickListener(this));

        MenuInflater moreMenuInflater = this.getActivity().getMenuInflater();
        // The menu resource is inflated into the menu from createOptionsMenu and loaded into the
        // popup; item clicks go to OurProfileMenuItemListener with the same menu.
        Menu menumenu = createOptionsMenu(context);
        moreMenuInflater.inflate(R.menu.ourprofile_menu, menumenu);

        this.menuPopup = new MenuPopup(context);

        menuPopup.loadMenu(menumenu);
        menuPopup.setListener(new OurProfileMenuItemListener(this, menumenu));

        menuPopup.setDismissListener(new ProfileChangeListener(this));

        menuButton = (ImageButton) layoutEditProfile.findViewById(R.id.ib_menu);
        menuButton.setOnClickListener(new OurProfileMenuButtonClickListener(this));

        // Looked up here; no other use in this class.
        tv_friendNumberTextView = (TextView) layoutEditProfile.findViewById(R.id.tv_friend_number);

        // The same root is kept in layoutEditProfile for the lookups in onStart.
        return layoutEditProfile;
    }

    /**
     * open the image selector
     */
    public final void openImagePicker() {
        // Starts the picker from the activity with request code 9162, which onActivityResult
        // queues; with no picker installed a short toast is shown instead.
        Activity act = getActivity();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            act.startActivityForResult(intent, 9162);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(act, R.string.sorry_forced_closed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        String msg = "-- onActivityResult -- request code : " + requestCode + " result code : " + resultCode;

        // 421 is the camera capture, 9162 is the image picker, and REQUEST_CROP comes from the crop flow.
        // All three are queued, because they cannot be handled until the service is bound.
        switch (requestCode) {
        // Results that are not RESULT_OK are dropped here; accepted ones are queued with their
        // request code as the message what.
        case 421:
        case CropRequest.REQUEST_CROP:
        case 9162:
        	// add request data to pending fifo
        	if (resultCode == Activity.RESULT_OK) {
        		queuePhotoResult(data, requestCode);
        	}
          
          break;

        // status editor result
        case 103:

            // Result of the status editor started in onStart with code 103.
            if (resultCode == Activity.RESULT_OK) {
                
                String datalog = "activity result: " + data.getStringExtra("status");
                // The new status is written into the arguments so the next onStart reads it as
                // userstatus.
                Bundle args = this.getArguments();
                args.putString("userstatus", data.getStringExtra("status"));

                // Shows the new status with emoji spans.
                this.userstatusBox.setText(EmojiSpanner.applyEmoji(this.context, data.getStringExtra("status")));

                EditText name = (EditText) layoutEditProfile.findViewById(R.id.profilename_edit);
                final String status = data.getStringExtra("status");
                final String username = name.getText().toString();

                // Each failed check calls notifyActionDone and leaves the switch, skipping the
                // service calls, the broadcast and the editstatus check below.
                if (username == null) {
                    Log.e("OurProfileFragment", "-- username null, terminated --");
                    this.notifyActionDone();
                    break;
                }

                String trimmedUsername = username.trim();

                if (trimmedUsername == null) {
                    Log.e("OurProfileFragment", "-- update namecheck null, terminated --");
                    this.notifyActionDone();
                    break;
                }

                if (trimmedUsername.length() == 0) {
                    Log.e("OurProfileFragment", "-- update namecheck length = 0, terminated --");
                    this.notifyActionDone();
                    break;
                }

                if (status == null) {
                    Log.e("OurProfileFragment", "-- update userstatus is null, terminated --");
                    this.notifyActionDone();
                    break;
                }

                if (status.length() == 0) {
                    Log.e("OurProfileFragment", "-- update userstatus length = 0, terminated --");
                    this.notifyActionDone();
                    break;
                }

                // Without a bound service the new status is only shown and stored in the
                // arguments.
                if (this.isProfileServiceBinded == false) {
                   
                    this.notifyActionDone();
                    break;
                }

                String logdstringlog = "CHECK: mLastUserstatus = " + mLastUserstatus + ", userstatus = " + status;

                // Calls the service only when the baseline exists and differs: baseline "hi" and
                // new "hello" sets and announces the status; equal text skips to the broadcast.
                if (mLastUserstatus != null && !mLastUserstatus.equals(status)) {
                    // getBytes uses the platform default charset, so the 512 limit counts bytes:
                    // 200 characters of 3 bytes each make 600 and are rejected.
                    if (status.getBytes().length < 512 && this.isProfileServiceBinded) {
                        this.profileService.setUserStatus(this.profileCallback, this.userPin, status);
                        this.profileService.notifyFriendsStatusUpdate(this.profileCallback, this.userPin, username, status);
                        // reset the like counter of the status
                        CatfishPreferences preferenceStore = CatfishService.getPreferenceStore();
                        preferenceStore.edit().putInt("likestatus", 0).commit();

                    } else
                        Log.e("OurProfileFragment", "-- ERROR: User status too long --");
                }

                // The broadcast is sent on every RESULT_OK that passed the checks, even when the
                // status did not change or was too long.
                Intent statusIntent = new Intent("com.bradera.ui.MYPROFILEVIEWRESULT");
               
                statusIntent.putExtra("username", username);
                statusIntent.putExtra("userstatus", status);

                this.context.sendBroadcast(statusIntent);
            }

            // Runs for any result code; data can be null on a cancelled result, hence the check.
            if (data != null) {
                if (data.getBooleanExtra("editstatus", false)) {
                 
                    this.notifyActionDone();
                }
            }

            break;

        case 144:
            // crop the photo taken by the camera
        
            if (resultCode == Activity.RESULT_OK) {
                // Same temporary file as launchCamera's output; cropped with the size and aspect
                // fields to the own photo uri and returned under request code 101.
                File photo = new File(appDataPath + "/files", "tempPhoto.png");
                Intent croppedImageIntent = new Intent("com.android.camera.action.CROP");
                croppedImageIntent.setDataAndType(Uri.fromFile(photo), "image/*");
                croppedImageIntent.putExtra("outputX", outputWidth);
                croppedImageIntent.putExtra("outputY", outputHeight);
                croppedImageIntent.putExtra("aspectX", aspectX);
                croppedImageIntent.putExtra("aspectY", aspectY);
                croppedImageIntent.putExtra("scale", cropScale);
                croppedImageIntent.putExtra("return-data", returnData);

                croppedImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoStorage.getOwnPhotoUri());
                croppedImageIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

                getActivity().startActivityForResult(croppedImageIntent, 101);
            }
            break;

        // Any other request code is ignored.
        default:
            break;
        }
    }

    /**
     * sets up the change photo dialog page
     */
    @Override
    public final void onPageShown(int position, android.support.v4.app.DialogFragment page, View layout, android.os.Bundle args) {
        // Only page 5 is set up here: the change-photo page gets a title, an OK button, the edit
        // button shown instead of the text field, and the own photo as thumbnail.
        switch (position) {

        case 5:
            ImageView thumbView = (ImageView) layout.findViewById(R.id.iv_imgthumb);
            TextView titleTextView = (TextView) layout.findViewById(R.id.tv_title);
            Button editOkButton = (Button) layout.findViewById(R.id.positif_btn);
            EditText editText = (EditText) layout.findViewById(R.id.editText);
            Button Edit = (Button) layout.findViewById(R.id.edit_btn);
            Button negatif_btn = (Button) layout.findViewById(R.id.negatif_btn);

            editText.setVisibility(View.GONE);
            Edit.setVisibility(View.VISIBLE);

            titleTextView.setText(this.getString(R.string.change_photo_profile));

            editOkButton.setText(this.getString(R.string.ok_button_title));
            
            // Loads the thumbnail straight from the own photo file uri.
            thumbView.setImageURI(PhotoStorage.getOwnPhotoUri());
            
            // OK, edit and cancel each get a listener holding the page so it can be dismissed.
            editOkButton.setOnClickListener(new IntentDismissListener(this, page));
            Edit.setOnClickListener(new PhotoEditorLaunchListener(this, page));
            negatif_btn.setOnClickListener(new DismissListener(this, page));
            break;

        default:
            break;
        }
    }

    /**
     * called on fragment attached to activity
     */
    @Override
    public final void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement LifecycleHook; otherwise a ClassCastException with
            // the activity's name is thrown.
            this.actionListener = (LifecycleHook) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IOnOurProfileFragmentAction");
        }
        // Set before anything else so onCreate and onCreateView can use it.
        context = activity;

        String act = this.getActivity().getClass().getSimpleName();
        String logMsg = "class name: " + act;

        // Matches by exact simple class name, so only an activity named OurProfileActivity gets
        // this fragment as profile listener.
        if (act.compareTo("OurProfileActivity") == 0) {
            // register this fragment to profile activity
            ((OurProfileActivity) this.getActivity()).setProfileListener(this);
        }
    }

    /**
     * creates the cursor callback and the image loader
     */
    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the fragment instance; released again in onDestroy.
        this.profileCallback = new ProfileCursorCallback(this);

        // Built with the context from onAttach, then unpaused so loads run before onStart does the
        // same.
        cachedBitmapLoader = new CachedBitmapLoader(context);
        cachedBitmapLoader.enlarge();
        cachedBitmapLoader.loadDefaultLoadingBitmap();
        cachedBitmapLoader.setPaused(false);

    }

    /**
     * fills the form from the profile json
     */
    public final void fillFromJson(String json) {

        // Fills the form from a JSON object whose keys match those written by buildProfileJson;
        // any JSONException stops the fill at that key and is only logged, so fields set before it
        // keep their values.
        try {
            JSONObject profile = new JSONObject(json);
            // lastName is read only when firstName exists; a missing lastName throws and ends the
            // fill there.
            if (profile.has("firstName")) {
                firstNameEditText.setText(profile.getString("firstName"));
                lastNameEditText.setText(profile.getString("lastName"));
            }

            if (profile.has("birthday")) {
                buttonBirthday.setText(profile.getString("birthday"));
            }

            // The country text is looked up in R.array.country_arrays and its index selected.
            if (profile.has("country")) {
                countryValues = getResources().getStringArray(R.array.country_arrays);
                int val = indexOfString(countryValues, profile.getString("country"));
                countrySelector.setSelection(val);
            }

            if (profile.has("gender")) {
                genderValues = getResources().getStringArray(R.array.gender_arrays);
                // Gender is stored as a position string, so "1" selects the second item.
                int gender = Integer.parseInt(profile.getString("gender"));
                genderSelector.setSelection(gender);

            }

            if (profile.has("phone")) {
                JSONArray phonenum = profile.getJSONArray("phone");
                // Local count that shadows the field phoneCount.
                int phoneCount = phonenum.length();

                JSONObject phone;
                int phoneI = 0;
                for (; phoneI < phoneCount; phoneI++) {
                    phone = phonenum.getJSONObject(phoneI);
                    // Entry 0 goes into the row made in onCreateView; each later entry first adds
                    // a row, which lands at the same index because slots are filled in order.
                    // Three phones reuse row 0 and add rows 1 and 2.
                    if (phoneI == 0) {

                        // The stored type text replaces the label picked when the row was built.
                        this.phoneButtonList.get(phoneI).setText(phone.getString("type"));
                        this.phoneEditList.get(phoneI).setText(phone.getString("number"));
                    } else {
                        this.addPhoneLayout(this.phoneLayouts);
                        this.phoneButtonList.get(phoneI).setText(phone.getString("type"));
                        this.phoneEditList.get(phoneI).setText(phone.getString("number"));
                    }
                }
            }

            if (profile.has("email")) {
                JSONArray email = profile.getJSONArray("email");
                int emailCount = email.length();

                JSONObject phone;
                int emailI = 0;
                for (; emailI < emailCount; emailI++) {
                    phone = email.getJSONObject(emailI);
                    // Same as phones: entry 0 reuses the initial email row, later entries add rows
                    // first.
                    if (emailI == 0) {

                        this.emailButtonList.get(emailI).setText(phone.getString("type"));
                        this.emailEditList.get(emailI).setText(phone.getString("account"));
                    } else {
                        this.addEmailLayout(this.emailLayouts);
                        this.emailButtonList.get(emailI).setText(phone.getString("type"));
                        this.emailEditList.get(emailI).setText(phone.getString("account"));
                    }
                }
            }

            if (profile.has("address")) {
                JSONArray address = profile.getJSONArray("address");
                int addressCount = address.length();

                JSONObject addressObject;
                int addressI = 0;

                for (; addressI < addressCount; addressI++) {
                    addressObject = address.getJSONObject(addressI);

                    String msg = "jmladdres:" + this.addressCount + " i:" + addressI + " list size:" + this.addressButtonList.size();

                    // A row is added only when the list is too short, so a second fill reuses
                    // existing rows. Two addresses on an empty list: index 0 with size 0 adds a
                    // row, index 1 with size 1 adds another.
                    if (this.addressButtonList.size() <= addressI)
                        this.addAddressLayout(this.addressLayouts);
                    this.addressButtonList.get(addressI).setText(addressObject.getString("type"));
                    this.streetEditList.get(addressI).setText(addressObject.getString("street"));
                    this.cityEditList.get(addressI).setText(addressObject.getString("city"));
                    this.stateEditList.get(addressI).setText(addressObject.getString("state"));
                    this.zipEditList.get(addressI).setText(addressObject.getString("zip"));
                }

            }

            if (profile.has("organization")) {
                JSONArray organization = profile.getJSONArray("organization");
                int organizationCount = organization.length();
                JSONObject organizationObject;

                for (int organizationI = 0; organizationI < organizationCount; organizationI++) {
                    organizationObject = organization.getJSONObject(organizationI);
                    // Same rule as addresses: rows are added only while the list is shorter than
                    // the index.
                    if (this.organizationButtonList.size() <= organizationI)
                        this.addOrganizationLayout(this.organizationLayouts);
                    this.organizationButtonList.get(organizationI).setText(organizationObject.getString("type"));
                    this.companyEditList.get(organizationI).setText(organizationObject.getString("company"));
                    this.titleEditList.get(organizationI).setText(organizationObject.getString("title"));

                }

            }

        } catch (JSONException e) {
            
            // A JSONException is only logged.
            String msg = "Error line 2702: " + e.toString();
            Log.e("OurProfileFragment", msg);
        }

    }

    /**
     * Nothing to clean up when a dialog page is removed.
     */
    @Override
    public final void onPageRemoved(int position) {
    }

    /**
     * open the camera, storing the picture in the temporary photo file
     */
    public final void launchCamera() {
        // EXTRA_OUTPUT makes the camera write the picture to the temporary file, whose uri is kept
        // in imageUri; the result comes back under 421 and is queued.
        Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
        File photo = new File(appDataPath + "/files", "tempPhoto.png");
        imageUri = Uri.fromFile(photo);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        this.getActivity().startActivityForResult(camera, 421);
    }

    public final void adjustHomePhoneCount(int num) {
        // Shifts the home phone counter: when it is 0, -1 makes the next new phone row get the
        // home label again.
        homePhoneTypeCheck += num;
    }

    /**
     * sets up the listeners of the dialog pages shown from this fragment
     */
    @Override
    public final void onPageHidden(int position, android.support.v4.app.DialogFragment page, View layout, android.os.Bundle args) {
        // Wires the dialog pages by number: 7 camera and gallery buttons, 15 a label list from
        // ContactTypeAdapter built with the "jenis" argument, 16 custom-label OK and cancel, 33
        // cancel, local backup, local restore and server restore, 34 the activity status list, and
        // 37 the date picker.
        switch (position) {
        case 7: {
            Button cameraButton = (Button) layout.findViewById(R.id.kamera_item);
            Button galleryButton = (Button) layout.findViewById(R.id.galery_item);
            cameraButton.setOnClickListener(new ConfirmDialogListener(this, page));
            galleryButton.setOnClickListener(new ApplyDialogListener(this, page));
            break;
        }
        case 15: {
            ListView labelList = (ListView) layout.findViewById(R.id.label_list);
            labelList.setAdapter(new ContactTypeAdapter(context, args.getString("jenis")));
            labelList.setOnItemClickListener(new TypeSelectListener(this, args, page));
            break;
        }
        case 16:
            ((Button) layout.findViewById(R.id.btn_ok))
                    .setOnClickListener(new CustomTypeListener(this, args, layout, page));
            ((Button) layout.findViewById(R.id.cancel_button))
                    .setOnClickListener(new ResetTypeListener(this, args, page));
            break;
        case 33:
            ((Button) layout.findViewById(R.id.cancel_button)).setOnClickListener(new OurProfileBackupRestoreCancelClickListener(this, page));
            ((Button) layout.findViewById(R.id.local_backup_button)).setOnClickListener(new ClearDataListener(this, page));
            ((Button) layout.findViewById(R.id.local_restore_button))
                    .setOnClickListener(new ResetDataListener(this, page));
            ((Button) layout.findViewById(R.id.server_restore_button))
                    .setOnClickListener(new SyncListener(this, page));
            break;
        case 34: {
            ListView activityList = (ListView) layout.findViewById(R.id.useractivity_list);
            activityList.setAdapter(new StatusAdapter(context));
            activityList.setOnItemClickListener(new ActivityStatusListener(this, page));
            break;
        }
        case 37: {
            DatePicker picker = (DatePicker) layout.findViewById(R.id.dp_pickDate);
            try {
                // If init throws for the stored birth date, the date is reset to today and init
                // runs again with it.
                picker.init(birthYear, birthMonth, birthDay, dateHandler);
            } catch (Exception e) {
                e.printStackTrace();
                String msg = "year:" + birthYear + " month:" + birthMonth + " day:" + birthDay;
                resetBirthdayToToday();
                picker.init(birthYear, birthMonth, birthDay, dateHandler);
            }
            // The dialog copy starts from the birth date the picker was set to.
            dialogYear = birthYear;
            dialogMonth = birthMonth;
            dialogDay = birthDay;
            ((Button) layout.findViewById(R.id.set_button)).setOnClickListener(new DateConfirmListener(this, page));
            ((Button) layout.findViewById(R.id.cancel_button)).setOnClickListener(new DateCancelListener(this, page));
            break;
        }
        default:
            break;
        }
    }

    /**
     * read data from the form and build the profile json which is later posted to the server
     */
    public final String buildProfileJson() {
        // The SIM operator name goes into the JSON as "provider".
        TelephonyManager tmanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String provider = tmanager.getSimOperatorName();

        // The JSON is built by string concatenation, with the typed text inserted between quotes
        // as entered.
        String jsonData = "{ \n" + " \"firstName\" : \"" + firstNameEditText.getText().toString() + "\"";
        jsonData += ", \n \"lastName\" : \"" + lastNameEditText.getText().toString() + "\"";
        // Locale.toString gives a form like "en_US"; the language is its display name in the
        // default locale.
        jsonData += ", \n \"locale_id\" : \"" + Locale.getDefault() + "\"";
        jsonData += ", \n \"language\" : \"" + Locale.getDefault().getDisplayLanguage() + "\"";
        jsonData += ", \n \"provider\" : \"" + provider + "\"";
        // Gender is written as the spinner position, e.g. "1", which fillFromJson parses back.
        jsonData += ", \n \"gender\" : \"" + genderSelector.getSelectedItemPosition() + "\"";

        Calendar calendarInstance = Calendar.getInstance();
        int yearNow = calendarInstance.get(Calendar.YEAR);

        // The birthday goes in only when birthYear is 3 to 80 years before the current year. A
        // year 34 years back qualifies; birthYear 0, when never set, gives a gap of the whole
        // current year and is left out. fillFromJson sets only the button text, not birthYear.
        if (((yearNow - birthYear) >= 3) && ((yearNow - birthYear) <= 80)) {
            jsonData += ", \n \"birthday\" : \"" + buttonBirthday.getText().toString() + "\"";

            String bday = buttonBirthday.getText().toString();
            // save birthday
            SharedPreferences sp = getActivity().getSharedPreferences("USER_PROFILE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("birthday", bday);
            editor.commit();
        }

        jsonData += ", \n \"country\" : \"" + countrySelector.getSelectedItem() + "\"";

        String countryname = String.valueOf(countrySelector.getSelectedItem());
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The country is written to the default preferences on every build, unlike
        // canNavigateBack, which writes only when none is stored.
        sharedPrefs.edit().putString("country", countryname).commit();

        // phone starts as the row count and loses one for each empty number, so it ends as the
        // count written into "phoneCount".
        int phone = phoneCount;
        int phoneI = 0;
        int jmlPhoneI = 0;
        int indexPhone = 0;

        // The outer loop runs phoneCount times; the inner while moves jmlPhoneI along the slots to
        // the next one with status 1 and keeps its index. With three live rows holding "a", "" and
        // "b", slot 0 opens the array, slot 1 is skipped so phone drops to 2, and slot 2 is added
        // with ",{" and then closes the array with "phoneCount" "2".
        for (int i = 1; i <= phoneCount; i++) {
            while (jmlPhoneI < arrayPhoneIndex) {
                if (phoneTypeStatus.get(jmlPhoneI) == 1) {
                    indexPhone = jmlPhoneI;
                    jmlPhoneI++;
                    break;
                }
                jmlPhoneI++;
            }
            if (!phoneEditList.get(indexPhone).getText().toString().equals("")) {
                if (phoneI == 0) {
                    jsonData += ",\n" + " \"phone\" : \n [ \n" + " { \n ";
                } else {
                    jsonData += ",\n" + "{\n";
                }
                jsonData += " \"type\" : \"" + phoneButtonList.get(indexPhone).getText().toString() + "\",\n";
                jsonData += " \"number\" : \"" + phoneEditList.get(indexPhone).getText().toString() + "\"\n";
                jsonData += "}";

                phoneI++;
                if (i == phoneCount) {
                    // The array is closed and the count added only on the last iteration, when
                    // that row is written.
                    jsonData += "\n], \n" + " \"phoneCount\" : \"" + phone + "\"";
                }
            } else {
                phone -= 1;
            }
        }

        // Emails follow the same slot walk and count as phones, writing "account" for each
        // non-empty field and "emailCount" after the last one.
        int email = emailCount;
        int emailI = 0;
        int jmlEmailI = 0;
        int indexEmail = 0;

        for (int i = 1; i <= emailCount; i++) {
            while (jmlEmailI < arrayEmailIndex) {
                if (emailTypeStatus.get(jmlEmailI) == 1) {
                    indexEmail = jmlEmailI;
                    jmlEmailI++;
                    break;
                }
                jmlEmailI++;
            }
            if (!emailEditList.get(indexEmail).getText().toString().equals("")) {
                if (emailI == 0) {
                    jsonData += ",\n" + " \"email\" : \n [ \n" + " { \n ";
                } else {
                    jsonData += ",\n" + "{\n";
                }
                jsonData += " \"type\" : \"" + emailButtonList.get(indexEmail).getText().toString() + "\",\n";
                jsonData += " \"account\" : \"" + emailEditList.get(indexEmail).getText().toString() + "\"\n";
                jsonData += "}";

                emailI++;
                if (i == emailCount) {
                    jsonData += "\n], \n" + " \"emailCount\" : \"" + email + "\"";
                }
            } else {
                email -= 1;
            }
        }

        // Addresses follow the same slot walk; a row counts only when its street field is
        // non-empty, and all four fields are written.
        int address = addressCount;
        int addressI = 0;
        int jmlAddressI = 0;

        int indexAddress = 0;

        for (int i = 1; i <= addressCount; i++) {
            while (jmlAddressI < arrayAddressIndex) {
                if (addressTypeStatus.get(jmlAddressI) == 1) {
                    indexAddress = jmlAddressI;
                    jmlAddressI++;
                    break;
                }
                jmlAddressI++;
            }

            if (!streetEditList.get(indexAddress).getText().toString().equals("")) {
                if (addressI == 0) {
                    jsonData += ",\n" + " \"address\" : \n [ \n" + " { \n ";
                } else {
                    jsonData += ",\n" + "{\n";
                }
                jsonData += " \"type\" : \"" + addressButtonList.get(indexAddress).getText().toString() + "\",\n";

                jsonData += " \"street\" : \"" + streetEditList.get(indexAddress).getText().toString() + "\",\n";
                jsonData += " \"city\" : \"" + cityEditList.get(indexAddress).getText().toString() + "\",\n";
                jsonData += " \"state\" : \"" + stateEditList.get(indexAddress).getText().toString() + "\",\n";
                jsonData += " \"zip\" : \"" + zipEditList.get(indexAddress).getText().toString() + "\"\n";
                jsonData += "}";

                addressI++;
                if (i == addressCount) {
                    jsonData += "\n], \n" + " \"addressCount\" : \"" + address + "\"";
                }

            } else {
                address -= 1;
            }
        }

        // Organizations follow the same slot walk; a row counts only when its company field is
        // non-empty, and the title is written even when empty.
        int organization = organizationCount;
        int organizationI = 0;
        int jmlCompanyI = 0;

        int indexCompany = 0;

        for (int i = 1; i <= organizationCount; i++) {
            while (jmlCompanyI < arrayCompanyIndex) {
                if (organizationTypeStatus.get(jmlCompanyI) == 1) {
                    indexCompany = jmlCompanyI;
                    jmlCompanyI++;
                    break;
                }
                jmlCompanyI++;
            }

            if (!companyEditList.get(indexCompany).getText().toString().equals("")) {
                if (organizationI == 0) {
                    jsonData += ",\n" + " \"organization\" : \n [ \n" + " { \n ";
                } else {
                    jsonData += ",\n" + "{\n";
                }
                jsonData += " \"type\" : \"" + organizationButtonList.get(indexCompany).getText().toString() + "\",\n";
                jsonData += " \"company\" : \"" + companyEditList.get(indexCompany).getText().toString() + "\",\n";
                jsonData += " \"title\" : \"" + titleEditList.get(indexCompany).getText().toString() + "\"\n";
                jsonData += "}";
                organizationI++;
                if (i == organizationCount) {
                    jsonData += "\n], \n" + " \"organizationCount\" : \"" + organization + "\"";
                }
            } else {
                organization -= 1;
            }
        }
        // Closes the top-level object.
        jsonData += "\n}";

        String msgdata = "data user profile json: " + jsonData;

        return jsonData;
    }

    public final void adjustMobilePhoneCount(int num) {
        // Same shift as adjustHomePhoneCount, for the mobile label.
        mobilePhoneTypeCheck += num;
    }

    public final void saveIfChanged() {
        // Does nothing before onStart has found profileName; with no username argument any text is
        // saved, otherwise only text that differs from it.
        if (profileName != null) {
            if (username == null) {
                saveUsername(profileName.getText().toString());
            } else {
                if (profileName.getText().toString().compareTo(username) != 0)
                    saveUsername(profileName.getText().toString());
            }
        }
    }

    public final void adjustWorkPhoneCount(int num) {
        // Same shift as adjustHomePhoneCount, for the work phone label.
        workPhoneTypeCheck += num;
    }

    public final void adjustHomeEmailCount(int num) {
        // Same shift, for the home email label.
        homeEmailTypeCheck += num;
    }

    /**
     * binds the ui service, loads the user data from the arguments and applies the theme
     */
    @Override
    public final void onStart() {
        super.onStart();
        // Bound through the application context, which onStop also uses to unbind.
        Intent serviceIntent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
        getActivity().getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // The arguments are read again on every start, so a status stored by the request 103
        // branch shows up here.
        userPin = getArguments().getString("userpin");
        username = getArguments().getString("username");
        userstatus = getArguments().getString("userstatus");
        // The baseline is taken only once, while still null.
        if (mLastUserstatus == null) {
            mLastUserstatus = userstatus;
        }
        cachedBitmapLoader.setPaused(false);
        // Needs the image view from onCreateView, which runs before onStart.
        cachedBitmapLoader.loadImage(userPin, imgView_qrCodeImageView);
        userstatusBox = (EditText) layoutEditProfile.findViewById(R.id.profilestatus);
        profileName = (EditText) layoutEditProfile.findViewById(R.id.profilename_edit);
        userstatusBox.setOnClickListener(new EditStatusButtonListener(this));
        userstatusBox.setOnLongClickListener(new ProfileLongClickListener(this));
        // Reloads the theme in case the preference changed since onCreateView.
        applyTheme();
        // Each getIdentifier returns 0 when the theme lacks that name, and each drawable below is
        // applied only when found.
        if (themeResources != null && isDisableTheme == false && themePackage != null && themePackage.compareTo("") != 0) {
            int btnDarkClickId = themeResources.getIdentifier("btn_dark_click", "drawable", themePackage);
            int bgCardWhiteId = themeResources.getIdentifier("bg_cardwhite", "drawable", themePackage);
            int bubbleStatusId = themeResources.getIdentifier("bubble_status", "drawable", themePackage);
            int btnTopbarOnclickId = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themePackage);
            int btnLightSelectorId = themeResources.getIdentifier("btn_light_selector", "drawable", themePackage);
            int bgTopbarId = themeResources.getIdentifier("bg_topbar", "drawable", themePackage);
            int bgTopbarDropId = themeResources.getIdentifier("bg_topbardrop", "drawable", themePackage);
            int frontBackgroundId = themeResources.getIdentifier("frontBackground", "string", themePackage);
            int icFriendSmallId = themeResources.getIdentifier("ic_friendsmall", "drawable", themePackage);
            int inputTransWhiteId = themeResources.getIdentifier("inputbg_transwhite_selector", "drawable", themePackage);
            int inputTransBlackId = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
            int plusIconId = themeResources.getIdentifier("plusicon", "drawable", themePackage);
            int icBraderaId = themeResources.getIdentifier("ic_bradera", "drawable", themePackage);
            int arrowSingleLeftId = themeResources.getIdentifier("arrow_singleleft", "drawable", themePackage);
            int icMenuId = themeResources.getIdentifier("ic_menu", "drawable", themePackage);
            RelativeLayout topbar = (RelativeLayout) layoutEditProfile.findViewById(R.id.topbar);
            LinearLayout homeLayout = (LinearLayout) layoutEditProfile.findViewById(R.id.ll_home);
            RelativeLayout topbarDrop = (RelativeLayout) layoutEditProfile.findViewById(R.id.topbardrop);
            LinearLayout contentLayout = (LinearLayout) layoutEditProfile.findViewById(R.id.contentll);
            ImageView friendSmallIcon = (ImageView) layoutEditProfile.findViewById(R.id.iv_friendsmall);
            ImageView upNavIcon = (ImageView) layoutEditProfile.findViewById(R.id.iv_upnav);
            ImageView homeIcon = (ImageView) layoutEditProfile.findViewById(R.id.iv_home);
            if (icBraderaId > 0) {
                homeIcon.setImageDrawable(themeResources.getDrawable(icBraderaId));
            }
            if (arrowSingleLeftId > 0) {
                upNavIcon.setImageDrawable(themeResources.getDrawable(arrowSingleLeftId));
            }
            if (icMenuId > 0) {
                menuButton.setImageDrawable(themeResources.getDrawable(icMenuId));
            }
            if (inputTransBlackId > 0) {
                if (VersionUtil.isJellyBeanOrLater()) {
                    firstNameEditText.setBackground(themeResources.getDrawable(inputTransBlackId));
                    lastNameEditText.setBackground(themeResources.getDrawable(inputTransBlackId));
                } else if (VersionUtil.isJellyBeanOrLater()) {
                    firstNameEditText.setBackground(themeResources.getDrawable(inputTransBlackId));
                    lastNameEditText.setBackground(themeResources.getDrawable(inputTransBlackId));
                } else {
                    firstNameEditText.setBackgroundDrawable(themeResources.getDrawable(inputTransBlackId));
                    lastNameEditText.setBackgroundDrawable(themeResources.getDrawable(inputTransBlackId));
                }
            }
            if (plusIconId > 0) {
                ImageView addPhoneIcon = (ImageView) layoutEditProfile.findViewById(R.id.tambahPhone);
                ImageView addEmailIcon = (ImageView) layoutEditProfile.findViewById(R.id.tambahEmail);
                ImageView addAddressIcon = (ImageView) layoutEditProfile.findViewById(R.id.tambahAddress);
                ImageView addOrganizationIcon = (ImageView) layoutEditProfile.findViewById(R.id.tambahOganization);
                addPhoneIcon.setImageDrawable(themeResources.getDrawable(plusIconId));
                addEmailIcon.setImageDrawable(themeResources.getDrawable(plusIconId));
                addAddressIcon.setImageDrawable(themeResources.getDrawable(plusIconId));
                addOrganizationIcon.setImageDrawable(themeResources.getDrawable(plusIconId));
            }
            if (inputTransWhiteId > 0) {
                if (VersionUtil.isJellyBeanOrLater()) {
                    profileName.setBackground(themeResources.getDrawable(inputTransWhiteId));
                } else {
                    profileName.setBackgroundDrawable(themeResources.getDrawable(inputTransWhiteId));
                }
            }
            // frontBackground is either a color ("#...") or selects the theme's "bg" drawable
            if (frontBackgroundId > 0 && themeResources.getString(frontBackgroundId).startsWith("#")) {
                contentLayout.setBackgroundColor(Color.parseColor(themeResources.getString(frontBackgroundId)));
            } else {
                // The "bg" drawable is applied only when the theme defines frontBackground without
                // a leading "#".
                int bgId = themeResources.getIdentifier("bg", "drawable", themePackage);
                if (frontBackgroundId > 0) {
                    if (VersionUtil.isJellyBeanOrLater()) {
                        contentLayout.setBackground(themeResources.getDrawable(bgId));
                    } else {
                        contentLayout.setBackgroundDrawable(themeResources.getDrawable(bgId));
                    }
                }
            }
            if (icFriendSmallId > 0) {
                friendSmallIcon.setImageDrawable(themeResources.getDrawable(icFriendSmallId));
            }
            // Top bar and drop-down bar backgrounds come from the theme when present.
            if (bgTopbarDropId != 0) {
                if (VersionUtil.isJellyBeanOrLater()) {
                    topbarDrop.setBackground(themeResources.getDrawable(bgTopbarDropId));
                } else {
                    topbarDrop.setBackgroundDrawable(themeResources.getDrawable(bgTopbarDropId));
                }
            }
            if (bgTopbarId != 0) {
                if (VersionUtil.isJellyBeanOrLater()) {
                    topbar.setBackground(themeResources.getDrawable(bgTopbarId));
                } else {
                    topbar.setBackgroundDrawable(themeResources.getDrawable(bgTopbarId));
                }
            }
            if (bubbleStatusId != 0) {
                EditText statusText = (EditText) layoutEditProfile.findViewById(R.id.profilestatus);
                if (VersionUtil.isJellyBeanOrLater()) {
                    statusText.setBackground(themeResources.getDrawable(bubbleStatusId));
                } else {
                    statusText.setBackgroundDrawable(themeResources.getDrawable(bubbleStatusId));
                }
            }
            if (btnTopbarOnclickId != 0) {
                // Setting a background drawable can replace the view's padding with the drawable's
                // own, so the padding is saved before and put back after.
                int paddingLeft = menuButton.getPaddingLeft();
                int paddingTop = menuButton.getPaddingTop();
                int paddingRight = menuButton.getPaddingRight();
                int paddingBottom = menuButton.getPaddingBottom();
                if (VersionUtil.isJellyBeanOrLater()) {
                    menuButton.setBackground(themeResources.getDrawable(btnTopbarOnclickId));
                } else {
                    menuButton.setBackgroundDrawable(themeResources.getDrawable(btnTopbarOnclickId));
                }
                menuButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                int homePaddingLeft = homeLayout.getPaddingLeft();
                int homePaddingTop = homeLayout.getPaddingTop();
                int homePaddingRight = homeLayout.getPaddingRight();
                int homePaddingBottom = homeLayout.getPaddingBottom();
                if (VersionUtil.isJellyBeanOrLater()) {
                    homeLayout.setBackground(themeResources.getDrawable(btnTopbarOnclickId));
                } else {
                    homeLayout.setBackgroundDrawable(themeResources.getDrawable(btnTopbarOnclickId));
                }
                homeLayout.setPadding(homePaddingLeft, homePaddingTop, homePaddingRight, homePaddingBottom);
            }
            // All eight white card sections take the same theme drawable.
            if (bgCardWhiteId != 0) {
                LinearLayout profileNameCard = (LinearLayout) layoutEditProfile.findViewById(R.id.profile_name);
                LinearLayout phoneCard = (LinearLayout) layoutEditProfile.findViewById(R.id.phone_name);
                LinearLayout genderCard = (LinearLayout) layoutEditProfile.findViewById(R.id.gender_name);
                LinearLayout emailCard = (LinearLayout) layoutEditProfile.findViewById(R.id.email_name);
                LinearLayout addressCard = (LinearLayout) layoutEditProfile.findViewById(R.id.address_name);
                LinearLayout organizationCard = (LinearLayout) layoutEditProfile.findViewById(R.id.organization_name);
                LinearLayout birthdayCard = (LinearLayout) layoutEditProfile.findViewById(R.id.birthday_name);
                LinearLayout countryCard = (LinearLayout) layoutEditProfile.findViewById(R.id.country_name);
                if (VersionUtil.isJellyBeanOrLater()) {
                    profileNameCard.setBackground(themeResources.getDrawable(bgCardWhiteId));
                    phoneCard.setBackground(themeResources.getDrawable(bgCardWhiteId));
                    emailCard.setBackground(themeResources.getDrawable(bgCardWhiteId));
                    addressCard.setBackground(themeResources.getDrawable(bgCardWhiteId));
                    organizationCard.setBackground(themeResources.getDrawable(bgCardWhiteId));
                    birthdayCard.setBackground(themeResources.getDrawable(bgCardWhiteId));
                    genderCard.setBackground(themeResources.getDrawable(bgCardWhiteId));
                    countryCard.setBackground(themeResources.getDrawable(bgCardWhiteId));
                } else {
                    profileNameCard.setBackgroundDrawable(themeResources.getDrawable(bgCardWhiteId));
                    phoneCard.setBackgroundDrawable(themeResources.getDrawable(bgCardWhiteId));
                    emailCard.setBackgroundDrawable(themeResources.getDrawable(bgCardWhiteId));
                    addressCard.setBackgroundDrawable(themeResources.getDrawable(bgCardWhiteId));
                    organizationCard.setBackgroundDrawable(themeResources.getDrawable(bgCardWhiteId));
                    birthdayCard.setBackgroundDrawable(themeResources.getDrawable(bgCardWhiteId));
                    genderCard.setBackgroundDrawable(themeResources.getDrawable(bgCardWhiteId));
                    countryCard.setBackgroundDrawable(themeResources.getDrawable(bgCardWhiteId));
                }
            }
            int bgCardBlackId = themeResources.getIdentifier("bg_cardblack", "drawable", themePackage);
            if (bgCardBlackId != 0) {
                LinearLayout headerProfile = (LinearLayout) layoutEditProfile.findViewById(R.id.headerprofile);
                headerProfile.setBackgroundDrawable(themeResources.getDrawable(bgCardBlackId));
            }
            // The edit, QR, activity and change-picture buttons take the dark button drawable,
            // each keeping its padding.
            if (btnDarkClickId != 0) {
                Button editButton = (Button) layoutEditProfile.findViewById(R.id.edit_button);
                int paddingTop = editButton.getPaddingTop();
                int paddingBottom = editButton.getPaddingBottom();
                int paddingLeft = editButton.getPaddingLeft();
                int paddingRight = editButton.getPaddingRight();
                if (VersionUtil.isJellyBeanOrLater()) {
                    editButton.setBackground(themeResources.getDrawable(btnDarkClickId));
                } else {
                    editButton.setBackgroundDrawable(themeResources.getDrawable(btnDarkClickId));
                }
                editButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                Button qrCreateButton = (Button) layoutEditProfile.findViewById(R.id.qrcreate_button);
                int qrPaddingTop = qrCreateButton.getPaddingTop();
                int qrPaddingBottom = qrCreateButton.getPaddingBottom();
                int qrPaddingLeft = qrCreateButton.getPaddingLeft();
                int qrPaddingRight = qrCreateButton.getPaddingRight();
                if (VersionUtil.isJellyBeanOrLater()) {
                    qrCreateButton.setBackground(themeResources.getDrawable(btnDarkClickId));
                } else {
                    qrCreateButton.setBackgroundDrawable(themeResources.getDrawable(btnDarkClickId));
                }
                qrCreateButton.setPadding(qrPaddingLeft, qrPaddingTop, qrPaddingRight, qrPaddingBottom);
                ImageButton activityButton = (ImageButton) layoutEditProfile.findViewById(R.id.activity_button);
                int activityPaddingTop = activityButton.getPaddingTop();
                int activityPaddingBottom = activityButton.getPaddingBottom();
                int activityPaddingLeft = activityButton.getPaddingLeft();
                int activityPaddingRight = activityButton.getPaddingRight();
                if (VersionUtil.isJellyBeanOrLater()) {
                    activityButton.setBackground(themeResources.getDrawable(btnDarkClickId));
                } else {
                    activityButton.setBackgroundDrawable(themeResources.getDrawable(btnDarkClickId));
                }
                activityButton.setPadding(activityPaddingLeft, activityPaddingTop, activityPaddingRight, activityPaddingBottom);
                ImageButton changePicButton = (ImageButton) layoutEditProfile.findViewById(R.id.ib_changepic);
                int picPaddingTop = changePicButton.getPaddingTop();
                int picPaddingBottom = changePicButton.getPaddingBottom();
                int picPaddingLeft = changePicButton.getPaddingLeft();
                int picPaddingRight = changePicButton.getPaddingRight();
                if (VersionUtil.isJellyBeanOrLater()) {
                    changePicButton.setBackground(themeResources.getDrawable(btnDarkClickId));
                } else {
                    changePicButton.setBackgroundDrawable(themeResources.getDrawable(btnDarkClickId));
                }
                changePicButton.setPadding(picPaddingLeft, picPaddingTop, picPaddingRight, picPaddingBottom);
            }
            // The save button takes the light selector drawable and keeps its padding.
            if (btnLightSelectorId != 0) {
                Button saveButton = (Button) layoutEditProfile.findViewById(R.id.savenpublish);
                int paddingTop = saveButton.getPaddingTop();
                int paddingBottom = saveButton.getPaddingBottom();
                int paddingLeft = saveButton.getPaddingLeft();
                int paddingRight = saveButton.getPaddingRight();
                if (VersionUtil.isJellyBeanOrLater()) {
                    saveButton.setBackground(themeResources.getDrawable(btnLightSelectorId));
                } else {
                    saveButton.setBackgroundDrawable(themeResources.getDrawable(btnLightSelectorId));
                }
                saveButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
        try {
            // Name and status are shown with emoji spans; if that throws, the plain text is shown
            // instead.
            profileName.setText(EmojiSpanner.applyEmoji(context, username));
            userstatusBox.setText(EmojiSpanner.applyEmoji(context, userstatus));
        } catch (Exception e) {
            profileName.setText(username);
            userstatusBox.setText(userstatus);
        }
        ((Button) layoutEditProfile.findViewById(R.id.edit_button)).setOnClickListener(editClickListener);
        ((Button) layoutEditProfile.findViewById(R.id.qrcreate_button)).setOnClickListener(qrCreateClickListener);
        btn_activityButton = (ImageButton) layoutEditProfile.findViewById(R.id.activity_button);
        btn_activityButton.setOnClickListener(new ProfileShareClickListener(this));
        CatfishPreferences preferenceStore = CatfishService.getPreferenceStore();
        // "activity_status" is stored as a string: "0" green, "1" yellow, "2" red, and "3" or any
        // other number white; a missing preference store also gives white.
        switch (preferenceStore != null ? Integer.parseInt(preferenceStore.getString("activity_status", "3")) : 3) {
        case 0:
            btn_activityButton.setImageResource(R.drawable.ic_activitygreen);
            break;
        case 1:
            btn_activityButton.setImageResource(R.drawable.ic_activityyellow);
            break;
        case 2:
            btn_activityButton.setImageResource(R.drawable.ic_activityred);
            break;
        case 3:
            btn_activityButton.setImageResource(R.drawable.ic_activitywhite);
            break;
        default:
            btn_activityButton.setImageResource(R.drawable.ic_activitywhite);
            break;
        }
        profileStatus = (EditText) layoutEditProfile.findViewById(R.id.profilestatus);
        // With the "editstatus" argument set, the status editor opens at every start and its
        // result returns under 103.
        if (getArguments().getBoolean("editstatus", false)) {
            Intent editIntent = IntentRouter.createIntent(getActivity(), "com.bradera.ui.EDITSTATUS");
            editIntent.putExtra("status", getArguments().getString("userstatus"));
            editIntent.putExtra("editstatus", getArguments().getBoolean("editstatus"));
            getActivity().startActivityForResult(editIntent, 103);
        }
    }

    public final void adjustWorkEmailCount(int num) {
        // Same shift, for the work email label.
        workEmailTypeCheck += num;
    }

    /**
     * unbinds the ui service if it was bound
     */
    @Override
    public final void onStop() {
        super.onStop();

        // Unbinds only while the flag says the service is bound, and through the same application
        // context used in onStart.
        if (this.isProfileServiceBinded)
            getActivity().getApplicationContext().unbindService(this.serviceConnection);

    }

    public final void adjustHomeAddressCount(int num) {
        // Same shift, for the home address label.
        homeAddressTypeCheck += num;
    }

    public final void adjustWorkAddressCount(int num) {
        // Same shift, for the work address label.
        workAddressTypeCheck += num;
    }

    public final void setWorkOrgCount(int num) {
        // Sets the work organization counter outright rather than shifting it: 0 marks the label
        // taken and -1 frees it for the next row.
        workCompanyTypeCheck = num;
    }

    /**
     * shows the menu popup on the menu key
     */
    @Override
    public final void onPageSelected(int position) {
        // Only position 82 opens the popup, anchored to the menu button.
        if (position == 82) {
            menuPopup.show(menuButton);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Unpauses the image loader paused in onPause.
        cachedBitmapLoader.setPaused(false);
        // Queued photo results are delivered only when the service is already bound; otherwise
        // they stay queued.
        if (isProfileServiceBinded) {
            flushPendingMessages();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The image loader is paused while the fragment is paused, and resumed in the resume
        // method and in onStart().
        cachedBitmapLoader.setPaused(true);
    }
}
