/*
 * Finds the device's storage roots once, when the class loads, and keeps them in static fields; it
 * also hands out the app's cache and files directories with fallbacks. The static block calls
 * init. init reads the primary external path from Environment when it is mounted and builds a
 * key-to-path-list map with getStoragePath. initSdcard then fills mExternalStorage,
 * mSecondaryStorageList and mAllStorageList from both sources. The getters return these shared
 * lists themselves, so any change a caller makes is seen everywhere, and a later init call clears
 * and refills them. Cache and files lookups try the app's external directory first, then the
 * internal one, then a path built from the package name.
 */
package com.pelnemex.wxcastcommonlib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utilites for retrieving the storage directories on an Android device.
 */
public class StoragePath
{
    private static final String TAG = "StoragePath";

    /**
     * Main external storage path chosen by initSdcard. It stays null when neither Environment nor
     * the map yields one, and init does not reset it, so a repeated init keeps the earlier value
     * if nothing new is found.
     */
    private static String mExternalStorage;
    /**
     * Secondary storage paths copied from the SECONDARY_STORAGE entry of mStorageMap; empty when
     * that key is absent.
     */
    private static List mSecondaryStorageList = new ArrayList();
    /**
     * The main path first, when one was chosen, followed by every secondary path.
     */
    private static List mAllStorageList = new ArrayList();

    private static final String EXTERNAL_STORAGE = "EXTERNAL_STORAGE";
    private static final String SECONDARY_STORAGE = "SECONDARY_STORAGE";
    /**
     * Maps the EXTERNAL_STORAGE or SECONDARY_STORAGE key to a list of path strings. A key is
     * absent when no path was found for it. It is replaced on each init.
     */
    private static Map mStorageMap;

    private static final String COMMON_INNER_SD_PATH = "/storage/emulated/0";

    static
    {
        // Runs at class load, so every static getter sees filled lists on first use; they reflect
        // storage at that moment until init is called again.
        init();
    }

    /**
     * 获取所有可用的sd卡路径
     * @return
     */
    public static List getAllStorageDirectory()
    {
        // Returns the shared list itself, so edits by the caller change the class state.
        return mAllStorageList;
    }

