/*
 * Stores and reads single values in a named private SharedPreferences file, choosing the typed
 * accessor from the runtime class of the value or of the default. Writes go through ApplyCompat,
 * which uses Editor.apply when reflection finds it and commit otherwise.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefsUtils{


    public static void putPreference(Context context,String name,Object value,String spName)
    {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Only String, Integer, Boolean, Float and Long keep their type; anything else, such as a
        // Double 1.5, is stored as its toString() text "1.5", which getPreference reads back only
        // when given a String default.
        if (value instanceof String)
        {
            editor.putString(name, (String)value);

        }
        else if (value instanceof Integer)
        {
            editor.putInt(name, (Integer)value);
        }
        else if (value instanceof Boolean)
        {
            editor.putBoolean(name, (Boolean)value);
        }
        else if (value instanceof Float)
        {
            editor.putFloat(name, (Float)value);
        }
        else if (value instanceof Long)
        {
            editor.putLong(name, (Long)value);
        }
        else
        {
            editor.putString(name, value.toString());
        }

        ApplyCompat.applyEditor(editor);
    }



    private static class ApplyCompat {
        /**
         * Looked up once, when ApplyCompat is first used; null means apply() is not available and
         * commit() is used.
         */
        private static final Method applyMethod = lookupApplyMethod();

        private static Method lookupApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        public static void applyEditor(SharedPreferences.Editor editor) {
            // If apply() exists but invoking it throws one of the caught exceptions, the same
            // edits are written with commit() instead.
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
                // fall back
            }
            editor.commit();
        }
    }


    public static Object getPreference(Context context,String name,Object defaultValue,String spName)
    {
        // A null context, or a default of any other type including null, returns defaultValue
        // unchanged.
        if (context != null)
        {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);

            if (sp != null)
            {
                // The default's type picks the getter, so the caller must pass a default of the
                // same type as the stored value.
                if (defaultValue instanceof String)
                {
                    defaultValue = sp.getString(name, (String) defaultValue);
                }
                else if (defaultValue instanceof Integer)
                {
                    defaultValue = sp.getInt(name, (Integer) defaultValue);
                }
                else if (defaultValue instanceof Boolean)
                {
                    defaultValue = sp.getBoolean(name, (Boolean) defaultValue);
                }
                else if (defaultValue instanceof Float)
                {
                    defaultValue = sp.getFloat(name, (Float) defaultValue);
                }
                else if (defaultValue instanceof Long)
                {
                    defaultValue = sp.getLong(name, (Long) defaultValue);
                }
            }
        }

        return defaultValue;
    }

}
