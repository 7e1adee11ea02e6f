/*
 * Serializes any object to a JSON string with one shared Jackson ObjectMapper. A
 * JsonProcessingException is rethrown wrapped in JsonFormaterException, so callers handle one
 * type.
 */
package com.dormevio.zhiyue.android.utils.json;

import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonWriter {
    static final ObjectMapper MAPPER = new ObjectMapper();

    public static String writeValue(Object value) throws JsonFormaterException {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new JsonFormaterException(e);
        }
    }
}
