/*
 * Shows a QR code built from a fixed prefix and a custom id, and can restyle its buttons with
 * resources from a theme package named in preferences. onAttach stores the host activity;
 * onCreateView then inflates the layout, loads and applies the theme, attaches the share and save
 * listeners, and reads that activity's intent to pick the id and encode the bitmap. A result with
 * request code 6 is turned into a file path, and the shown image is written there under a fixed
 * base name. The PageLifecycle callbacks adjust dialog layouts for request types 5 and 23.
 * linkJson and linkUri are shared with SendLinkClickListener, which reads them and clears them
 * after sending.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.callback.PageLifecycle;
import com.bradera.qrlib.encode.QrCodeEncoder;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.ImageUtils;
import com.dkm.imes.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

/**
 * Implements PageLifecycle so a host can pass dialog show and hide events here. newInstance only
 * sets the argument bundle; all other state is filled in by the lifecycle methods.
 */
public final class QrCodeViewerFragment extends Fragment implements PageLifecycle {
    private static final String TAG = "NicQRCodeViewerFragment";
    /**
     * Both id fields are static, so every instance shares them, and each onCreateView that gets an
     * intent overwrites them.
     */
    public static String userPin;
    public static String customId;
    ImageView qrImage;
    /**
     * Base file name with no extension; onActivityResult appends it to the chosen directory.
     */
    private final String fileBaseName;
    /**
     * The resources of the theme package
     */
    private Resources mResources;
    /**
     * Package name of the theme app, read from the "theme" preference; null or empty means no
     * theme.
     */
    private String mPackage;
    /**
     * When true, theme loading and styling are skipped; in this class only the constructor assigns
     * it, to false.
     */
    private boolean disableTheme;
    /**
     * JSON text that SendLinkClickListener extends with a "message" field; it and linkUri are set
     * to null once a send is attempted.
     */
    String linkJson;
    String linkUri;
    /**
     * Set in onAttach; onCreateView reads its intent, so the fragment must be attached before its
     * view is created.
     */
    private Activity activity;
    /**
     * Assigned in onCreateView and searched again in onDestroy to find the QR image view.
     */
    private RelativeLayout rootView;

    public QrCodeViewerFragment() {
        this.qrImage = null;
        this.linkJson = null;
        this.linkUri = null;
        fileBaseName = "my_nic";
        mResources = null;
        mPackage = null;
        disableTheme = false;
        rootView = null;
    }

