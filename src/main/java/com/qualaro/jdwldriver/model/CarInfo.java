/*
 * Holds one vehicle type as a bean: an id and a name as text, and its load weight and volume as
 * doubles that read 0.0 until set. Unlike the list models, it is not Serializable.
 */
package com.qualaro.jdwldriver.model;

/** A vehicle type open in a city (QSP_Get_City_VehicleType_APP): its load weight and volume. */
public class CarInfo {
    private String gid;
    private String carName;
    /**
     * Weight and volume are numeric here, whereas ChauffeurInfo keeps them as text.
     */
    private double weight;
    private double volumn;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getVolumn() {
        return volumn;
    }

    public void setVolumn(double volumn) {
        this.volumn = volumn;
    }
}
