package com.qualaro.jdwldriver.model;

/** A city as the city picker's list shows it: getRN() is the name in the row. */
public abstract class ChoiceCity extends BaseModel {
    public abstract String getRN();
}
