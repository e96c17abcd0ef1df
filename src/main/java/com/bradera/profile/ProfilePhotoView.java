package com.bradera.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradera.media.ImageReScaler;
import com.bradera.media.PhotoStorage;
import com.bradera.svg.AssetImageLoader;
import com.bradera.svg.SvgDocument;
import com.bradera.qrlib.encode.QrCodeEncoder;
import com.bradera.svgview.SvgPitchZoomView;
import com.dkm.imes.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.io.File;

/**
 * The ProfilePhotoView Activity is a wrapper view
 * for displaying the Profile photo in an immersive mode
 * i.e. using the whole screen for displaying the photo.
 */
public class ProfilePhotoView extends Activity {

    /** The user's pin. */
    public static String userPin = null;

    /** The pin of the photo's owner. */
    public static String ownerPin = null;

    /** The path of the file containing the photo. */
    public static String filePath = null;

    /** The text containing some info about the photo. */
    public static String photoText = null;

    /** The window manager. */
    private WindowManager windowManager;

    /** The screen display. */
    private Display display;

    /** The flag indicating if an image is displayed. */
    boolean hasImage = false;

    /** The flag indicating if the controls (open, share) are visible. */
    boolean controlsVisible = true;

    /** The layout holding the image. */
    LinearLayout imageLayout = null;

    /** The share button. */
    Button shareButton = null;

    /** The open button. */
    Button openButton = null;

    /** The image view holding the QR-Code or image. */
    ImageView qrCodeView = null;

