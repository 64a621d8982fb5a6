/*
 * Fixed locations for the app: paths inside an unpacked ROM, given relative to its root, and
 * working folders under external storage. The storage paths are computed once, when the class
 * loads, from Environment.getExternalStorageDirectory(), each inside a gallera folder; for example
 * ROM_UNZIP_PATH ends in /gallera/rom.
 */
package cc.gallera.gallera.FilePath;

import android.os.Environment;

import java.io.File;

public class Paths {

    /***********************ROM包相对路径*************************/
    public static final String Relatively_Rom_Apps="system/app";//系统应用目录
    /**
     * Relative to the root of an unpacked ROM, without a leading slash, so callers join them as
     * ROM_UNZIP_PATH + "/" + project + "/" + this, e.g.
     * ".../gallera/rom/myrom/system/media/audio/ui".
     */
    public static final String Relatively_Bell_UI="system/media/audio/ui";//系统提示音
    public static final String Relatively_Bell_NOTIFICATIONS="system/media/audio/notifications";//通知铃声
    public static final String Relatively_Bell_RINGTONES="system/media/audio/ringtones";//来电铃声
    public static final String Relatively_Bell_ALARMS="system/media/audio/alarms";//闹钟铃声
    public static final String Relatively_App_OP="system/priv-app";//系统优化
    public static final String Relatively_Root_Su="system/xbin";//Root权限
    public static final String Relatively_Animation="system/media/bootanimation.zip";//ROM开机动画
    /**
     * Its last path segment is the same string as Replace_Font_Name below.
     */
    public static final String Relatively_Font_Rep="system/fonts/DroidSansFallback.ttf";//字体文件名
    public static final String Replace_Font_Name="DroidSansFallback.ttf";//替换字体的文件名


    /**
     * ROM_SAVE_PATH and ROM_UNZIP_PATH differ only in the last folder, romok versus rom; unpacked
     * projects sit under ROM_UNZIP_PATH, one subfolder per project name.
     */
    public static final String ROM_SAVE_PATH= Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"gallera"+File.separator+"romok";//rom缓存路径
    public static final String ROM_UNZIP_PATH =Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"gallera"+File.separator+"rom";//解压缩后的ROM路径
    public static final String APK_REAPLACE=Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"gallera"+File.separator+"apk";//存放替换apk
    public static final String FONT_SAVE=Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"gallera"+File.separator+"font";//替换字体路径
    public static final String ROOT_SAVE=Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"gallera"+File.separator+"root";//Root替换目录
    public static final String ANiMATION_SAVE=Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"gallera"+File.separator+"animation";//开机动画存放目录
    /**
     * Built by concatenating the File with a literal "/" instead of using getAbsolutePath() and
     * File.separator; CreateFolder does not create this folder.
     */
    public static final String SignaturePath = Environment.getExternalStorageDirectory() + "/gallera/signature";//签名目录

}
