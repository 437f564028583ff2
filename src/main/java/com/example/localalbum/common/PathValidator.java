package com.example.localalbum.common;

import android.text.TextUtils;

public class PathValidator {

    /**
     * True for a path or text that cannot be used: null, empty or only blanks.
     */
    public static boolean isInvalid(String path) {
        return path == null || TextUtils.isEmpty(path.trim());
    }
}
