package com.bellalia.mediecinelibraryrealizedoctor.entity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A drug in the doctor's medicine box (or shown in a drug detail): the goods, the flattened goods
 * fields (goods$...), how many and how it is taken.
 */
public class MedicineInfo implements Serializable {

    public String id;
    public String goodId;
    public String title;
    public int num;
    public int valid;
    public boolean is_doctor_cb;
    public String packUnitText;
    public String image_url;
    public String usageDes;
    public String generalUsageDes;
    public String indicationsDes;
    public String manual;
    public String reminderId;
    public String patientId;
    public String patientName;

    public Goods goods;
    public String goods$general_name;
    public String goods$trade_name;
    public String goods$image_url;
    public String goods$image;
    public String goods$specification;
    public String goods$pack_specification;
    public String goods$manufacturer;
    public String goods$number;
    public GoodForm goods$form;

    public List<GoodsUsagesGoods> goods_usages_goods = new ArrayList<GoodsUsagesGoods>();

    public static class Goods implements Serializable {
        public String id;
        public String title;
    }

    public class GoodForm implements Serializable {
        public String id;
        public String name;
    }

    /**
     * A copy of this drug through serialization, so the copy shares nothing with it.
     */
    public Object deepCopy() throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(this);
        oos.close();
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
        return ois.readObject();
    }
}