    /**
     * Walks the view tree depth first: it detaches background drawable callbacks, clears ImageView
     * bitmaps, and empties each ViewGroup after its children have been handled.
     */
    private void releaseViews(View layout) {
        if (layout != null) {
            if (layout.getBackground() != null)
                layout.getBackground().setCallback(null);
            if (layout instanceof ImageView) {
                ((ImageView) layout).setImageBitmap(null);
            } else if (layout instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) layout;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    releaseViews(vg.getChildAt(i));
                }
                // AdapterView throws UnsupportedOperationException from removeAllViews, so
                // adapter-backed groups keep their children.
                if (!(layout instanceof AdapterView))
                    vg.removeAllViews();
            }
        }
    }

    public static QrCodeViewerFragment newInstance(Bundle args) {
        QrCodeViewerFragment f = new QrCodeViewerFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the QR image view is released, not the whole layout.
        View layout = rootView.findViewById(R.id.iv_qr_code);
        releaseViews(layout);
        System.gc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing false for attach returns the view unattached; the framework adds it to the
        // container itself.
        rootView = (RelativeLayout) inflater.inflate(R.layout.nic_qr_code_viewer_fragment,
                container, false);

        try {
            CatfishPreferences settings = CatfishService.getPreferenceStore();
            // If the preference store is null, mPackage keeps its previous value, which starts as
            // null.
            if (settings != null) mPackage = settings.getString("theme", null);

            if (!disableTheme && mPackage != null && mPackage.compareTo("") != 0) {
                // Throws NameNotFoundException when the named package is not installed; mResources
                // then stays null and all styling below is skipped.
                mResources = getActivity().getPackageManager().getResourcesForApplication(mPackage);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "ganti theme gagal");
            // Clears the stored theme so later view creations do not retry the missing package,
            // then tells the user.
            CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
            Toast.makeText(getActivity(), getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
        }

        if (mResources != null && !disableTheme && mPackage != null && mPackage.compareTo("") != 0) {
            // getIdentifier returns 0 when a name is absent, which is why each id is checked for
            // being above 0 before use.
            int themeid = mResources.getIdentifier("btn_light_selector", "drawable", mPackage);

            Button bt_share = (Button) rootView.findViewById(R.id.bt_share);
            Button bt_save = (Button) rootView.findViewById(R.id.bt_save);
            int themeid1 = mResources.getIdentifier("NicQRCodeView.Button.Transparant", "string",
                    mPackage);
            int themeid2 = mResources.getIdentifier("NicQRCodeView.Button.Background.Color", "string",
                    mPackage);

            if (themeid1 > 0) {
                String alpha = mResources.getString(themeid1);
                String s = "string NicQRCodeView.Button.Transparant : " + alpha;
                // Only the exact string "yes" turns the group white; a colour string in the next
                // block is applied afterwards and overrides it.
                if (alpha != null && alpha.equals("yes")) {
                    LinearLayout ll2 = (LinearLayout) rootView.findViewById(R.id.buttonGroup);
                    ll2.setBackgroundColor(Color.WHITE);
                }
            }

            // The colour string is applied only if it starts with '#'. An empty or malformed
            // string is ignored.
            if (themeid2 > 0) {
                String color = mResources.getString(themeid2);
                if (color.length() > 0 && color.charAt(0) == '#') {
                    LinearLayout ll2 = (LinearLayout) rootView.findViewById(R.id.buttonGroup);
                    try {
                        ll2.setBackgroundColor(Color.parseColor(color));
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "Could not parse button colour", e);
                    }
                }
            }

            if (themeid > 0) {

                // padding tombol disimpan dulu, lalu dipasang lagi setelah background diganti
                int b_BottomPadd = bt_share.getPaddingBottom();
                int b_TopPadd = bt_share.getPaddingTop();
                int b_LeftPadd = bt_share.getPaddingLeft();
                int b_RightPadd = bt_share.getPaddingRight();
                // Setting a background can replace a view's padding with the drawable's own
                // padding, which is why the four values are read first and put back afterwards.
                bt_share.setBackgroundDrawable(mResources.getDrawable(themeid));
                bt_share.setPadding(b_LeftPadd, b_TopPadd, b_RightPadd, b_BottomPadd);

                b_BottomPadd = bt_save.getPaddingBottom();
                b_TopPadd = bt_save.getPaddingTop();
                b_LeftPadd = bt_save.getPaddingLeft();
                b_RightPadd = bt_save.getPaddingRight();
                // Both buttons share the same theme drawable id.
                bt_save.setBackgroundDrawable(mResources.getDrawable(themeid));
                bt_save.setPadding(b_LeftPadd, b_TopPadd, b_RightPadd, b_BottomPadd);

            }
        }

        qrImage = (ImageView) rootView.findViewById(R.id.iv_qr_code);
        // Each listener keeps a reference to this fragment so it can reach qrImage and the
        // activity.
        Button btn_shareNic = (Button) rootView.findViewById(R.id.bt_share);
        btn_shareNic.setOnClickListener(new ShareQrClickListener(this));

        Button btn_saveNic = (Button) rootView.findViewById(R.id.bt_save);
        btn_saveNic.setOnClickListener(new QrCodeViewerPickDirClickListener(this));

        Intent intent = activity.getIntent();

        if (intent != null) {
            // userPin comes from the "userpin" extra and is compared with the service's own id
            // below.
            userPin = intent.getStringExtra("userpin");
            Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();

            int width = display.getWidth();
            int height = display.getHeight();
            final int smallerDimension = width < height ? width : height;
            // The code is sized to 7/8 of the shorter screen side, in integer math; for a
            // 1080x1920 display, 1080 * 7 / 8 = 945.
            final int size = smallerDimension * 7 / 8;

            try {
                String contents = null;
                // When the pin is the user's own, the custom id comes from preferences (default
                // ""); for anyone else it comes from the intent's "customid" extra.
                if (userPin.equals(CatfishService.getCatfishId())) {
                    CatfishPreferences settings = CatfishService.getPreferenceStore();
                    customId = settings.getString("customid", "");
                } else {
                    customId = intent.getStringExtra("customid");
                }
                // isinya NIC prefix + custom id
                String c = "D8A3" + ":" + customId;
                contents = c;
                String str = " --- QRCODE string = --- " + contents;

                QrCodeEncoder qrCodeEncoder = new QrCodeEncoder(contents, "TEXT_TYPE",
                        BarcodeFormat.QR_CODE.toString(), size);
                Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();

                qrImage.setImageBitmap(bitmap);

            } catch (WriterException e) {
                Log.e(TAG, "Could not encode barcode", e);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Could not encode barcode", e);
            }
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 is the directory pick started by the save
        // button.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6:
                    Uri uri = data.getData();

                    String path = null;
                    String[] projection = new String[]{
                            MediaStore.Images.Media.DATA
                    };

                    // Looks up the file-system path column for the returned URI; a null cursor or
                    // one with no rows falls back to the URI's own path.
                    Cursor cursor = getActivity().managedQuery(uri,
                            projection,
                            null,
                            null,
                            null);

                    if (cursor == null) {
                        path = uri.getPath();
                    } else {
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(column_index);
                        } else {
                            path = uri.getPath();
                        }
                    }

                    // Adds a separator only when one is missing, so "/sdcard/Pictures" and
                    // "/sdcard/Pictures/" both become "/sdcard/Pictures/my_nic".
                    if (path != null && !path.endsWith("/")) {
                        path += "/";
                    }
                    path += fileBaseName;


                    // qrImage is null until onCreateView has run, so nothing is written in that
                    // case.
                    if (qrImage != null) {
                        ImageUtils.saveAsPng(qrImage, path);
                    }
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onPageRemoved(int reqType) {
    }

    @Override
    public void onPageShown(int reqType, DialogFragment dialog, View layout, Bundle option) {
        switch (reqType) {
            case 5:
                String t = option.getString("type");
                if (t.compareTo("fizzlink") == 0) {
                    CheckBox cb = (CheckBox) layout.findViewById(R.id.imageFormat);
                    cb.setVisibility(View.GONE);
                    ImageView iv_qrnic = (ImageView) layout.findViewById(R.id.iv_imgthumb);
                    iv_qrnic.setVisibility(View.GONE);
                    TextView tv_filename = (TextView) layout.findViewById(R.id.tv_filename);
                    tv_filename.setVisibility(View.VISIBLE);
                    tv_filename.setText(getString(R.string.fizzlink_message_title));
                }
                break;
        }
    }

    @Override
    public void onPageHidden(int reqType, final DialogFragment dialog, View layout, Bundle option) {
        switch (reqType) {
            case 5:
                final Button b_send = (Button) layout.findViewById(R.id.positif_btn);
                final Button b_cancel = (Button) layout.findViewById(R.id.negatif_btn);
                final EditText editText = (EditText) layout.findViewById(R.id.editText);

                CheckBox cb = (CheckBox) layout.findViewById(R.id.imageFormat);
                // Makes the checkbox visible again after onPageShown may have hidden it.
                cb.setVisibility(View.VISIBLE);

                TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
                tv_title.setText(option.getString("dialogtitle"));

                b_send.setOnClickListener(new SendLinkClickListener(this, option, editText, dialog));

                b_cancel.setOnClickListener(new QrCodeViewerFizzlinkCancelClickListener(this, dialog));
                break;

            case 23:
                Button b_cancel9 = (Button) layout.findViewById(R.id.cancel_button);
                b_cancel9.setOnClickListener(new QrCodeAlreadyFriendCancelClickListener(this, dialog));
                TextView tv_title9 = (TextView) layout.findViewById(R.id.tv_title);
                tv_title9.setText(getResources().getString(R.string.allready_a_friend_dialog_title));
                break;
        }
    }
}
