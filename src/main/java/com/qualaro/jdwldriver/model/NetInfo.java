package com.qualaro.jdwldriver.model;

/** An element of OrderInfo's NetInfo list; the app reads none of its fields. */
public class NetInfo extends BaseModel {
}
