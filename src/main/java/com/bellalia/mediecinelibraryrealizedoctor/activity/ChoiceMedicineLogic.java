/*
 * Keeps the doctor's medicine box as one Base64 string of a serialized ArrayList under CART_KEY in
 * the private medicine_cart preferences. getCart reads and decodes it, and saveCart encodes and
 * writes it. addMedicine reads the box, merges one drug in by goods id and saves it back, so each
 * change is a full read-modify-write of the stored list.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's medicine box ("shoppingcart"): the chosen drugs, serialized into the app's
 * preferences, and the changes made to it.
 */
public class ChoiceMedicineLogic {

    /**
     * Key of the box inside the preferences; DataUtils removes this key to empty the box.
     */
    public static final String CART_KEY = "shoppingcart";
    private static final String PREFS = "medicine_cart";

    public static String getObject(Context context, String key) {
        // Yields "" when nothing is stored, which deSerialization turns into an empty list when
        // asked for one.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveObject(Context context, String key, String value) {
        // commit() writes synchronously, so a getCart right after this call sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void removeObject(Context context, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * The stored drugs; an empty list for nothing stored, or null when emptyAsNull is false and
     * nothing is stored.
     */
    @SuppressWarnings("unchecked")
    public static List<MedicineInfo> deSerialization(String str, boolean emptyAsList) throws IOException, ClassNotFoundException {
        if (TextUtils.isEmpty(str)) {
            return emptyAsList ? new ArrayList<MedicineInfo>() : null;
        }
        byte[] bytes = Base64.decode(str, Base64.DEFAULT);
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return (List<MedicineInfo>) ois.readObject();
        } finally {
            ois.close();
        }
    }

    public static String serialize(List<MedicineInfo> list) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        // Copying into an ArrayList means the stored object is an ArrayList whatever List was
        // passed in, and deSerialization casts it back to List.
        oos.writeObject(new ArrayList<MedicineInfo>(list));
        oos.close();
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }

    public static List<MedicineInfo> getCart(Context context) {
        try {
            // Any failure, such as a stored string that no longer decodes or deserializes, gives
            // an empty box; the stored string stays until the next saveCart overwrites it.
            return deSerialization(getObject(context, CART_KEY), true);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<MedicineInfo>();
        }
    }

    public static void saveCart(Context context, List<MedicineInfo> list) {
        try {
            saveObject(context, CART_KEY, serialize(list));
        } catch (IOException e) {
            // On failure nothing is written, so the box stored earlier stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Puts one more of the drug into the box (a drug already in it counts up).
     */
    public static List<MedicineInfo> addMedicine(Context context, MedicineInfo info) {
        List<MedicineInfo> list = getCart(context);
        boolean found = false;
        for (MedicineInfo item : list) {
            // Drugs match by goods id, and a drug with no goods object never matches, so it is
            // always added as a new row. Example: the box holds id "a" with num 2; adding another
            // "a" makes that row 3, and the passed object itself is not stored.
            if (item.goods != null && info.goods != null && TextUtils.equals(item.goods.id, info.goods.id)) {
                item.num++;
                found = true;
                break;
            }
        }
        if (!found) {
            // A new row starts at 1 or more, so an info with num 0 enters the box as 1.
            if (info.num <= 0) {
                info.num = 1;
            }
            list.add(info);
        }
        saveCart(context, list);
        return list;
    }
}
