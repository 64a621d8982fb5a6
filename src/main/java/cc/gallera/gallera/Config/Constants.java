/*
 * Shared constants: the database name, version and table name used by DbHelper and DBImplements,
 * the Bundle keys under which ZipThread and UnZipThread report results to a Handler, and other
 * string keys and integer codes.
 */
package cc.gallera.gallera.Config;

public class Constants {
    /**
     * Raising this value makes DbHelper.onUpgrade drop and recreate table tb, which discards every
     * stored project row.
     */
    public static final int dataBaseVersion = 1;
    public static final String dataBaseName = "zbDB4.db";
    /**
     * Only selectAllData reads this constant, while the other DBImplements queries and DbHelper's
     * SQL spell the table as tb, so renaming it here alone breaks them.
     */
    public static final String dataTableName = "tb";
    public static final String BunldeParamsUI = "paramsUI";
    public static final String BunldeParamsNO = "paramsNO";
    public static final String BunldeParamsCA = "paramsCA";
    public static final String BunldeParamsCL = "paramsCL";
    /**
     * ZipThread stores its 1-or-0 success flag under OPTIONS_STATE and UnZipThread under
     * OPTIONS_STATE2, so a handler can tell which thread reported.
     */
    public static final String OPTIONS_STATE= "OPTIONS_STATE";
    public static final String OPTIONS_STATE2= "OPTIONS_STATE2";
    public static final String OPTION_NAME = "OPTION_NAME";
    public static final String OPTION_PATH = "OPTION_PATH";
    public static final String OPTION_OPTISION = "OPTION_OPTISION";
    public static final String OPTION_Com = "OPTION_COM";
    public static final int handler_what_font = 0x0004d2;
    public static final int handler_what_apk = 0x0004f1;
    public static final int handler_what_rom_app = 0x001451;
    public static final int handler_what_animiation = 0x00259f;
    public static final int handler_what_root = 0x0011a9;
    public static final String putFonts = "putfont";
    public static final String putROMAPPs = "romapps";
    public static final String putApks = "apkapps";
    public static final String putRoot = "putroot";
    public static final String putAnimation = "animationput";
    public static final String DataBaseListSend = "databaselistsend";
    public static final int Notification_ID = 1020;

}
