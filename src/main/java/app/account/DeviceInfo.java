/*
 * Resolves and caches device identifiers (IMEI, IMSI, MAC, OAID), and also reports location,
 * distance and install channel. The identifier getters look in three places in turn: the
 * preference store, then a one-line JSON file under the external storage root, then the system
 * APIs. The system step runs only when AudioPickupTimer.canReadDeviceInfo() allows it and, for
 * IMEI and IMSI, when phone-state permission is granted. Values fetched from the system are
 * written back to the JSON file through saveInfoEntry and to the preferences, so later calls stop
 * earlier. getDeviceId and getDeviceIdShort hash concatenations of these identifiers, while the
 * location helpers share lastLocation.
 */
package app.account;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.lannenia.maybe.MainApplication;

import com.umeng.commonsdk.UMConfigure;

import base.Tracker;
import base.util.DeviceUtil;
import app.util.io.HashUtils;
import app.core.common.ParamsBuilder;
import common.PrefsStore;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    //系统sd卡上的存储路徑
    public static String storageDir = Environment.getExternalStorageDirectory().getPath() + "/system/";
    /**
     * Every cached identifier lives as one key of a single JSON object in this one file, so writes
     * must merge rather than replace keys.
     */
    public static String infoFileName = "info";

    /**
     * Built once and then reused from the "device" preference: the model with spaces removed plus
     * the IMEI. For example, model "Pixel 7" with an empty IMEI gives "Pixel7". Because of the
     * cache, a later IMEI change is not reflected.
     */
    public static String getDeviceModel(Context context) {
        String device = PrefsStore.getString("device");
        if (TextUtils.isEmpty(device)) {
            String deviceName = Build.MODEL;
            String imei = getImei(context);
            device = deviceName.replace(" ", "") + imei;
            PrefsStore.put("device", device);
        }
        return device;
    }

    /**
     * MD5 hex of imei, mac and imsi joined with no separator. Each getter may do its own fetch and
     * write. getImsi can fall back to a random value, so this ID stays the same only while that
     * cached IMSI survives.
     */
    public static String getDeviceId(Context context) {
        String imei = getImei(context);
        String mac = getMac(context);
        String imsi = getImsi(context);
        return HashUtils.md5Hex((imei + mac + imsi).getBytes());
    }

    /**
     * 缩减后的 deviceId
     */
    public static String getDeviceIdShort(Context context) {
        // Same hashing as getDeviceId but without the IMSI, so it never depends on the random IMSI
        // fallback. A null hash is turned into "".
        String imei = getImei(context);
        String mac = getMac(context);
        String deviceId = HashUtils.md5Hex((imei + mac).getBytes());
        return deviceId == null ? "" : deviceId;
    }

    /**
     * 获取imei。  优先从内存中获得，其次是本地文件，最后是用系统接口获得
     */
    public static String getImei(Context context) {
        // The "user_imei" preference is the first tier. An empty string counts as missing, so the
        // lower tiers run again.
        String imei = PrefsStore.getString("user_imei");
        if (TextUtils.isEmpty(imei)) {

            //从临时文件中读取
            imei = readCachedImei();
            // When the gate refuses, imei stays "" from readCachedImei and only the preference
            // write below happens.
            if (TextUtils.isEmpty(imei) && AudioPickupTimer.canReadDeviceInfo()) {
                TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                if (mTelephonyManager != null) {
                    try {
                        // The permission is checked before the telephony call. Any exception the
                        // call still throws is printed and leaves imei unchanged.
                        boolean canUsePhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                                == PackageManager.PERMISSION_GRANTED;
                        if (canUsePhoneState) {
                            // API 26 and later use getImei; older releases use getDeviceId.
                            imei = Build.VERSION.SDK_INT >= 26 ? mTelephonyManager.getImei() : mTelephonyManager.getDeviceId();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Turns null into "". saveInfoEntry skips empty values, so an empty IMEI reaches
                // only the preferences and never the file.
                if (TextUtils.isEmpty(imei)) {
                    imei = "";
                }
                //写入本地文件
                saveInfoEntry("imei", imei);
            }
            // Stores whatever was found, including "". Because isEmpty treats "" as missing, the
            // next call repeats the whole lookup.
            PrefsStore.put("user_imei", imei);
        }
        return imei;
    }

    /**
     * Reads the "imsi" key from the info file. Returns "" when the file is missing, holds invalid
     * JSON, or lacks the key.
     */
    public static String getImsiCached() {
        String imsi = "";
        String info = readInfoFile();
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                imsi = jsonObject.optString("imsi");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return TextUtils.isEmpty(imsi) ? "" : imsi;
    }

    public static String getImsi(Context context) {
        String imsi = PrefsStore.getString("user_imsi");
        if (TextUtils.isEmpty(imsi)) {
            imsi = getImsiCached();
            if (TextUtils.isEmpty(imsi) && AudioPickupTimer.canReadDeviceInfo()) {
                // There is no null check on the manager here. A null manager would throw inside
                // the try below, the exception would be caught, and imsi would stay empty.
                TelephonyManager mTelephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    boolean canUsePhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED;
                    if (canUsePhoneState) {
                        imsi = mTelephonyManager.getSubscriberId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no real IMSI, this builds a 15-character value: the fixed five-digit prefix
                // plus ten random digits, e.g. "46001" + "3820175946". It is saved to the file and
                // the preferences, so the same value is reused afterwards.
                if (TextUtils.isEmpty(imsi)) {
                    Random mRandom = new Random();
                    StringBuilder imsiBuilder = new StringBuilder();
                    imsiBuilder.append("46001");
                    for (int i = 0; i < 10; i++) {
                        imsiBuilder.append(mRandom.nextInt(10));
                    }
                    imsi = imsiBuilder.toString();
                }
                saveInfoEntry("imsi", imsi);
            }
            PrefsStore.put("user_imsi", imsi);
        }
        return imsi;
    }

    /**
     * 获取OAID并保存
     */
    public static void fetchOaid() {
        // Asynchronous. Only a non-empty OAID is stored in the preferences and pushed into the
        // Tracker parameters. This path writes nothing to the info file.
        UMConfigure.getOaid(MainApplication.getInstance(), oaid -> {
            if (!TextUtils.isEmpty(oaid)) {
                PrefsStore.put("oaid", oaid);
                ParamsBuilder params = ParamsBuilder.create();
                params.put("oaid", oaid);
                Tracker.getInstance().updateParams(params.build());
            }
        });
    }

    public static String readCachedOaid(){
        String oaid = "";
        String info = readInfoFile();
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                oaid = jsonObject.optString("oaid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }

    /**
     * Checks the preferences first, then the info file. A value found in the file is copied into
     * the preferences. Returns "" until fetchOaid's callback has run or the file holds an "oaid"
     * entry.
     */
    public static String getOaid() {
        String oaid = PrefsStore.getString("oaid");
        if (TextUtils.isEmpty(oaid)) {
            oaid = readCachedOaid();
            if (TextUtils.isEmpty(oaid)) {//磁盘信息为空
                oaid = "";
            } else {
                PrefsStore.put("oaid", oaid);
            }
        }
        return oaid == null ? "" : oaid;
    }

    /**
     * Uses the same tiers as getImei, but a MAC read from the file is not copied into the
     * preferences. While the file holds one, every call re-reads the file.
     */
    public static String getMac(Context context) {
        String mac = PrefsStore.getString("user_mac");
        if (TextUtils.isEmpty(mac)) {
            String info = readInfoFile();
            if (!TextUtils.isEmpty(info)) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    mac = jsonObject.optString("mac");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(mac) && AudioPickupTimer.canReadDeviceInfo()) {
                String address = DeviceUtil.getMacAddress(context);
                // A missing address becomes "". The preferences store it, which triggers a retry
                // on the next call, and saveInfoEntry ignores it.
                mac = TextUtils.isEmpty(address) ? "" : address;
                PrefsStore.put("user_mac", mac);
                saveInfoEntry("mac", mac);
            }
        }
        return mac;
    }

    /**
     * 从本地读取先前的imei
     *
     * @return imei
     */
    public static String readCachedImei() {
        // Same shape as getImsiCached, applied to the "imei" key.
        String imei = "";
        String info = readInfoFile();
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                imei = jsonObject.optString("imei");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return TextUtils.isEmpty(imei) ? "" : imei;
    }

    /**
     * Null or empty data is ignored, so an existing file is never truncated to nothing. Failures,
     * such as missing storage access, are printed and swallowed.
     */
    public static void writeInfoFile(String data) {
        if (data == null || "".equals(data))
            return;

        BufferedOutputStream bos = null;
        try {
            File dirs = new File(storageDir);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
            File filePath = new File(storageDir, infoFileName);
            if (!filePath.exists()) {
                filePath.createNewFile();
            }
            // The FileOutputStream is opened without append, so the previous contents are
            // replaced. Callers must pass the complete JSON object, as saveInfoEntry does.
            bos = new BufferedOutputStream(new FileOutputStream(filePath));
            bos.write(data.getBytes());
        } catch (Exception filenotfound) {
            filenotfound.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns only the first line of the file. JSONObject.toString writes a single line, so the
     * whole object is read. A missing, unreadable or empty file yields "".
     */
    public static String readInfoFile() {
        String data = "";
        BufferedReader reader = null;
        try {
            File file = new File(storageDir, infoFileName);
            if (!file.exists()) {
                return data;
            }
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file)));
            data = reader.readLine();
            // readLine returns null for an empty file; it is normalised to "" here.
            if (TextUtils.isEmpty(data)) {
                data = "";
            }
        } catch (Exception fileNotFound) {
            // 读取失败时返回空串
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {

                }
            }
        }

        return data;
    }

    /**
     * Read-modify-write: the key is merged into the existing JSON so the other identifiers
     * survive. If the current contents are not valid JSON, jsonObject stays null and the file is
     * left untouched. Empty values are dropped before any read.
     */
    public static void saveInfoEntry(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String info = readInfoFile();
        JSONObject jsonObject = null;
        try {
            if (TextUtils.isEmpty(info)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(info);
            }
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        writeInfoFile(jsonObject.toString());
    }

    /** The device's city code as last stored under "city_code"; "" when none is known. */
    public static String getCityCode() {
        return PrefsStore.getString("city_code");
    }

    public static String getLatitude() {
        // Each coordinate getter runs its own lookup, so a paired latitude and longitude come from
        // separate calls.
        Location location = lastLocation();
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    public static String getLongitude() {
        Location location = lastLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    /**
     * Picks the fix with the largest getTime across all enabled providers. Returns null when there
     * is no manager, coarse-location permission is not granted, or no provider has a fix.
     */
    private static Location lastLocation() {
        Context context = MainApplication.getAppContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Location best = null;
        // getProviders(true) lists only enabled providers, so a disabled provider's stale fix is
        // never considered.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /** "850m" under a kilometre, else "1.2km"; "" when a coordinate is missing or not a number. */
    public static String formatDistance(String lat, String lon, String myLat, String myLon, Context context) {
        try {
            float[] meters = new float[1];
            Location.distanceBetween(Double.parseDouble(lat), Double.parseDouble(lon),
                    Double.parseDouble(myLat), Double.parseDouble(myLon), meters);
            // The threshold is checked before rounding. 850.4 m gives "850m", 999.6 m gives
            // "1000m", and 1234 m gives "1.2km". Locale.US keeps the decimal point a dot.
            return meters[0] < 1000 ? Math.round(meters[0]) + "m"
                    : String.format(java.util.Locale.US, "%.1fkm", meters[0] / 1000);
        } catch (NullPointerException | NumberFormatException e) {
            return "";
        }
    }

    /** The distribution channel named in the manifest's UMENG_CHANNEL meta-data; "" when none. */
    public static String getChannel() {
        Context context = MainApplication.getAppContext();
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // The two-argument getString returns "" when the key is absent. A manifest with no
            // meta-data at all gives a null bundle.
            return meta == null ? "" : meta.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The store that installed the app, for builds whose manifest names no channel. */
    public static String getBackupChannel() {
        Context context = MainApplication.getAppContext();
        // null when the platform knows no installer, such as a package installed from a computer.
        // Returned as "".
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }
}
