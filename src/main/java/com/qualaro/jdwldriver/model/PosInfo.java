package com.qualaro.jdwldriver.model;

/** An element of OrderInfo's PosInfo list; the app reads none of its fields. */
public class PosInfo extends BaseModel {
}
