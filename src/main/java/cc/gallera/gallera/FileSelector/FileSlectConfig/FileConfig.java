/*
 * Holds file-selector settings in static fields, so they are shared across the process; building a
 * FileConfig with a start path and filter mode overwrites them for every reader.
 */
package cc.gallera.gallera.FileSelector.FileSlectConfig;

public class FileConfig {
    /** 指定的路径有过滤显示模式 **/
    public static int filterModel = -1;
    /** 是否显示隐藏文件 默认不显示**/
    public static boolean showHiddenFiles = false;
    public static String startPath="/";
    public static boolean positiveFiter=true;

    public static String rootPath="/";

    /** 过滤器，字符串数组，可以指定过滤的文件后缀 **/
    public static String filter[] ;

    public FileConfig(){
    }

    public FileConfig(String startPath, int filterModel){
        this.startPath=startPath;
        this.filterModel=filterModel;
    }
}
