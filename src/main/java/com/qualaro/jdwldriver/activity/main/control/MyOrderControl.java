package com.qualaro.jdwldriver.activity.main.control;

import com.qualaro.jdwldriver.model.OrderNumInfo;

import java.util.List;

/** The host of MyOrderListNewControl: receives the driver's order count per state after each load. */
public interface MyOrderControl {
    void setOrderNumInfo(List<OrderNumInfo> list);
}
