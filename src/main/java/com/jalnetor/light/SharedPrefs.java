/*
 * Keeps the app's settings in one private SharedPreferences file named by PREFER_NAME, with a
 * getter and a setter for each setting. The constructor must run first: it fills the static
 * _context, pref and editor that every instance shares, so the latest construction replaces them
 * for all instances, and any method called before it fails on a null _context. Each method fetches
 * the file from _context again and reads it, or writes one key and calls apply(). apply() changes
 * the in-memory copy at once, so later getters see the value, and it writes to disk in the
 * background. Each getter supplies its own default for a key that has never been written.
 */
package com.jalnetor.light;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    /**
     * Key strings for the edge-light settings. They are instance fields, unlike the static keys
     * below, so they can only be reached through an instance. The string, not the field name, is
     * what identifies a saved value; changing a string leaves values saved under the old one
     * unreachable.
     */
    public String edgelightenabled = "edgelightenabled";
    public String edgelighttype = "edgelighttype";
    public String edgecornerOpacity = "edgecornerOpacity";
    public String edgecornerRadius = "edgecornerRadius";
    public String gradEnabled = "gradEnabled";
    public String edgecornerColor1 = "edgecornerColor1";
    public String edgecornerColor2 = "edgecornerColor2";
    public String edgecornerTime = "edgecornerTime";
    public String edgecornerSpeed = "edgecornerSpeed";
    public String edgecornerWidth = "edgecornerWidth";
    public String roundedCornerWidth = "roundedcornerwidth";
    public String notificationenabled = "notificationenabled";
    public String huaweisettings = "huaweisettings";
    public String roundService = "roundservice";
    /**
     * Name of the preferences file. Every method opens this file, so changing the name starts from
     * an empty store in which every getter returns its default.
     */
    public static final String PREFER_NAME = "EdgePrefrences";
    public static int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Static state shared by all instances. It is set by the constructor, and pref is reassigned
     * by every method.
     */
    public static SharedPreferences pref;
    @SuppressLint("StaticFieldLeak")
    private static Context _context;
    private static SharedPreferences.Editor editor;
    /**
     * Static key strings. Many of them differ from the field name that holds them. Each value is
     * stored under the text shown here, so callers must go through the field and never retype the
     * text.
     */
    public static String single_tap = "login";
    public static String app_First_TimeEmoji = "firstTimeEmoji";
    public static String app_First_TimeAna = "firstTimeAna";
    public static String app_First_TimeDigi = "firstTimeDigi";
    public static String picture_image_save = "picture_code";
    public static String PictureEmpty = "PictureEmpty";
    public static String clock_font_size = "totalitems";
    public static String clock_font_number = "totalsendsms";
    public static String amoled_scrren_brightness = "u_firstname";
    public static String clock_memo_tetx = "u_code";
    public static String clock_memo_size = "asrtime";
    public static String clock_color_value = "u_id";
    public static String mode_id = "mode_id";
    public static String clock_selected_number = "lastmsgid";
    public static String babttery_status = "u_organid";
    public static String babttery_mode = "u_batt_mode";
    public static String charge_noti_status = "charging_status";
    public static String charg_service = "charg_service";
    public static String clock_mainservice = "tddownloadsms";
    public static String noti_service = "tdsendsms";
    public static String music_control = "music_control";
    public static String filing_tap = "duhurtime";
    public static String doubble_tap = "duhuralarm";
    public static String iscalling = "ishaalarm";
    public static String memo_id = "memo_id";
    public static String battery_level = "battery_level";
    public static String edge_light_without = "edge_light_without";
    public static String screen_status = "u_msgcode";
    public static String islocked = "islocked";
    public static String Charg_Optios = "charg_optios";

    public static String sms_error_status = "errorstatus";
    @SuppressLint("CommitPrefEdits")
    public SharedPrefs(Context context) {
        _context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Stores the flag under the key held in single_tap, not under roundService. getRoundService
     * reads the same key, so the two stay paired.
     */
    public void setRoundService(boolean val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(single_tap, val);
        editor.apply();
    }

    /**
     * Returns false until setRoundService has been called.
     */
    public boolean getRoundService() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(single_tap, false);
    }


    /**
     * Paired with getNoti_service on the noti_service key. The Boolean parameter is unboxed by
     * putBoolean, so passing null throws a NullPointerException.
     */
    public void setNoti_service(Boolean val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(noti_service, val);
        editor.apply();
    }

    public Boolean getNoti_service() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(noti_service, false);
    }

    public void setMusic_control(Boolean val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(music_control, val);
        editor.apply();
    }

    public Boolean getMusic_control() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(music_control, false);
    }

    /**
     * The side-clock flag is stored under the charg_service key, and getSideClock reads that same
     * key.
     */
    public void setSideClock(Boolean val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(charg_service, val);
        editor.apply();
    }

    public Boolean getSideClock() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(charg_service, false);
    }

    public void setDoubble_tap(Boolean val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(doubble_tap, val);
        editor.apply();
    }

    /**
     * Defaults to true, so double tap counts as on until it is explicitly turned off.
     */
    public Boolean getDoubble_tap() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(doubble_tap, true);
    }

    /**
     * The side-clock position is stored as an int under the sms_error_status key.
     * SharedPreferences throws a ClassCastException if a key is read with a different type than it
     * was written with, so this key must always be read with getInt.
     */
    public void setSideClock_Pos(int val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(sms_error_status, val);
        editor.apply();
    }

    public int getSideClock_Pos() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getInt(sms_error_status, 0);
    }

    public void setMemoenable(boolean val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(memo_id, val);
        editor.apply();
    }

    /**
     * Defaults to true when memo_id has never been written.
     */
    public Boolean getMemoenable() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(memo_id, true);
    }

    public void setBatteryLevel(int val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(battery_level, val);
        editor.apply();
    }

    /**
     * Returns 50 until setBatteryLevel has stored a level.
     */
    public int getBatteryLevel() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getInt(battery_level, 50);
    }

    /**
     * Unlike most setters, this writes through the static editor created in the constructor. That
     * editor belongs to the same file, so apply() stores the "isprivacyview" key together with
     * anything else still pending in that editor.
     */
    public void setFirstTerm(boolean var) {

        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor.putBoolean("isprivacyview", var);
        editor.apply();
    }

    /**
     * Returns false until setFirstTerm(true) has been applied.
     */
    public boolean getFirstTerm() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean("isprivacyview", false);
    }

    public void setEdgelightenabled(boolean var) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(edgelightenabled, var);
        editor.apply();
    }

    public boolean getEdgelightenabled() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(edgelightenabled, false);
    }

    public void setJalneTorType(int var) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(edgelighttype, var);
        editor.apply();
    }

    /**
     * Defaults to type 2 when edgelighttype is absent.
     */
    public int getJalneTorType() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getInt(edgelighttype, 2);
    }

    /**
     * Stored as a float. getCornerRadius falls back to 32, and a float getter must be used for
     * this key.
     */
    public void setCornerRadius(float val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(edgecornerRadius, val);
        editor.apply();
    }

    public float getCornerRadius() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getFloat(edgecornerRadius, 32);
    }

    public void setNotificationenabled(boolean val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(notificationenabled, val);
        editor.apply();
    }

    public boolean getNotificationenabled() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(notificationenabled, false);
    }

    public void setEdgeWithenabled(boolean val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(edge_light_without, val);
        editor.apply();
    }

    public boolean getEdgeWithenabled() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(edge_light_without, false);
    }

    public void setEdgecornerOpacity(float val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(edgecornerOpacity, val);
        editor.apply();
    }

    /**
     * Opacity defaults to 99 when nothing has been stored.
     */
    public float getEdgecornerOpacity() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getFloat(edgecornerOpacity, 99);
    }

    public void setGradEnabled(boolean val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(gradEnabled, val);
        editor.apply();
    }

    /**
     * Gradient is on by default.
     */
    public boolean getGradEnabled() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(gradEnabled, true);
    }

    public void setEdgecornerColor1(int val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(edgecornerColor1, val);
        editor.apply();
    }

    /**
     * The fallback colour is the int constant shown, returned as-is when edgecornerColor1 is
     * unset. getEdgecornerColor2 uses its own constant.
     */
    public int getEdgecornerColor1() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getInt(edgecornerColor1, 0xCEFCF800);
    }

    public void setEdgecornerColor2(int val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(edgecornerColor2, val);
        editor.apply();
    }

    public int getEdgecornerColor2() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getInt(edgecornerColor2, 0xCEFC5045);
    }

    /**
     * Time is stored as a long and must be read with getLong. getEdgecornerTime returns 4000 when
     * the key is unset.
     */
    public void setEdgecornerTime(long val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(edgecornerTime, val);
        editor.apply();
    }

    public long getEdgecornerTime() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getLong(edgecornerTime, 4000);
    }

    public void setEdgecornerWidth(int val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(edgecornerWidth, val);
        editor.apply();
    }

    /**
     * The width is an int, defaulting to 45. It is separate from the float roundedCornerWidth key
     * below.
     */
    public int getEdgecornerWidth() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getInt(edgecornerWidth, 45);
    }

    public void setRoundedCornerWidth(float val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(roundedCornerWidth, val);
        editor.apply();
    }

    /**
     * Reads roundedCornerWidth, which is a different key from edgecornerRadius, although both
     * default to 32.
     */
    public float getRoundedCornerWidth() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getFloat(roundedCornerWidth, 32);
    }

    public void setEdgecornerSpeed(long val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(edgecornerSpeed, val);
        editor.apply();
    }

    /**
     * Speed is stored as a long and defaults to 3000.
     */
    public long getEdgecornerSpeed() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getLong(edgecornerSpeed, 3000);
    }

    /**
     * Also writes through the shared static editor, using the literal key "sensorLocked", which
     * getSensorLocked reads back.
     */
    public void setSensorLocked(boolean var) {

        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor.putBoolean("sensorLocked", var);
        editor.apply();
    }

    public boolean getSensorLocked() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean("sensorLocked", false);
    }

    /**
     * The screen state is kept under the screen_status key, read back by getScreen_status with a
     * default of false.
     */
    public void setScreen_status(boolean val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(screen_status, val);
        editor.apply();
    }

    public Boolean getScreen_status() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(screen_status, false);
    }


    /**
     * Reads the islocked key with a default of true, so the screen counts as locked until
     * something stores false.
     */
    public boolean getIsScreenLocked() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(islocked, true);
    }

    /**
     * Returns 1 when Charg_Optios has never been written.
     */
    public int getCharg_Optios() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getInt(Charg_Optios, 1);
    }

    /**
     * Stores the charging-notification flag under the charge_noti_status key.
     */
    public void setCharge_noti_status(boolean val) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(charge_noti_status, val);
        editor.apply();
    }
}
