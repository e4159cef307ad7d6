/*
 * Static helpers for an Android reading app, with no shared state beyond public constants. GetPara
 * turns a delimited key=value string into a map, and the GetParaValue overloads read typed values
 * from it with defaults; the boolean overload goes through getBoolValue. GetJumpUrl merges caller
 * parameters with user, version, device and media-code fields, signs them with a token and builds
 * a GET URL. getRandomDownloadPicPath picks an image path that GetRandomDownloadPicBitmap and
 * GetRandomDownloadPic then decode. The other helpers cover telephony identifiers, dates, file and
 * download names, package lookup and launch, unit conversion, and text shaping for display.
 */
package com.alsazo.utility;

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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alsazo.base.CustumApplication;
import com.alsazo.entity.ActionResult;
import com.alsazo.entity.ApkInfo;
import com.alsazo.interfaces.IJsonObjectElement;
import com.alsazo.webservice.HttpUtil;
import com.alsazo.webservice.UserDataService;
import com.ishugui.R;

import java.io.File;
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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

public class LeDuUtil {
    /**
     * Pattern text identical to the one getDateString(Date) hard-codes; it is public and
     * non-final, so any caller can reassign it.
     */
    public static String SimpleDateString = "yyyy-MM-dd HH:mm:ss";
    /**
     * Accepts only exactly eleven digits whose first digit is 1, because matches() must cover the
     * whole string; a null argument throws from matcher().
     */
    public static boolean isMobile(String mobile) {
        String zhengze = "1[0-9]{10}";
        Pattern p = Pattern.compile(zhengze);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * Returns the SIM line number trimmed to its last eleven characters, or "" when the number is
     * unavailable or any exception occurs, such as a missing permission.
     */
    public static String GetPhoneNo(Context context) {
        String linkNumber = "";

        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            linkNumber = mTelephonyMgr.getLine1Number();
            if (linkNumber == null) {
                linkNumber = "";
            } else {
                // Keeps the tail so a number with a country prefix still lines up with isMobile; a
                // 14-character value keeps its final 11.
                if (linkNumber.length() > 11) {
                    linkNumber = linkNumber.substring(linkNumber.length() - 11);
                }
            }
        } catch (Exception e) {
            linkNumber = "";
        }
        return linkNumber;
    }

