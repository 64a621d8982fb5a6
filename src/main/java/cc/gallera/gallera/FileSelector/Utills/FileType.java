/*
 * Int tags used by the file selector: item kinds (folder, file, media types, archives, the go-up
 * entry), checkbox states and filter modes. All are plain ints, so a kind, a state and a mode are
 * told apart only by value, e.g. FOLDER is 10 and selected is 10086.
 */
package cc.gallera.gallera.FileSelector.Utills;

public class FileType {
    /** 文件夹 **/
    public static final int FOLDER = 10;
    /** 音频*/
    public static final int AUDIO = 1;
    /** 视频 **/
    public static final int VIDEO = 2;
    /** 图片 **/
    public static final int IMAGE = 3;
    /** 文本 **/
    public static final int TEX = 4;
    /** 其他 **/
    public static final int OTHER = 5;
    /** 返回上一级页面 **/
    public static final int UPTO = 30;
    /** 文件 **/
    public static final int FILE = 20;
    /** zip **/
    public static final int ZIP = 14;
    /** rar **/
    public static final int RAR = 22;
    /** 选中 **/
    public static final int selected = 10086;
    /** 未选中 **/
    public static final int unselect = 10010;
    /********* 过滤模式 ***************/
    /** apk **/
    public static final int APK = 33;
    /** 所有类型 **/
    public static final int All = 100;
    /** 选择框禁止选择，用于返回上级处**/
    public static final int forbid = 10000;


}
