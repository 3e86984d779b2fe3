/*
 * Groups unrelated static helpers: activity request and result codes, a check that sends the user
 * to a login dialog when no token is stored, and regex checks for account and nickname input. It
 * also covers random strings, coloring digits in text, reading manifest meta-data and the version
 * name, converting between date text formats, and detecting large screens or one device vendor. No
 * method keeps state between calls, and each one builds its own patterns and formatters.
 */
package com.mirorix.calligraphy.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.sydevo.utils.SPHelper;
import com.sydevo.utils.SPUtils;
import com.sydevo.utils.ToastUtils;
import com.mirorix.calligraphy.activity.DialogLoginOutActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static int UserSettingRequest = 101;
    public static int UserSettingRresultCode = 102;

    /**
     * The chained codes resolve in declaration order to 103 (PAY_SUCCESS) through 110
     * (ADD_ALINUMBER_RESULT). Inserting a line here shifts every later value.
     */
    public static int PAY_SUCCESS = UserSettingRresultCode + 1;
    public static int PAY_REQUEST = PAY_SUCCESS + 1;
    public static int COUPON_REQUEST = PAY_REQUEST + 1;
    public static int COUPON_SUCCESS = COUPON_REQUEST + 1;
    public static int SELECT_ALINUMBER_REQUEST = COUPON_SUCCESS + 1;
    public static int SELECT_ALINUMBER_RESULT = SELECT_ALINUMBER_REQUEST + 1;
    public static int ADD_ALINUMBER_REQUEST = SELECT_ALINUMBER_RESULT + 1;
    public static int ADD_ALINUMBER_RESULT = ADD_ALINUMBER_REQUEST + 1;

    public static final int ADDRESS_REQUEST = 500;
    public static final String Wechat_Service_ID = "YOUR_WECHAT_SERVICE_ID";

    /**
     * When no token is stored, this clears the saved login, opens the dialog activity with
     * isCancel set to false, and returns true. FLAG_ACTIVITY_NEW_TASK lets a non-activity context
     * start it. When a token exists, it returns false with no side effects.
     */
    public static boolean isReplayLogin(Context context){
        if (TextUtils.isEmpty(SPHelper.getToken())) {
            SPUtils.clearLogin();
            Intent i = new Intent(context, DialogLoginOutActivity.class);
            i.putExtra("isCancel", false);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        } else {
            return false;
        }
    }

    //验证邮箱和手机号
    public static Boolean judgeAccountNotoast(String number) {

        // Accepts either 11 digits starting with 1 (for example 10000000000) or name@host followed
        // by one or more dot parts. Each part allows only letters, digits, underscore and hyphen,
        // so a dot or plus sign in the name fails.
        Pattern regex = Pattern.compile("^1[\\d]{10}$");
        String charRegex = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        Pattern emailRegex = Pattern.compile(charRegex);
        Matcher m = regex.matcher(number);
        Matcher myEmailMatcher = emailRegex.matcher(number);
        boolean mm = m.matches();
        boolean mem = myEmailMatcher.matches();
        return (mm || mem) ? true : false;
    }

    //生成随机数字和字母,
    public static String getRandomString(int length) { //length表示生成字符串的长度
        // Draws each character uniformly from 36 lowercase letters and digits. A length of 0 or
        // less returns an empty string.
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    //判断用户昵称
    public static Boolean judgenick(String nick) {
        // The + in the pattern rejects an empty nick. Length is counted in UTF-16 chars, so "ab_1"
        // passes, while "abc" and any 13-char name get the same toast as a bad character.
        Pattern regex = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9_]+$");
        Matcher m = regex.matcher(nick);
        if (!m.matches()) {
            ToastUtils.showToast("昵称由4-12个字符组成，支持中文、英文和数字,下划线");
            return false;
        } else {
            if (nick.length() <= 3 || nick.length() >= 13) {
                ToastUtils.showToast("昵称由4-12个字符组成，支持中文、英文和数字,下划线");
                return false;
            } else {
                return true;
            }
        }
    }

    //根据内容,设置其中数字的颜色,大小
    public static SpannableStringBuilder addColorForWithNumString(String content, int color, float sizeRadio) {

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色

        Pattern p = Pattern.compile("(\\d)*");
        Matcher m = p.matcher(content);
        int start = 0;
        int end = 0;
        while (m.find()) {
            start = m.start();
            end = m.end();
            Log.e("TAG", "start" + start + "end" + end);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizeRadio);
            // Both spans cover the same match range. The exclusive flags keep text inserted at
            // either edge from inheriting the color or size.
            builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 获取manifest设置的meta-data
     */
    public static String getAppMetaData(Context ctx, String metaDataKey) {
        // Returns null for a null context or empty key, when the app has no meta-data bundle, or
        // when the package lookup fails. The lookup exception is printed, not rethrown.
        if (ctx == null || TextUtils.isEmpty(metaDataKey)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(metaDataKey);
                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }

    public static String dealDateFormatReverse(String oldDateStr) throws ParseException {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

        // Reads the date as midnight in the default time zone and rewrites it as an ISO-8601
        // timestamp with milliseconds and the offset. A parse failure is thrown to the caller.
        Date tr = new SimpleDateFormat("yyyy-MM-dd").parse(oldDateStr);

        String dateString = format.format(tr);

        return dateString;
    }

    public static String dealDateFormat(String oldDateStr) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
            Date date = format.parse(oldDateStr);
            // Date.toString always uses English day and month names, so the UK locale is needed to
            // parse them back. Only yyyy-MM-dd in the default zone is kept, and any failure at any
            // stage returns "".
            format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.UK);
            date = format.parse(date.toString());
            format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static Long getDateLong(String oldDateStr) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
            Date date = format.parse(oldDateStr);
            return date.getTime();
        } catch (Exception e) {
            // 0L comes back for any exception, null input included, so a bad string cannot be told
            // apart from the epoch itself.
            return 0L;
        }
    }

    public static Long getDateLong2(String oldDateStr) {
        try{
            // This pattern has no zone, so the text is read in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(oldDateStr);
            return date.getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static boolean isKedaPad() {
        // Compares both the manufacturer and the brand with the fixed vendor string, ignoring
        // case.
        if (Build.MANUFACTURER.equalsIgnoreCase("iFLYTEK") || Build.BRAND.equalsIgnoreCase("iFLYTEK")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean idPad(Context context) {
        // A large or xlarge layout settles the answer at once; otherwise the diagonal is measured.
        // For example, 1080x1920 at 440 dpi gives about 2.45 by 4.36 inches, a diagonal near 5.0,
        // so the result is false.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE);
        if (xlarge) {
            return true;
        } // Otherwise check the physical screen size below.

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches >= 7.0;
    }

    public static String getPrivateServer() {
        String server = "http://h5.example:54/h5/maobi.html";
        return server;
    }
}
