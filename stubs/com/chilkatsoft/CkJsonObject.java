/*
 * Replacement for the JSON class of an outside IMAP library that no registry here serves: loads a
 * JSON text and reads members by dotted paths, handed on to org.json.
 */
package com.chilkatsoft;

import org.json.JSONObject;

public class CkJsonObject {

    private JSONObject json = new JSONObject();

    public boolean Load(String text) {
        try {
            json = new JSONObject(text);
            return true;
        } catch (RuntimeException ex) {
            json = new JSONObject();
            return false;
        }
    }

    private Object valueOf(String path) {
        Object value = json;
        // Paths with array indexes such as "a[0]" resolve to null here, unlike Chilkat.
        for (String part : path.split("\\.")) {
            if (!(value instanceof JSONObject)) {
                return null;
            }
            value = ((JSONObject) value).opt(part);
        }
        return value;
    }

    /** The member at the dotted path as text, or null when there is none. */
    public String stringOf(String path) {
        Object value = valueOf(path);
        return value == null ? null : value.toString();
    }

    /** The member at the dotted path as a number, or 0 when there is none. */
    public int IntOf(String path) {
        Object value = valueOf(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