    /**
     * 获取缓存目录
     * @param context 上下文
     * @return 缓存目录
     */
    public static File getCacheDirectory(Context context)
    {
        return getCacheDirectory(context, true);
    }

    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * if preferExternal is set and the external cache directory is available.
     *
     * @param context           Application context
     * @param preferExternal Whether prefer external location for cache
     * @return Cache {@link File directory}.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal)
    {
        // Any exception from the external lookup is logged and swallowed, so the method still
        // falls through to the internal directory.
        File appCacheDir = null;
        if (preferExternal)
        {
            try
            {
                appCacheDir = getExternalCacheDir(context);
            }
            catch (Exception e)
            {
                Log.e(TAG, "getCacheDirectory exception: " + e.getMessage());
            }
        }
        if (appCacheDir == null)
        {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null)
        {
            // Last resort: a path built by hand and not created here; package "a.b" gives
            // "/data/data/a.b/cache/".
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Log.w(TAG, "Can't define system cache directory! " + cacheDirPath + " will be used.");
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * 获取外部缓存目录，新建目录时在其中创建.nomedia文件
     * @param context
     * @return
     */
    private static File getExternalCacheDir(Context context)
    {
        // Returns null when the platform has no external cache directory or when creating it
        // fails, which makes getCacheDirectory fall back. The .nomedia file is added only when
        // this call creates the directory, so an existing directory is returned as is.
        File appCacheDir = context.getExternalCacheDir();
        if (appCacheDir != null && !appCacheDir.exists())
        {
            if (!appCacheDir.mkdirs())
            {
                Log.w(TAG, "Unable to create external cache directory");
                return null;
            }
            try
            {
                new File(appCacheDir, ".nomedia").createNewFile();
            }
            catch (IOException e)
            {
                Log.i(TAG, "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    /**
     * 获取外部文件目录，新建目录时在其中创建.nomedia文件
     */
    private static File getExternalFilesDir(Context context)
    {
        // Same steps as getExternalCacheDir, applied to the app's external files directory (null
        // type, so its root).
        File appDataDir = context.getExternalFilesDir(null);
        if (appDataDir != null && !appDataDir.exists())
        {
            if (!appDataDir.mkdirs())
            {
                Log.w(TAG, "Unable to create external files directory");
                return null;
            }
            try
            {
                new File(appDataDir, ".nomedia").createNewFile();
            }
            catch (IOException e)
            {
                Log.i(TAG, "Can't create \".nomedia\" file in application external files directory");
            }
        }
        return appDataDir;
    }

    /**
     * 获取外部存储目录(SD/U盘)
     */
    public static String getExternalStorageDirectory()
    {
        // May be null when no main storage was found at init.
        return mExternalStorage;
    }

    /**
     * 获取文件目录
     * @param context 上下文
     * @return 文件目录
     */
    public static File getFilesDirectory(Context context)
    {
        return getFilesDirectory(context, true);
    }

    /**
     * Returns application Data directory. Data directory will be created on SD card
     * if preferExternal is set and the external files directory is available.
     *
     * @param context           Application context
     * @param preferExternal Whether prefer external location for data
     * @return appDataDir {@link File directory}.
     */
    public static File getFilesDirectory(Context context, boolean preferExternal)
    {
        File appDataDir = null;
        if (preferExternal)
        {
            try
            {
                appDataDir = getExternalFilesDir(context);
            }
            catch (Exception e)
            {
                Log.e(TAG, "getFilesDirectory exception: " + e.getMessage());
            }
        }
        if (appDataDir == null)
        {
            appDataDir = context.getFilesDir();
        }
        if (appDataDir == null)
        {
            // As in getCacheDirectory, package "a.b" gives "/data/data/a.b/files/", which is not
            // created here.
            String dataPath = "/data/data/" + context.getPackageName() + "/files/";
            Log.w(TAG, "Can't define system files directory! " + dataPath + " will be used.");
            appDataDir = new File(dataPath);
        }
        return appDataDir;
    }

    /**
     * 获取一个独立的文件夹
     * @param context
     * @param dir
     * @return
     */
    public static File getIndividualCacheDirectory(Context context, String dir)
    {
        // The base directory may be external or internal depending on availability at call time.
        File appDir = getCacheDirectory(context);
        File individualDir = new File(appDir, dir);
        if (!individualDir.exists())
        {
            // mkdir creates only one level, so it fails when the base directory itself does not
            // exist. In that case, and on any other failure, the base directory is returned
            // instead of the named subfolder.
            if (individualDir.mkdir())
            {
                return individualDir;
            }
            else
            {
                return appDir;
            }
        }
        else
        {

            return individualDir;
        }
    }

    /**
     * 获取一个独立的文件夹
     * @param context
     * @param dir
     * @return
     */
    public static File getIndividualFilesDirectory(Context context, String dir)
    {
        File appDir = getFilesDirectory(context);
        File individualDir = new File(appDir, dir);
        if (!individualDir.exists())
        {
            if (individualDir.mkdir())
            {
                return individualDir;
            }
            else
            {
                return appDir;
            }
        }
        else
        {

            return individualDir;
        }
    }

    /**
     * Builds a multi-line diagnostic report of device info, memory class, environment variables,
     * the storage state computed at the last init, and mount data. It also creates the "Cache" and
     * "Logs" subfolders as a side effect of its last two lines.
     */
    public static String getInitStorageLog(Context context)
    {
        StringBuilder storageLogStringBuilder = new StringBuilder();

        storageLogStringBuilder.append("Brand: ").append(android.os.Build.BRAND)
                .append(", Model: ").append(android.os.Build.MODEL)
                .append(", SDKVersionName: ").append(android.os.Build.VERSION.RELEASE);

        // getExternalFilesDir may return null; the resulting exception is caught here so the rest
        // of the report is still built.
        try
        {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            storageLogStringBuilder.append("\nHeapLimit: " + activityManager.getMemoryClass());
            storageLogStringBuilder.append(", HeapSize: " + activityManager.getLargeMemoryClass());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                storageLogStringBuilder.append(", isLowRamDevice: " + activityManager.isLowRamDevice());
            }

            storageLogStringBuilder.append("\nExternalFilesDir: " + context.getExternalFilesDir(null).getAbsolutePath());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Map<String, String> allEnviromentValue = System.getenv();
        storageLogStringBuilder.append("\nEMULATED_STORAGE_TARGET: " + allEnviromentValue.get("EMULATED_STORAGE_TARGET"));
        storageLogStringBuilder.append("\nEXTERNAL_STORAGE: " + allEnviromentValue.get("EXTERNAL_STORAGE"));
        storageLogStringBuilder.append("\nSECONDARY_STORAGE: " + allEnviromentValue.get("SECONDARY_STORAGE"));

        File file = new File(COMMON_INNER_SD_PATH);
        storageLogStringBuilder.append("\n/storage/emulated/0 exist: " + file.exists());
        storageLogStringBuilder.append("\nExternalStorageDirectory: " + Environment.getExternalStorageDirectory().getAbsolutePath());
        storageLogStringBuilder.append("\nExternalStorage: " + mExternalStorage);
        storageLogStringBuilder.append("\nSecondaryStorage: " + mSecondaryStorageList.toString());

        // Each non-empty path reports whether it exists, whether it is writable, and its entry
        // count, or "null" when it cannot be listed.
        for (String item : (List<String>) mAllStorageList)
        {
            if (!TextUtils.isEmpty(item))
            {
                File diskFile = new File(item);
                storageLogStringBuilder.append("\n").append(item).append(" exit:" + diskFile.exists()).append(" canWrite:" + diskFile.canWrite()).append(" subFiles:").append(diskFile.list() == null ? "null" : diskFile.list().length);
            }
        }

        storageLogStringBuilder.append("\nStorageMap: " + mStorageMap.toString());
        MountsParser mountsParser = new MountsParser();
        // The null check keeps the report going when the parser yields no list.
        List mountPathList = mountsParser.getMountPathList();
        if (mountPathList != null)
        {
            storageLogStringBuilder.append("\ncat /proc/mounts: " + mountPathList.toString());
        }

        storageLogStringBuilder.append("\nmount log: " + mountsParser.getMountLog());

        storageLogStringBuilder.append("\nCACHE_DIR: " + getIndividualCacheDirectory(context, "Cache").getAbsolutePath());
        storageLogStringBuilder.append("\nLOG_DIR: " + getIndividualFilesDirectory(context, "Logs").getAbsolutePath());

        return storageLogStringBuilder.toString();
    }

    /**
     * 获取扩展存储目录列表（SD/U盘）
     */
    public static List getSecondaryStorageDirectory()
    {
        return mSecondaryStorageList;
    }

    /**
     * 获取外部存储路径(SD/U盘)
     *
     * @return
     */
    private static Map getStoragePath()
    {
        // Main storage is chosen in priority order: EMULATED_STORAGE_TARGET plus "/0" if that
        // exists, then the fixed "/storage/emulated/0" if it exists, then the EXTERNAL_STORAGE
        // variable. For example, "/storage/emulated" becomes "/storage/emulated/0". Each found
        // value is stored as a one-element list.
        Map<String, String> envMap = System.getenv();
        Map resultMap = new HashMap();

        String emulatedtarget = envMap.get("EMULATED_STORAGE_TARGET");
        if (!TextUtils.isEmpty(emulatedtarget))
        {
            File emulatedSdFile = new File(emulatedtarget + File.separator + "0");
            if (emulatedSdFile.exists())
            {
                List result = Arrays.asList(new String[]{emulatedSdFile.getAbsolutePath()});
                resultMap.put(EXTERNAL_STORAGE, result);
            }
        }

        // If unable to get the emulatedtarget value, or the result file can't be accessed, use the common inner sd /storage/emulated/0
        if (!resultMap.containsKey(EXTERNAL_STORAGE))
        {

            File commonSdDir = new File(COMMON_INNER_SD_PATH);
            if (commonSdDir.exists())
            {
                List result = Arrays.asList(new String[]{commonSdDir.getAbsolutePath()});
                resultMap.put(EXTERNAL_STORAGE, result);
            }
        }

        // 以上都未找到时，使用环境变量EXTERNAL_STORAGE中的路径
        if (!resultMap.containsKey(EXTERNAL_STORAGE))
        {
            // Once this variable is non-empty the key is always set, even when the path does not
            // exist.
            String external_storage = envMap.get(EXTERNAL_STORAGE);
            if (!TextUtils.isEmpty(external_storage))
            {
                List result = new ArrayList();
                try
                {
                    // 使用getCanonicalFile()，通过EXTERNAL_STORAGE找到真正的Sd路径
                    File externalFile = new File(external_storage);
                    File canonicalFile = externalFile.getCanonicalFile();
                    // Uses the path itself if it exists. If neither the path nor its canonical
                    // form exists, the raw string is kept. Otherwise the canonical path that does
                    // exist is used, for example when the variable holds a path the filesystem
                    // cannot see directly.
                    if (externalFile.exists())
                    {
                        String externalPath = externalFile.getAbsolutePath();
                        result.add(externalPath);
                    }
                    else if (!canonicalFile.exists())
                    {
                        result.add(external_storage);
                    }
                    else
                    {
                        String canonicalPath = canonicalFile.getAbsolutePath();
                        result.add(canonicalPath);
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // If canonicalisation fails, the raw variable value is still recorded.
                    result.add(external_storage);
                }
                resultMap.put(EXTERNAL_STORAGE, result);
            }
        }


        // Keep only secondary storage paths that exist and can be listed
        if (envMap.containsKey(SECONDARY_STORAGE))
        {
            // A colon-separated list such as "/mnt/a:/mnt/b:" yields "/mnt/a" and "/mnt/b"; empty
            // pieces are skipped. listFiles returning null means the directory cannot be read, so
            // that path is dropped.
            String[] paths = envMap.get(SECONDARY_STORAGE).split(":");
            List result = new ArrayList();
            for (String path : paths)
            {
                if (!TextUtils.isEmpty(path))
                {
                    File file = new File(path);
                    try
                    {
                        if (file.exists() && file.listFiles() != null)
                        {
                            result.add(path);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // The key is added only when at least one path passed, which is what
            // hasSecondaryStorage relies on.
            if (result.size() > 0)
            {
                resultMap.put(SECONDARY_STORAGE, result);
            }
        }
        // From Android M on, fall back to /proc/mounts when no usable secondary storage was found
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // If any secondary path taken from the environment still exists, the mount table is
            // not consulted and the map is returned early.
            List paths = (List) resultMap.get(SECONDARY_STORAGE);
            if (paths != null && paths.size() > 0)
            {
                boolean find = false;
                for (String item : (List<String>) paths)
                {
                    if (new File(item).exists())
                    {
                        find = true;
                        break;
                    }
                }
                if (find)
                {
                    return resultMap;
                }
            }
            MountsParser parser = new MountsParser();
            parser.catProcMounts();
            List extraPaths = parser.getExternalSDPathList();
            List externalList = (List) resultMap.get(EXTERNAL_STORAGE);
            // 以上都未找到主存储时没有 EXTERNAL_STORAGE 这一项
            String externalStorage = externalList != null ? (String) externalList.get(0) : null;
            if (extraPaths != null)
            {
                // Remove main external storage.  not secondary
                extraPaths.remove(externalStorage);
                if (extraPaths.size() > 0)
                {
                    List result_copy = new ArrayList();
                    for (String path : (List<String>) extraPaths)
                    {
                        File file = new File(path);
                        try
                        {
                            if (file.exists() && file.listFiles() != null)
                            {
                                result_copy.add(path);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (result_copy.size() > 0)
                    {
                        // Replaces any secondary list that came from the environment but had no
                        // existing path.
                        resultMap.put(SECONDARY_STORAGE, result_copy);
                    }
                }
            }
        }

        return resultMap;
    }

    /**
     * Whether the WRITE_EXTERNAL_STORAGE permission is granted.
     *
     * @param context
     * @return
     */
    public static boolean hasExternalStoragePermission(Context context)
    {
        // Checks both the calling process and this app.
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否存在可用的扩展卡
     *
     * @return 是否存在
     */
    public static boolean hasSecondaryStorage()
    {
        // Reflects state as of the last init; true only when at least one secondary path passed
        // its checks.
        return mStorageMap.containsKey(SECONDARY_STORAGE);
    }

    public static void init()
    {
        // Clearing first lets a repeated init refill the lists without duplicates.
        mSecondaryStorageList.clear();
        mAllStorageList.clear();

        String externalStorageDirectory = null;
        // The Environment path is used only in the MEDIA_MOUNTED state.
        if (isSDCardExist())
        {
            externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        mStorageMap = getStoragePath();
        Log.d(TAG, "test !!!!!!! mStorageMap:" + mStorageMap);
        initSdcard(externalStorageDirectory, mStorageMap);
    }

    /**
     * Chooses the main path, then appends secondaries. With no Environment path, the map's first
     * main entry is used. An Environment path that appears among the secondaries is replaced by
     * the map's main entry. For example, Environment "/storage/emulated/0" with secondaries
     * ["/mnt/ext"] gives an all-storage list of ["/storage/emulated/0", "/mnt/ext"]. If the
     * Environment path is secondary and the map has no main entry, mExternalStorage stays
     * unchanged.
     */
    private static void initSdcard(String externalStorage, Map storage)
    {
        List externalList = (List) storage.get(EXTERNAL_STORAGE);
        List secondaryList = (List) storage.get(SECONDARY_STORAGE);
        if (TextUtils.isEmpty(externalStorage))
        {
            if (externalList != null && externalList.size() > 0)
            {
                mAllStorageList.add((String) externalList.get(0));
                externalStorage = (String) externalList.get(0);
                mExternalStorage = externalStorage;
            }
        }
        else
        {
            if (secondaryList != null && secondaryList.contains(externalStorage))
            {
                if (externalList != null && externalList.size() > 0)
                {
                    mAllStorageList.add((String) externalList.get(0));
                    externalStorage = (String) externalList.get(0);
                    mExternalStorage = externalStorage;
                }
            }
            else
            {
                mAllStorageList.add(externalStorage);
                mExternalStorage = externalStorage;
            }
        }
        if (secondaryList != null && secondaryList.size() > 0)
        {
            mAllStorageList.addAll(secondaryList);
            mSecondaryStorageList.addAll(secondaryList);
        }
        Log.d(TAG, "test!!! mAllStorageList" + mAllStorageList.size());
    }

    public static boolean isSDCardExist()
    {
        // Only a read-write mount counts; other states such as read-only return false.
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Uses a plain prefix match on strings, so for a root "/mnt/sd1" both "/mnt/sd1/a" and
     * "/mnt/sd1x/a" return true. Null or empty input returns false.
     */
    public static boolean isSecondaryStorage(String path)
    {
        if (TextUtils.isEmpty(path))
        {
            return false;
        }

        if (mStorageMap.containsKey(SECONDARY_STORAGE))
        {
            for (String item : (List<String>) mStorageMap.get(SECONDARY_STORAGE))
            {
                if (path.startsWith(item))
                {
                    return true;
                }

            }
        }
        return false;
    }
}
