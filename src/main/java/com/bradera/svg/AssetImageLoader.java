package com.bradera.svg;

import android.content.res.AssetManager;
import android.graphics.Picture;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads SVG documents (plain or gzip-compressed) with androidsvg and records them as an
 * SvgDocument. Every method closes the stream and throws SvgException when the data is not SVG.
 */
public final class AssetImageLoader {

    private AssetImageLoader() {
    }

    /**
     * Reads an SVG document from a stream.
     */
    public static SvgDocument parse(InputStream is) {
        try {
            // Any failure from androidsvg, checked or not, leaves as an SvgException.
            return toDocument(SVG.getFromInputStream(is));
        } catch (Exception e) {
            throw new SvgException(e);
        } finally {
            // Closed on success and failure alike, so callers never close the stream themselves.
            close(is);
        }
    }

    /**
     * Reads exactly length bytes from the stream and parses them; a shorter stream fails.
     */
    public static SvgDocument loadWithLength(InputStream is, long length) {
        // The whole document is held in memory at once, so length must fit in an int.
        byte[] data = new byte[(int) length];
        try {
            new DataInputStream(is).readFully(data);
        } catch (IOException e) {
            close(is);
            throw new SvgException(e);
        }
        // The source is closed before parsing; parse then works on the in-memory copy.
        close(is);
        return parse(new ByteArrayInputStream(data));
    }

    /**
     * Reads a gzip-compressed SVG document.
     */
    public static SvgDocument loadCompressed(InputStream is) {
        try {
            // The GZIPInputStream constructor reads the gzip header and throws IOException when it
            // is missing; parse closes the gzip stream, and with it is.
            return parse(new GZIPInputStream(is));
        } catch (IOException e) {
            close(is);
            throw new SvgException(e);
        }
    }

    /**
     * Reads the SVG document stored as the asset at path.
     */
    public static SvgDocument loadAsset(AssetManager assets, String path) {
        try {
            // When open fails there is no stream yet, so nothing needs closing.
            return parse(assets.open(path));
        } catch (IOException e) {
            throw new SvgException(e);
        }
    }

    private static SvgDocument toDocument(SVG svg) {
        RectF viewBox = svg.getDocumentViewBox();
        float width = svg.getDocumentWidth();
        float height = svg.getDocumentHeight();
        // A document without width and height takes its size from its viewBox.
        if ((width <= 0 || height <= 0) && viewBox != null) {
            width = viewBox.width();
            height = viewBox.height();
        }
        // Fractional sizes round up, so 10.5 by 20 renders at 11 by 20; with no usable size,
        // androidsvg picks the size.
        Picture picture = width > 0 && height > 0 ? svg.renderToPicture((int) Math.ceil(width), (int) Math.ceil(height)) : svg.renderToPicture();
        // The bounds come from the recorded picture, so they always match what was rendered.
        return new SvgDocument(picture, new RectF(0, 0, picture.getWidth(), picture.getHeight()));
    }

    /**
     * A failed close is ignored so it can't hide the parse result or the first error.
     */
    private static void close(InputStream is) {
        try {
            is.close();
        } catch (IOException e) {
        }
    }
}
