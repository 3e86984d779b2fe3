/*
 * Static helpers that gather device and app details for requests to the verification server: an
 * ASCII-only user agent, a device-info JSON object and its "key=value;" form, MD5 hex and URL-safe
 * Base64 encodings used for request signing, and a best-effort location header. The location
 * helper keeps its listener and provider in static fields shared across calls. It fills the
 * caller's header map later from a background thread, so the map can change after the call has
 * returned.
 */
package com.welronia.yp.onepass;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

class DeviceUtils {

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates; e.g. 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    /**
     * Shared by every call to updateLocationHeader, where null means no listener is registered.
     * Both the listener itself and the timer thread reset it to null after removing it.
     */
    private static LocationListener locationListener;
    private static String provider;

    /**
     * Takes the user agent from a new WebView. If that throws, it falls back to the platform
     * default user agent on API 17 and later, then to the http.agent system property, and escapes
     * that fallback text. A fixed string is used when the result is still empty.
     */
    public static String getUserAgent(Context context) {
        String userAgent = null;
        try {
            userAgent = new WebView(context).getSettings().getUserAgentString();
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    userAgent = WebSettings.getDefaultUserAgent(context);
                } catch (Exception ignored) {
                    userAgent = System.getProperty("http.agent");
                }
            } else {
                userAgent = System.getProperty("http.agent");
            }

            if (TextUtils.isEmpty(userAgent)) userAgent = "";

            StringBuilder sb = new StringBuilder();
            for (int i = 0, length = userAgent.length(); i < length; i++) {
                char c = userAgent.charAt(i);
                if (c <= '\u001f' || c >= '\u007f') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            userAgent = sb.toString();
        }
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "Mozilla/5.0 (Linux; Android 9; MI 6 Build/PKQ1.190118.001; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/74.0.3729.136 Mobile Safari/537.36";
        }
        // Drops every character above 0x7F, which matters for the WebView path because its string
        // was not escaped above.
        userAgent = userAgent.replaceAll("[^\\x00-\\x7F]", "");

        return userAgent;
    }

    /**
     * Encodes the UTF-8 bytes with '-' and '_' in place of '+' and '/' and with no line breaks;
     * '=' padding is kept. Returns an empty string if encoding fails.
     */
    public static String base64Encode(String input) {
        String result = "";
        try {
            result = Base64.encodeToString(input.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    /**
     * Requests network location updates and, after one second, puts the last known
     * latitude and longitude into the given headers as "x-location".
     */
    public static void updateLocationHeader(Context context, final Map<String, String> headers) {

        // Proceeds if either fine or coarse location permission is granted; with neither, it
        // returns without touching the headers.
        try {
            final int fineLocationPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            final int coarseLocationPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

            if ((fineLocationPermission != PackageManager.PERMISSION_GRANTED) && (coarseLocationPermission != PackageManager.PERMISSION_GRANTED)) {
                return;
            }

            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            final Criteria criteria = new Criteria();

            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            provider = LocationManager.NETWORK_PROVIDER;

            if (TextUtils.isEmpty(provider)) {
                return;
            }

            // Registers a new listener only if none is left from an earlier call. The listener
            // removes itself after its first fix, because later only the last known location is
            // read.
            if (locationListener == null) {
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (locationListener != null) {
                            locationManager.removeUpdates(this);
                        }
                        locationListener = null;
                    }

                    @Override
                    public void onProviderEnabled(String s) {
                    }

                    @Override
                    public void onProviderDisabled(String s) {
                    }

                    @Override
                    public void onStatusChanged(String s, int i, Bundle bundle) {
                    }
                };
            }

            // Zero minimum time and distance let the provider deliver a fix as soon as it can. The
            // thread below reads the cached fix, not the delivered one.
            locationManager.requestLocationUpdates(provider, 0, 0.0F, locationListener);
            // Waits one second so the request above can refresh the last known location, then
            // stops updates and writes the header. The caller's map is written from this thread,
            // and the header stays absent if no fix is cached.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 主线程的 onLocationChanged 可能同时把 locationListener 置空，先取到本地
                    LocationListener listener = locationListener;
                    if (listener != null) {
                        locationManager.removeUpdates(listener);
                        locationListener = null;
                    }
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        headers.put("x-location", "lat=" + location.getLatitude() + ",lon=" + location.getLongitude());
                    }
                }
            }).start();
        } catch (Exception e) {
            // A failure during setup is only logged, and the headers are left unchanged.
            QPLog.logError("updateLocationHeader e = " + e.toString());
        }
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or null if MD5 or UTF-8 is
     * unavailable.
     */
    public static String md5(String input) {
        byte[] messageDigest = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            messageDigest = digest.digest(input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
        for (byte b : messageDigest) {
            // Masks the signed byte to 0–255 and pads values below 16 with a zero, so every byte
            // yields two digits; e.g. byte -1 gives "ff" and byte 10 gives "0a".
            int h = b & 255;
            if (h < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(h));
        }
        return hexString.toString();
    }

    /**
     * An exception from any put stops the remaining puts, so a partly filled object can be
     * returned.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("captchaId", PrefsHelper.getInstance(context).getString("KEY_STRING_APP_ID", ""));
            deviceInfo.put("clientId", PrefsHelper.getInstance(context).getString("KEY_STRING_CLIENT_ID", ""));
            deviceInfo.put("appVersion", getAppVersion(context));
            deviceInfo.put("sdkVersion", QPOnePass.getInstance().getSDKVersion());
            deviceInfo.put("systemVersion", Build.VERSION.RELEASE);
            deviceInfo.put("os", "Android");
            deviceInfo.put("packageName", context.getPackageName());
            deviceInfo.put("appName", getAppName(context));

            deviceInfo.put("device_brand", Build.BRAND);
            deviceInfo.put("phoneModel", Build.BRAND + " " + Build.MODEL + " " + Build.DEVICE);
        }catch (Exception e) {}
        return deviceInfo;
    }


    /**
     * Flattens buildDeviceInfo into pairs such as "os=Android;". Only appName is URL-encoded, so
     * other values appear raw. Each value is cast to String; an exception anywhere ends the loop,
     * and the pairs built so far are returned.
     */
    public static String buildDeviceInfoQuery(Context context) {
        StringBuilder stringBuilder = new StringBuilder();

        try {
            JSONObject jsonObject = buildDeviceInfo(context);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = (String) jsonObject.get(key);
                if (TextUtils.equals(key, "appName")) {
                    value = URLEncoder.encode(value, "UTF-8");
                }

                stringBuilder.append(key).append("=").append(value).append(";");
            }
        } catch (Exception e) {
        }

        return stringBuilder.toString();
    }

    /**
     * Returns the installed versionName, or "unknown" if the package lookup fails.
     */
    private static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * Returns the app's label, or "unknown" if any lookup step throws.
     */
    private static String getAppName(Context context) {
        String name = "unknown";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            name = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (Exception e) {
        }
        return name;
    }
}