    /** The file containing the image. */
    File imageFile = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_photo_view);

        // set the share button listener
        shareButton = (Button) findViewById(R.id.share);
        shareButton.setOnClickListener(new ShareClickListener(this));

        // set the open button listener
        openButton = (Button) findViewById(R.id.open);
        openButton.setOnClickListener(new OpenImageListener(this));

        // layout holding the image
        imageLayout = (LinearLayout)findViewById(R.id.layoutImage);

        // image view holding the image or QR-code
        qrCodeView = (ImageView) findViewById(R.id.iv_qr_code);
        qrCodeView.setOnClickListener(new ToggleVisibilityListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Buttons start hidden on every start; only the file path branch may show them again.
        LinearLayout layoutButtons = (LinearLayout) findViewById(R.id.buttonGroup);
        if (layoutButtons!=null)
            layoutButtons.setVisibility(View.GONE);

        Intent launcher = getIntent();
        if (launcher != null) {
            String action =launcher.getAction();
            // Only this action string selects the QR-code mode; any other action, or none, falls
            // through to the photo mode.
            if (action != null && action.equals("com.bradera.ui.SHOWQRCODE")) {
                // show a QR code for the user's profile
                userPin = launcher.getStringExtra("userpin");

                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                int smallerDimension = width < height ? width : height;
                // The QR code fills seven eighths of the shorter screen side, e.g. 720 x 1280
                // gives 720 * 7 / 8 = 630 pixels square; integer division truncates.
                smallerDimension = smallerDimension * 7 / 8;

                // the url to encode
                String qrLink = "http://qr.example/" + userPin;

                // create the QR code and show it on the screen
                try {
                    QrCodeEncoder qrCodeEncoder = new QrCodeEncoder(qrLink, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), smallerDimension);
                    Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
                    ImageView imageView = (ImageView) findViewById(R.id.iv_qr_code);
                    imageView.setImageBitmap(bitmap);

                } catch (WriterException e) {
                    Log.e("ProfilePhotoView", "Could not encode barcode", e);
                } catch (IllegalArgumentException e) {
                    Log.e("ProfilePhotoView", "Could not encode barcode", e);
                }
            } else {
                // read parameters for the profile photo
                userPin = launcher.getStringExtra("userpin");
                ownerPin = launcher.getStringExtra("ownerpin");
                filePath = launcher.getStringExtra("filepath");
                photoText = launcher.getStringExtra("text");

                // for scaling the image
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                display = windowManager.getDefaultDisplay();
                // The longer screen side is taken, so the rescale limit is half of it, e.g. 1280 x
                // 720 gives a maxSize of 640.
                int width = display.getWidth() < display.getHeight() ? display.getHeight() : display.getWidth();
                int maxSize = width / 2;

                ImageView photoView = (ImageView) findViewById(R.id.iv_qr_code);

                ImageReScaler imageReScaler = new ProfileImageTask(this, this, maxSize, photoView);

                if (filePath == null) {
                    // read photo from storage
                    if (userPin == null) userPin = " "; // paranoid
                    // Without an owner pin there is no photo to look up, so the screen stays as
                    // laid out.
                    if (ownerPin == null)
                        return;
                    Bitmap bmMask = null;

                    // The own photo comes from a separate store; any other pin goes through the
                    // lookup that may return a fallback.
                    if (ownerPin.compareTo(userPin)==0) {
                        try {
                            bmMask = PhotoStorage.getOwnPhoto(getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            bmMask = PhotoStorage.getPhotoOrFallback(getApplicationContext(), ownerPin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (bmMask != null) {
                        // display image
                        if (bmMask.hasAlpha()) {
                            photoView.setImageBitmap(withCheckerboard(bmMask));
                        } else {
                            photoView.setImageBitmap(bmMask);
                        }
                    } else {
                        try {
                            // With no photo at all, the whole content view is replaced by the SVG
                            // placeholder, so later findViewById calls on the old layout can
                            // return null.
                            SvgDocument svgDocument = AssetImageLoader.loadAsset(getAssets(), getText(R.string.no_image_available).toString());
                            if (svgDocument != null) {
                                SvgPitchZoomView svgPitchZoomView = new SvgPitchZoomView(this, svgDocument);
                                svgPitchZoomView.clearBackground();
                                setContentView(svgPitchZoomView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    imageFile = new File(filePath);
                    if (imageFile.exists()) {
                        // Decoding runs through the rescaler; the bitmap is shown later in
                        // ProfileImageTask.onPostExecute.
                        imageReScaler.execute(new Uri[]{Uri.fromFile(imageFile)});
                    } else {
                        try {
                            SvgDocument svgDocument = AssetImageLoader.loadAsset(getAssets(), getText(R.string.no_image_available).toString());
                            if (svgDocument != null) {
                                SvgPitchZoomView svgPitchZoomView = new SvgPitchZoomView(this, svgDocument);
                                svgPitchZoomView.clearBackground();
                                setContentView(svgPitchZoomView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The button group was hidden in onStart and is shown again here only for
                    // file-backed photos, respecting the current toggle state.
                    LinearLayout layout = (LinearLayout) findViewById(R.id.buttonGroup);
                    if (layout != null && controlsVisible)
                        layout.setVisibility(View.VISIBLE);
                    else if (layout != null && !controlsVisible)
                        layout.setVisibility(View.GONE);

                    // Only file-backed photos set this flag, so tapping toggles the controls only
                    // in that case.
                    hasImage = true;

                    LinearLayout layoutImage = (LinearLayout) findViewById(R.id.layoutImage);
                    if (layoutImage != null) layoutImage.setBackgroundColor(0x77000000);
                }

                TextView textPhoto = (TextView) findViewById(R.id.textPhoto);
                if (textPhoto != null && photoText != null) {
                    textPhoto.setVisibility(View.VISIBLE);
                    textPhoto.setText(photoText);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     *  Overlay alpha image with checkerboard, scaled to fit the screen.
     * @param yourBitmap - the image with alpha; it is recycled
     * @return Bitmap
     */
    Bitmap withCheckerboard(Bitmap yourBitmap)
    {
        if (yourBitmap == null) {
            throw new NullPointerException("Bitmap is NULL");
        }

        // load texture from resources and repeat
        Bitmap bmpCheckerboard = BitmapFactory.decodeResource(this.getResources(), R.drawable.checkerboard);

        BitmapShader shader = new
                BitmapShader(bmpCheckerboard, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        // paint for "wallpapering"
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shader);


        // get exact screen dimensions
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        float screenWidth = display.getWidth();
        float screenHeight = display.getHeight();

        // The smaller of the two ratios fits the whole image on screen, e.g. 400 x 200 on 1080 x
        // 1920 scales by 2.7 to 1080 x 540.
        float widthScale = screenWidth / yourBitmap.getWidth();
        float heightScale = screenHeight / yourBitmap.getHeight();
        float fScale = Math.min(widthScale, heightScale);


        float w = yourBitmap.getWidth() * fScale;
        float h = yourBitmap.getHeight() * fScale;

        Matrix m = new Matrix();
        m.preScale(fScale, fScale);

        // Width and height are truncated to whole pixels; a scale that rounds either side to 0
        // makes createBitmap throw.
        Bitmap bmDest = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmDest);
        c.save();
        // The matrix scales both the tiled checkerboard and the source bitmap, so the bitmap is
        // drawn at its own size at the origin.
        c.setMatrix(m);
        c.drawPaint(paint);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(false);
        float left = 0;
        float top = 0;
        c.drawBitmap(yourBitmap, left, top, p);

        // release memory
        yourBitmap.recycle();

        c.restore();
        return bmDest;
    }

    /**
     * Release an inflated layout or ImageView to free up memory.
     * Given the root of an inflated layout hierarchy,
     * this will walk the hierarchy and call setCallback(null)
     * and release any bitmaps in ImageViews.
     * @param v the root view to release
     */
    private void releaseViews(View v) {
        if (v != null) {
            if (v.getBackground() != null) {
                v.getBackground().setCallback(null);
            }
            if (v instanceof ImageView) {
                ImageView iv = (ImageView) v;
                iv.setImageBitmap(null);
            }  else if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    releaseViews(vg.getChildAt(i));
                }
                // AdapterView does not support removeAllViews, so its children are released but
                // left attached.
                if (!(v instanceof AdapterView)) {
                    vg.removeAllViews();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bitmaps are cleared from the image view and layout so their memory can be reclaimed
        // after the activity is gone.
        releaseViews(findViewById(R.id.iv_qr_code));
        releaseViews(findViewById(R.id.layoutImage));
        System.gc();
    }

}
