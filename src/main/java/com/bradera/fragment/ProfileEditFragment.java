/*
 * Builds an editable contact-profile form with fixed first-name, last-name and note fields, plus
 * rows of phones, emails, addresses and organizations that are created in code and appended to
 * four containers. Each row's views sit at the same position in several parallel raw lists, along
 * with an active flag of 1 and a per-section count. getProfileJson walks those flags to produce a
 * JSON string, and loadFromJson fills the form back from that shape. onAttach must run first to
 * supply the context used by every row builder and by loadTheme, and onCreateView creates the one
 * phone row and one email row that loadFromJson later fills in place. onCreate binds a service
 * through the application context, and onDestroy releases the session and unbinds when
 * serviceBound is set.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bradera.callback.Dismissable;
import com.bradera.callback.PageLifecycle;
import com.bradera.profile.ContactTypeAdapter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.SafeEditText;
import com.dkm.imes.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProfileEditFragment extends Fragment implements PageLifecycle {

  /**
   * Set in onAttach from the host activity, which must implement Dismissable or attaching the
   * fragment throws.
   */
  Dismissable actionListener = null;
  /**
   * The host activity, stored in onAttach; every row builder creates its views with it and
   * loadTheme uses it for the package manager, so no row can be built before attachment.
   */
  Context context = null;
  /**
   * The inflated profile_edit_fragment layout, kept so onCreateView can look up the static views
   * and restyle them for a theme.
   */
  private RelativeLayout rootView = null;
  /**
   * Closed and cleared in onDestroy when non-null.
   */
  Cursor cursor = null;

  /**
   * Gates the unbindService call in onDestroy, which must only unbind a connection that is bound.
   */
  boolean serviceBound = false;
  CatfishApi profileService = null;
  /**
   * Created in onCreate and released first thing in onDestroy, so onDestroy relies on onCreate
   * having run.
   */
  UserProfileCursorCallback session = null;
  /**
   * The host activity's intent, captured in onCreate and cleared in onDestroy.
   */
  Intent activityIntent;
  /**
   * The connection handed to bindService in onCreate; unbindService in onDestroy must receive this
   * same instance, which is why it lives in a field until then.
   */
  ServiceConnection serviceConnection = new ProfileServiceConnection(this);

  /**
   * Static fields found by id in onCreateView; getProfileJson always writes firstName, even when
   * empty, but writes lastName and note only when they hold text.
   */
  EditText firstNameEdit;
  EditText lastNameEdit;
  EditText noteEdit;
  /**
   * Section containers that the add row builders append to, in creation order.
   */
  LinearLayout phoneContainer;
  LinearLayout emailContainer;
  LinearLayout organizationContainer;
  LinearLayout addressContainer;
  /**
   * Save and revert buttons, wired in onCreateView and given the theme's btn_light_selector when
   * the theme defines one.
   */
  Button doneButton;
  Button revertButton;

  /**
   * Phone rows are stored as parallel lists: the entry at a given position in each list belongs to
   * the same row, and positions come from nextPhoneIndex in creation order. This class never takes
   * entries out of these lists; phoneActive receives the Integer 1 for every row it builds, and
   * getProfileJson reads only positions whose flag is 1.
   */
  ArrayList phoneRows = new ArrayList();
  ArrayList phoneTypeButtons = new ArrayList();
  ArrayList phoneNumberFields = new ArrayList();
  ArrayList phoneRemoveIcons = new ArrayList();
  ArrayList phoneActive = new ArrayList();
  /**
   * Number of phone rows getProfileJson walks; addPhoneRow adds one per row, and getProfileJson
   * expects it to equal the number of positions flagged 1.
   */
  int phoneCount = 0;

  /**
   * Email rows use the same parallel-list layout as phones, keyed by nextEmailIndex and counted in
   * emailCount.
   */
  ArrayList emailRows = new ArrayList();
  ArrayList emailTypeButtons = new ArrayList();
  ArrayList emailFields = new ArrayList();
  ArrayList emailRemoveIcons = new ArrayList();
  ArrayList emailActive = new ArrayList();
  int emailCount = 0;

  /**
   * Organization rows hold a company field and a title field per position, keyed by
   * nextOrganizationIndex.
   */
  ArrayList organizationRows = new ArrayList();
  ArrayList organizationTypeButtons = new ArrayList();
  ArrayList companyFields = new ArrayList();
  ArrayList titleFields = new ArrayList();
  ArrayList organizationRemoveIcons = new ArrayList();
  ArrayList organizationActive = new ArrayList();
  int organizationCount = 0;

  /**
   * Address rows hold four text fields per position (street, city, state, zip), keyed by
   * nextAddressIndex.
   */
  ArrayList addressRows = new ArrayList();
  ArrayList addressTypeButtons = new ArrayList();
  ArrayList streetFields = new ArrayList();
  ArrayList cityFields = new ArrayList();
  ArrayList stateFields = new ArrayList();
  ArrayList zipFields = new ArrayList();
  ArrayList addressRemoveIcons = new ArrayList();
  ArrayList addressActive = new ArrayList();
  int addressCount = 0;

  /**
   * Label counters, where -1 means the label has not been handed out. A row builder gives the
   * first label whose counter is below zero and bumps that counter to 0, so later rows fall
   * through to the next label and finally to "other". Any counter moved back below zero makes the
   * next new row take that label again.
   */
  int homePhoneIndex = -1;
  int mobilePhoneIndex = -1;
  int workPhoneIndex = -1;
  int homeEmailIndex = -1;
  int workEmailIndex = -1;
  int workOrganizationIndex = -1;
  int homeAddressIndex = -1;
  int workAddressIndex = -1;

  /**
   * Next free position in each section's lists, which is also the tag and the id offset of the row
   * built there; each builder increments it as its last step.
   */
  int nextPhoneIndex = 0;
  int unusedCounter=0;
  int nextEmailIndex = 0;
  int nextOrganizationIndex = 0;
  int nextAddressIndex = 0;

  /**
   * Resources of the installed theme package, loaded by loadTheme; while null, every styling check
   * falls back to the bundled drawables.
   */
  private Resources themeResources= null;
  /**
   * Package name read from the "theme" preference; null or empty turns theming off.
   */
  private String themePackage = null;
  /**
   * When true, loadTheme does not load themeResources and every theme check takes the bundled
   * branch.
   */
  private boolean useDefaultTheme = false ;

  /*--- START Dynamic UI functions ---*/
  // addPhoneRow
  void addPhoneRow(LinearLayout container) {
    // Builds one phone row at position nextPhoneIndex: a RelativeLayout holding a type button on
    // the left, a remove icon on the right and a phone-number field stretched between them, then
    // appends it to container. Every list receives its entry before any view is configured, so all
    // the gets below hit the new position; the row is flagged active and phoneCount grows by one.
    RelativeLayout.LayoutParams layoutMarginParams;
    final float MARGIN_FLOAT = 0.5f;
    int newPhoneMargin;
    
    // add at nextPhoneIndex appends only while that index equals the list size, which holds
    // because this method increments it once per row at the end; an index past the size would
    // throw IndexOutOfBoundsException.
    phoneRows.add(nextPhoneIndex, new RelativeLayout(context));
    phoneTypeButtons.add(nextPhoneIndex, new Button(context));
    phoneNumberFields.add(nextPhoneIndex, new SafeEditText(context));
    phoneRemoveIcons.add(nextPhoneIndex, new ImageView(context));
    phoneActive.add(nextPhoneIndex, 1);
    phoneCount++;

    
    // phoneRows - the base container for a row
    layoutMarginParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, 
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    ((RelativeLayout) (phoneRows.get(nextPhoneIndex))).setLayoutParams(layoutMarginParams);
    ((RelativeLayout) (phoneRows.get(nextPhoneIndex))).setId(92 + nextPhoneIndex);
    
    // phoneTypeButtons - the 'phone type picker' button
    newPhoneMargin = (int)(MARGIN_FLOAT * 150 * context.getResources().getDisplayMetrics().density + 0.5f);
    // The button width is 75 dp converted to pixels and rounded. At density 2.0 this is 0.5 * 150
    // * 2.0 + 0.5 = 150.5, cast to 150 px; at density 1.5 it is 112.5 + 0.5 = 113 px.
    layoutMarginParams = new RelativeLayout.LayoutParams(
          newPhoneMargin, 
          RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    // -1 is RelativeLayout.TRUE, so the button is pinned to the row's left edge.
    layoutMarginParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

    ((Button) (phoneTypeButtons.get(nextPhoneIndex))).setGravity(Gravity.LEFT);
    ((Button) (phoneTypeButtons.get(nextPhoneIndex))).setGravity(Gravity.CENTER_VERTICAL);
    ((Button) (phoneTypeButtons.get(nextPhoneIndex))).setBackgroundResource(R.drawable.btn_on_click);
    ((Button) (phoneTypeButtons.get(nextPhoneIndex))).setLayoutParams(layoutMarginParams);
    ((Button) (phoneTypeButtons.get(nextPhoneIndex))).setId(90 + nextPhoneIndex);
    ((Button) (phoneTypeButtons.get(nextPhoneIndex))).setTag(Integer.valueOf(nextPhoneIndex));
    ((Button) (phoneTypeButtons.get(nextPhoneIndex))).setOnClickListener(
        new PhoneAddClickListener(this)
    );
    // First row gets home and moves homePhoneIndex from -1 to 0, the second gets mobile, the third
    // gets work, and the fourth and later rows get other, unless an adjust method has pushed a
    // counter back below zero.
    if (homePhoneIndex < 0) {
      ((Button) (phoneTypeButtons.get(nextPhoneIndex))).setText(R.string.btn_tipe_profile_home);
      ++homePhoneIndex;
    } else if (mobilePhoneIndex < 0) {
      ((Button) (phoneTypeButtons.get(nextPhoneIndex))).setText(R.string.btn_tipe_profile_mobile);
      ++mobilePhoneIndex;
    } else if (workPhoneIndex < 0) {
      ((Button) (phoneTypeButtons.get(nextPhoneIndex))).setText(R.string.btn_tipe_profile_work);
      ++workPhoneIndex;
    } else {
      ((Button) (phoneTypeButtons.get(nextPhoneIndex))).setText(R.string.btn_tipe_profile_other);
    }
    
    // phoneRemoveIcons - control for removing current
    layoutMarginParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, 
        RelativeLayout.LayoutParams.MATCH_PARENT
    );
    // Pinned to the right edge; the MATCH_PARENT height lets the icon span the row's full height.
    layoutMarginParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
    ((ImageView) (phoneRemoveIcons.get(nextPhoneIndex))).setLayoutParams(layoutMarginParams);
    // Only a loaded theme package takes this branch; if it lacks a drawable named minusicon,
    // getIdentifier returns 0 and the icon is left without an image instead of falling back to the
    // bundled one.
    if(themeResources!=null && !useDefaultTheme && themePackage!=null && !(themePackage.compareTo("")==0)){
      int bg = themeResources.getIdentifier("minusicon", "drawable", themePackage);
      if(bg >0) {
        ((ImageView) (phoneRemoveIcons.get(nextPhoneIndex))).setImageDrawable(themeResources.getDrawable(bg));
      }
    }else {
      ((ImageView) (phoneRemoveIcons.get(nextPhoneIndex))).setImageResource(R.drawable.minusicon);
    }
    ((ImageView) phoneRemoveIcons.get(nextPhoneIndex)).setId(91 + nextPhoneIndex);
    ((ImageView) phoneRemoveIcons.get(nextPhoneIndex)).setTag(Integer.valueOf(nextPhoneIndex));
    ((ImageView) phoneRemoveIcons.get(nextPhoneIndex)).setOnClickListener(
        new RemoveEntryClickListener(this, container)
    );

    // phoneNumberFields - the actual phone number
    layoutMarginParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, 
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    // The number field fills the space between button and icon. RIGHT_OF and LEFT_OF name sibling
    // ids inside this row, so the button (90 + index) and icon (91 + index) ids must be set before
    // these rules and must differ, which the offsets guarantee.
    layoutMarginParams.addRule(RelativeLayout.RIGHT_OF, ((Button)phoneTypeButtons.get(nextPhoneIndex)).getId());
    layoutMarginParams.addRule(RelativeLayout.LEFT_OF, ((ImageView)phoneRemoveIcons.get(nextPhoneIndex)).getId());
    ((SafeEditText) (phoneNumberFields.get(nextPhoneIndex))).setLayoutParams(layoutMarginParams);
    ((SafeEditText)(phoneNumberFields.get(nextPhoneIndex))).setInputType(
        InputType.TYPE_CLASS_PHONE
    );
    ((SafeEditText)(phoneNumberFields.get(nextPhoneIndex))).setHint(R.string.edit_text_phone_hint);
    // Same lookup as the icon: the theme's selector when present, otherwise the bundled
    // inputbg_transblack_selector.
    if(themeResources!=null && !useDefaultTheme && themePackage!=null && !(themePackage.compareTo("")==0)){
      int bg = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
      if(bg >0) {
        ((SafeEditText) (phoneNumberFields.get(nextPhoneIndex))).setBackgroundDrawable(themeResources.getDrawable(bg));
      }
    }else {
      ((SafeEditText) (phoneNumberFields.get(nextPhoneIndex))).setBackgroundResource(R.drawable.inputbg_transblack_selector);
    }
    
    // aggregate the components into our layout
    ((RelativeLayout) phoneRows.get(nextPhoneIndex)).addView((View) phoneTypeButtons.get(nextPhoneIndex));
    ((RelativeLayout) phoneRows.get(nextPhoneIndex)).addView((View) phoneNumberFields.get(nextPhoneIndex));
    ((RelativeLayout) phoneRows.get(nextPhoneIndex)).addView((View) phoneRemoveIcons.get(nextPhoneIndex));
    // Appending at the end keeps screen order equal to creation order; the index is bumped only
    // after all lists and views are in place, so a row is never half-registered at the next
    // position.
    container.addView((View) phoneRows.get(nextPhoneIndex));
    ++nextPhoneIndex;
  } // end addPhoneRow
  
  // loads the theme package and its resources from the preferences
  private void loadTheme(){
    // Reads the theme package name and, unless useDefaultTheme is set, loads that installed app's
    // Resources through the PackageManager so drawables can be looked up by name. The row builders
    // and onCreateView both consult themeResources, so this must run before any row is built.
    try {
      CatfishPreferences mPreferenceStore = CatfishService.getPreferenceStore();
      if(mPreferenceStore != null){
        // If there is no preference store, themePackage keeps its previous value.
        themePackage = mPreferenceStore.getString("theme", null);
      }
      if(!useDefaultTheme){
        // A null or empty package name leaves themeResources unchanged, so the bundled drawables
        // are used.
        if(themePackage!=null && !(themePackage.compareTo("")==0)){
          themeResources= context.getPackageManager().getResourcesForApplication(themePackage);
        }
      }
    }catch(PackageManager.NameNotFoundException e){
      // When the named package is not installed, the preference is reset to null so later loads do
      // not retry it, and a toast tells the user; themeResources keeps its previous value, so a
      // first load falls back to the bundled drawables.
      e.printStackTrace();
      Log.e("ProfileEditFragment", "ganti theme gagal");
      CatfishPreferences mPreferencesStore = CatfishService.getPreferenceStore();
      mPreferencesStore.edit().putString("theme", null).commit();
      Toast.makeText(context, getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
    }
  }

  // addEmailRow
  void addEmailRow(LinearLayout container) {
    // Same construction as addPhoneRow but for an email row: type button, email field using the
    // email-address input type, and remove icon, stored at nextEmailIndex and counted in
    // emailCount. The type button, icon and row reuse the 90, 91 and 92 id offsets, which keeps
    // them distinct within the row.
    RelativeLayout.LayoutParams layoutMarginParams;
    final float MARGIN_FLOAT = 0.5f;
    int newEmailMargin;
    
    emailRows.add(nextEmailIndex, new RelativeLayout(context));
    emailTypeButtons.add(nextEmailIndex, new Button(context));
    emailFields.add(nextEmailIndex, new SafeEditText(context));
    emailRemoveIcons.add(nextEmailIndex, new ImageView(context));
    // The active flag getProfileJson checks before reading this row.
    emailActive.add(nextEmailIndex, 1);
    emailCount++;

    
    // emailRows - the base container for a row
    layoutMarginParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, 
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    ((RelativeLayout) (emailRows.get(nextEmailIndex))).setLayoutParams(layoutMarginParams);
    ((RelativeLayout) (emailRows.get(nextEmailIndex))).setId(92 + nextEmailIndex);
    
    // emailTypeButtons - the 'email type picker' button
    newEmailMargin = (int)(MARGIN_FLOAT * 150 * context.getResources().getDisplayMetrics().density + 0.5f);
    // Same 75 dp rounded width as the phone type button.
    layoutMarginParams = new RelativeLayout.LayoutParams(
          newEmailMargin, 
          RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    layoutMarginParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

    ((Button) (emailTypeButtons.get(nextEmailIndex))).setGravity(Gravity.LEFT);
    ((Button) (emailTypeButtons.get(nextEmailIndex))).setGravity(Gravity.CENTER_VERTICAL);
    ((Button) (emailTypeButtons.get(nextEmailIndex))).setBackgroundResource(R.drawable.btn_on_click);
    ((Button) (emailTypeButtons.get(nextEmailIndex))).setLayoutParams(layoutMarginParams);
    ((Button) (emailTypeButtons.get(nextEmailIndex))).setId(90 + nextEmailIndex);
    ((Button) (emailTypeButtons.get(nextEmailIndex))).setTag(Integer.valueOf(nextEmailIndex));
    ((Button) (emailTypeButtons.get(nextEmailIndex))).setOnClickListener(
        new EmailAddClickListener(this)
    );
    // Labels run home, then work, then other, driven by homeEmailIndex and workEmailIndex.
    if (homeEmailIndex < 0) {
      ((Button) (emailTypeButtons.get(nextEmailIndex))).setText(R.string.btn_tipe_profile_home);
      ++homeEmailIndex;
    } else if (workEmailIndex < 0) {
      ((Button) (emailTypeButtons.get(nextEmailIndex))).setText(R.string.btn_tipe_profile_work);
      ++workEmailIndex;
    } else {
      ((Button) (emailTypeButtons.get(nextEmailIndex))).setText(R.string.btn_tipe_profile_other);
    }
    
    // emailRemoveIcons - control for removing current
    layoutMarginParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, 
        RelativeLayout.LayoutParams.MATCH_PARENT
    );
    layoutMarginParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
    ((ImageView) (emailRemoveIcons.get(nextEmailIndex))).setLayoutParams(layoutMarginParams);
    // A theme without minusicon leaves the icon empty; no theme uses the bundled icon.
    if(themeResources!=null && !useDefaultTheme && themePackage!=null && !(themePackage.compareTo("")==0)){
      int bg = themeResources.getIdentifier("minusicon", "drawable", themePackage);
      if(bg >0) {
        ((ImageView) (emailRemoveIcons.get(nextEmailIndex))).setImageDrawable(themeResources.getDrawable(bg));
      }
    }else {
      ((ImageView) (emailRemoveIcons.get(nextEmailIndex))).setImageResource(R.drawable.minusicon);
    }
    ((ImageView) emailRemoveIcons.get(nextEmailIndex)).setId(91 + nextEmailIndex);
    ((ImageView) emailRemoveIcons.get(nextEmailIndex)).setTag(Integer.valueOf(nextEmailIndex));
    ((ImageView) emailRemoveIcons.get(nextEmailIndex)).setOnClickListener(
        new ProfileAddressRemoveListener(this, container)
    );

    // emailFields - the actual email account
    layoutMarginParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, 
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    // The email field sits between the type button and the remove icon of the same row.
    layoutMarginParams.addRule(RelativeLayout.RIGHT_OF, ((Button)emailTypeButtons.get(nextEmailIndex)).getId());
    layoutMarginParams.addRule(RelativeLayout.LEFT_OF, ((ImageView)emailRemoveIcons.get(nextEmailIndex)).getId());
    ((SafeEditText) (emailFields.get(nextEmailIndex))).setLayoutParams(layoutMarginParams);
    ((SafeEditText)(emailFields.get(nextEmailIndex))).setInputType(
        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    );
    ((SafeEditText)(emailFields.get(nextEmailIndex))).setHint(R.string.edit_text_email_hint);

    if(themeResources!=null && !useDefaultTheme && themePackage!=null && !(themePackage.compareTo("")==0)){
      int bg = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
      if(bg >0) {
        ((SafeEditText) (emailFields.get(nextEmailIndex))).setBackgroundDrawable(themeResources.getDrawable(bg));
      }
    }else {
      ((SafeEditText) (emailFields.get(nextEmailIndex))).setBackgroundResource(R.drawable.inputbg_transblack_selector);
    }
    
    // aggregate the components into our layout
    ((RelativeLayout) emailRows.get(nextEmailIndex)).addView((View) emailTypeButtons.get(nextEmailIndex));
    ((RelativeLayout) emailRows.get(nextEmailIndex)).addView((View) emailFields.get(nextEmailIndex));
    ((RelativeLayout) emailRows.get(nextEmailIndex)).addView((View) emailRemoveIcons.get(nextEmailIndex));
    // Appended last so the row appears below earlier email rows.
    container.addView((View) emailRows.get(nextEmailIndex));
    ++nextEmailIndex;
  } // end addEmailRow
  
  /**
   * Builds a two-line organization row: the company field sits beside the type button and the
   * title field sits directly under the company field, both between button and remove icon. The
   * first row is labelled work and later rows other, and organizationCount grows by one.
   */
  void addOrganizationRow(LinearLayout container) {
    RelativeLayout.LayoutParams layoutMarginParams;
    final float MARGIN_FLOAT = 0.5f;
    int newOrgMargin;
    
    // Six lists receive their entry at the same position, so companyFields and titleFields stay
    // aligned with the buttons that getProfileJson pairs them with.
    organizationRows.add(nextOrganizationIndex, new RelativeLayout(context));
    organizationTypeButtons.add(nextOrganizationIndex, new Button(context));
    companyFields.add(nextOrganizationIndex, new SafeEditText(context));
    titleFields.add(nextOrganizationIndex, new SafeEditText(context));
    organizationRemoveIcons.add(nextOrganizationIndex, new ImageView(context));
    organizationActive.add(nextOrganizationIndex, 1);
    organizationCount++;

    
    // organizationRows - the base container for a row
    layoutMarginParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, 
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    ((RelativeLayout) (organizationRows.get(nextOrganizationIndex))).setLayoutParams(layoutMarginParams);
    ((RelativeLayout) (organizationRows.get(nextOrganizationIndex))).setId(92 + nextOrganizationIndex);
    
    // organizationTypeButtons - the 'organization type picker' button
    newOrgMargin = (int)(MARGIN_FLOAT * 150 * context.getResources().getDisplayMetrics().density + 0.5f);
    // Same 75 dp rounded width as the other type buttons.
    layoutMarginParams = new RelativeLayout.LayoutParams(
          newOrgMargin, 
          RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    layoutMarginParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

    ((Button) organizationTypeButtons.get(nextOrganizationIndex)).setGravity(Gravity.LEFT);
    ((Button) organizationTypeButtons.get(nextOrganizationIndex)).setGravity(Gravity.CENTER_VERTICAL);
    ((Button) organizationTypeButtons.get(nextOrganizationIndex)).setBackgroundResource(R.drawable.btn_on_click);
    ((Button) organizationTypeButtons.get(nextOrganizationIndex)).setLayoutParams(layoutMarginParams);
    ((Button) organizationTypeButtons.get(nextOrganizationIndex)).setId(90 + nextOrganizationIndex);
    ((Button) organizationTypeButtons.get(nextOrganizationIndex)).setTag(Integer.valueOf(nextOrganizationIndex));
    ((Button) organizationTypeButtons.get(nextOrganizationIndex)).setOnClickListener(
        new OrganizationPickClickListener(this)
    );
    // setWorkOrganizationIndex assigns this counter outright instead of adding to it, so setting
    // it to -1 makes the next row take work again.
    if (workOrganizationIndex < 0) {
      ((Button) organizationTypeButtons.get(nextOrganizationIndex)).setText(R.string.btn_tipe_profile_work);
      ++workOrganizationIndex;
    } else {
      ((Button) organizationTypeButtons.get(nextOrganizationIndex)).setText(R.string.btn_tipe_profile_other);
    }
    
    // organizationRemoveIcons - control for removing current
    layoutMarginParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, 
        RelativeLayout.LayoutParams.MATCH_PARENT
    );
    layoutMarginParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
    ((ImageView) organizationRemoveIcons.get(nextOrganizationIndex)).setLayoutParams(layoutMarginParams);
    // The theme lookup for the remove icon; a missing name leaves the icon empty.
    if(themeResources!=null && !useDefaultTheme && themePackage!=null && !(themePackage.compareTo("")==0)){
      int bg = themeResources.getIdentifier("minusicon", "drawable", themePackage);
      if(bg >0) {
        ((ImageView) (organizationRemoveIcons.get(nextOrganizationIndex))).setImageDrawable(themeResources.getDrawable(bg));
      }
    }else {
      ((ImageView) (organizationRemoveIcons.get(nextOrganizationIndex))).setImageResource(R.drawable.minusicon);
    }
    ((ImageView) organizationRemoveIcons.get(nextOrganizationIndex)).setId(91 + nextOrganizationIndex);
    ((ImageView) organizationRemoveIcons.get(nextOrganizationIndex)).setTag(Integer.valueOf(nextOrganizationIndex));
    ((ImageView) organizationRemoveIcons.get(nextOrganizationIndex)).setOnClickListener(
        new WorkAddressRemoveListener(this, container)
    );

    // companyFields - the company name
    layoutMarginParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, 
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    // The company field takes id 93 + index, distinct from the button (90 + index) and icon (91 +
    // index) of the same row, so the title below can refer to it.
    layoutMarginParams.addRule(RelativeLayout.RIGHT_OF, ((Button) organizationTypeButtons.get(nextOrganizationIndex)).getId());
    layoutMarginParams.addRule(RelativeLayout.LEFT_OF, ((ImageView) organizationRemoveIcons.get(nextOrganizationIndex)).getId());
    ((SafeEditText)(companyFields.get(nextOrganizationIndex))).setLayoutParams(layoutMarginParams);
    ((SafeEditText)(companyFields.get(nextOrganizationIndex))).setId(93 + nextOrganizationIndex);
    ((SafeEditText)(companyFields.get(nextOrganizationIndex))).setHint(R.string.edit_text_company_organization_hint);
    
    if(themeResources!=null && !useDefaultTheme && themePackage!=null && !(themePackage.compareTo("")==0)){
      int bg = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
      if(bg >0) {
        ((SafeEditText) (companyFields.get(nextOrganizationIndex))).setBackgroundDrawable(themeResources.getDrawable(bg));
      }
    }else {
      ((SafeEditText) (companyFields.get(nextOrganizationIndex))).setBackgroundResource(R.drawable.inputbg_transblack_selector);
    }

    // titleFields - the job title, below the company field
    layoutMarginParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, 
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    layoutMarginParams.addRule(RelativeLayout.RIGHT_OF, ((Button) organizationTypeButtons.get(nextOrganizationIndex)).getId());
    layoutMarginParams.addRule(RelativeLayout.LEFT_OF, ((ImageView) organizationRemoveIcons.get(nextOrganizationIndex)).getId());
    // BELOW needs the company field's id, which is why its setId comes first; the title also keeps
    // RIGHT_OF and LEFT_OF so it spans the same column as the company field.
    layoutMarginParams.addRule(RelativeLayout.BELOW, ((SafeEditText) companyFields.get(nextOrganizationIndex)).getId());
    ((SafeEditText)(titleFields.get(nextOrganizationIndex))).setLayoutParams(layoutMarginParams);
    ((SafeEditText)(titleFields.get(nextOrganizationIndex))).setHint(R.string.edit_text_title_organization_hint);
    // Same themed or bundled background as the company field.
    if(themeResources!=null && !useDefaultTheme && themePackage!=null && !(themePackage.compareTo("")==0)){
      int bg = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
      if(bg >0) {
        ((SafeEditText) (titleFields.get(nextOrganizationIndex))).setBackgroundDrawable(themeResources.getDrawable(bg));
      }
    }else {
      ((SafeEditText) (titleFields.get(nextOrganizationIndex))).setBackgroundResource(R.drawable.inputbg_transblack_selector);
    }
    
    // aggregate the components into our layout
    ((RelativeLayout) organizationRows.get(nextOrganizationIndex)).addView((View) organizationTypeButtons.get(nextOrganizationIndex));
    ((RelativeLayout) organizationRows.get(nextOrganizationIndex)).addView((View) companyFields.get(nextOrganizationIndex));
    ((RelativeLayout) organizationRows.get(nextOrganizationIndex)).addView((View) organizationRemoveIcons.get(nextOrganizationIndex));

    ((RelativeLayout) organizationRows.get(nextOrganizationIndex)).addView((View) titleFields.get(nextOrganizationIndex));

    // The row goes at the end of the organization container.
    container.addView((View) organizationRows.get(nextOrganizationIndex));
    ++nextOrganizationIndex;
  } // end addOrganizationRow
  
  /**
   * Builds a four-line address row with street, city, state and zip stacked in one column between
   * the type button and the remove icon, each field BELOW the one before. At index 0 the ids are
   * button 90, icon 91, row 92, street 93, city 94, state 95 and zip 96, all distinct within the
   * row, so every rule resolves to the intended sibling.
   */
  void addAddressRow(LinearLayout container) {
    RelativeLayout.LayoutParams layoutMarginParams;
    final float MARGIN_FLOAT = 0.5f;
    int newAddressMargin;
    
    // Eight lists receive their entry at the same position, which getProfileJson and loadFromJson
    // both rely on when they read or write a row by index.
    addressRows.add(nextAddressIndex, new RelativeLayout(context));
    addressTypeButtons.add(nextAddressIndex, new Button(context));
    streetFields.add(nextAddressIndex, new SafeEditText(context));
    cityFields.add(nextAddressIndex, new SafeEditText(context));
    stateFields.add(nextAddressIndex, new SafeEditText(context));
    zipFields.add(nextAddressIndex, new SafeEditText(context));
    addressRemoveIcons.add(nextAddressIndex, new ImageView(context));
    addressActive.add(nextAddressIndex, 1);
    addressCount++;

    
    // addressRows - the base container for a row
    layoutMarginParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, 
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    ((RelativeLayout) (addressRows.get(nextAddressIndex))).setLayoutParams(layoutMarginParams);
    ((RelativeLayout) (addressRows.get(nextAddressIndex))).setId(92 + nextAddressIndex);
    
    // addressTypeButtons - the 'address type picker' button
    newAddressMargin = (int)(MARGIN_FLOAT * 150 * context.getResources().getDisplayMetrics().density + 0.5f);
    // Same 75 dp rounded width as the other type buttons.
    layoutMarginParams = new RelativeLayout.LayoutParams(
          newAddressMargin, 
          RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    layoutMarginParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
    ((Button) (addressTypeButtons.get(nextAddressIndex))).setGravity(Gravity.LEFT);
    ((Button) (addressTypeButtons.get(nextAddressIndex))).setGravity(Gravity.CENTER_VERTICAL);
    ((Button) (addressTypeButtons.get(nextAddressIndex))).setBackgroundResource(R.drawable.btn_on_click);
    ((Button) (addressTypeButtons.get(nextAddressIndex))).setLayoutParams(layoutMarginParams);
    ((Button) (addressTypeButtons.get(nextAddressIndex))).setId(90 + nextAddressIndex);
    ((Button) (addressTypeButtons.get(nextAddressIndex))).setTag(Integer.valueOf(nextAddressIndex));
    ((Button) (addressTypeButtons.get(nextAddressIndex))).setOnClickListener(
        new AddressPickClickListener(this)
    );
    // Labels run home, then work, then other.
    if (homeAddressIndex < 0) {
      ((Button) (addressTypeButtons.get(nextAddressIndex))).setText(R.string.btn_tipe_profile_home);
      ++homeAddressIndex;
    } else if (workAddressIndex < 0) {
      ((Button) (addressTypeButtons.get(nextAddressIndex))).setText(R.string.btn_tipe_profile_work);
      ++workAddressIndex;
    } else {
      ((Button) (addressTypeButtons.get(nextAddressIndex))).setText(R.string.btn_tipe_profile_other);
    }    
    // addressRemoveIcons - control for removing current
    layoutMarginParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, 
        RelativeLayout.LayoutParams.MATCH_PARENT
    );
    layoutMarginParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
    ((ImageView) addressRemoveIcons.get(nextAddressIndex)).setLayoutParams(layoutMarginParams);
    // The theme lookup for the remove icon; no theme uses the bundled minusicon.
    if(themeResources!=null && !useDefaultTheme && themePackage!=null && !(themePackage.compareTo("")==0)){
      int bg = themeResources.getIdentifier("minusicon", "drawable", themePackage);
      if(bg >0) {
        ((ImageView) (addressRemoveIcons.get(nextAddressIndex))).setImageDrawable(themeResources.getDrawable(bg));
      }
    }else {
      ((ImageView) (addressRemoveIcons.get(nextAddressIndex))).setImageResource(R.drawable.minusicon);
    }
    ((ImageView) addressRemoveIcons.get(nextAddressIndex)).setId(91 + nextAddressIndex);
    ((ImageView) addressRemoveIcons.get(nextAddressIndex)).setTag(Integer.valueOf(nextAddressIndex));
    ((ImageView) addressRemoveIcons.get(nextAddressIndex)).setOnClickListener(
        new ProfileRemoveListener(this, container)
    );

    // streetFields - the street address
    layoutMarginParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, 
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    // The street field is the top line of the column and sets the id the city field hangs below.
    layoutMarginParams.addRule(RelativeLayout.RIGHT_OF, ((Button)addressTypeButtons.get(nextAddressIndex)).getId());
    layoutMarginParams.addRule(RelativeLayout.LEFT_OF, ((ImageView)addressRemoveIcons.get(nextAddressIndex)).getId());
    ((SafeEditText) (streetFields.get(nextAddressIndex))).setLayoutParams(layoutMarginParams);
    ((SafeEditText)(streetFields.get(nextAddressIndex))).setId(93 + nextAddressIndex);
    ((SafeEditText)(streetFields.get(nextAddressIndex))).setHint(R.string.edit_text_street_address_hint);
    if(themeResources!=null && !useDefaultTheme && themePackage!=null && !(themePackage.compareTo("")==0)){
      int bg = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
      if(bg >0) {
        ((SafeEditText) (streetFields.get(nextAddressIndex))).setBackgroundDrawable(themeResources.getDrawable(bg));
      }
    }else {
      ((SafeEditText) (streetFields.get(nextAddressIndex))).setBackgroundResource(R.drawable.inputbg_transblack_selector);
    }

    // cityFields - the city, below the street field
    layoutMarginParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, 
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    layoutMarginParams.addRule(RelativeLayout.RIGHT_OF, ((Button)addressTypeButtons.get(nextAddressIndex)).getId());
    layoutMarginParams.addRule(RelativeLayout.LEFT_OF, ((ImageView)addressRemoveIcons.get(nextAddressIndex)).getId());
    // The city sits below the street; the state and zip rules continue the chain, so each setId
    // must come before the next field's BELOW rule reads it.
    layoutMarginParams.addRule(RelativeLayout.BELOW, ((SafeEditText)streetFields.get(nextAddressIndex)).getId());
    ((SafeEditText) (cityFields.get(nextAddressIndex))).setLayoutParams(layoutMarginParams);
    ((SafeEditText)(cityFields.get(nextAddressIndex))).setHint(R.string.edit_text_city_address_hint);
    ((SafeEditText)(cityFields.get(nextAddressIndex))).setId(94 + nextAddressIndex);
    if(themeResources!=null && !useDefaultTheme && themePackage!=null && !(themePackage.compareTo("")==0)){
      int bg = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
      if(bg >0) {
        ((SafeEditText) (cityFields.get(nextAddressIndex))).setBackgroundDrawable(themeResources.getDrawable(bg));
      }
    }else {
      ((SafeEditText) (cityFields.get(nextAddressIndex))).setBackgroundResource(R.drawable.inputbg_transblack_selector);
    }

    // stateFields - the state, below the city field
    layoutMarginParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, 
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    layoutMarginParams.addRule(RelativeLayout.RIGHT_OF, ((Button)addressTypeButtons.get(nextAddressIndex)).getId());
    layoutMarginParams.addRule(RelativeLayout.LEFT_OF, ((ImageView)addressRemoveIcons.get(nextAddressIndex)).getId());
    // The state sits below the city (id 94 + index).
    layoutMarginParams.addRule(RelativeLayout.BELOW, ((SafeEditText)cityFields.get(nextAddressIndex)).getId());
    ((SafeEditText) (stateFields.get(nextAddressIndex))).setLayoutParams(layoutMarginParams);
    ((SafeEditText)(stateFields.get(nextAddressIndex))).setHint(R.string.edit_text_state_address_hint);
    ((SafeEditText)(stateFields.get(nextAddressIndex))).setId(95 + nextAddressIndex);
    if(themeResources!=null && !useDefaultTheme && themePackage!=null && !(themePackage.compareTo("")==0)){
      int bg = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
      if(bg >0) {
        ((SafeEditText) (stateFields.get(nextAddressIndex))).setBackgroundDrawable(themeResources.getDrawable(bg));
      }
    }else {
      ((SafeEditText) (stateFields.get(nextAddressIndex))).setBackgroundResource(R.drawable.inputbg_transblack_selector);
    }

    // zipFields - the zip code, below the state field
    layoutMarginParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, 
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    layoutMarginParams.addRule(RelativeLayout.RIGHT_OF, ((Button)addressTypeButtons.get(nextAddressIndex)).getId());
    layoutMarginParams.addRule(RelativeLayout.LEFT_OF, ((ImageView)addressRemoveIcons.get(nextAddressIndex)).getId());
    // The zip sits below the state (id 95 + index).
    layoutMarginParams.addRule(RelativeLayout.BELOW, ((SafeEditText)stateFields.get(nextAddressIndex)).getId());
    ((SafeEditText) (zipFields.get(nextAddressIndex))).setLayoutParams(layoutMarginParams);
    ((SafeEditText)(zipFields.get(nextAddressIndex))).setHint(R.string.edit_text_zip_address_hint);
    ((SafeEditText)(zipFields.get(nextAddressIndex))).setId(96 + nextAddressIndex);
    if(themeResources!=null && !useDefaultTheme && themePackage!=null && !(themePackage.compareTo("")==0)){
      int bg = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
      if(bg >0) {
        ((SafeEditText) (zipFields.get(nextAddressIndex))).setBackgroundDrawable(themeResources.getDrawable(bg));
      }
    }else {
      ((SafeEditText) (zipFields.get(nextAddressIndex))).setBackgroundResource(R.drawable.inputbg_transblack_selector);
    }
    
    // aggregate the components into our layout
    ((RelativeLayout) addressRows.get(nextAddressIndex)).addView((View) addressTypeButtons.get(nextAddressIndex));
    ((RelativeLayout) addressRows.get(nextAddressIndex)).addView((View) streetFields.get(nextAddressIndex));
    ((RelativeLayout) addressRows.get(nextAddressIndex)).addView((View) addressRemoveIcons.get(nextAddressIndex));
    ((RelativeLayout) addressRows.get(nextAddressIndex)).addView((View) cityFields.get(nextAddressIndex));
    ((RelativeLayout) addressRows.get(nextAddressIndex)).addView((View) stateFields.get(nextAddressIndex));
    ((RelativeLayout) addressRows.get(nextAddressIndex)).addView((View) zipFields.get(nextAddressIndex));
    // Appended at the end of the address container.
    container.addView((View) addressRows.get(nextAddressIndex));
    ++nextAddressIndex;
  } // end addAddressRow   
/*--- END Dynamic UI functions ---*/
  
  // constructor
  public ProfileEditFragment() {
  }
  
  /**
   * Stores the bundle as the fragment's arguments; the framework recreates fragments through the
   * public no-argument constructor and restores their arguments, so data needed after recreation
   * belongs in this bundle.
   */
  public static ProfileEditFragment newInstance(Bundle bundle) {
    ProfileEditFragment fragment = new ProfileEditFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Releases the session first, then unbinds through the application context, which is the context
   * onCreate bound with and the one unbindService must be called on. It then closes the cursor and
   * drops the service-related references.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();

    session.release();
    if (serviceBound) {
      getActivity().getApplicationContext().unbindService(serviceConnection);
    }
    if (cursor != null) {
      cursor.close();
    }
    cursor = null;
    profileService = null;
    activityIntent = null;
    session = null;
    serviceConnection = null;
  }
  
  /**
   * Inflates the form, finds the static views and wires the save, revert and four add icons, then
   * builds the initial phone and email rows. Both row builders read themeResources, so the
   * loadTheme call at the top must stay before them.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
    rootView = (RelativeLayout) inflater.inflate(R.layout.profile_edit_fragment, container, false);
    loadTheme();
    firstNameEdit = (EditText) rootView.findViewById(R.id.firstName);
    lastNameEdit = (EditText) rootView.findViewById(R.id.lastName);
    noteEdit = (EditText) rootView.findViewById(R.id.edit_note);
    doneButton = (Button) rootView.findViewById(R.id.BtnDone);
    doneButton.setOnClickListener(
        new ProfileSaveClickListener(this)
    );
    revertButton = (Button) rootView.findViewById(R.id.BtnRevert);
    revertButton.setOnClickListener(
        new CancelClickListener(this)
    );
    phoneContainer = (LinearLayout) rootView.findViewById(R.id.linearLayout_phone_sub);
    emailContainer = (LinearLayout) rootView.findViewById(R.id.linearLayout_email_sub);
    organizationContainer = (LinearLayout) rootView.findViewById(R.id.linearLayout_organization_sub);
    addressContainer = (LinearLayout) rootView.findViewById(R.id.linearLayout_address_sub);
    
    // add an initial phone row and email row
    addPhoneRow(phoneContainer);
    // The address and organization sections start empty; their rows come only from the add icons
    // or from loadFromJson.
    addEmailRow(emailContainer);

    ((ImageView) (rootView.findViewById(R.id.tambahPhone))).setOnClickListener(
        new FirstSectionClickListener(this)
    );
    ((ImageView) (rootView.findViewById(R.id.tambahEmail))).setOnClickListener(
        new SecondSectionClickListener(this)
    );
    ((ImageView) (rootView.findViewById(R.id.tambahAddress))).setOnClickListener(
        new ThirdSectionClickListener(this)
    );
    ((ImageView) (rootView.findViewById(R.id.tambahOganization))).setOnClickListener(
        new FourthSectionClickListener(this)
    );
    // Reloads the theme preference before restyling the static views; the block below runs only
    // when a theme package's resources are loaded.
    loadTheme();
    if(themeResources!=null && !useDefaultTheme && themePackage!=null && !(themePackage.compareTo("")==0)){
      LinearLayout name = (LinearLayout) rootView.findViewById(R.id.ll_name);
      LinearLayout phone = (LinearLayout) rootView.findViewById(R.id.ll_phone);
      LinearLayout email = (LinearLayout) rootView.findViewById(R.id.ll_email);
      LinearLayout address = (LinearLayout) rootView.findViewById(R.id.ll_address);
      LinearLayout organization = (LinearLayout) rootView.findViewById(R.id.ll_organization);
      LinearLayout note = (LinearLayout) rootView.findViewById(R.id.ll_note);
      RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.profile_edit_ll);
      int bgw = themeResources.getIdentifier("bg_cardwhite", "drawable", themePackage);
      // frontBackground is looked up as a string resource, not a drawable; its value picks between
      // a colour and a drawable background further down.
      int bgwt = themeResources.getIdentifier("frontBackground", "string", themePackage);
      int bgedt = themeResources.getIdentifier("inputbg_transblack_selector", "drawable", themePackage);
      int bgTB = themeResources.getIdentifier("plusicon", "drawable", themePackage);
      int btnBg = themeResources.getIdentifier("btn_light_selector", "drawable", themePackage);
      // getIdentifier returns 0 for a name the package lacks, and each lookup below is tested on
      // its own, so a theme may override any subset of these views.
      if(btnBg != 0){
        Button btnDn = (Button) rootView.findViewById(R.id.BtnDone);
        Button btnrv = (Button) rootView.findViewById(R.id.BtnRevert);
        btnDn.setBackgroundDrawable(themeResources.getDrawable(btnBg));
        btnrv.setBackgroundDrawable(themeResources.getDrawable(btnBg));
      }
      if(bgTB >0) {
        ImageView iv = (ImageView) rootView.findViewById(R.id.tambahPhone);
        ImageView ie = (ImageView) rootView.findViewById(R.id.tambahEmail);
        ImageView ia = (ImageView) rootView.findViewById(R.id.tambahAddress);
        ImageView io = (ImageView) rootView.findViewById(R.id.tambahOganization);
        iv.setImageDrawable(themeResources.getDrawable(bgTB));
        ie.setImageDrawable(themeResources.getDrawable(bgTB));
        ia.setImageDrawable(themeResources.getDrawable(bgTB));
        io.setImageDrawable(themeResources.getDrawable(bgTB));
      }
      if(bgedt >0) {
        firstNameEdit.setBackgroundDrawable(themeResources.getDrawable(bgedt));
        lastNameEdit.setBackgroundDrawable(themeResources.getDrawable(bgedt));
        noteEdit.setBackgroundDrawable(themeResources.getDrawable(bgedt));
      }
      // A value starting with '#', such as #FF202020, is parsed with Color.parseColor for the
      // outer layout; any other value, or no such string, falls back to a drawable named bg when
      // the theme has one.
      if(bgwt >0 && themeResources.getString(bgwt).charAt(0) == '#'){
        rl.setBackgroundColor(Color.parseColor(themeResources.getString(bgwt)));
      }else {
        int bgWhite = themeResources.getIdentifier("bg", "drawable", themePackage);
        if(bgWhite >0){
          rl.setBackgroundDrawable(themeResources.getDrawable(bgWhite));
        }
      }
      // Padding is saved and restored around each setBackgroundDrawable because setting a
      // background drawable can replace a view's padding with the drawable's own, which would
      // change the card spacing from the layout file.
      if(bgw >0) {
        int pl = name.getPaddingLeft();
        int pt = name.getPaddingTop();
        int pr = name.getPaddingRight();
        int pb = name.getPaddingBottom();
        name.setBackgroundDrawable(themeResources.getDrawable(bgw));
        name.setPadding(pl, pt, pr, pb);
        pl = phone.getPaddingLeft();
        pt = phone.getPaddingTop();
        pr = phone.getPaddingRight();
        pb = phone.getPaddingBottom();
        phone.setBackgroundDrawable(themeResources.getDrawable(bgw));
        phone.setPadding(pl, pt, pr, pb);
        pl = email.getPaddingLeft();
        pt = email.getPaddingTop();
        pr = email.getPaddingRight();
        pb = email.getPaddingBottom();
        email.setBackgroundDrawable(themeResources.getDrawable(bgw));
        email.setPadding(pl, pt, pr, pb);
        pl = address.getPaddingLeft();
        pt = address.getPaddingTop();
        pr = address.getPaddingRight();
        pb = address.getPaddingBottom();
        address.setBackgroundDrawable(themeResources.getDrawable(bgw));
        address.setPadding(pl, pt, pr, pb);
        pl = organization.getPaddingLeft();
        pt = organization.getPaddingTop();
        pr = organization.getPaddingRight();
        pb = organization.getPaddingBottom();
        organization.setBackgroundDrawable(themeResources.getDrawable(bgw));
        organization.setPadding(pl, pt, pr, pb);
        pl = note.getPaddingLeft();
        pt = note.getPaddingTop();
        pr = note.getPaddingRight();
        pb = note.getPaddingBottom();
        note.setBackgroundDrawable(themeResources.getDrawable(bgw));
        note.setPadding(pl, pt, pr, pb);
      }
    }
    // The returned view is also kept in rootView.
    return rootView;
  } // end onCreateView

  // escapes a user value for use inside a JSON string literal
  private static String jsonEscape(String value) {
    // JSONObject.quote wraps the value in double quotes and escapes quotes, backslashes and
    // control characters; stripping the first and last character leaves the escaped body to place
    // between the literal quotes that getProfileJson writes. For example, a"b comes back from
    // quote as "a\"b" and is returned as a\"b.
    String quoted = JSONObject.quote(value);
    return quoted.substring(1, quoted.length() - 1);
  }
  
  /**
   * Builds the profile JSON by string concatenation, in the shape loadFromJson reads. Each section
   * is written only when at least one active row has a non-empty key field, as an array followed
   * by a count stored as a string. Every user value passes through jsonEscape, so quotes or
   * newlines typed into a field cannot break the structure.
   */
  public String getProfileJson() {
    int i;
    int arrayIndex=0;
    int foundIndex=0;
    int outputCounter=0;
    int usedCounter=0;
    // firstName is always written, so the object always opens with a member and each later section
    // can start with a comma.
    String outputJson = "{ \n \"firstName\" : \"" + jsonEscape(firstNameEdit.getText().toString()) + "\"";
    if (!lastNameEdit.getText().toString().equals("")) {
          outputJson += ", \n \"lastName\" : \"" + jsonEscape(lastNameEdit.getText().toString()) + "\"";
    }   // end lastname
    if (!noteEdit.getText().toString().equals("")) {
          outputJson += ", \n \"note\" : \"" + jsonEscape(noteEdit.getText().toString()) + "\"";
    }   // end note

    // phone numbers
    // first count non-null phone numbers
    outputCounter=this.phoneCount;
    // outputCounter starts at phoneCount and loses one for each row with an empty number, so the
    // phoneCount written after the array equals the number of objects emitted.
    usedCounter=0;
    arrayIndex=0;
    foundIndex=0;
    // For each of the phoneCount live rows, the while loop resumes at arrayIndex and stops on the
    // next position flagged 1, skipping positions flagged otherwise. For example, with positions
    // 0, 1 and 2, position 1 flagged 0 and phoneCount 2, the first pass finds 0 and leaves
    // arrayIndex at 1, and the second pass skips 1 and finds 2.
    for (i=1; i<= this.phoneCount; i++) {
      // find the next active row
      while (arrayIndex < nextPhoneIndex) {
        if (1 == (Integer) phoneActive.get(arrayIndex)) {
          foundIndex = arrayIndex;
          ++arrayIndex;  
          break;
        }
        ++arrayIndex;
      }   // end while()
      // A row is left out when its number is empty, whatever its type label says.
      if (((SafeEditText) phoneNumberFields.get(foundIndex)).getText().toString().equals("")) {
        // empty number
        // do nothing
        --outputCounter;
      } else {
        // The first emitted entry opens the "phone" array; each later one is prefixed with a
        // comma, so no trailing comma is produced.
        if (usedCounter == 0) {
          // first one, insert tag for list start
          outputJson +=  ",\n \"phone\" : \n [ \n { \n ";
        } else {
          outputJson += ",\n{\n";
        }
            outputJson += " \"type\" : \"" + jsonEscape(((Button) phoneTypeButtons.get(foundIndex)).getText().toString()) + "\",\n";
            outputJson += " \"number\" : \"" + jsonEscape(((SafeEditText) phoneNumberFields.get(foundIndex)).getText().toString()) + "\"\n";
        outputJson += "}";
        ++usedCounter;
      }  // end else not null phone number
    }  // end for() loop
    // For example, three rows with one empty number give two objects and "phoneCount" : "2". If
    // every number is empty, neither the phone key nor the count is written.
    if (usedCounter > 0) {
      // needs to be last, closes out the array
      outputJson += "\n], \n \"phoneCount\" : \"" + outputCounter + "\"";
    }
    
    // email accounts
    // first count non-null email addresses
    outputCounter=this.emailCount;
    // Emails follow the same scan, with the account field deciding whether a row is written.
    usedCounter=0;
    arrayIndex=0;
    foundIndex=0;
    for (i=1; i<= this.emailCount; i++) {
      // find the next active row
      while (arrayIndex < nextEmailIndex) {
        if (1 == (Integer) emailActive.get(arrayIndex)) {
          foundIndex = arrayIndex;
          ++arrayIndex;  
          break;
        }
        ++arrayIndex;
      }
      // A row whose account is empty is dropped and lowers the emailCount written below.
      if (((SafeEditText) emailFields.get(foundIndex)).getText().toString().equals("")) {
        // empty account
        // do nothing
        --outputCounter;
      } else {
        if (usedCounter == 0) {
          // first one, insert tag for list start
          outputJson +=  ",\n \"email\" : \n [ \n { \n ";
        } else {
          outputJson += ",\n{\n";
        }
        
            outputJson += " \"type\" : \"" + jsonEscape(((Button) emailTypeButtons.get(foundIndex)).getText().toString()) + "\",\n";
            outputJson += " \"account\" : \"" + jsonEscape(((SafeEditText) emailFields.get(foundIndex)).getText().toString()) + "\"\n";
    
        outputJson += "}";
        ++usedCounter;
      }  // end else not null email account
    }  // end for() loop
    // Written only when at least one account was emitted.
    if (usedCounter > 0) {
      // needs to be last, closes out the array
      outputJson += "\n], \n \"emailCount\" : \"" + outputCounter + "\"";
    }
    
    // address
    // first count non-null addresses
    outputCounter=this.addressCount;
    // Addresses follow the same scan, and only the street field decides: a row with an empty
    // street is omitted even if city, state or zip hold text.
    usedCounter=0;
    arrayIndex=0;
    foundIndex=0;
    for (i=1; i<= this.addressCount; i++) {
      // find the next active row
      while (arrayIndex < nextAddressIndex) {
        if (1 == (Integer) addressActive.get(arrayIndex)) {
          foundIndex = arrayIndex;
          ++arrayIndex;  
          break;
        }
        ++arrayIndex;
      }   // end while()
      if (((SafeEditText) streetFields.get(foundIndex)).getText().toString().equals("")) {
        // empty address
        // do nothing
        --outputCounter;
      } else {
        // The first non-empty street opens the "address" array.
        if (usedCounter == 0) {
          // first one, insert tag for list start
          outputJson +=  ",\n \"address\" : \n [ \n { \n ";
        } else {
          outputJson += ",\n{\n";
        }
            outputJson += " \"type\" : \"" + jsonEscape(((Button) addressTypeButtons.get(foundIndex)).getText().toString()) + "\",\n";
            // All four fields are written for an emitted row, empty or not.
            outputJson += " \"street\" : \"" + jsonEscape(((SafeEditText) streetFields.get(foundIndex)).getText().toString()) + "\",\n";
            outputJson += " \"city\" : \"" + jsonEscape(((SafeEditText) cityFields.get(foundIndex)).getText().toString()) + "\",\n";
            outputJson += " \"state\" : \"" + jsonEscape(((SafeEditText) stateFields.get(foundIndex)).getText().toString()) + "\",\n";
            outputJson += " \"zip\" : \"" + jsonEscape(((SafeEditText) zipFields.get(foundIndex)).getText().toString()) + "\"\n";
    
        outputJson += "}";
        ++usedCounter;
      }  // end else not null address
    }  // end for() loop
    if (usedCounter > 0) {
      // needs to be last, closes out the array
      outputJson += "\n], \n \"addressCount\" : \"" + outputCounter + "\"";
    }
    
    // organization
    // first count non-null organization entries
    outputCounter=this.organizationCount;
    // Organizations follow the same scan; the company field decides, and the title is written even
    // when empty.
    usedCounter=0;
    arrayIndex=0;
    foundIndex=0;
    for (i=1; i<= this.organizationCount; i++) {
      // find the next active row
      while (arrayIndex < nextOrganizationIndex) {
        if (1 == (Integer) organizationActive.get(arrayIndex)) {
          foundIndex = arrayIndex;
          ++arrayIndex;  
          break;
        }
        ++arrayIndex;
      }   // end while()
      // A row with an empty company is dropped and lowers the organizationCount written below.
      if (((SafeEditText) companyFields.get(foundIndex)).getText().toString().equals("")) {
        // empty organization
        // do nothing
        --outputCounter;
      } else {
        if (usedCounter == 0) {
          // first one, insert tag for list start
          outputJson +=  ",\n \"organization\" : \n [ \n { \n ";
        } else {
          outputJson += ",\n{\n";
        }
        
            outputJson += " \"type\" : \"" + jsonEscape(((Button) organizationTypeButtons.get(foundIndex)).getText().toString()) + "\",\n";
        outputJson += " \"company\" : \"" + jsonEscape(((SafeEditText) companyFields.get(foundIndex)).getText().toString()) + "\",\n";
        outputJson += " \"title\" : \"" + jsonEscape(((SafeEditText) titleFields.get(foundIndex)).getText().toString()) + "\"\n";
        
        outputJson += "}";
        ++usedCounter;
      }  // end else not null organization
    }  // end for() loop
    if (usedCounter > 0) {
      // needs to be last, closes out the array
      outputJson += "\n], \n \"organizationCount\" : \"" + outputCounter + "\"";
    }
    
    // Closes the object that the firstName line opened.
    outputJson += "\n}";  // always last
    return outputJson;
  } // end getProfileJson

  /**
   * Does nothing for this fragment.
   */
  @Override
  public void onPageShown(int i, android.support.v4.app.DialogFragment fragmentmanager, View view,
      Bundle bundle) {
  }

  /**
   * Takes the activity as Dismissable and as the context. A failed cast is rethrown as a
   * ClassCastException whose message names the activity, so attaching to a host that does not
   * implement Dismissable stops here.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      actionListener = (Dismissable) activity;
    } catch (ClassCastException classcastexception) {
      throw new ClassCastException(
         (new StringBuilder(
              String.valueOf(
                  activity.toString()
            )
      )).append(" must implement IOnProfileEditFragmentAction").toString());
    }
    // Assigned only after the cast succeeds, so a failed attach leaves context null.
    context = activity;
  }

  /**
   * Captures the activity's intent and creates the session before binding, so onDestroy always
   * finds a session to release once onCreate has run.
   */
  @Override
  public void onCreate(Bundle b) {
    super.onCreate(b);
    // Binds to the UI service through the application context with BIND_AUTO_CREATE,
    // which creates the service if it is not running.
    activityIntent = getActivity().getIntent();
    session = new UserProfileCursorCallback(this);
    Intent intent;
    // The service intent comes from IntentRouter for the com.bradera.service.UISERVICE name.
    intent = com.bradera.navigation.IntentRouter.createIntent(getActivity(),
    "com.bradera.service.UISERVICE");
    getActivity().getApplicationContext().
    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }
 
  /**
   * Fills the form from JSON in the shape getProfileJson writes. It expects onCreateView to have
   * run and the sections to hold only their initial rows (one phone row, one email row, no address
   * or organization rows), because each entry i is written to list position i. Rows added here
   * first get automatic labels, which the JSON type then overwrites, but the label counters still
   * advance.
   */
  public void loadFromJson(String jsonText) {
    try {
      JSONObject jsonObject = new JSONObject(jsonText);
      // populate the simple fields
      if (jsonObject.has("firstName")) {
        firstNameEdit.setText(jsonObject.getString("firstName"));
        // lastName is read only when firstName is present.
        if (jsonObject.has("lastName")) {
          lastNameEdit.setText(jsonObject.getString("lastName"));
        }
      }
      if (jsonObject.has("note")) {
            noteEdit.setText(jsonObject.getString("note"));
      }
      if (jsonObject.has("phone")) {
        JSONArray phoneArray = jsonObject.getJSONArray("phone");
        int length = phoneArray.length();
        for (int i = 0; i < length; i++) {
          JSONObject numberEntry = phoneArray.getJSONObject(i);
          // Entry 0 reuses the initial row from onCreateView; each later entry adds a row first.
          // For example, a three-entry phone array fills position 0 in place and creates positions
          // 1 and 2 through addPhoneRow.
          if (i == 0) {
            ((Button) phoneTypeButtons.get(i)).setText(numberEntry.getString("type"));
            ((SafeEditText) phoneNumberFields.get(i)).setText(numberEntry.getString("number"));
          } else {
            addPhoneRow(phoneContainer);
            ((Button) phoneTypeButtons.get(i)).setText(numberEntry.getString("type"));
            ((SafeEditText) phoneNumberFields.get(i)).setText(numberEntry.getString("number"));
          }
        } // end phones for loop
      } // end phones
      if (jsonObject.has("email")) {
        JSONArray emailArray = jsonObject.getJSONArray("email");
        int length = emailArray.length();
        for (int i = 0; i < length; i++) {
          JSONObject emailEntry = emailArray.getJSONObject(i);
          // Same reuse of the initial email row at position 0; each later entry adds a row before
          // its fields are set.
          if (i == 0) {
            ((Button) emailTypeButtons.get(i)).setText(emailEntry.getString("type"));
            ((SafeEditText) emailFields.get(i)).setText(emailEntry.getString("account"));
          }else {
            addEmailRow(emailContainer);
            ((Button) emailTypeButtons.get(i)).setText(emailEntry.getString("type"));
            ((SafeEditText) emailFields.get(i)).setText(emailEntry.getString("account"));
          }
        } // end emails for loop
      } // end emails
      if (jsonObject.has("address")) {
        JSONArray addressArray = jsonObject.getJSONArray("address");
        int length = addressArray.length();
        for (int i = 0; i < length; i++) {
          JSONObject addressEntry = addressArray.getJSONObject(i);
          // Addresses have no initial row, so every entry adds one, and position i matches only
          // while the section started empty.
          addAddressRow(addressContainer);
          ((Button) addressTypeButtons.get(i)).setText(addressEntry.getString("type"));
          ((SafeEditText) streetFields.get(i)).setText(addressEntry.getString("street"));
          ((SafeEditText) cityFields.get(i)).setText(addressEntry.getString("city"));
          ((SafeEditText) stateFields.get(i)).setText(addressEntry.getString("state"));
          ((SafeEditText) zipFields.get(i)).setText(addressEntry.getString("zip"));
        }
      }
      if (jsonObject.has("organization")) {
        JSONArray organizationArray = jsonObject.getJSONArray("organization");
        int length = organizationArray.length();
        for (int i = 0; i < length; i++) {
          JSONObject organizationEntry = organizationArray.getJSONObject(i);
          // Organizations also start empty, so each entry adds a row at position i before its
          // company and title are set.
          addOrganizationRow(organizationContainer);
          ((Button) organizationTypeButtons.get(i)).setText(organizationEntry.getString("type"));
          ((SafeEditText) companyFields.get(i)).setText(organizationEntry.getString("company"));
          ((SafeEditText) titleFields.get(i)).setText(organizationEntry.getString("title"));
        }
      }
    } catch (Exception e) {
      // Malformed text, or an entry lacking a key such as type, number or street, throws
      // JSONException, which stops loading at that point and is only logged; rows and fields
      // filled before it stay as they are.
      Log.e("ProfileEditFragment", "Error: " + e.toString());
    }
  }   // end loadFromJson

  /**
   * Does nothing for this fragment.
   */
  @Override
  public void onPageRemoved(int i) {
  }

  /**
   * Adds arg to homePhoneIndex; bringing it back to -1 lets the next addPhoneRow hand out the home
   * label again, and any value of 0 or more keeps that label from being given.
   */
  public void adjustHomePhoneIndex(int arg) {
    this.homePhoneIndex += arg;
  }
  
  /**
   * Sets up the dialog view for page id i. For 15 it fills label_list with a ContactTypeAdapter
   * built from the bundle's "jenis" string and wires item clicks; for 16 it wires the OK and
   * cancel buttons. Any other id does nothing, and the bundle must hold the keys these listeners
   * read.
   */
  @Override
  public void onPageHidden(int i, android.support.v4.app.DialogFragment fm, View view, Bundle bundle) {
    switch(i){ 
      case 15: {
      ListView choiceList;
      choiceList = (ListView) (view.findViewById(R.id.label_list));
      choiceList.setAdapter(new ContactTypeAdapter(context, bundle.getString("jenis")));
      choiceList.setOnItemClickListener(
          new ProfileTypeItemClickListener(this, bundle, fm)
      );
      break;
    } 
      case 16 : {
        Button custom = (Button) (view.findViewById(R.id.btn_ok));
        custom.setOnClickListener(
            new CustomTypeClickListener(this, bundle, view, fm)
        );
        Button cancel = (Button) (view.findViewById(R.id.cancel_button));
        cancel.setOnClickListener(
            new ProfileTypeClickListener(this, bundle, fm));
        break;
      }
    } // end switch
  } // end onPageHidden
  
  /**
   * Adds arg to mobilePhoneIndex; below zero, the mobile label is offered to the next phone row
   * that is not taken by home.
   */
  public void adjustMobilePhoneIndex(int arg) {
    this.mobilePhoneIndex += arg;
  }
  
  /**
   * Adds arg to workPhoneIndex; below zero, work is offered once home and mobile are taken.
   */
  public void adjustWorkPhoneIndex(int arg) {
    this.workPhoneIndex += arg;
  }
  
  /**
   * Adds arg to homeEmailIndex, which decides whether the next email row is labelled home.
   */
  public void adjustHomeEmailIndex(int arg) {
    this.homeEmailIndex += arg;
  }
  
  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Adds arg to workEmailIndex, consulted only when home is already taken.
   */
  public void adjustWorkEmailIndex(int arg) {
    this.workEmailIndex += arg;
  }
  
  @Override
  public void onStart() {
    super.onStart();
  }
  
  /**
   * Adds arg to homeAddressIndex, which decides whether the next address row is labelled home.
   */
  public void adjustHomeAddressIndex(int arg) {
    this.homeAddressIndex += arg;
  }
  
  /**
   * Adds arg to workAddressIndex, consulted only when home is already taken.
   */
  public void adjustWorkAddressIndex(int arg) {
    this.workAddressIndex += arg;
  }
  
  /**
   * Assigns rather than adds, so -1 gives the next organization row the work label and any value
   * of 0 or more gives it other.
   */
  public void setWorkOrganizationIndex(int arg) {
    this.workOrganizationIndex = arg;
  }
}   // end ProfileEditFragment Class
