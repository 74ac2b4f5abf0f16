/*
 * Pairs a centre's id with its name as a Serializable bean, both text and null until set. Since no
 * serialVersionUID is declared, the runtime derives one from the class shape, so changing the
 * fields stops older serialized copies from reading back.
 */
package com.qualaro.jdwldriver.model;

import java.io.Serializable;

/** A co-distribution centre of a city (Q_Get_Center_C_App). */
public class CenterInfo implements Serializable {
    private String center_id;
    private String center_name;

    public String getCenter_id() {
        return center_id;
    }

    public void setCenter_id(String center_id) {
        this.center_id = center_id;
    }

    public String getCenter_name() {
        return center_name;
    }

    public void setCenter_name(String center_name) {
        this.center_name = center_name;
    }
}
