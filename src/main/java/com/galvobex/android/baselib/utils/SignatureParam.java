package com.galvobex.android.baselib.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request signature over the request's parameters.
 */
public class SignatureParam {

    /**
     * Upper-case hex MD5 of "k1=v1&k2=v2..." with the keys in ascending order, leaving out the
     * "sign" key and null values. A fastjson JSONObject is a Map, so it can be passed as well.
     */
    public static String getSignNoKeyMap(Map<String, ?> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            Object value = params.get(key);
            if ("sign".equals(key) || value == null) {
                continue;
            }
            if (builder.length() != 0) {
                builder.append("&");
            }
            builder.append(key).append("=").append(value);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
