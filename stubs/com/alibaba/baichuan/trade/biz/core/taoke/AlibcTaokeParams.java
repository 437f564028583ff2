// Stand-in for the Baichuan taoke (affiliate) parameters (com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams).
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {
    public final String pid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
    }
}
