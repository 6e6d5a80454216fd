/*
 * Wraps PackageManager queries about the running app: version code and name, package name,
 * manifest meta-data, whether another package is installed, and the SHA-1 fingerprint of the
 * signing certificate. getChannel reads a meta-data label and maps it through CHANNEL_MARKETS to a
 * store package. That package can be passed to openMarket to open this app's details page in that
 * store. Several lookups print the stack trace of a failure and return 0 or null instead of
 * throwing.
 */
package com.cyvavo.rkProblem.tool;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

public class AppUtils {

    /**
     * Maps a channel label to a store package. getChannel returns null both for a label mapped to
     * null and for a label that is not in the map.
     */
    public static final Map<String, String> CHANNEL_MARKETS = new HashMap<>();

    static {
        CHANNEL_MARKETS.put("官方渠道", null);
        CHANNEL_MARKETS.put("百度手机助手", "com.baidu.appsearch");
        CHANNEL_MARKETS.put("安卓市场", "com.hiapk.marketpho");
        CHANNEL_MARKETS.put("91手机助手", "com.dragon.android.pandaspace");
        CHANNEL_MARKETS.put("腾讯应用宝", "com.tencent.android.qqdownloader");
        CHANNEL_MARKETS.put("小米应用商店", "com.xiaomi.market");
        CHANNEL_MARKETS.put("安智应用商店", "com.hiapk.marketpho");
        CHANNEL_MARKETS.put("酷安应用市场", null);
    }

    /**
     * 获取版本号（int）
     */
    public synchronized static int getVersionCode(Context context) {
        try {
            // Any exception from the lookup gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取版本名（String）
     *
     * @param context 上下文信息
     */
    public static synchronized String getVersionName(Context context) {
        String versionname;
        try {
            //获取包管理器
            PackageManager pm = context.getPackageManager();
            //获取包信息
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionname = info.versionName;
            return versionname;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取渠道名字
     *
     * @param context 上下文信息
     */
    public static String getChannel(Context context) {
        // A missing or empty label returns null before the map is consulted.
        String channelName = getMetaData(context, "BaiduMobAd_CHANNEL"); // 获取渠道
        if (channelName == null || channelName.equals(""))
            return null;
        // Example: a label present in the map returns its store package, while a label outside the
        // map returns null, the same as a label mapped to null.
        return CHANNEL_MARKETS.get(channelName);
    }

    // 获取应用包名
    public static synchronized String getPackageName(Context context) {
        String packageName;
        try {
            //获取包管理器
            PackageManager pm = context.getPackageManager();
            //获取包信息
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = info.packageName;
            return packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 跳转到指定市场的应用详情页
     *
     * @param context       上下文信息
     * @param marketPackage 指定市场包名
     */
    public static void openMarket(Context context, String marketPackage) {
        Uri uri = Uri.parse("market://details?id=" + AppUtils.getPackageName(context));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Limits the intent to the given store app; a null marketPackage leaves the intent open to
        // any app that handles the URI.
        intent.setPackage(marketPackage);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断手机是否安装了指定应用
     *
     * @param context     上下文信息
     * @param packageName 要判断是否安装的应用包名
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names answer false without asking the PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // Success of the lookup is the answer. The flag also counts packages that were
            // uninstalled but kept their data.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取App签名的SHA1值
     *
     * @param context 上下文信息
     */
    public static String getSignatureSha1(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = AppUtils.getPackageName(context);
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        // Only the first signature is fingerprinted.
        byte[] certBy = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(certBy);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder hexString = null;
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA1");
            // Hashes the DER encoding of the whole certificate; SHA-1 gives 20 bytes.
            byte[] publicKey = digest.digest(c.getEncoded());
            hexString = new StringBuilder(publicKey.length * 2);
            for (int i = 0; i < publicKey.length; i++) {
                // toHexString works on the sign-extended int. 0x0A gives "a", padded to "0a". A
                // negative byte such as 0xFF gives "ffffffff", trimmed to its last two characters,
                // "ff".
                String appendString = Integer.toHexString(publicKey[i]);
                int length = appendString.length();
                if (length == 1) {
                    appendString = "0" + appendString;
                }
                if (length > 2) {
                    appendString = appendString.substring(length - 2, length);
                }
                hexString.append(appendString.toUpperCase());
                // Colons go between bytes but not after the last one, so 20 bytes give 59
                // characters, like "AB:0C:...".
                if (i < publicKey.length - 1) {
                    hexString.append(':');
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return hexString.toString();
    }

    /*** 获取apk中meta-data标签的value值 */
    public static String getMetaData(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the key is absent from the meta-data bundle.
            return applicationInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

}
