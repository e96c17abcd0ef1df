package com.bradera.customview.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Asks a cropper to cut a square out of a picture and write it to an output file; the result
 * comes back to the activity under REQUEST_CROP with the output uri in the "output" extra.
 */
public final class CropRequest {

    /**
     * Request code the activity matches in onActivityResult.
     */
    public static final int REQUEST_CROP = 6709;

    private final Intent cropIntent = new Intent("com.android.camera.action.CROP");

    public CropRequest(Uri source) {
        this.cropIntent.setDataAndType(source, "image/*");
    }

    /**
     * The cropped picture goes to output, as PNG when transparent, else as JPEG.
     */
    public CropRequest withOutput(Uri output, boolean transparent) {
        this.cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The format travels as the enum's name, e.g. "PNG".
        this.cropIntent.putExtra("outputFormat", (transparent ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG).toString());
        return this;
    }

    /**
     * A square crop, returned as a file rather than as data.
     */
    public CropRequest prepare() {
        // The cropper expects "crop" as the string "true", not as a boolean.
        this.cropIntent.putExtra("crop", "true");
        // Aspect 1:1 makes the crop square.
        this.cropIntent.putExtra("aspectX", 1);
        this.cropIntent.putExtra("aspectY", 1);
        // The cropper writes to EXTRA_OUTPUT instead of putting the bitmap in the result, which
        // keeps large pictures out of the result intent.
        this.cropIntent.putExtra("return-data", false);
        // Lets the cropper open the source uri.
        this.cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(this.cropIntent, REQUEST_CROP);
    }
}
