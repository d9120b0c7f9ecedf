package com.sysatec.app.entity;

import java.util.Map;

/** An answer that is not a list: a code (200 when done) and named values. */
public class ApiResponse {
    /**
     * Gson fills both fields by name; a field absent from the JSON stays null.
     */
    private Integer code;
    private Map<String, String> values;

    public Integer getCode() { return code; }
    public Map<String, String> getValues() { return values; }
}
