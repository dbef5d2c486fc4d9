/*
 * Turns its runtime class's own non-static fields into request parameters by reflection.
 * getRequestParams starts with the token and device entries and then adds every non-null field
 * value as a string under the field's name. url and responseClass record where to send the request
 * and which type to parse the reply into.
 */
package com.bellalia.common.http;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class BaseRequest implements Serializable {
    private String url;
    private Class<?> responseClass;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class<?> responseClass) {
        this.responseClass = responseClass;
    }

    public RequestParams getRequestParams()
    {
        RequestParams params = new RequestParams();
        String token = JumpHelper.method.getToken();
        params.put("access_token", token);
        params.put("device", "android");
        Map<String, String> maps = toMap();
        params.putAll(maps);
        return params;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = null;
        Class aClass = this.getClass();
        // Only fields declared on the runtime class are read. When this is a subclass, inherited
        // fields such as url and responseClass are skipped, as are static fields.
        Field[] fields = aClass.getDeclaredFields();
        // getDeclaredFields returns an empty array, never null, for a class without fields, so the
        // map is created and stays empty in that case.
        if(fields != null)
        {
             map = new HashMap<>();
             for(Field field : fields)
             {
                 try {
                     if(field != null && !Modifier.isStatic(field.getModifiers()))
                     {
                         // setAccessible lets private subclass fields be read.
                         field.setAccessible(true);
                         Object value = field.get(this);
                         String key = field.getName();
                         // Null fields are left out; others use toString, e.g. an Integer 5
                         // becomes "5".
                         if(value != null) {
                             map.put(key, value.toString());
                         }
                     }
                 } catch (IllegalAccessException e) {
                     e.printStackTrace();
                 }
             }
            Logger.d("Monkey","map = " + map);
        }
        return map ;
    }

    @Override
    public String toString() {
        // Rebuilds the map on each call, which also logs it.
        return "BaseRequest{" +
                "map='" + toMap() + '\'' +
                '}';
    }
}
