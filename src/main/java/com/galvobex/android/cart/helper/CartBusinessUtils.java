/*
 * Keeps one user's cart ids in shared preferences as a JSON string array, under a key made from a
 * fixed prefix plus the user id. Each change reads the whole stored list, edits it in memory and
 * writes all of it back, so two callers editing at once can lose each other's edits. It also
 * formats a price without a trailing ".0".
 */
package com.galvobex.android.cart.helper;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galvobex.android.tudelib.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class CartBusinessUtils {
    private String cartKey="CART_SP_KEY";
    private String spKey="";

    public CartBusinessUtils(String userId) {
        this.spKey=cartKey+userId;
    }

    public void storeCartList(Context context,List<String> list) {
        SharedPrefsUtil.putStringValue(context,spKey, JSON.toJSONString(list));
    }

    public List<String> readCartKey(Context context) {
        // The "[]" default makes a user with nothing stored parse to an empty list rather than
        // fail.
        String cartId=SharedPrefsUtil.getStringValue(context,spKey,"[]");
        return JSONArray.parseArray(cartId,String.class);
    }

    public void addCartItem(Context context,String fkCartId) {
        List<String> list = readCartKey(context);
        // Duplicates are kept; removeId later drops every copy of an id.
        list.add(fkCartId);
        storeCartList(context,list);
    }

    public void removeId(Context context, String id) {
        List<String> ids = readCartKey(context);
        ArrayList<Integer> duplicationIndexes = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).equals(id)) {
                duplicationIndexes.add(i);
            }
        }
        // Removing from the highest index down keeps the lower indexes valid: for [a,b,a],
        // removing a collects indexes 0 and 2, removes index 2 and then index 0, and leaves [b].
        for (int i = duplicationIndexes.size() - 1; i >= 0; i--) {
            ids.remove((int) duplicationIndexes.get(i));
        }
        storeCartList(context, ids);
    }

    public static String getPriceWithOutZero(double price) {
        int intPrice=(int)price;
        // A whole value such as 3.0 returns "3", while 3.5 fails the test and returns "3.5".
        if(intPrice==price) {
            return String.valueOf((int)price);
        }
        return String.valueOf(price);
    }
}
