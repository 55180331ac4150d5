/*
 * Stores Java-serialised collections as Base64 strings in a private SharedPreferences file named
 * "recentFace". putObject serialises, encodes and saves through putString; getObject reverses
 * those steps and returns null when nothing non-blank is stored. One Editor is created per
 * instance and reused for every write.
 */
package com.seltaria.androidapp.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

public class PreferenceStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("recentFace", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static PreferenceStore create(Context context){
        return new PreferenceStore(context);
    }
    public String getString(String key) {
        // A missing key reads as an empty string, which getObject treats as nothing stored.
        return prefs.getString(key, "");
    }

    public PreferenceStore putString(String key, String value) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.putString(key, value).apply();
        return this;
    }

    /**
     * The collection and its elements must be Serializable; if not, writeObject throws
     * NotSerializableException, an IOException that reaches the caller.
     */
    public PreferenceStore putObject(String key, Collection collection) throws IOException {
        // 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节。
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // 然后将ByteArrayOutputStream包装为ObjectOutputStream
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream);

        // writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
        objectOutputStream.writeObject(collection);

        // 最后，用Base64.encode将字节文件转换成Base64编码
        String collectionString = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        objectOutputStream.close();
        return putString(key, collectionString);
    }

    public Collection getObject(String key) throws IOException, ClassNotFoundException {
       Collection collection;
        String collectionString = getString(key);
        // A blank or whitespace-only string counts as absent, so a key never written gives null.
        if (!TextUtils.isEmpty(collectionString) && !TextUtils.isEmpty(collectionString.trim())) {
             // 对Base64格式的字符串进行解码
            byte[] bytesArray = Base64.decode(collectionString.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytesArray);
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    byteArrayInputStream);
            // readObject throws ClassNotFoundException when the stored class cannot be resolved.
            collection = (Collection) objectInputStream.readObject();

            objectInputStream.close();
        }else {
            collection = null;
        }
        return collection;
    }
}
