/*
 * Reads the bundled config.text asset, parses it with Gson into a ConfigurationModel, and returns
 * one section of it: either the search-word regex or the Taobao precise-search settings. Both
 * getters repeat the same open, join, parse and close steps, and they read MyApplication.mContext,
 * which must be set before the first call.
 */
package com.lorlarix.beegarden.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.model.ConfigurationModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConfigLoader {

    /**
     * Serializes asset reads across both getters.
     */
    private static final Object object = new Object();

    /**
     * 获取 本地 搜索词 正则
     */
    public static ConfigurationModel.SeekWordRegex getSeekWordRegex() {

    	/*
		从Asset中读取配置
		*/
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        ConfigurationModel.SeekWordRegex regex = null;
        synchronized (object) {
            try {
                is = MyApplication.mContext.getResources().getAssets().open("config.text");
                // The InputStreamReader is given no charset, so it uses the platform default,
                // which is UTF-8 on Android.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators, so line breaks in the file are dropped.
                    sb.append(line);
                }
                // An empty file returns null. Only IOException is caught, so malformed JSON throws
                // out of the method.
                if (!TextUtils.isEmpty(sb)) {
                    Gson gson = new Gson();
                    ConfigurationModel model = gson.fromJson(sb.toString(), ConfigurationModel.class);
                    // Each call rereads and reparses the whole file.
                    regex = model.seek_word_regex;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // is stays null if open threw, so only a stream that was actually opened gets
                // closed.
                if (is != null) {
                    try {
                        // Closing the underlying stream is enough; the reader that wraps it is not
                        // closed separately.
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Null when the file is empty, when reading failed, or when the JSON has no
        // seek_word_regex field.
        return regex;
    }

    /**
     * 淘宝精准搜索
     */
    public static ConfigurationModel.TBPreciseSeek getTbPreciseSeek() {

    	/*
		从Asset中读取配置
		*/
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        ConfigurationModel.TBPreciseSeek seek = null;
        // Takes the same lock as getSeekWordRegex, so this call waits while the other getter is
        // reading.
        synchronized (object) {
            try {
                is = MyApplication.mContext.getResources().getAssets().open("config.text");
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                if (!TextUtils.isEmpty(sb)) {
                    Gson gson = new Gson();
                    ConfigurationModel model = gson.fromJson(sb.toString(), ConfigurationModel.class);
                    // Only the tb_precise_seek section is returned, and the rest of the parsed
                    // model is dropped.
                    seek = model.tb_precise_seek;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Null when the file is empty, when reading failed, or when tb_precise_seek is missing
        // from the JSON.
        return seek;
    }
}
