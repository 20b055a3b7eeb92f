/*
 * Shared Gson instances: gson serializes all fields, while gsonWithAnn serializes only fields
 * annotated @Expose.
 */
package com.jalvelio.nxtproject.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtilCcb {
    public static final Gson gson = new Gson();
    public static final Gson gsonWithAnn = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation().create();
}