    public static String GetIP(Context context) {
        String ipaddress = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ipaddress += ";" + inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ipaddress = "";
        }
        return ipaddress;
    }

    /**
     * Fire-and-forget report. The service call runs on an AsyncTask worker thread, its
     * ActionResult is discarded, and an exception thrown while creating or executing the task is
     * swallowed.
     */
    public static void ReportActivityLog(final Context context, final String op, final String oppara) {
        try {
            AsyncTask<Object, Object, ActionResult> checktask = new AsyncTask<Object, Object, ActionResult>() {
                @Override
                protected ActionResult doInBackground(Object... varparams) {
                    return UserDataService.ReportActivityLog(context, op, oppara);
                }
            };
            checktask.execute();

        } catch (Exception e1) {

        }
    }

    /**
     * Returns true when the property exists and its text is anything other than "anyType{}" in any
     * letter case. Because the two tests are joined by OR, only a nine-character string equal to
     * that literal yields false; a null object, a missing property or an exception also yields
     * false.
     */
    public static Boolean CheckSoapValid(SoapObject so, String propertyName) {
        Boolean result = false;
        if (so != null) {
            try {
                if (so.hasProperty(propertyName)) {
                    if ((so.getProperty(propertyName).toString().length() != 9) || (!so.getProperty(propertyName).toString().equalsIgnoreCase("anyType{}"))) {
                        result = true;
                    }
                }
            } catch (Exception err) {
                result = false;
            }
        }
        return result;
    }

    /**
     * The second argument is a regular expression passed to split, and "" means "&". Each piece
     * must split into exactly two parts on "=", so "c" and "d=e=f" are skipped. The first
     * occurrence of a key wins and values are URL-decoded; for example "a=1&b=x%20y&a=2" gives a=1
     * and b="x y". Null or empty input, or any exception such as a null pattern, gives an empty
     * map.
     */
    public static HashMap<String, String> GetPara(String para, String pattern) {
        HashMap<String, String> result = new HashMap<String, String>();
        if (para == null) {
            return result;
        } else if (para.equalsIgnoreCase("")) {
            return result;
        }
        try {
            if (pattern.equalsIgnoreCase("")) pattern = "&";
            String arry[] = para.split(pattern);
            for (String str : arry) {
                String onepara[] = str.split("=");
                if (onepara.length == 2) {
                    if (!result.containsKey(onepara[0])) {
                        result.put(onepara[0], URLDecoder.decode(onepara[1]));
                    }
                }
            }
        } catch (Exception e) {
            result = new HashMap<String, String>();
        }
        return result;
    }

    /**
     * Boolean lookup: a missing key, a null or empty map, or a value getBoolValue does not
     * recognise all yield defaultvalue. The primitive return type unboxes the result.
     */
    public static boolean GetParaValue(HashMap<String, String> para, String key, Boolean defaultvalue) {
        Boolean result = defaultvalue;
        try {
            if (para == null) return result;
            if (para.size() == 0) return result;
            if (para.containsKey(key)) {
                String resultvalue = para.get(key).toString();
                result = getBoolValue(resultvalue, defaultvalue);
            } else {
                return defaultvalue;
            }
        } catch (Exception err) {
            result = defaultvalue;
        }
        return result;
    }

    /**
     * String lookup. It returns the stored value as is, which can be null when the map holds a
     * null for the key.
     */
    public static String GetParaValue(HashMap<String, String> para, String key, String defaultvalue) {
        String result = defaultvalue;
        if (para == null) return defaultvalue;
        if (para.size() == 0) return result;
        try {
            if (para.containsKey(key)) {
                return para.get(key);
            } else {
                return defaultvalue;
            }
        } catch (Exception err) {
            result = defaultvalue;
        }
        return result;
    }

    /**
     * Integer lookup. A present but non-numeric value such as "12a" makes parseInt throw, which is
     * caught and turned into defaultvalue.
     */
    public static Integer GetParaValue(HashMap<String, String> para, String key, Integer defaultvalue) {
        Integer result = defaultvalue;
        if (para == null) return defaultvalue;
        if (para.size() == 0) return result;
        try {
            if (para.containsKey(key)) {
                return Integer.parseInt(para.get(key));
            } else {
                return defaultvalue;
            }
        } catch (Exception err) {
            result = defaultvalue;
        }
        return result;
    }

    /**
     * Builds a shuffled copy by drawing random source indexes until it hits one not yet taken,
     * then nulling that slot. The caller's array is therefore consumed and left all null. Every
     * element must be non-null on entry, since a null slot is treated as already used and its
     * target position would never fill.
     */
    public static Integer[] RandomSort(Integer[] sArr) {
        Integer[] tempArr = new Integer[sArr.length];
        Random r = new Random(new Date().getTime());
        for (int i = 0; i < tempArr.length; i++) {
            while (tempArr[i] == null) {
                int index = r.nextInt(sArr.length);
                Integer retval = sArr[index];
                if (retval != null) {
                    tempArr[i] = retval;
                    sArr[index] = null;
                }
            }
        }
        return tempArr;
    }

    /**
     * Any parse failure, including a null string or an invalid pattern, returns defaultdate
     * instead of throwing.
     */
    public static Date GetDateFromString(String datestr, String format, Date defaultdate) {
        Date result = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            result = sdf.parse(datestr);
        } catch (Exception e) {
            result = defaultdate;
        }
        return result;
    }

    /**
     * Order matters here. The token is computed over the map when it holds only the extra
     * parameters plus userid, pwd, versionid and imei. mediacode, timespan and token are added
     * after, so moving those puts into the map before GenToken would change what the token covers.
     * The same millisecond timestamp goes to GenToken and into timespan.
     */
    public static String GetJumpUrl(Context ctx, String url, HashMap<String, String> extramap) {
        CustumApplication application = (CustumApplication) ctx.getApplicationContext();

        HashMap<String, String> map = new HashMap<String, String>();
        // Copies extramap first, so a caller key named userid, pwd, versionid or imei is
        // overwritten by the values set below.
        map.putAll(extramap);
        map.put("userid", application.GetUserInfo(ctx).getUserID());
        map.put("pwd", application.GetUserInfo(ctx).getPwd());
        map.put("versionid", LeDuUtil.getVersionName(ctx));
        map.put("imei", LeDuUtil.GetIMEI(ctx));
        Long ts = System.currentTimeMillis();
        String token = Token.GenToken(ctx, getMediaCode(ctx), ts, map);
        map.put("mediacode", getMediaCode(ctx));
        map.put("timespan", ts.toString());
        map.put("token", token);
        String finnalurl = HttpUtil.GetGetUrl(url, map, "UTF-8");
        return finnalurl;
    }

    /**
     * Returns a random .jpg path from fold, or "" when there are none. It also returns "" when an
     * exception is swallowed, for example when listFiles returns null for a missing folder and the
     * loop throws.
     */
    public static String getRandomDownloadPicPath(Context context, String fold) {
        String result = null;
        try {
            result = "";
            File file = new File(fold);
            File[] files = file.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".jpg") == true;
                }
            });
            List<File> jpgfiles = new ArrayList<File>();
            for (File imageFile : files) {
                jpgfiles.add(imageFile);
            }
            // With more than twenty images, only the twenty newest by modification time are
            // candidates; the comparator orders the list descending.
            if (jpgfiles.size() > 20) {
                try {
                    Collections.sort(jpgfiles, new Comparator<File>() {

                        @Override
                        public int compare(File lhsFile, File rhsFile) {
                            if (lhsFile.lastModified() < rhsFile.lastModified()) {
                                return 1;
                            } else if (lhsFile.lastModified() == rhsFile.lastModified()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                    if (jpgfiles.size() > 20) {
                        jpgfiles = jpgfiles.subList(0, 20);
                    }
                } catch (Exception e) {
                    // If sorting fails, the full unsorted list is restored so a picture can still
                    // be chosen from all files.
                    jpgfiles = new ArrayList<File>();
                    for (File imageFile : files) {
                        jpgfiles.add(imageFile);
                    }
                }
            }
            if (jpgfiles.size() > 0) {
                Random random = new Random();
                int min = 0;
                int max = jpgfiles.size() - 1;
                // With min 0 this reduces to nextInt(size); for five files max is 4, nextInt(5)
                // yields 0 to 4, and % 5 leaves it unchanged.
                int s = random.nextInt(max + 1) % (max - min + 1) + min;
                File imgfile = jpgfiles.get(s);
                if (imgfile.exists()) {
                    result = imgfile.getPath();
                }
            }

        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Relies on getRandomDownloadPicPath returning "" rather than null when nothing is found; null
     * is returned when no image exists or decoding fails.
     */
    public static Bitmap GetRandomDownloadPicBitmap(Context context, String fold) {
        Bitmap result = null;
        try {
            String path = LeDuUtil.getRandomDownloadPicPath(context, fold);
            if (!path.equalsIgnoreCase("")) {

                result = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Same selection as the bitmap variant, but produces a Drawable and checks again that the file
     * still exists before loading.
     */
    public static Drawable GetRandomDownloadPic(Context context, String fold) {
        Drawable result = null;
        try {
            String path = LeDuUtil.getRandomDownloadPicPath(context, fold);
            if (!path.equalsIgnoreCase("")) {
                File pf = new File(path);
                if (pf.exists()) {
                    result = Drawable.createFromPath(path);
                }

            }
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * Launches the first activity in the package that answers MAIN/LAUNCHER. If the package is not
     * installed or has no launcher activity, nothing happens apart from a printed stack trace in
     * the first case.
     */
    public static void StartApp(Context ctx, String PackageName) {
        PackageInfo pi = null;
        try {
            pi = ctx.getPackageManager().getPackageInfo(PackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        if (pi != null) {
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);
            List<ResolveInfo> ris = ctx.getPackageManager().queryIntentActivities(resolveIntent, 0);
            ResolveInfo ri = ris.isEmpty() ? null : ris.iterator().next();
            if (ri != null) {

                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                // Builds an explicit intent from the resolved package and class names, so only
                // that component is started.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packageName, className);

                intent.setComponent(cn);
                ctx.startActivity(intent);
            }
        }
    }

    /**
     * Returns null when the package is not installed, when its icon cannot be loaded
     * (OutOfMemoryError is caught), or on any other exception; the ApkInfo is built only once an
     * icon is available.
     */
    public static ApkInfo getApkInfoByPackageName(Context context, String packageName) {
        PackageManager pm = null;
        PackageInfo info = null;
        try {
            pm = context.getPackageManager();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {

        }
        ApkInfo appinfo = null;
        if (info != null) {
            try {
                ApplicationInfo appInfo = info.applicationInfo;
                Drawable d = null;
                try {
                    d = appInfo.loadIcon(pm);
                } catch (OutOfMemoryError e) {

                }
                if (d != null) {
                    appinfo = new ApkInfo();
                    appinfo.setIcon(d);
                    appinfo.setName(pm.getApplicationLabel(appInfo).toString());
                    appinfo.setPackageName(appInfo.packageName);
                }
            } catch (Exception e) {

            }
        }
        return appinfo;
    }

    /**
     * Reads metadata from an uninstalled archive file and applies the same icon rule as
     * getApkInfoByPackageName, returning null when the archive cannot be parsed or the icon fails.
     */
    public static ApkInfo getApkInfo(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {

        }
        ApkInfo appinfo = null;
        if (info != null) {
            try {
                ApplicationInfo appInfo = info.applicationInfo;
                // Points both source paths at the archive so loadIcon and getApplicationLabel
                // resolve resources from the file at apkPath.
                appInfo.sourceDir = apkPath;
                appInfo.publicSourceDir = apkPath;
                Drawable d = null;
                try {
                    d = appInfo.loadIcon(pm);
                } catch (OutOfMemoryError e) {

                }
                if (d != null) {
                    appinfo = new ApkInfo();
                    appinfo.setIcon(d);
                    appinfo.setName(pm.getApplicationLabel(appInfo).toString());
                    appinfo.setPackageName(appInfo.packageName);
                }
            } catch (Exception e) {
                appinfo = null;
            }
        }
        return appinfo;
    }

    /**
     * Opens the URL and asks for the response code so the request is actually sent; getURL then
     * reports the final address after any redirects the connection followed. Returns null for a
     * null or empty URL, and "" on connection errors.
     */
    public static String getReallyDownloadFileName(String url) {
        String filename = "";
        HttpURLConnection conn = null;
        if (url == null || url.length() < 1) {
            return null;
        }
        try {
            try {
                URL myURL = new URL(url);
                conn = (HttpURLConnection) myURL.openConnection();
                conn.connect();
                conn.getResponseCode();
                URL absUrl = conn.getURL();
                String contentdisposition = conn.getHeaderField("content-disposition");
                if (contentdisposition == null || contentdisposition.length() < 1) {
                    filename = LeDuUtil.getURLFileName2(absUrl.getPath());
                } else {
                    // Scans each ";" segment for a key equal to filename, ignoring case, and
                    // strips quotes from its value; if several segments match, the last one wins.
                    // For example `attachment; filename="a.txt"` gives a.txt.
                    String[] paras = contentdisposition.split(";");
                    if (paras.length == 0) {
                        filename = "";
                    } else {
                        for (String para : paras) {
                            if (para.contains("=")) {
                                String[] keys = para.split("=");
                                if (keys.length >= 2) {
                                    if (keys[0].trim().equalsIgnoreCase("filename")) {
                                        filename = keys[1].trim().replace("\"", "");
                                    }
                                }
                            }
                        }
                    }
                }
                // Falls back to the last path segment of the final URL when the header is missing
                // or has no usable filename.
                if (filename == null || filename.length() < 1) {
                    filename = LeDuUtil.getURLFileName2(absUrl.getPath());
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return filename;

    }

    /**
     * Depth-first search that compares names without their extensions, ignoring case, so "book"
     * matches "Book.txt". It skips directories whose path contains "/." and returns the first hit,
     * or "" when there is none or the folder cannot be listed.
     */
    public static String GetFilePathFromFoldAndName(String fold, String name) {
        File dir = new File(fold);
        File[] files = dir.listFiles();
        if (files == null) {
            return "";
        }
        for (File file : files) {
            if (file.isFile()) {
                String filename = getFileName(file.getName());
                if (filename.equalsIgnoreCase(name)) {
                    return file.getPath();
                }
            } else if (file.isDirectory() && file.getPath().indexOf("/.") == -1) // 判断是文件还是文件夹
            {
                String result = GetFilePathFromFoldAndName(file.getPath(), name);
                if (!result.equals("")) {
                    return result;
                }
            }
        }
        return "";
    }

    /**
     * Deletes children recursively before their directory, because File.delete only removes an
     * empty directory. Failures are not reported.
     */
    public static void DeleteFoldOrFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
            } else {
                for (File f : childFile) {
                    DeleteFoldOrFile(f.getAbsolutePath());
                }

                file.delete();
            }
        }
    }

    /**
     * Wraps the elements' own JSON text in an object with one array member; for key "a" and two
     * elements the result is {"a":[x,y]}. If an element throws, the text built so far is still
     * closed with "]}".
     */
    public static String GetJsonListString(List<IJsonObjectElement> list, String keyname) {
        String result = "{\"" + keyname + "\":[";
        try {
            for (int i = 0; i < list.size(); i++) {
                result += list.get(i).ToJsonString();
                if (i < list.size() - 1) {
                    result += ",";
                }
            }
        } catch (Exception e) {

        }
        return result += "]}";
    }

    /**
     * Returns the package-named folder under external storage, ending in "/", and creates it if it
     * is missing. Returns "" when storage is not mounted.
     */
    public static String GetAppFold(Context context) {
        String result = "";
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getPath();

            result = path + "/" + context.getPackageName() + "/";
            File pf = new File(result);
            if (!pf.exists()) {
                pf.mkdirs();
            }
        }
        return result;
    }

    /**
     * The context must be an Activity. A ClassCastException or any other failure is swallowed and
     * no dialog appears.
     */
    public static void showDialog(Context ctx, String strTitle, String mes) {
        try {
            Activity ac = (Activity) ctx;
            AlertDialog.Builder tDialog = new AlertDialog.Builder(ac);
            tDialog.setIcon(R.drawable.infoicon);
            tDialog.setTitle(strTitle);
            tDialog.setMessage(mes);
            tDialog.setPositiveButton(R.string.Ensure, null);
            tDialog.show();
        } catch (Exception e) {

        }

    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed or flushed, so
     * the caller still owns both; false means an exception stopped the copy partway.
     */
    public static boolean CopyStream(InputStream is, OutputStream os) {
        try {
            byte[] bytes = new byte[1024];
            while (true) {
                int count = is.read(bytes, 0, 1024);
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
     * Recognises only "true"/"false" in any case and "0"/"1". Null, empty, padded strings such as
     * " true", and every other value return the default.
     */
    public static Boolean getBoolValue(String boolvalue,
                                       Boolean defaultboolvalue) {
        Boolean result = defaultboolvalue;
        try {
            if (boolvalue != null) {
                if (!boolvalue.equalsIgnoreCase("")) {
                    if (boolvalue.equalsIgnoreCase("true")
                            || boolvalue.equalsIgnoreCase("false")) {
                        if (boolvalue.toString().trim().toLowerCase().equals(
                                "true")) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else if (boolvalue.equalsIgnoreCase("0")
                            || boolvalue.equalsIgnoreCase("1")) {
                        if (boolvalue.equalsIgnoreCase("0")) {
                            result = false;
                        } else if (boolvalue.equalsIgnoreCase("1")) {
                            result = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            result = defaultboolvalue;
        }
        return result;
    }

    /**
     * Returns the digest of the UTF-8 bytes as 32 upper-case hex characters, or "" for null or
     * empty input. If the MD5 algorithm is missing, the process ends through System.exit(-1).
     */
    public static String getMD5Str(String str) {
        MessageDigest messageDigest = null;
        if (str == null) {
            return "";
        }
        if (str.equalsIgnoreCase("")) {
            return "";
        }
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            // Pads single-digit hex so each byte gives two characters; byte 0x0A prints as "a" and
            // is written "0a".
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(
                        Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return md5StrBuff.toString().trim().toUpperCase();
    }

    /**
     * Only end is clamped to the length; a start beyond end or the length still throws from
     * substring.
     */
    public static String GetSubString(String origstr, Integer start, Integer end) {
        String result = origstr;
        if (end >= origstr.length()) {
            end = origstr.length();
        }
        result = origstr.substring(start, end);
        return result;
    }

    /**
     * Clamping start means any start at or past the end returns "" rather than throwing.
     */
    public static String getSubString(String origstr, Integer start) {
        String result = origstr;
        if (start >= origstr.length()) {
            start = origstr.length();
        }
        result = origstr.substring(start);
        return result;
    }

    /**
     * Turns a byte count string into a one-decimal size label whose decimal is the remainder
     * divided by 100. For example 500 gives "0.5kb", 2048 gives "2.0kb", and 1,500,000 gives k_b
     * 1464 and then "1.4mb" because 440/100 is 4. A non-numeric argument throws
     * NumberFormatException.
     */
    public static String countTxtNub(String counts) {
        int bits = Integer.parseInt(counts);
        String s = "";
        if (bits >= 1024) {// b
            int k_b = bits / 1024;
            if (k_b >= 1024) {// kb
                int m_b = k_b / 1024;
                int m_b_b = (k_b % 1024) / 100;
                if (m_b_b > 100) {
                    String counts_m = String.valueOf(m_b_b);
                    m_b_b = Integer
                            .parseInt(counts_m.substring(0, 2));
                }
                s = m_b + "." + m_b_b + "mb";
            } else {
                int k_b_b = (bits % 1024) / 100;
                if (k_b_b > 100) {
                    String counts_k = String.valueOf(k_b_b);
                    k_b_b = Integer.parseInt(counts_k.substring(0, 2));
                }
                s = k_b + "." + k_b_b + "kb";
            }
        } else {
            int bits_b = bits / 100;
            s = "0." + bits_b + "kb";
        }
        return s;
    }

    public static final String letterChar = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * The 62 characters generateString picks from, each with equal chance per position.
     */
    public static final String allChar = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String numberChar = "0123456789";

    // 得到随机字符串
    public static String generateString(int length) {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(allChar.charAt(random.nextInt(allChar.length())));
        }
        return sb.toString();
    }

    // 获取唯一数据
    public static String getUniqueString() {
        Date date = new Date();

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
        String ret = sdf1.format(date);
        ret += generateString(5);
        return ret;

    }

    /**
     * Returns the fixed fallback text when the pattern is invalid or the date is null.
     */
    public static String getDateString(Date timevalue, String timeformat) {
        String datetime = "2001-1-1 1:00:00";
        try {
            SimpleDateFormat df = new SimpleDateFormat(timeformat);
            Date formatdate = timevalue;
            datetime = df.format(formatdate);
        } catch (Exception e) {
        }
        return datetime;
    }

    /**
     * Treats the string as epoch milliseconds, so "0" formats the epoch instant in the device time
     * zone. Non-numeric input keeps the fixed fallback text.
     */
    public static String getDateString(String timevalue, String timeformat) {
        String datetime = "2001-1-1 1:00:00";
        try {
            SimpleDateFormat df = new SimpleDateFormat(timeformat);
            Long formatdate = Long.parseLong(timevalue.trim());
            datetime = df.format(formatdate);
        } catch (Exception e) {
        }
        return datetime;
    }

    public static String getDateString() {
        Date d = new Date();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");

        String ret = sdf1.format(d);
        return ret;
    }

    /**
     * Uses 24-hour "HH:mm" but still adds an AM or PM prefix, chosen by Calendar.AM_PM where 0 is
     * AM. For example 14:05 gets the PM prefix. The time and the calendar come from two separate
     * clock reads.
     */
    public static String getHourString() {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String datetime = df.format(new Date());
        Calendar c = new GregorianCalendar();
        if (c.get(Calendar.AM_PM) == 0) {
            datetime = "上午 " + datetime;
        } else {
            datetime = "下午 " + datetime;
        }
        return datetime;
    }

    /**
     * Formats the current time first so that value is returned if formatting the given date
     * throws, for example on null.
     */
    public static String getDateString(Date date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ret = sdf1.format(new Date());
        try {
            ret = sdf1.format(date);
        } catch (Exception e) {
        }
        return ret;


    }

    /**
     * Normalises a missing or empty device id to "". A SecurityException or any other failure
     * prints a stack trace and also gives "".
     */
    public static String GetIMEI(Context context) {
        String result = "";
        try {
            TelephonyManager telManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                result = telManager.getDeviceId();
            }
            if (result == null) {
                result = "";
            } else {
                if (result.length() < 1) {
                    result = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same normalisation as GetIMEI, but for the subscriber id.
     */
    public static String GetIMSI(Context context) {
        String result = "";
        try {
            TelephonyManager telManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                result = telManager.getSubscriberId();
            }
            if (result == null) {
                result = "";
            } else {
                if (result.length() < 1) {
                    result = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the text after the last dot of the file name; with no dot, lastIndexOf gives -1 and
     * the whole name comes back, so "readme" gives "readme" and "a.tar.gz" gives "gz".
     */
    public static String getFileExt(String filepath) {
        File f = new File(filepath);
        String fileName = f.getName();
        String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
        return prefix;

    }

    /**
     * Same rule as getFileExt, applied to a bare name without File parsing.
     */
    public static String getFileExtFromName(String fileName) {
        String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
        return prefix;

    }

    /**
     * Strips the last extension from the name part. With no dot, substring(0, -1) throws and the
     * name is returned unchanged; a name starting with a dot, such as ".nomedia", gives "".
     */
    public static String getFileName(String filepath) {
        String result = filepath;
        try {
            File f = new File(filepath);
            String fileName = f.getName();
            int begin = fileName.lastIndexOf(".");
            result = fileName.substring(0, begin);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Everything after the last "/", so a path ending in "/" gives "".
     */
    public static String getURLFileName2(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Scans response headers in map order. Each value's ISO-8859-1 bytes are re-read as GBK so
     * that non-Latin file names decode, and the text after "filename" and its first "=" is kept.
     * The scan stops after the first header key whose values matched, so quotes or trailing
     * parameters stay in the result. An empty result falls back to the last URL segment.
     */
    public static String getURLFileName(String urlstring) {
        String filename = "";
        boolean isok = false;
        URLConnection conn = null;
        try {
            URL url = new URL(urlstring);

            conn = url.openConnection();

            if (conn == null) {

                return null;
            }
            Map<String, List<String>> hf = conn.getHeaderFields();
            if (hf == null) {
                return null;
            }
            Set<String> key = hf.keySet();
            if (key == null) {

                return null;
            }
            for (String skey : key) {
                List<String> values = hf.get(skey);
                for (String value : values) {
                    try {
                        String result = new String(value.getBytes("ISO-8859-1"),
                                "GBK");
                        int location = result.indexOf("filename");
                        if (location >= 0) {
                            result = result.substring(location
                                    + "filename".length());
                            filename = result
                                    .substring(result.indexOf("=") + 1);
                            isok = true;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (isok) {
                    break;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
        if (filename == null || "".equals(filename)) {
            filename = urlstring.substring(urlstring.lastIndexOf("/") + 1);
        }
        return filename;
    }

    public static String getDownURL(String url) {
        String result = url;
        try {
            result = result
                    .replaceAll("\\+", "%20");
            result = result.replaceAll("(?i)%3a", ":").replaceAll("(?i)%2f", "/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Derives one carrier guess from the IMSI prefix and another from the SIM operator code, then
     * combines them. Two known guesses that agree give that carrier and two that disagree give
     * Other. One Unknown side gives the other side's value, and both Unknown give Unknown. A null
     * TelephonyManager throws.
     */
    public static MobileOperater getMobileOperater(Activity act) {
        MobileOperater op1 = MobileOperater.Unknown;
        MobileOperater op2 = MobileOperater.Unknown;

        TelephonyManager telManager = (TelephonyManager) act
                .getSystemService(Context.TELEPHONY_SERVICE);

        String imsi = telManager.getSubscriberId();
        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002"))
                op1 = MobileOperater.CMCC;
            else if (imsi.startsWith("46001"))
                op1 = MobileOperater.Unicom;
            else if (imsi.startsWith("46003"))
                op1 = MobileOperater.Telcom;
            else
                op1 = MobileOperater.Other;
        }
        String operator = telManager.getSimOperator();
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002"))
                op2 = MobileOperater.CMCC;
            else if (operator.equals("46001"))
                op2 = MobileOperater.Unicom;
            else if (operator.equals("46003"))
                op2 = MobileOperater.Telcom;
            else
                op2 = MobileOperater.Other;
        }
        MobileOperater op = MobileOperater.Unknown;
        // Example: IMSI guess CMCC and operator guess Unicom give Other, while IMSI guess CMCC and
        // a null operator give CMCC.
        if (op1 != MobileOperater.Unknown && op2 != MobileOperater.Unknown) {
            if (op1 == op2)
                op = op1;
            else
                op = MobileOperater.Other;
        } else {
            if (op1 == MobileOperater.Unknown)
                op = op2;
            if (op2 == MobileOperater.Unknown)
                op = op1;
        }
        return op;
    }

    /**
     * Collects every installed package name and checks membership, so the cost grows with the
     * number of installed packages.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> pinfo = manager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = (pinfo.get(i)).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * Converts full-width characters to their narrow forms: 12288 becomes 32 (a space), and 65281
     * to 65374 shift down by 65248 into 33 to 126, so 65281 becomes 33, which is "!". All other
     * characters are kept.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Unknown means no identifier was read; Other means one was read but matched none of the
     * listed prefixes, or the two sources disagreed.
     */
    public enum MobileOperater {
        CMCC, Unicom, Telcom, Other, Unknown
    }

    ;

    public enum CacheGetTypeEnum {
        UseTodayOnly, CanUseYesterdayAndClear, NoCare
    }

    ;

    public enum BookDataCacheTypeEnum {
        buychapters, chapter, Others
    }

    ;

    public static String getMediaCode(Context ctx) {
        return ctx.getString(R.string.mediacode);
    }

    /**
     * Returns "" when the package info cannot be read.
     */
    public static String getVersionName(Context ctx) {
        String result = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            result = packInfo.versionName;
        } catch (Exception err) {
        }
        return result;
    }

    // 根据手机分辨率从dp转成px
    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; 10dp at
        // density 2.75 is 27.5, which becomes 28.
        return (int) (dp * scale + 0.5f);
    }

    // 根据手机的分辨率从 px(像素) 的单位 转成为 dp
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of Dp2Px with the same round-half-up on positive values.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    public static int sp2px(Context context, float spValue) {

        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;

        // Truncates without the 0.5 rounding the dp helpers use, so 14sp at 1.1 scale gives 15
        // (15.4 truncated).
        return (int) (spValue * fontScale);

    }

    /**
     * Integer division happens before Math.ceil, so results are truncated. Values from 1,000,001
     * to 99,999,999 are divided by 1000 and get the first suffix, so 2,500,000 gives 2500. All
     * other values are divided by 10000 with the second suffix, so 5000 gives 0. Non-numeric input
     * is returned unchanged.
     */
    public static String GetDisplayNumber(String number) {
        String result = number;
        try {
            Integer num = Integer.parseInt(number);
            if (num > 1000000 && num < 100000000) {
                result = (int) Math.ceil(num / 1000)
                        + "千";
            } else {
                result = (int) Math.ceil(num / 10000)
                        + "万";
            }
        } catch (Exception err) {
        }
        return result;
    }

    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            // SDK_INT is already an int, so the value is only boxed and unboxed here.
            version = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {

        }

        return version;
    }

    /**
     * Steps run in order: a byte-order mark becomes an ideographic space, and every run of
     * newlines becomes one newline plus a two-space ideographic indent. Runs of two or more
     * spaces, ideographic spaces or non-breaking spaces collapse to that indent. CR/LF runs
     * collapse to one newline, and blank lines that hold only whitespace are removed. Reordering
     * the steps changes which indents survive.
     */
    public static String GetFormatTXTContent(String TXTContent) {
        return TXTContent.replace('\ufeff', '\u3000')
                .replaceAll("[\n]+", "\n\u3000\u3000")
                .replaceAll("[ \u3000\u00a0\u00a0]{2,}", "\u3000\u3000")
                .replaceAll("[\r\n]+", "\n")
                .replaceAll("[\n]{2,}+", "\n")
                .replaceAll("\\n\\s+\\n", "\n");
    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package.
     * Any exception, such as an empty task list, counts as not in the foreground.
     */
    public static boolean isRunningForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
            String currentPackageName = cn.getPackageName();
            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
                return true;
            }

        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Removes spaces, ideographic spaces, title marks and angle brackets, and optionally wraps the
     * name in title marks. While the text is wider than format_width, it drops any existing
     * ellipsis and replaces the two characters around the middle with one. Example: "ABCDEF" has
     * midindex 3 and becomes "AB…EF".
     */
    public static String GetFortmatBookName(String bookname, float format_width, Paint p, Boolean needmark) {
        String result = bookname.replaceAll("[ \u3000《》<>]{1,}", "");
        if (needmark) {
            result = "《" + result + "》";
        }
        try {
            String bookname_result = result;
            while (p.measureText(bookname_result) > format_width) {
                bookname_result = bookname_result.replace("…", "");
                // When the text is down to one character, midindex - 1 is negative and substring
                // throws; the catch then returns the untruncated name.
                Integer midindex = (int) Math.floor(bookname_result.length() / 2);
                bookname_result = bookname_result.substring(0, midindex - 1) + "…" + bookname_result.substring(midindex + 1, bookname_result.length());
            }
            result = bookname_result;
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Vibrates for the given milliseconds; failures, such as a missing vibrate permission, are
     * swallowed.
     */
    public static void ZhengDong(Context ctx, long millseconds) {
        try {
            Vibrator vib = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(millseconds);
        } catch (Exception e) {

        }
    }

    /**
     * With GPS enabled, returns the cached GPS fix, or null when there is none; the network
     * provider is not tried in that case. Otherwise it requests one network update and reads the
     * cached network fix. Any exception gives null.
     */
    public static Location GetLocation(Context context) {
        Location result = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                result = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (result != null) {
                    return result;
                }
            } else {
                // 请求一次网络定位更新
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

                    //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
                    @Override
                    public void onLocationChanged(Location location) {
                    }
                };
                // The requested update reaches the empty listener later and asynchronously, so the
                // read on the next line returns whatever network fix was cached before this call.
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
                result = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (result != null) {
                    return result;
                }
            }
        } catch (Exception e) {

        }
        return result;
    }
}
