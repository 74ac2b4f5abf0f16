/*
 * Groups five lists of nested records for one order behind plain getters and setters, and labels
 * itself through getfilterStr. No list is initialized, so each getter returns null until its
 * setter runs, and the setters keep the caller's own list object rather than a copy.
 */
package com.qualaro.jdwldriver.model;

import java.util.List;

public class OrderInfo extends BaseModel {
    /**
     * Package-private, so classes in this package can read or replace these lists without going
     * through the setters.
     */
    List<NetInfo> net_info;
    List<TrackInfo> track_info;
    List<WaybillInfo> waybill_info;
    List<PosInfo> pos;
    List<ImageInfo> images;

    public List<ImageInfo> getImages() {
        return images;
    }

    public List<NetInfo> getNet_info() {
        return net_info;
    }

    public List<PosInfo> getPos() {
        return pos;
    }

    public List<TrackInfo> getTrack_info() {
        return track_info;
    }

    public List<WaybillInfo> getWaybill_info() {
        return waybill_info;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setNet_info(List<NetInfo> net_info) {
        this.net_info = net_info;
    }

    public void setPos(List<PosInfo> pos) {
        this.pos = pos;
    }

    public void setTrack_info(List<TrackInfo> track_info) {
        this.track_info = track_info;
    }

    public void setWaybill_info(List<WaybillInfo> waybill_info) {
        this.waybill_info = waybill_info;
    }

    /**
     * Returns a constant label, unlike the sibling models in this package, whose overrides return
     * null.
     */
    @Override
    public String getfilterStr() {
        return "OrderInfo";
    }
}
