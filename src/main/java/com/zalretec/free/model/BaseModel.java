/*
 * Gives subclasses Gson round-tripping: create builds an instance of the given class from JSON,
 * and serialize writes this object back out.
 */
package com.zalretec.free.model;

import com.google.gson.Gson;

public class BaseModel {
    
    public static <T extends BaseModel> T create(String data, Class<T> clazz) {
        return new Gson().fromJson(data, clazz);
    }

    public String serialize() {
        return new Gson().toJson(this);
    }

}
