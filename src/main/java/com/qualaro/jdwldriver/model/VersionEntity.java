package com.qualaro.jdwldriver.model;

/** One row of the app version reply (QSP_GET_VERISION_APP_Ex). */
public class VersionEntity {
    private float verision;

    public float getVerision() {
        return verision;
    }

    public void setVerision(float verision) {
        this.verision = verision;
    }
}
