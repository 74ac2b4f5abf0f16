/*
 * Returns a new, empty mutable list of CarInfo on every call.
 */
package com.qualaro.jdwldriver.utils;

import com.qualaro.jdwldriver.model.CarInfo;

import java.util.ArrayList;
import java.util.List;

public class CarUtil {

    public static List<CarInfo> getCarList() {
        return new ArrayList<>();
    }
}
