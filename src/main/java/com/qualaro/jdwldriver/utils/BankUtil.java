/*
 * Returns a new, empty mutable map from string keys to integers on every call.
 */
package com.qualaro.jdwldriver.utils;

import java.util.HashMap;
import java.util.Map;

public class BankUtil {

    public static Map<String, Integer> getBankMap() {
        return new HashMap<>();
    }

}
