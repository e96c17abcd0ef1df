/*
 * Lists uploaded slinks from a cursor and lets the user share, select, delete and upload files.
 * onAttach stores the hosting activity, which the other methods need. onCreateView builds the
 * list, hands this fragment to its adapter, listeners and upload callback, and starts that
 * callback. It also binds the UI service through serviceConnection and, when preferences name a
 * theme package, restyles views from that package's resources. onActivityResult turns a picked
 * file into dialog 5, onPageShown and onPageHidden fill and wire dialogs 5 and 22, and onDestroy
 * releases the helper, unbinds and closes the cursor.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.FizzLinkUploadActivity;
import com.bradera.callback.PageLifecycle;
import com.bradera.customview.CFTopbarDropDown;
import com.bradera.dialog.DialogFactory;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FizzLinkUploadFragment extends Fragment implements AdapterView.OnItemClickListener, PageLifecycle{
    /**
     * Found under the tag RetainFizzlinkUploadFragment. It keeps the slink for dialog 22 so that
     * it can be read back when the cursor is null.
     */
    private RetainFragment retainFragment = null;
    /**
     * Created at most once per fragment instance in onCreateView, then released and nulled in
     * onDestroy.
     */
    FizzLinkUploadCallback uploadHelper = null;
    CatfishApi service = null;
    /**
     * onCreateView binds only while this is false, and onDestroy unbinds only while it is true
     * before resetting it.
     */
    boolean bound = false;
    /**
     * Rows of uploaded slinks. Each static helper moves this shared cursor to a list position and
     * reads its slink column, so its position changes with each call.
     */
    Cursor cursor = null;
    BaseAdapter adapter = null;
    ListView listView = null;
    private View rootView;
    RelativeLayout multiSelectLayout = null;
    FizzLinkUploadActivity activity = null;
    Map<String, Integer> tempMap = new HashMap();
    final Map<Long, Boolean> tempCache = new HashMap();
    Map<String, Boolean> tempIndex = new HashMap();
    /**
     * Maps list position to the slink of each selected row; made empty again in every
     * onCreateView.
     */
    Map<Integer, String> selectedSlinks;
    boolean multiSelectMode = false;
    EditText dialogEditText = null;
    Resources themeResources = null;
    String themePackage = null;
    /**
     * When true, onCreateView neither loads theme resources nor restyles views.
     */
    boolean themeSkipped = false;
    /**
     * Built along with the fragment so it exists before onCreateView binds with it; nulled in
     * onDestroy.
     */
    ServiceConnection serviceConnection = new FizzLinkServiceConnection(this);

    /**
     * Returns the icon of the last activity in the query result that can ACTION_VIEW the uri with
     * this MIME type. It returns null when contentType is null or no activity matches, and needs
     * activity from onAttach.
     */
    private Drawable resolveIcon(Uri uri, String contentType) {
        Drawable icon = null;
        if (contentType != null) {
            PackageManager pm = activity.getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setDataAndType(uri, contentType);
            List<ResolveInfo> info = pm.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null && info.size() > 0) {
                ResolveInfo resolveInfo = info.get(info.size() - 1);
                icon = resolveInfo.loadIcon(pm);
            }
        }
        return icon;
    }

    // Opens the share screen for the slink stored at the given list position.
    static void shareItem(FizzLinkUploadFragment fragment, int position) {
        // Moves the shared cursor, so later reads of it start from this row.
        fragment.cursor.moveToPosition(position);
        String slink = fragment.cursor.getString(fragment.cursor.getColumnIndex("slink"));
        String msg = "slink:" + slink;
        // A null slink or one equal to "0" opens no share screen.
        if (slink != null && slink.compareTo("0") != 0) {
            JSONObject shareJson = new JSONObject();
            try {
                // The shared text is a JSON object holding the slink appended to the fixed app
                // link prefix and the row's message.
                shareJson.put("slink", "app://links.example/" + slink);
                shareJson.put("message", fragment.cursor.getString(fragment.cursor.getColumnIndex("message")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String shareText = shareJson.toString();
            Intent shareIntent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.SENDVIAACTIVITY");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.putExtra("slink", true);
            shareIntent.putExtra("slinkuri", slink);
            shareIntent.putExtra("intentstring", "com.bradera.ui.FizzLinkUpload");
            // Any failure to start the activity is logged and swallowed.
            try {
                fragment.startActivity(shareIntent);
            } catch (Exception e) {
                Log.e("FizzLinkUpload", "no activity found to handle unknown slink uri");
            }
        }
    }

    // Marks or unmarks the slink at the given list position as selected.
    static void setItemSelected(FizzLinkUploadFragment fragment, int position, boolean selected) {
        // With a null cursor the selection is left unchanged.
        if (fragment.cursor != null) {
            fragment.cursor.moveToPosition(position);
            String slink = fragment.cursor.getString(fragment.cursor.getColumnIndex("slink"));
            if (selected) {
                fragment.selectedSlinks.put(position, slink);
            } else {
                // Removing a position that was never selected has no effect.
                fragment.selectedSlinks.remove(Integer.valueOf(position));
            }
        }
    }

    // Clears the selection and, if requested, selects every row of the cursor.
    static void setAllSelected(FizzLinkUploadFragment fragment, boolean selected) {
        // A null or empty cursor leaves the current selection untouched, yet the adapter is still
        // refreshed below.
        if (fragment.cursor != null && fragment.cursor.getCount() > 0) {
            // Clearing before refilling means passing false deselects every row.
            fragment.selectedSlinks.clear();
            if (selected) {
                // Keys count from 0 in cursor order, matching the list positions setItemSelected
                // uses. For example, a 3-row cursor yields keys 0, 1 and 2.
                int position = 0;
                fragment.cursor.moveToFirst();
                do {
                    String slink = fragment.cursor.getString(fragment.cursor.getColumnIndex("slink"));
                    fragment.selectedSlinks.put(position, slink);
                    position++;
                } while (fragment.cursor.moveToNext());
            }
        }
        // Runs on every call, so adapter must be non-null: only after onCreateView and before
        // onDestroy.
        fragment.adapter.notifyDataSetChanged();
    }

    public static FizzLinkUploadFragment newInstance(Bundle args) {
        FizzLinkUploadFragment f = new FizzLinkUploadFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // uploadHelper must be non-null here, that is, onCreateView must have run.
        this.uploadHelper.release();
        if (this.bound) {
            // The listener is removed while service is still valid, before the connection is
            // unbound.
            this.service.removeFizzlinkUploadListener(this.uploadHelper);
            activity.unbindService(this.serviceConnection);
        }
        // Every reference is dropped so the destroyed fragment keeps no service, helper, cursor,
        // connection or adapter.
        this.bound = false;
        this.uploadHelper = null;
        this.service = null;
        if (this.cursor != null) {
            this.cursor.close();
        }
        this.cursor = null;
        this.serviceConnection = null;
        this.adapter = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fizzlink_upload_fragment_layout, container, false);
        // The selection is recreated on every view creation, so a previous selection is lost; the
        // helper is kept while the fragment lives.
        selectedSlinks = new HashMap();
        // One helper is kept across view recreations, and only a newly made helper is started
        // below.
        boolean newHelper = this.uploadHelper == null;
        if (newHelper) {
            this.uploadHelper = new FizzLinkUploadCallback(this);
        }
        multiSelectLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_multi_select);
        ((ImageButton) this.rootView.findViewById(R.id.upload)).setOnClickListener(new UploadButtonListener(this));
        CFTopbarDropDown topbar = (CFTopbarDropDown) this.rootView.findViewById(R.id.tp_dummy);
        listView = (ListView) this.rootView.findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        ((LinearLayout) this.rootView.findViewById(R.id.ll_home)).setOnClickListener(new ReturnToFriendListListener(this));
        ((Button) this.rootView.findViewById(R.id.bt_delete)).setOnClickListener(new FizzLinkDeleteSelectedClickListener(this, topbar));
        // Uses activity, which onAttach must already have set.
        adapter = new FizzLinkUploadAdapter(this, activity);
        listView.setAdapter(adapter);
        // Binds only when not already bound. BIND_AUTO_CREATE creates the service if needed, and
        // the result arrives through serviceConnection.
        if (!this.bound) {
            if (newHelper) {
                this.uploadHelper.start();
            }
            bound = false;
            Intent serviceIntent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
            activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        ((ImageButton) this.rootView.findViewById(R.id.ib_multi_select)).setOnClickListener(new ToggleEditModeListener(this, topbar));
        CheckBox cb = (CheckBox) this.rootView.findViewById(R.id.cb_select_all);
        cb.setOnClickListener(new SelectAllCheckListener(this, cb));
        // The stored theme is the package name of another installed app whose resources restyle
        // this screen. It is skipped when themeSkipped is set or the name is null or empty.
        try {
            CatfishPreferences prefs = CatfishService.getPreferenceStore();
            if (prefs != null) {
                themePackage = prefs.getString("theme", null);
            }
            if (!themeSkipped && themePackage != null && themePackage.compareTo("") != 0) {
                themeResources = activity.getPackageManager().getResourcesForApplication(themePackage);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("FizzLinkUpload", "ganti theme gagal");
            CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
            Toast.makeText(activity, getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
        }
        // Each resource is looked up by name in the theme package. getIdentifier returns 0 when
        // the name is absent, so each > 0 check keeps the default for that item.
        if (themeResources != null && !themeSkipped && themePackage != null && themePackage.compareTo("") != 0) {
            int mainColorId = themeResources.getIdentifier("mainColor", "string", themePackage);
            int secondaryColorId = themeResources.getIdentifier("secondaryColor", "string", themePackage);
            TextView tv = (TextView) rootView.findViewById(R.id.tv_title);
            if (mainColorId > 0) {
                // Color.parseColor throws IllegalArgumentException if the theme string is not a
                // valid color such as #RRGGBB.
                tv.setTextColor(Color.parseColor(themeResources.getString(mainColorId)));
            }
            int id_bg_main_resource = themeResources.getIdentifier("bg", "drawable", themePackage);
            int id_bg_topbar_resource = themeResources.getIdentifier("bg_topbar", "drawable", themePackage);
            int id_btn_topbar_onclick_resource = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themePackage);
            int id_arrow_singleleft_resource = themeResources.getIdentifier("arrow_singleleft", "drawable", themePackage);
            int id_ic_bradera_resource = themeResources.getIdentifier("ic_bradera", "drawable", themePackage);
            int id_ic_uploadfizzlink_resource = themeResources.getIdentifier("ic_uploadfizzlink", "drawable", themePackage);
            int id_ic_multiselect_resource = themeResources.getIdentifier("ic_multiselect", "drawable", themePackage);
            int id_bg_topbardrop_resource = themeResources.getIdentifier("bg_topbardrop", "drawable", themePackage);
            int id_btn_dark_selector_resource = themeResources.getIdentifier("btn_dark_selector", "drawable", themePackage);
            LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.baseLL);
            // Setting a background drawable can replace a view's padding with the drawable's own.
            // Each view's padding is therefore saved first and restored after the new background.
            int curTop = ll.getPaddingTop();
            int curBottom = ll.getPaddingBottom();
            int curRight = ll.getPaddingRight();
            int curLeft = ll.getPaddingLeft();
            if (id_bg_main_resource > 0) {
                ll.setBackgroundDrawable(themeResources.getDrawable(id_bg_main_resource));
            }
            ll.setPadding(curLeft, curTop, curRight, curBottom);
            RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.myprofile);
            curTop = rl.getPaddingTop();
            curBottom = rl.getPaddingBottom();
            curRight = rl.getPaddingRight();
            curLeft = rl.getPaddingLeft();
            if (id_bg_topbar_resource > 0) {
                rl.setBackgroundDrawable(themeResources.getDrawable(id_bg_topbar_resource));
            }
            rl.setPadding(curLeft, curTop, curRight, curBottom);
            ll = (LinearLayout) rootView.findViewById(R.id.ll_home);
            curTop = ll.getPaddingTop();
            curBottom = ll.getPaddingBottom();
            curRight = ll.getPaddingRight();
            curLeft = ll.getPaddingLeft();
            if (id_btn_topbar_onclick_resource > 0) {
                ll.setBackgroundDrawable(themeResources.getDrawable(id_btn_topbar_onclick_resource));
            }
            ll.setPadding(curLeft, curTop, curRight, curBottom);
            ImageView upnav = (ImageView) rootView.findViewById(R.id.iv_upnav);
            ImageView icon = (ImageView) rootView.findViewById(R.id.iv_home);
            ImageButton upload = (ImageButton) rootView.findViewById(R.id.upload);
            curTop = upload.getPaddingTop();
            curBottom = upload.getPaddingBottom();
            curRight = upload.getPaddingRight();
            curLeft = upload.getPaddingLeft();
            // The same topbar click drawable is reused for the home area, the upload button and
            // the multi-select button.
            if (id_btn_topbar_onclick_resource > 0) {
                upload.setBackgroundDrawable(themeResources.getDrawable(id_btn_topbar_onclick_resource));
            }
            upload.setPadding(curLeft, curTop, curRight, curBottom);
            ImageButton multi_select = (ImageButton) rootView.findViewById(R.id.ib_multi_select);
            curTop = multi_select.getPaddingTop();
            curBottom = multi_select.getPaddingBottom();
            curRight = multi_select.getPaddingRight();
            curLeft = multi_select.getPaddingLeft();
            if (id_btn_topbar_onclick_resource > 0) {
                multi_select.setBackgroundDrawable(themeResources.getDrawable(id_btn_topbar_onclick_resource));
            }
            multi_select.setPadding(curLeft, curTop, curRight, curBottom);
            rl = (RelativeLayout) rootView.findViewById(R.id.rl_multi_select);
            curTop = rl.getPaddingTop();
            curBottom = rl.getPaddingBottom();
            curRight = rl.getPaddingRight();
            curLeft = rl.getPaddingLeft();
            if (id_bg_topbardrop_resource > 0) {
                rl.setBackgroundDrawable(themeResources.getDrawable(id_bg_topbardrop_resource));
            }
            rl.setPadding(curLeft, curTop, curRight, curBottom);
            Button bt_delete = (Button) rootView.findViewById(R.id.bt_delete);
            curTop = bt_delete.getPaddingTop();
            curBottom = bt_delete.getPaddingBottom();
            curRight = bt_delete.getPaddingRight();
            curLeft = bt_delete.getPaddingLeft();
            if (id_btn_dark_selector_resource > 0) {
                bt_delete.setBackgroundDrawable(themeResources.getDrawable(id_btn_dark_selector_resource));
            }
            bt_delete.setPadding(curLeft, curTop, curRight, curBottom);
            if (id_arrow_singleleft_resource > 0) {
                upnav.setImageDrawable(themeResources.getDrawable(id_arrow_singleleft_resource));
            }
            if (id_ic_bradera_resource > 0) {
                icon.setImageDrawable(themeResources.getDrawable(id_ic_bradera_resource));
            }
            if (id_ic_uploadfizzlink_resource > 0) {
                upload.setImageDrawable(themeResources.getDrawable(id_ic_uploadfizzlink_resource));
            }
            if (id_ic_multiselect_resource > 0) {
                multi_select.setImageDrawable(themeResources.getDrawable(id_ic_multiselect_resource));
            }
        }
        return this.rootView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101: {
                // Only request code 101 is handled.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle args = new Bundle();
                    // data must be non-null whenever the result is RESULT_OK.
                    Uri selectedImageUri = data.getData();
                    String selectedImagePath;

                    String[] projection = { "_data" };
                    // managedQuery ties this local cursor to the activity's lifecycle. Its _data
                    // column holds the file path for a content uri.
                    Cursor cursor = activity.managedQuery(selectedImageUri, projection, null, null, null);
                    // Falls back to the uri's own path when no cursor comes back or its _data
                    // value is null.
                    if (cursor == null) {
                        selectedImagePath = selectedImageUri.getPath();
                    } else {
                        // Throws IllegalArgumentException if the provider has no _data column.
                        int column_index = cursor.getColumnIndexOrThrow("_data");
                        cursor.moveToFirst();
                        selectedImagePath = cursor.getString(column_index);
                        if (selectedImagePath == null) {
                            selectedImagePath = selectedImageUri.getPath();
                        }
                    }
                    // The path put here under "filepath" is what onPageShown case 5 reads to pick
                    // the icon and file name.
                    args.putString("filepath", selectedImagePath);
                    args.putString("tag", "FizzLinkUpload");
                    DialogFactory.showDialog(5, args, getActivity().getSupportFragmentManager(), this, activity);
                }
            }
        }
    }

    @Override
    public final void onPageShown(int dialogId, android.support.v4.app.DialogFragment dialog, View view, Bundle args) {
        switch (dialogId) {
            case 22: {
                String slink;
                // With a cursor, the slink is read from the row and saved in the retained
                // fragment. Without one, the slink saved there earlier is read back, and it may be
                // null.
                int position = args.getInt("position");
                if (cursor != null) {
                    cursor.moveToPosition(position);
                    slink = cursor.getString(cursor.getColumnIndex("slink"));
                    String msg = "slink:" + slink;
                    retainFragment = RetainFragment.findOrCreate(getActivity().getSupportFragmentManager(), "RetainFizzlinkUploadFragment");
                    retainFragment.setData(slink);
                } else {
                    retainFragment = RetainFragment.findOrCreate(getActivity().getSupportFragmentManager(), "RetainFizzlinkUploadFragment");
                    slink = (String) retainFragment.getData();
                }
                Button bt_share = (Button) view.findViewById(R.id.bt_share);
                // The share button is shown only for a slink other than null, "0" or "1".
                if (slink != null && slink.compareTo("0") != 0 && slink.compareTo("1") != 0) {
                    bt_share.setVisibility(View.VISIBLE);
                    String info = "slink:" + slink + " slink ready ";
                } else {
                    bt_share.setVisibility(View.GONE);
                    String err = "slink:" + slink + " slink not ready yet";
                }
                break;
            }
            case 5: {
                ImageView file_icon = (ImageView) view.findViewById(R.id.iv_imgthumb);
                TextView filename = (TextView) view.findViewById(R.id.tv_filename);
                Uri imageUri = Uri.parse(args.getString("filepath"));
                // The icon lookup tries the MIME type from the file extension first, then
                // audio/mp3 for names ending in .mp3, then a guess from the file name. If all
                // fail, the generic file icon is used.
                String extension = MimeTypeMap.getFileExtensionFromUrl(args.getString("filepath"));
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Drawable img = resolveIcon(imageUri, mimeType);
                if (img == null) {
                    if (args.getString("filepath").endsWith(".mp3")) {
                        img = resolveIcon(imageUri, "audio/mp3");
                    } else {
                        // A failure while guessing the type is logged and leaves img null.
                        try {
                            img = resolveIcon(imageUri, URLConnection.guessContentTypeFromName(args.getString("filepath")));
                        } catch (Exception e) {
                            Log.e("FizzLinkUpload", "icon " + e.getMessage());
                        }
                    }
                }
                if (img != null) {
                    file_icon.setImageDrawable(img);
                } else {
                    file_icon.setImageResource(R.drawable.ic_file);
                }
                filename.setVisibility(View.VISIBLE);
                filename.setText(new File(args.getString("filepath")).getName());
                EditText desc = (EditText) view.findViewById(R.id.editText);
                // The description box is emptied each time this dialog is shown.
                desc.setText("");
                break;
            }
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host is not a FizzLinkUploadActivity. activity
        // is stored before the superclass call.
        this.activity = (FizzLinkUploadActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public final void onPageRemoved(int dialogId) {
    }

    @Override
    public final void onPageHidden(int dialogId, android.support.v4.app.DialogFragment dialog, View view, Bundle args) {
        switch (dialogId) {
            case 22: {
                ((Button) view.findViewById(R.id.bt_delete)).setOnClickListener(new DeleteItemClickListener(this, args, dialog));
                ((Button) view.findViewById(R.id.bt_share)).setOnClickListener(new ShareSlinkClickListener(this, args, dialog));
                ((Button) view.findViewById(R.id.bt_cancel)).setOnClickListener(new FizzLinkUploadActionCancelClickListener(this, dialog));
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_title.setText(getResources().getString(R.string.sc_longclick_dialog_title));
                break;
            }
            case 5: {
                Button positif_btn = (Button) view.findViewById(R.id.positif_btn);
                // Kept on the fragment so objects given this fragment can reach the description
                // typed into dialog 5.
                dialogEditText = (EditText) view.findViewById(R.id.editText);
                positif_btn.setOnClickListener(new UploadConfirmListener(this, args, dialog));
                ((Button) view.findViewById(R.id.negatif_btn)).setOnClickListener(new CloseDialogListener(this, dialog));
                ((TextView) view.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.upload_fizzlink));
                break;
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
