/*
 * File extensions, compared without the dot; FindAppPath matches APK_FILE_TYPE against the text
 * after a name's last dot.
 */
package cc.gallera.gallera.Config;

public class FileType {
    public static final String APK_FILE_TYPE = "apk";
    public static final String ZIP_FILE_TYPE = "zip";
    public static final String TTF_FIlE_TYPE = "ttf";
    public static final String OGG_FILE_TYPE = "ogg";
}
