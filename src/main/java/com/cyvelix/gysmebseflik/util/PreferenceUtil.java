/*
 * Wraps a single SharedPreferences file named preferences.db, opened in private mode. The file is
 * opened lazily on the first call that supplies a non-null Context and is then kept in a static
 * field for all later reads and writes. addData picks the typed put method from the value's
 * runtime type. The getters read with a caller-supplied default. KEYS gathers the key strings used
 * elsewhere.
 */
package com.cyvelix.gysmebseflik.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * [*] Shared Preference
 * Writes are applied asynchronously
 */
public class PreferenceUtil {
    private static String TAG=PreferenceUtil.class.getSimpleName();
    private static String DB_NAME="preferences.db";
    private static SharedPreferences mPreferences=null;
    private static PreferenceUtil instance=null;



    /**
     * The instance holds no state; it is returned only so addData calls can be chained.
     */
    public static PreferenceUtil getInstance(){
        if(instance==null){
            instance=new PreferenceUtil();
        }
        return instance;
    }


    /**
     * A null Context leaves the preferences unopened. Once opened, later contexts are ignored.
     */
    private static void createInstance(Context context){
        if(context==null) return;
        if(mPreferences==null){
            mPreferences = context.getSharedPreferences(
                    DB_NAME, Context.MODE_PRIVATE);
        }
    }

    public static PreferenceUtil addData(Context context, String key, Object object){
        if(context==null||key==null) return getInstance();
        createInstance(context);

        SharedPreferences.Editor editor = mPreferences.edit();
        // Storing a null string through the editor has the same effect as removing the key.
        if(object==null)
            editor.putString(key,null);
        else if(object instanceof Integer){
            editor.putInt(key,(Integer)object);
        }else if(object instanceof String){
            editor.putString(key,(String) object);
        }else if(object instanceof Boolean){
            editor.putBoolean(key,(Boolean) object);
        }else if(object instanceof Float){
            editor.putFloat(key,(Float) object);
        }else if(object instanceof Long){
            editor.putLong(key,(Long)object);
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
        return getInstance();
    }



    public static String getString(final Context context, final String key, final String defValue){
        createInstance(context);
        return mPreferences.getString(key,defValue);
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException from
     * SharedPreferences.
     */
    public static int getInteger(final Context context,final String key,final int defValue){
        createInstance(context);
        return mPreferences.getInt(key,defValue);
    }

    public static boolean getBoolean(final Context context,final String key,final boolean defValue){
        createInstance(context);
        return mPreferences.getBoolean(key,defValue);
    }

    public static long getLong(final Context context,final String key,final long defValue){
        createInstance(context);
        return mPreferences.getLong(key,defValue);
    }


    /**
     * Preference key names, grouped by feature, for use with addData and the getters.
     */
    public static class KEYS{
        public static class FCM{
            public static final String TOKEN="fcm_token";
        }

        public static class TIME{
            public static final String TIME_CHANGED="time_changed";
        }

        public static class NOTIFICATION{
            public static final String ENABLE="notif_enable";
            public static final String ALTERNATIVE="notif_alternative";
            public static final String ALTERNATIVE_INDEX="notif_alternative_index";
        }
    }
}
