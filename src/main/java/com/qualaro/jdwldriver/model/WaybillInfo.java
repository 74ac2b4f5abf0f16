package com.qualaro.jdwldriver.model;

/** An element of OrderInfo's WaybillInfo list; the app reads none of its fields. */
public class WaybillInfo extends BaseModel {
}
