package com.bradera.svg;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * SVG stickers and attachments are read plain or gzip-compressed (.svgz) and drawn at their
 * document size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssetImageLoaderTest {

    private static final String SVG = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"120\" height=\"80\">"
            + "<rect width=\"120\" height=\"80\" fill=\"#FF0000\"/></svg>";

    @Test
    public void readsPlainAndCompressedDocumentsAtTheirSize() throws Exception {
        SvgDocument plain = AssetImageLoader.parse(new ByteArrayInputStream(SVG.getBytes("UTF-8")));
        assertEquals(120f, plain.getBounds().width(), 0.01f);
        assertEquals(80f, plain.getBounds().height(), 0.01f);

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(zipped);
        gz.write(SVG.getBytes("UTF-8"));
        gz.close();
        SvgDocument compressed = AssetImageLoader.loadCompressed(new ByteArrayInputStream(zipped.toByteArray()));
        assertEquals(120f, compressed.getBounds().width(), 0.01f);
    }
}
