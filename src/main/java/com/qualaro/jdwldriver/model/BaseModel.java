package com.qualaro.jdwldriver.model;

import java.io.Serializable;

/** Base of the list models: serializable so that lists travel in intents. */
public abstract class BaseModel implements Serializable {

    public String getfilterStr() {
        return null;
    }
}
