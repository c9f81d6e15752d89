/*
 * Contract for saving, reading and deleting string values by string key.
 */
package com.q2.q2_ui_components.utils.use_cases;

public interface LocalStorage {
    void save(String key, String value);
    String get(String key);
    void delete(String key);
}
