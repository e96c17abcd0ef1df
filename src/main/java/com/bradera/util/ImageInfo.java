/*
 * Image path, orientation defaulting to 0, and width and height.
 */
package com.bradera.util;

final class ImageInfo {
    String path;
    int orientation = 0;
    int width;
    int height;
}
