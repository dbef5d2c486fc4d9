package com.bellalia.common.json;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON to bean and back, with fastjson (field names as the JSON carries them).
 */
public class JsonMananger {

    public static <T> T jsonToBean(String jsonString, Class<T> clazz) {
        return JSON.parseObject(jsonString, clazz);
    }

    public static <T> List<T> jsonToList(String jsonString, Class<T> clazz) {
        return JSON.parseArray(jsonString, clazz);
    }

    public static String beanToJson(Object bean) {
        return JSON.toJSONString(bean);
    }
}
