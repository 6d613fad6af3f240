package com.dradetor.dslrblurcamera.Utils;

import android.graphics.Bitmap;
import android.os.Environment;

/**
 * Static values shared by the editor, the share screen and the collections screen.
 */
public class CommonUtilities {

    /**
     * Folder the editor saves into and the collections screen lists; the same folder ShareActivity
     * names.
     */
    public static String imageSavePath = Environment.getExternalStorageDirectory().getPath() + "/BlurCamera/Gallery";
    public static String imageGetPath = imageSavePath;
    /**
     * Full path of the last saved photo.
     */
    public static String currentPath;
    public static int autoblur;
    /**
     * When true the editor makes the blurred copy visible on create.
     */
    public static boolean autobg;
    /**
     * The last saved composite, cropped to its opaque bounds.
     */
    public static Bitmap lastSavedBitmap;
}
