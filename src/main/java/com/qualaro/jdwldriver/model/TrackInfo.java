package com.qualaro.jdwldriver.model;

/** An element of OrderInfo's TrackInfo list; the app reads none of its fields. */
public class TrackInfo extends BaseModel {
}
