/*
 * Declares string storage by key: save a value, get it, or delete it.
 */
package com.q2.q2_ui_components.utils;

public interface LocalStorage {
    void delete(String key);
    String get(String key);
    void save(String key, String value);
}
