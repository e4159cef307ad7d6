/*
 * A static toolbox for an Android reading app. It parses and checks strings (phone-number shapes,
 * key=value parameter strings, booleans, byte sizes, file names), reads device, network and
 * package data through system services and PackageManager, works out download file names from URLs
 * and HTTP headers, picks random pictures from a folder, and wraps small UI actions such as
 * dialogs, clipboard copy, vibration and phone calls. The methods are mostly independent of one
 * another. The Boolean GetParaValue goes through getBoolValue, both random-picture loaders go
 * through getRandomDownloadPicPath, and getReallyDownloadFileName falls back to getURLFileName2.
 * The only mutable shared state is the public static uniqueintlist behind GetUniqueInt. Many
 * methods catch exceptions and return a default such as "", 0 or null instead of throwing.
 */
package com.ralbezo.core.booklib.utility;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Selection;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.ApkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LeDuUtil {

    /**
     * matches() must cover the whole input, so only exactly 11 digits with a leading 1 pass.
     * "12345678901" gives true, while the 10-digit "1234567890" and any text with spaces or a plus
     * sign give false.
     */
    public static boolean isMobile(String str) {
        // The pattern is compiled again on each call. A null str makes matcher() throw, because
        // nothing here guards against null.
        Pattern p = Pattern.compile("1[0-9]{10}");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * A number longer than 11 characters keeps only its last 11, so any prefix in front of an
     * 11-digit number is cut off. A null result, a missing permission or any other exception all
     * give "".
     */
    public static String GetPhoneNo(Context context) {
        String PhoneNo = "";
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            PhoneNo = mTelephonyMgr.getLine1Number();
            if (PhoneNo == null) {
                PhoneNo = "";
            } else {
                if (PhoneNo.length() > 11) {
                    PhoneNo = PhoneNo.substring(PhoneNo.length() - 11);
                }
            }
        } catch (Exception e) {
            PhoneNo = "";
        }
        return PhoneNo;
    }

    public static String GetIP(Context context) {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        // IPv4 and IPv6 addresses are both kept. Only loopback addresses are
                        // filtered out.
                        ipaddress += ";" + inetAddress.getHostAddress().toString();
                    }
                }
            }

        } catch (SocketException ex) {
            // A SocketException discards any addresses already collected, so a partial list is
            // never returned.
            ipaddress = "";
        }
        return ipaddress;
    }

    /**
     * Source alphabet for generateString. Each of its 62 characters has the same chance of being
     * picked.
     */
    public static final String allChar = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String letterChar = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Source alphabet for generateInt.
     */
    public static final String numberChar = "0123456789";

    /**
     * Parses a string such as "a=1&b=x%20y&a=2" into {a="1", b="x y"}. The first value for a key
     * wins, and values are URL-decoded. A null or empty string returns an empty map without trying
     * to parse.
     */
    public static HashMap<String, String> GetPara(String para, String split) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (para == null) {
            return params;
        }
        if (para.equalsIgnoreCase("")) {
            return params;
        }
        try {

            // An empty separator falls back to "&". A null separator throws inside the try, and
            // the catch returns an empty map.
            if (split.equalsIgnoreCase("")) {
                split = "&";
            }
            // String.split treats the separator as a regular expression, so characters like "|" or
            // "." have to be escaped by the caller.
            String[] h = para.split(split);

            for (String kv : h) {
                String[] splits = kv.split("=");
                // Only pairs that split into exactly two parts are kept. "a=" (the trailing empty
                // part is dropped) and "a=b=c" are skipped, while "=b" is stored under the empty
                // key.
                if (splits.length == 2) {
                    if (!params.containsKey(splits[0])) {
                        // Uses the one-argument URLDecoder.decode, which uses the platform default
                        // charset. "+" becomes a space.
                        params.put(splits[0], URLDecoder.decode(splits[1]));
                    }
                }
            }
        } catch (Exception ex) {
            // A decoding failure throws away every pair parsed so far and yields an empty map.
            params = new HashMap<String, String>();
        }
        return params;
    }

    /**
     * The stored text is read through getBoolValue, so only true/false in any case and "0"/"1"
     * change the result. Anything else, such as "yes", leaves the default.
     */
    public static boolean GetParaValue(HashMap<String, String> para, String key, Boolean defaultvalue) {
        Boolean result = defaultvalue;

        try {

            if (para == null) {
                return result;
            }

            if (para.size() == 0) {
                return result;
            }

            if (para.containsKey(key)) {
                // A key mapped to null makes toString() throw. The catch then returns the default.
                String resultvalue = para.get(key).toString();
                result = getBoolValue(resultvalue, defaultvalue);
            }

        } catch (Exception ex) {
            result = defaultvalue;
        }

        return result;
    }

    public static String GetParaValue(HashMap<String, String> para, String key, String defaultvalue) {
        String result = defaultvalue;

        try {

            if (para == null) {
                return result;
            }

            if (para.size() == 0) {
                return result;
            }

            if (para.containsKey(key)) {
                result = para.get(key);
            }

        } catch (Exception ex) {
            result = defaultvalue;
        }

        return result;
    }

    /**
     * A present key whose value does not parse as an int, such as "12a" or "", falls back to the
     * default through the catch.
     */
    public static Integer GetParaValue(HashMap<String, String> para, String key, Integer defaultvalue) {
        Integer result = defaultvalue;

        try {

            if (para == null) {
                return result;
            }

            if (para.size() == 0) {
                return result;
            }

            if (para.containsKey(key)) {
                result = Integer.parseInt(para.get(key));
            }

        } catch (Exception ex) {
            result = defaultvalue;
        }

        return result;
    }

    /**
     * Builds a shuffled copy by repeatedly drawing random indexes until an unused slot is found.
     * Each element is taken once, so the output holds the same values in a new order.
     */
    public static Integer[] RandomSort(Integer[] sArr) {
        Integer[] tempArr = new Integer[sArr.length];// 保存随机的结果
        // The generator is seeded with the current time in milliseconds, so calls within the same
        // millisecond produce the same order.
        Random random = new Random(new Date().getTime());
        for (int i = 0; i < tempArr.length; i++) {
            while (true) {
                int randomIndex = random.nextInt(sArr.length);
                if (tempArr[i] == null) {
                    if (sArr[randomIndex] != null) {
                        tempArr[i] = sArr[randomIndex];
                        // Nulling the taken slot marks it as used. This also empties the caller's
                        // array, which is all null after the call.
                        sArr[randomIndex] = null;
                        break;
                    } else {
                        continue;
                    }
                } else {
                    break;
                }
            }
        }
        return tempArr;
    }

    /**
     * Lists the ".jpg" files in fold and picks one at random. Only the 20 most recently modified
     * are kept when there are more. The path is returned, or "" when the folder is missing, empty
     * or unreadable, because a null listing throws and the catch keeps "". The context is not
     * read.
     */
    public static String getRandomDownloadPicPath(Context context, String fold) {
        String path = null;
        try {

            path = "";

            File file = new File(fold);
            File[] files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // The suffix test is case-sensitive, so names ending in ".JPG" or ".jpeg" are
                    // ignored.
                    return filename.endsWith(".jpg");
                }
            });

            List<File> jpgfiles = new ArrayList<File>();
            for (File f : files) {
                jpgfiles.add(f);
            }
            if (jpgfiles.size() > 20) {
                try {
                    // The comparator orders by lastModified descending, so after sorting the
                    // newest file is at index 0.
                    Collections.sort(jpgfiles, new Comparator<File>() {
                        @Override
                        public int compare(File file, File newFile) {
                            if (file.lastModified() < newFile.lastModified()) {
                                return 1;
                            } else if (file.lastModified() == newFile.lastModified()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                    if (jpgfiles.size() > 20) {
                        // subList(0, 20) keeps the 20 newest files as a view over the sorted list.
                        jpgfiles = jpgfiles.subList(0, 20);
                    }
                } catch (Exception ex) {
                    // If sorting fails, the pick falls back to all listed files, unsorted and with
                    // no limit of 20.
                    jpgfiles = new ArrayList<File>();
                    for (File f : files) {
                        jpgfiles.add(f);
                    }
                }
            }

            if (jpgfiles.size() > 0) {
                Random random = new Random();
                int max = jpgfiles.size() - 1;
                int min = 0;
                // With a bound of max + 1, the modulo changes nothing. For 5 files, nextInt(5)
                // gives 0 to 4, % 5 leaves it as is, and min adds 0, so each index is equally
                // likely.
                int s = random.nextInt(max + 1) % (max - min + 1) + min;
                File imgfile = jpgfiles.get(s);
                // The file is checked again because it may be deleted between listing and picking.
                // In that case the result stays "".
                if (imgfile.exists()) {
                    path = imgfile.getPath();
                }
            }
        } catch (Exception ex) {
        }
        return path;
    }

    /**
     * Decodes the randomly chosen picture at full size. It returns null when no picture is found
     * or decoding fails.
     */
    public static Bitmap GetRandomDownloadPicBitmap(Context context, String fold) {
        Bitmap map = null;
        try {
            String path = getRandomDownloadPicPath(context, fold);
            if (!path.equalsIgnoreCase("")) {
                map = BitmapFactory.decodeFile(path);
            }
        } catch (Exception ex) {
            map = null;
        }
        return map;
    }

    /**
     * Same selection as GetRandomDownloadPicBitmap, but it returns a Drawable built from the file
     * path, or null.
     */
    public static Drawable GetRandomDownloadPic(Context context, String fold) {
        Drawable result = null;
        try {
            String path = getRandomDownloadPicPath(context, fold);
            if (!path.equalsIgnoreCase("")) {
                File file = new File(path);
                if (file.exists()) {
                    result = Drawable.createFromPath(path);
                }
            }

        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Starts the launcher activity of an installed package. When the package is not installed, it
     * prints the stack trace and returns without doing anything.
     */
    public static void StartApp(Context context, String packagename) {
        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }
        // 查找该包的启动Activity
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);
        // Queries the launcher activities that belong to that package only, because setPackage
        // restricts the match.
        List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        // When a package declares several launcher entries, only the first one returned is
        // started. An empty list means nothing is started.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String packageName = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packageName, className);
            // An explicit component makes the intent go to exactly that activity.
            intent.setComponent(cn);
            context.startActivity(intent);
        }
    }

    /**
     * Returns icon, label and package name for an installed package. It returns null when the
     * package is not installed, the icon cannot be loaded or any step throws.
     */
    public static ApkInfo getApkInfoByPackageName(Context context, String packagename) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = pm.getPackageInfo(packagename, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info != null) {
                try {
                    ApplicationInfo appInfo = info.applicationInfo;
                    Drawable d = null;
                    try {
                        // OutOfMemoryError is caught so that a huge icon gives null instead of
                        // crashing. The ApkInfo is built only when an icon was loaded.
                        d = appInfo.loadIcon(pm);
                    } catch (OutOfMemoryError e) {
                    }
                    if (d != null) {
                        ApkInfo apkinfo = new ApkInfo();
                        apkinfo.setIcon(d);
                        apkinfo.setName(pm.getApplicationLabel(appInfo).toString());
                        apkinfo.setPackageName(appInfo.packageName);
                        return apkinfo;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads icon, label and package name from an APK file on disk that may not be installed. It
     * returns null when the archive cannot be parsed or any step fails.
     */
    public static ApkInfo getApkInfo(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            // getPackageArchiveInfo returns null for a file that is not a readable package, which
            // leads to a null result.
            info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApkInfo apkinfo = null;
        if (info != null) {
            try {
                ApplicationInfo appInfo = info.applicationInfo;
                // 未安装的apk需指定路径才能读取图标和名称
                appInfo.sourceDir = apkPath;
                appInfo.publicSourceDir = apkPath;
                Drawable d = null;
                try {
                    d = appInfo.loadIcon(pm);
                } catch (OutOfMemoryError e) {
                }
                if (d != null) {
                    apkinfo = new ApkInfo();
                    apkinfo.setIcon(d);
                    apkinfo.setName(pm.getApplicationLabel(appInfo).toString());
                    apkinfo.setPackageName(appInfo.packageName);
                }
            } catch (Exception e) {
                apkinfo = null;
            }
        }
        return apkinfo;
    }

    private static Boolean getBoolValueUnused() {
        return null;
    }

    /**
     * Accepts "true"/"false" in any case and "0"/"1". "TRUE" gives true and "0" gives false. Every
     * other value, including null, "" and " true" with spaces, returns defaultvalue unchanged.
     */
    public static Boolean getBoolValue(String value, Boolean defaultvalue) {
        Boolean result = defaultvalue;
        if (value != null) {
            try {
                if (!value.equalsIgnoreCase("")) {
                    if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
                        result = value.toString().trim().toLowerCase().equals("true");
                    } else if (value.equalsIgnoreCase("0") || value.equalsIgnoreCase("1")) {
                        if (value.equalsIgnoreCase("0")) {
                            result = false;
                        } else if (value.equalsIgnoreCase("1")) {
                            result = true;
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * Only the end is clamped to the length: ("hello", 1, 10) gives "ello". A start that is
     * negative or greater than the clamped end still makes substring throw.
     */
    public static String GetSubString(String str, Integer start, Integer end) {
        String result = str;
        Integer rend = end;
        if (rend >= str.length()) {
            rend = str.length();
        }
        return result.substring(start, rend);
    }

    /**
     * Returns the text from start onward, clamping start to the length. ("abc", 5) gives "" and
     * ("abc", 1) gives "bc". A negative start still throws.
     */
    public static String getSubString(String str, Integer start) {
        Integer rend = start;
        if (rend >= str.length()) {
            rend = str.length();
        }
        return str.substring(rend);
    }

    /**
     * counts is parsed as a byte count. 500 gives 500 / 100 = 5, so "0.5kb". 2048 gives k = 2 and
     * (2048 % 1024) / 100 = 0, so "2.0kb". 3145728 gives k = 3072, m = 3 and (3072 % 1024) / 100 =
     * 0, so "3.0mb".
     */
    public static String countTxtNub(String counts) {
        // A non-numeric string makes parseInt throw, and nothing here catches it.
        int size = Integer.parseInt(counts);
        String s;
        if (size >= 1024) {
            int k = size / 1024;
            if (k >= 1024) {
                int m = k / 1024;
                int m_b = (k % 1024) / 100;
                if (m_b > 100) {
                    m_b = Integer.parseInt(String.valueOf(m_b).substring(0, 2));
                }
                s = m + "." + m_b + "mb";
            } else {
                // The fraction is the leftover bytes divided by 100 in integer arithmetic. 1536
                // gives k = 1 and 512 / 100 = 5, so "1.5kb".
                int bits_b = (size % 1024) / 100;
                if (bits_b > 100) {
                    bits_b = Integer.parseInt(String.valueOf(bits_b).substring(0, 2));
                }

                s = k + "." + bits_b + "kb";
            }
        } else {
            // Sizes under 1024 also report in kb. 999 gives 999 / 100 = 9, so "0.9kb".
            int bits_b = size / 100;
            s = "0." + bits_b + "kb";
        }
        return s;
    }

    /**
     * Returns length characters drawn uniformly from allChar. A length of 0 or less returns "".
     */
    public static String generateString(int length) {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(allChar.charAt(random.nextInt(allChar.length())));
        }
        return sb.toString();
    }

    /**
     * The yyyyMMddHHmmss stamp has 14 digits, so the result is 19 characters. Two calls within the
     * same second differ only by the 5 random characters.
     */
    public static String getUniqueString() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String str = sdf.format(now);
        return str + generateString(5);
    }

    /**
     * Returns the device ID from TelephonyManager, or "" when the service is missing, the ID is
     * null or empty, or the call throws (for example without phone-state permission).
     */
    public static String GetIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                imei = telManager.getDeviceId();
            }
            if (imei == null) {
                imei = "";
            } else if (imei.length() < 1) {
                imei = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            imei = "";
        }
        return imei;
    }

    /**
     * File.getName drops the directories first, so dots in folder names do not count. "a/b.tar.gz"
     * gives "gz". A name without a dot gives the whole name, because lastIndexOf returns -1 and -1
     * + 1 = 0.
     */
    public static String getFileExt(String filepath) {
        File f = new File(filepath);
        String fileName = f.getName();
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
        return ext;
    }

    /**
     * Works on the raw string, so dots anywhere count. "a.b/c" gives "b/c", and "readme" gives
     * "readme".
     */
    public static String getFileExtFromName(String filename) {
        String ext = filename.substring(filename.lastIndexOf(".") + 1);
        return ext;
    }

    /**
     * Strips directories and the last extension: "x/book.txt" gives "book". Without a dot,
     * substring(0, -1) throws and the catch returns the full input, so "x/book" stays "x/book".
     */
    public static String getFileName(String filepath) {
        String name = filepath;
        try {
            File f = new File(filepath);
            String filename = f.getName();
            int begin = filename.lastIndexOf(".");
            name = filename.substring(0, begin);
        } catch (Exception ex) {
            name = filepath;
        }
        return name;
    }

    public static String getURLFileName2(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Opens the URL and scans every response header value for the text "filename". What follows
     * the next "=" becomes the name, with quotes kept, so `attachment; filename="a.txt"` gives
     * "\"a.txt\"". It falls back to the URL tail when nothing is found or the request fails.
     */
    public static String getURLFileName(String url) {
        String filename = "";
        boolean isok = false;
        URLConnection conn = null;
        try {
            URL myURL = new URL(url);
            conn = myURL.openConnection();
            if (conn == null) {
                return null;
            }
            // Reading the header fields sends the request. For HTTP the map can hold a null key
            // for the status line, and the cast and lookup below accept that.
            Map hf = conn.getHeaderFields();
            if (hf == null) {
                return null;
            }
            Set key = hf.keySet();
            if (key == null) {
                return null;
            }
            for (Iterator iterator = key.iterator(); iterator.hasNext(); ) {
                String skey = (String) iterator.next();
                List values = (List) hf.get(skey);
                for (Iterator it = values.iterator(); it.hasNext(); ) {
                    String value = (String) it.next();
                    try {
                        // Each value is re-read as GBK from its ISO-8859-1 bytes, so multi-byte
                        // names sent as raw GBK bytes turn back into readable characters.
                        String result = new String(value.getBytes("ISO-8859-1"), "GBK");
                        int location = result.indexOf("filename");
                        if (location >= 0) {
                            result = result.substring(location + "filename".length());
                            // If no "=" follows "filename", indexOf gives -1 and the whole rest of
                            // the value is taken.
                            filename = result.substring(result.indexOf("=") + 1);
                            isok = true;
                        }
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }
                // The search stops after the first header key that matched. Values under that key
                // are all scanned, so the last matching value of that key wins.
                if (isok) {
                    break;
                }
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // Only HTTP connections are disconnected. Other URLConnection types are left as they
            // are.
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
        if (filename == null || "".equals(filename)) {
            filename = url.substring(url.lastIndexOf("/") + 1);
        }
        return filename;

    }

    /**
     * Follows the request to its final URL and takes the file name from the Content-Disposition
     * "filename" parameter, or else from the last path segment of the final URL. It returns null
     * for a null or empty url and "" if the request fails before a name is found.
     */
    public static String getReallyDownloadFileName(String url) {
        String filename = "";
        HttpURLConnection conn = null;
        if (url == null || url.length() < 1) {
            return null;
        }
        try {
            // 根据URL打开连接
            URL myURL = new URL(url);
            conn = (HttpURLConnection) myURL.openConnection();
            // 连接
            conn.connect();
            // Reading the response code completes the request, so getURL then reports the address
            // after any redirects.
            conn.getResponseCode();
            URL absUrl = conn.getURL();
            String contentdisposition = conn.getHeaderField("content-disposition");
            if (contentdisposition != null && contentdisposition.length() >= 1) {
                String[] paras = contentdisposition.split(";");
                if (paras.length == 0) {
                    filename = "";
                } else {
                    for (String str : paras) {
                        if (str.contains("=")) {
                            // Splitting on every "=" keeps only the text up to a second "=". So
                            // filename="a=b.txt" yields "\"a" before quote removal, which becomes
                            // "a".
                            String[] keys = str.split("=");
                            if (keys.length >= 2 && keys[0].trim().equalsIgnoreCase("filename")) {
                                // The last "filename=" parameter wins. Surrounding quotes are
                                // removed.
                                filename = keys[1].trim().replace("\"", "");
                            }
                        }
                    }
                }
            } else {
                // Uses the path only, so no query string ends up in the name.
                filename = getURLFileName2(absUrl.getPath());
            }
            if (filename == null || filename.length() < 1) {
                filename = getURLFileName2(absUrl.getPath());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return filename;
    }

    /**
     * Matches files by name without extension, ignoring case. Directories whose path contains "/."
     * are skipped. Other directories are searched recursively, and the search goes on when one
     * yields nothing.
     */
    public static String GetFilePathFromFoldAndName(String fold, String name) {
        File f = null;
        File[] paths;
        // A missing or unreadable folder makes listFiles return null, so the search returns "" at
        // once. Order follows listFiles, so the first match found in that order wins.
        paths = new File(fold).listFiles();// 列出所有文件
        if (paths == null) {
            return "";
        }
        for (int i = 0; i < paths.length; i++) {
            f = paths[i];
            if (f.isFile()) {
                // getFileName falls back to the whole name when there is no dot, so extension-less
                // files match on their full name.
                String fileName = getFileName(f.getName());
                if (fileName.equalsIgnoreCase(name)) {
                    return f.getPath();
                }
            } else if (f.isDirectory()) {
                if (f.getPath().indexOf("/.") != -1)
                    continue;
                else {
                    String found = GetFilePathFromFoldAndName(f.getPath(), name);
                    if (!found.equals("")) {
                        return found;
                    }
                }
            }
        }
        return "";
    }

    /**
     * The context must be an Activity. Any other context makes the cast throw, the catch prints it
     * and no dialog appears. The positive button has no listener and only closes the dialog.
     */
    public static void showDialog(Context context, String strTitle, String strText) {
        try {
            Activity ac = (Activity) context;
            AlertDialog.Builder tDialog = new AlertDialog.Builder(ac);
            tDialog.setIcon(R.mipmap.infoicon);
            tDialog.setTitle(strTitle);
            tDialog.setMessage(strText);
            tDialog.setPositiveButton(R.string.Ensure, null);
            tDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1024-byte chunks until end of stream. Neither stream is closed or flushed here.
     * Returns false on a read or write error, so a partial copy is reported.
     */
    public static boolean CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                // read may return fewer bytes than asked for, so only count bytes are written on
                // each pass.
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1) {
                    break;
                }
                os.write(bytes, 0, count);
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Both %3A and %3a, and %2F and %2f, are decoded; the rest of the URL keeps its case.
     */
    public static String getDownURL(String url) {
        try {
            // Every "+" becomes "%20" before the other replacements. "a+b%2Fc%3a" gives
            // "a%20b/c:". Other escapes, including an existing %20, stay encoded.
            url = url.replaceAll("\\+", "%20");
            url = url.replaceAll("(?i)%3a", ":").replaceAll("(?i)%2f", "/");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return url;
    }

    public enum MobileOperater {CMCC, Unicom, Telcom, Other, Unknown}

    /**
     * Classifies the carrier twice, once from the subscriber ID and once from the SIM operator
     * code, and then merges the two answers. A source that returns null counts as Unknown.
     */
    public static MobileOperater getMobileOperater(Activity act) {
        String imsi;
        String operator;

        MobileOperater op1 = MobileOperater.Unknown;
        MobileOperater op2 = MobileOperater.Unknown;

        if (ContextCompat.checkSelfPermission(act, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // Without phone-state permission both values are "" rather than null, so each
            // classifies as Other and the merged result is Other, not Unknown.
            imsi = "";
            operator = "";
        } else {
            TelephonyManager telManager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telManager.getSubscriberId();
            operator = telManager.getSimOperator();
        }

        if (imsi != null) {
            // The subscriber ID is longer than the operator code, so it is matched by prefix while
            // the operator code is compared whole.
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                op1 = MobileOperater.CMCC;
            } else if (imsi.startsWith("46001")) {
                op1 = MobileOperater.Unicom;
            } else if (imsi.startsWith("46003")) {
                op1 = MobileOperater.Telcom;
            } else {
                op1 = MobileOperater.Other;
            }
        }

        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002")) {
                op2 = MobileOperater.CMCC;
            } else if (operator.equals("46001")) {
                op2 = MobileOperater.Unicom;
            } else if (operator.equals("46003")) {
                op2 = MobileOperater.Telcom;
            } else {
                op2 = MobileOperater.Other;
            }
        }

        MobileOperater op = MobileOperater.Unknown;

        // One Unknown side yields the other side. Both Unknown yields Unknown. Two known sides
        // yield their shared value, or Other when they disagree.
        if (op1 == MobileOperater.Unknown || op2 == MobileOperater.Unknown) {
            if (op1 == MobileOperater.Unknown) {
                op = op2;
            }
            if (op2 == MobileOperater.Unknown) {
                op = op1;
            }
        } else {
            if (op1 == op2) {
                op = op1;
            } else {
                op = MobileOperater.Other;
            }
        }

        return op;
    }

    /**
     * Scans the full installed-package list on every call and does an exact, case-sensitive match
     * on the package name.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pManager = context.getPackageManager();
        List<PackageInfo> pinfo = pManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * Turns full-width characters into their ASCII forms. 12288 becomes a plain space, and code
     * points 65281 to 65374 move down by 65248, so 65313 becomes 65 ("A"). All other characters
     * are kept.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) { // 全角空格
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) // 其他全角字符
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Asks the app's CustumApplication for the code. A different Application class or any
     * exception gives the fixed fallback "txtbook".
     */
    public static String getMediaCode(Context ctx) {
        String s = "txtbook";
        try {
            CustumApplication application = (CustumApplication) ctx.getApplicationContext();
            s = application.GetMediaCode(ctx);
        } catch (Exception ex) {
            s = "txtbook";
        }
        return s;
    }

    /**
     * Returns this app's versionName, or "" on any failure.
     */
    public static String getVersionName(Context ctx) {
        String s = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            s = packInfo.versionName;
        } catch (Exception ex) {
            s = "";
        }
        return s;
    }

    /**
     * Returns this app's versionCode, or 0 on any failure.
     */
    public static int getVersionCode(Context ctx) {
        int i = 0;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            i = packInfo.versionCode;
        } catch (Exception ex) {
            i = 0;
        }
        return i;
    }

    /**
     * Returns the package name as read back through PackageInfo, or "" on any failure.
     */
    public static String getPackageName(Context ctx) {
        String s = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            s = packInfo.packageName;
        } catch (Exception ex) {
            s = "";
        }
        return s;
    }

    /**
     * A non-numeric string is returned unchanged. num / 1000 and num / 10000 are integer
     * divisions, so Math.ceil gets a whole number and the fraction is simply dropped.
     */
    public static String GetDisplayNumber(String number) {
        String result = number;
        try {
            Integer num = Integer.parseInt(number);
            // Only values strictly between 1000000 and 100000000 use the 1000 divisor. 2500000
            // gives "2500千", while 150000000 gives "15000万" and 5000 gives "0万".
            if (num > 1000000 && num < 100000000) {
                result = (int) Math.ceil(num / 1000) + "千";

            } else {
                result = (int) Math.ceil(num / 10000) + "万";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package.
     * Any exception, such as an empty task list or a missing service, gives false.
     */
    public static boolean isRunningForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            String currentPackageName = cn.getPackageName();
            if (StringUtils.isNotNull(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Removes spaces, ideographic spaces and the marks 《》<>, optionally wraps the name in 《》, and
     * then shortens it from the middle until Paint measures it at no more than width.
     */
    public static String GetFortmatBookName(String bookname, float width, Paint p, Boolean needmark) {
        String s;

        s = bookname.replaceAll("[ \u3000《》<>]{1,}", "");
        if (needmark) {
            s = "《" + s + "》";
        }
        String bookname2 = s;
        try {
            while (p.measureText(bookname2) > width) {
                bookname2 = bookname2.replace("…", "");
                Integer midindex = (int) Math.floor(bookname2.length() / 2);
                // Each pass first removes the previous ellipsis and then cuts the two characters
                // at mid - 1 and mid, putting one "…" in their place. "ABCDEFGH" (mid 4) becomes
                // "ABC…FGH", and on the next pass "ABCFGH" (mid 3) becomes "AB…GH".
                bookname2 = bookname2.substring(0, midindex - 1) + "…" + (bookname2.substring(midindex + 1, bookname2.length()));
            }
            // s is replaced only after the loop ends. If shortening throws on a very short string,
            // the cleaned but untruncated name is returned.
            s = bookname2;
        } catch (Exception ex) {
        }
        return s;

    }

    /**
     * Vibrates for the given number of milliseconds. Any failure, such as a missing service or
     * permission, is ignored.
     */
    public static void ZhengDong(Context ctx, long milliseconds) {
        try {
            Vibrator vib = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(milliseconds);
        } catch (Exception ex) {

        }
    }

    /**
     * With GPS enabled only GPS's last known fix is used. Otherwise one network update is requested
     * and the network's last known fix is returned. Null when neither has one or on any error.
     */
    public static Location GetLocation(Context context) {
        try {
            //获取地理位置管理器
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location;
            if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                //获取Location
                location = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
                if (location != null) {
                    return location;
                }
            } else {

                // The listener does nothing. The returned fix is read straight away from
                // getLastKnownLocation and does not wait for this update.
                LocationListener locationListener = new LocationListener() {

                    // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    // Provider被enable时触发此函数，比如GPS被打开
                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    // Provider被disable时触发此函数，比如GPS被关闭
                    @Override
                    public void onProviderDisabled(String provider) {

                    }

                    // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
                    @Override
                    public void onLocationChanged(Location location) {

                    }
                };
                // A single update, so the listener is dropped once it has fired.
                locationManager.requestSingleUpdate(android.location.LocationManager.NETWORK_PROVIDER, locationListener, null);
                //获取Location
                location = locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    return location;
                }
            }

        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Builds an "&"-joined key=value string of display metrics and Build fields. Values are not
     * URL-encoded. If something throws partway through, the fields appended so far are returned.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String GetPhoneInfo(Activity ctx) {
        String info = "";
        try
        {
            DisplayMetrics dm = new DisplayMetrics();
            ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
            float	density	=	dm.density;
            int screenWidth = ctx.getWindowManager().getDefaultDisplay().getWidth();
            int screenHeight = ctx.getWindowManager().getDefaultDisplay().getHeight();
            info += "density=" + String.valueOf(density);
            info += "&densitydpi=" + String.valueOf(dm.densityDpi);
            info += "&xdpi=" + String.valueOf(dm.xdpi);
            info += "&ydpi=" + String.valueOf(dm.ydpi);
            info += "&screenwidth=" + String.valueOf(screenWidth);
            info += "&screenheight=" + String.valueOf(screenHeight);
            info += "&incremental=" + Build.VERSION.INCREMENTAL;
            info += "&versioncodename=" + Build.VERSION.CODENAME;
            info += "&buildtype=" + Build.TYPE;
            info += "&device=" + Build.DEVICE;
            info += "&product=" + Build.PRODUCT;
            info += "&display=" + Build.DISPLAY;
            info += "&brand=" + Build.BRAND;
            info += "&board=" + Build.BOARD;
            info += "&id=" + Build.ID;
            info += "&manufacturer=" + Build.MANUFACTURER;
            info += "&cpuabi=" + Build.CPU_ABI;
            // CPU_ABI2 and HARDWARE are added only above FROYO, which matches the @TargetApi level
            // declared on the method.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                info += "&cpuabi2=" + Build.CPU_ABI2;
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                info += "&hardware=" + Build.HARDWARE;
            }

            info += "&versionrelease=" + Build.VERSION.RELEASE;

            info += "&versionsdk=" + String.valueOf(Build.VERSION.SDK_INT);

            // VERSION_CODES.BASE is a fixed constant, so this field is the same on every device.
            // The device level is reported as versionsdk.
            info += "&versioncodes=" + String.valueOf(Build.VERSION_CODES.BASE);
        } catch (Exception ex) {
        }

        return info;
    }

    /**
     * Joins length random digits and parses them. Leading zeros vanish ("0421" gives 421). A
     * length of 0 makes parseInt("") throw, and 10 or more digits can exceed the int range and
     * throw.
     */
    public static Integer generateInt(int length) {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(numberChar.charAt(random.nextInt(numberChar.length())));
        }
        return Integer.parseInt(sb.toString());
    }

    /**
     * Holds every value GetUniqueInt has returned so a repeat can be detected. Lookups are linear,
     * and the list grows by one entry for each value handed out.
     */
    public static List<Integer> uniqueintlist = new ArrayList<Integer>();

    /**
     * Adds a random 0 to 9999 to the current time in milliseconds and keeps the last nine digits.
     * 1234567890123 + 42 = 1234567890165 gives 567890165. A value already issued triggers a fresh
     * recursive attempt. The context is not read.
     */
    public static int GetUniqueInt(Context ctx) {
        int value;
        long time = System.currentTimeMillis() + generateInt(4);
        String timestr = String.valueOf(time);
        if (timestr.length() > 9) {
            timestr = timestr.substring(timestr.length() - 9, timestr.length());
        }
        value = Integer.parseInt(timestr);
        if (uniqueintlist.contains(value)) {
            value = GetUniqueInt(ctx);
        } else {
            uniqueintlist.add(value);
        }
        return value;
    }

    public static Boolean isbetween(Date beginTime, Date endTime) {// 设置起止时间
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal.setTime(beginTime);
        cal2.setTime(endTime);
        long timestamp = cal.getTimeInMillis();
        long timestamp2 = cal2.getTimeInMillis();
        long currentTimeMillis = System.currentTimeMillis();
        // The start is exclusive and the end inclusive: it is true when beginTime < now <=
        // endTime, and false at exactly beginTime.
        if (currentTimeMillis > timestamp && currentTimeMillis <= timestamp2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Text longer than num keeps num - 1 characters and adds "...". ("abcdef", 4) gives "abc...",
     * which is six characters. A num of 0 with non-empty text makes substring throw.
     */
    public static String subString(String text, int num) {
        String content = text;
        if (content.length() > num) {
            content = content.substring(0, num - 1) + "...";
        }
        return content;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void Copystr(Context ctx, String str) {
        // Uses the text-only android.text.ClipboardManager and then calls
        // CustomToAst.showCentreToast with a fixed message.
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(str);
        CustomToAst.showCentreToast(ctx, "已经复制到剪贴板", Toast.LENGTH_SHORT);
    }

    /**
     * Without CALL_PHONE it only requests the permission with request code 1 and places no call.
     * The caller has to call again after the user grants it.
     */
    public static void CallPhoneAction(Activity activity, String tel) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CALL_PHONE},
                    1);
        } else {
            // Hyphens are removed both for the clipboard copy and for the dialled URI, so
            // "123-456" dials "tel:123456".
            Copystr(activity, tel.replace("-", ""));
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + tel.replace("-", ""));
            intent.setData(data);
            activity.startActivity(intent);
        }
    }

    /**
     * 获取系统总内存
     *
     * @return 系统总内存单位为KB
     */
    public static String getTotalMemory() {
        String memInfoPath = "/proc/meminfo"; // 系统内存信息文件
        String size = "";
        try {
            FileReader fr = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(fr, 8192);
            // Only the first line of /proc/meminfo is read. On IOException the result stays "".
            String s = reader.readLine();
            reader.close();
            String[] fields = s.split("//s+");
            // getNumbers takes the first run of digits in fields[0]. A first line of "MemTotal:
            // 2048000 kB" gives "2048000".
            size = getNumbers(fields[0]);
        } catch (IOException e) {
        }
        return size;
    }

    /**
     * Returns the first run of digits, or "" when there is none. "abc12de34" gives "12".
     */
    public static String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Natural String order, the same order a TreeMap uses by default. A null key makes compareTo
     * throw.
     */
    public static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }

    /**
     * A null or empty map returns null, not an empty map. Otherwise the entries are copied into a
     * new TreeMap sorted by key, so later changes to the input do not show up in the result.
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, String> sortMap = new TreeMap<String, String>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * Places the cursor after the last character of the EditText's current text.
     */
    public static void Set_EditTextSelection(EditText et) {
        Spannable spanText = et.getText();
        Selection.setSelection(spanText, et.getText().length());
    }

    /**
     * Maps the name from NetStatus case-insensitively: wifi gives 1, 2g gives 3, 3g gives 4 and 4g
     * gives 5. Any other name, including "unknown", gives 0, and so does a name that
     * StringUtils.isNotNull rejects or a lookup that throws. The value 2 is never produced.
     */
    public static int getNetWorkTypeByName(Context context)
    {
        int type=0;
        String typename="";
        try
        {
            typename=NetStatus.getNetWorkTypeName(context);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        if(StringUtils.isNotNull(typename))
        {
            if(typename.equalsIgnoreCase("unknown"))
            {
                type=0;
            }
            else if(typename.equalsIgnoreCase("wifi"))
            {
                type=1;
            }
            else if(typename.equalsIgnoreCase("2g"))
            {
                type=3;
            }
            else if(typename.equalsIgnoreCase("3g"))
            {
                type=4;
            }
            else if(typename.equalsIgnoreCase("4g"))
            {
                type=5;
            }
            else{
                type=0;
            }
        }
        return type;
    }


    /**
     * Maps the carrier name from NetStatus to 1, 2 or 3 for the three fixed names tested below.
     * Any other name, a rejected name or a failed lookup gives 0.
     */
    public static int getNetworkOperatorByName(Context context)
    {

        int type=0;
        String typename="";
        try
        {
            typename=NetStatus.getNetworkOperatorName(context);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        if(StringUtils.isNotNull(typename))
        {
            if(typename.equalsIgnoreCase("中国移动"))
            {
                type=1;
            }
            else if(typename.equalsIgnoreCase("中国联通"))
            {
                type=2;
            }
            else if(typename.equalsIgnoreCase("中国电信"))
            {
                type=3;
            }
            else{
                type=0;
            }
        }
        return  type;
    }

    /**
     * Runs "echo root" through ShellUtils.execCmd with true as the second argument and treats a
     * result code of 0 as success. Otherwise any error text is logged under the tag "isAppRoot".
     */
    public static boolean isAppRoot() {
        ShellUtils.CommandResult result = ShellUtils.execCmd("echo root", true);
        if (result.result == 0) {
            return true;
        }
        if (result.errorMsg != null) {
            Log.d("isAppRoot", result.errorMsg);
        }
        return false;
    }

    /**
     * Returns 2 for landscape, 1 for portrait and 0 when DeviceUtils reports neither. If a check
     * throws, the starting value 1 is returned.
     */
    public static int getScreenDirection(Context context) {
        int direction=1;
        try {
            if (DeviceUtils.isLandscape(context)) {
                direction=2;
            }else if (DeviceUtils.isPortrait(context)) {
                direction=1;
            }else{
                direction=0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return direction;
    }

    public enum BookDataCacheTypeEnum {buychapters, chapter,Others}

    public enum CacheGetTypeEnum {UseTodayOnly, CanUseYesterdayAndClear,NoCare}
}
