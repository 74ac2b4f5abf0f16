/*
 * Pairs an order_state code with a count num, both int and 0 by default, and unlike its sibling
 * models it does not extend BaseModel.
 */
package com.qualaro.jdwldriver.model;

public class OrderNumInfo {
    private int order_state=0;
    private int num=0;

    public int getNum() {
        return num;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }
}
