package com.bradera.tmpbase;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.bradera.customview.CFEmoticonView;
import com.bradera.ui.HorizontalListView;
import com.bradera.svg.AssetImageLoader;
import com.bradera.svg.SvgDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TmpViewsTest {
    @Test
    public void views() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalListView h = new HorizontalListView(a, null);
        h.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new String[]{"a","b","c"}));
        FrameLayout f = new FrameLayout(a); f.addView(h); a.setContentView(f);
        h.measure(800, 200); h.layout(0, 0, 800, 200);
        assertTrue(h.getChildCount() > 0);
        SvgDocument d = AssetImageLoader.loadAsset(a.getAssets(), "images/imagenotfound.cvg");
        assertEquals(200f, d.getBounds().width(), 0.1f);
        assertNotNull(d.toPictureDrawable());
    }
}
