package com.bradera.svg;

/**
 * Thrown when an SVG document can't be read or parsed.
 */
public class SvgException extends RuntimeException {

    public SvgException(Throwable cause) {
        super(cause);
    }
}
