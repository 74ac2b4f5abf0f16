package com.qualaro.jdwldriver.model;

import java.util.List;

/** A dispatch of the dispatch list: its orders, its state ("0" open to take) and its mode ("指派模式" or grabbing). */
public class DispatchOrder extends BaseModel {
    private String mainstate;
    private String pdtype;
    private List<ChauffeurOrder> orderList;

    public String getMainstate() {
        return mainstate;
    }

    public void setMainstate(String mainstate) {
        this.mainstate = mainstate;
    }

    public String getPdtype() {
        return pdtype;
    }

    public void setPdtype(String pdtype) {
        this.pdtype = pdtype;
    }

    public List<ChauffeurOrder> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<ChauffeurOrder> orderList) {
        this.orderList = orderList;
    }
}
