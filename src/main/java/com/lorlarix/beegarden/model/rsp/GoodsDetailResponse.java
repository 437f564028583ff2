/*
 * Carries a GoodsDetailDataBean in data and exposes it through getData; only this class's own
 * fields take part in Java serialization, because BaseResponse does not implement Serializable.
 */
package com.lorlarix.beegarden.model.rsp;

import com.lorlarix.beegarden.model.GoodsDetailDataBean;

import java.io.Serializable;

public class GoodsDetailResponse extends BaseResponse implements Serializable {

    public GoodsDetailDataBean data;

    public GoodsDetailDataBean getData() {
        return data;
    }

}
