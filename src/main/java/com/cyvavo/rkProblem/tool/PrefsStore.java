/*
 * Static helpers that read and write app settings in three private SharedPreferences files. "user"
 * holds the profile, the id and the practice statistics; "start" holds aid, end time and url;
 * "config" holds app-level flags and values. Every write opens an editor and calls commit(), which
 * writes synchronously and reports success, but only saveConsentProtocol passes that result back.
 * Readers return a fixed default when a key is absent, so a getter called before its matching save
 * yields 0, false, null or the stated default instead of failing.
 */
package com.cyvavo.rkProblem.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvavo.rkProblem.entity.ChoiceWrite;
import com.cyvavo.rkProblem.entity.User;

public class PrefsStore {

    /**
     * Wipes the whole "user" file at once: the stored id, the profile from saveUser and the
     * statistics from saveWriteStats. The "start" and "config" files are left alone.
     */
    public static void clearUserPrefs(Context root) {
        SharedPreferences sp = root.getSharedPreferences("user", Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        //清除存入数据
        editor.clear();
        //提交修改
        editor.commit();
    }

    /**
     * The uid is stored only after ConfigData.encryptWithPublicKey transforms it. It goes under
     * "id", a separate key from the numeric "uid" written by saveUser.
     */
    public static void saveUserId(Context root, String uid) {
        SharedPreferences sp = root.getSharedPreferences("user", Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("id", ConfigData.encryptWithPublicKey(uid));
        //提交修改
        editor.commit();
    }

    public static void clearStartPrefs(Context root) {
        SharedPreferences sp = root.getSharedPreferences("start", Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        //清除存入数据
        editor.clear();
        //提交修改
        editor.commit();
    }

    /**
     * Null until saveStart has stored a url.
     */
    public static String getStartUrl(Context root) {
        SharedPreferences sp = root.getSharedPreferences("start", Context.MODE_PRIVATE);
        return sp.getString("url", null);
    }

    /**
     * Returns the "id" string exactly as saveUserId wrote it, without reversing the encryption
     * applied there.
     */
    public static String getUserId(Context root) {
        SharedPreferences sp = root.getSharedPreferences("user", Context.MODE_PRIVATE);
        return sp.getString("id", null);
    }

    /**
     * A null context or record returns without writing. writeTime is stored as a long and the
     * other four counters as ints.
     */
    public static void saveWriteStats(Context root, ChoiceWrite write) {
        if (root == null || write == null) {
            return;
        }

        SharedPreferences sp = root.getSharedPreferences("user", Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("writeNum", write.getWriteNum());
        editor.putInt("correctNum", write.getCorrectNum());
        editor.putLong("writeTime", write.getWriteTime());
        editor.putInt("oidNum", write.getOidNum());
        editor.putInt("score", write.getScore());
        //提交修改
        editor.commit();

    }

    /**
     * Returns null only for a null context. With no saved statistics every field comes back 0,
     * which ChoiceWriteAdapter shows as a 0.00% rate.
     */
    public static ChoiceWrite loadWriteStats(Context root) {
        if (root == null) {
            return null;
        }

        SharedPreferences sp = root.getSharedPreferences("user", Context.MODE_PRIVATE);
        ChoiceWrite write = new ChoiceWrite();
        write.setWriteNum(sp.getInt("writeNum", 0));
        write.setCorrectNum(sp.getInt("correctNum", 0));
        write.setWriteTime(sp.getLong("writeTime", 0));
        write.setOidNum(sp.getInt("oidNum", 0));
        write.setScore(sp.getInt("score", 0));

        return write;
    }

    /**
     * False until saveConsentProtocol stores true.
     */
    public static boolean isProtocolConsented(Context root) {
        SharedPreferences sp = root.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getBoolean("consentProtocol", false);
    }

    /**
     * Always returns a new User. With nothing saved, numeric fields are 0 and string fields null.
     * Its eleven keys and their types must match saveUser, because reading a key stored with
     * another type throws ClassCastException.
     */
    public static User loadUser(Context root) {
        User user = new User();
        SharedPreferences sp = root.getSharedPreferences("user", Context.MODE_PRIVATE);
        user.setUid(sp.getLong("uid", 0));
        user.setPhone(sp.getString("phone", null));
        user.setMail(sp.getString("mail", null));
        user.setNy_num(sp.getString("ny_num", null));
        user.setSid(sp.getInt("sid", 0));
        user.setLevel(sp.getInt("level", 0));
        user.setSname(sp.getString("sname", null));
        user.setNickName(sp.getString("nickName", null));
        user.setSex(sp.getInt("sex", 0));
        user.setVipEndTime(sp.getLong("vipEndTime", 0));
        user.setXhMoney(sp.getLong("xhMoney", 0));
        return user;
    }

    /**
     * 0 until saveDeviceCode runs.
     */
    public static long getDeviceCode(Context root) {
        SharedPreferences sp = root.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getLong("deviceCode", 0);
    }

    public static long getAid(Context root) {
        SharedPreferences sp = root.getSharedPreferences("start", Context.MODE_PRIVATE);
        return sp.getLong("aid", 0);
    }

    public static long getExamTime(Context root) {
        SharedPreferences sp = root.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getLong("examTime", 0);
    }

    /**
     * Defaults to true, so music counts as open until saveMusicOpen stores false.
     */
    public static boolean isMusicOpen(Context root) {
        SharedPreferences sp = root.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getBoolean("musicOpen", true);
    }

    /**
     * open is unboxed for putBoolean, so a null argument throws NullPointerException before
     * anything is committed.
     */
    public static void saveMusicOpen(Context root, Boolean open) {
        SharedPreferences sp = root.getSharedPreferences("config", Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("musicOpen", open);
        //提交修改
        editor.commit();
    }


    public static String getNotTips(Context root) {
        SharedPreferences sp = root.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getString("notTips", "");
    }
    /**
     * Overwrites the single "notTips" string, which getNotTips returns unchanged.
     */
    public static void saveNotTips(Context root, String notTips) {
        SharedPreferences sp = root.getSharedPreferences("config", Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("notTips", notTips);
        //提交修改
        editor.commit();
    }

    /**
     * user must be non-null. Only the profile keys are written; the "id" entry and the statistics
     * keep their values.
     */
    public static void saveUser(Context root, User user) {
        SharedPreferences sp = root.getSharedPreferences("user", Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("uid", user.getUid());
        editor.putString("phone", user.getPhone());
        editor.putString("mail", user.getMail());
        editor.putString("ny_num", user.getNy_num());
        editor.putInt("sid", user.getSid());
        editor.putInt("level", user.getLevel());
        editor.putString("sname", user.getSname());
        editor.putString("nickName", user.getNickName());
        editor.putInt("sex", user.getSex());
        editor.putLong("vipEndTime", user.getVipEndTime());
        editor.putLong("xhMoney", user.getXhMoney());
        //提交修改
        editor.commit();

    }

    /**
     * Updates only xhMoney, under the same key saveUser writes, so a later loadUser sees the new
     * value.
     */
    public static void saveXhMoney(Context root, long xhMoney) {
        SharedPreferences sp = root.getSharedPreferences("user", Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("xhMoney", xhMoney);
        //提交修改
        editor.commit();
    }

    /**
     * time is unboxed, so null throws NullPointerException. getExamTime reads the value back with
     * a default of 0.
     */
    public static void saveExamTime(Context root, Long time) {
        SharedPreferences sp = root.getSharedPreferences("config", Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("examTime", time);
        //提交修改
        editor.commit();
    }

    /**
     * Uses the same key saveUser writes and changes only that field.
     */
    public static void saveVipEndTime(Context root, long endTime) {
        SharedPreferences sp = root.getSharedPreferences("user", Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("vipEndTime", endTime);
        //提交修改
        editor.commit();
    }

    public static void saveMail(Context root, String mail) {
        SharedPreferences sp = root.getSharedPreferences("user", Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("mail", mail);
        //提交修改
        editor.commit();
    }

    /**
     * The only writer that returns commit()'s result: true once the value is stored, false if the
     * write failed.
     */
    public static boolean saveConsentProtocol(Context root, Boolean data) {
        SharedPreferences sp = root.getSharedPreferences("config", Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("consentProtocol", data);
        //提交修改
        return editor.commit();
    }

    /**
     * data is unboxed, so null throws NullPointerException.
     */
    public static void saveDeviceCode(Context root, Long data) {
        SharedPreferences sp = root.getSharedPreferences("config", Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("deviceCode", data);
        //提交修改
        editor.commit();
    }

    /**
     * Replaces all three "start" entries in one commit. The time goes under "endtime", and getAid
     * and getStartUrl read the other two values.
     */
    public static void saveStart(Context root, long aid, long time, String url) {
        SharedPreferences sp = root.getSharedPreferences("start", Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("aid", aid);
        editor.putLong("endtime", time);
        editor.putString("url", url);
        //提交修改
        editor.commit();

    }
}
