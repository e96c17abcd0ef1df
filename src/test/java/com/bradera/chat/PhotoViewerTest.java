package com.bradera.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradera.profile.ProfilePhotoView;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A photo of the chat opens full size in the photo viewer (action com.bradera.ui.PROFILEPHOTOVIEW
 * with the file, as ChatFragment.onItemClick starts it) and can be shared on.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    @Test
    public void aChatPhotoOpensFullSizeAndCanBeShared() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent open = new Intent("com.bradera.ui.PROFILEPHOTOVIEW")
                .putExtra("filepath", photo.getPath()).putExtra("text", "At the beach");
        ProfilePhotoView viewer = Robolectric.buildActivity(ProfilePhotoView.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(((ImageView) viewer.findViewById(R.id.iv_qr_code)).getDrawable());
        assertEquals("At the beach", ((TextView) viewer.findViewById(R.id.textPhoto)).getText().toString());

        viewer.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(photo), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
