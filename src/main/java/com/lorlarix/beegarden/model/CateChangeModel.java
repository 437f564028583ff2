package com.lorlarix.beegarden.model;

/**
 * Same fields as CateModel plus the isQianggou int flag.
 */
public class CateChangeModel{
	public String text;//一级类目名称
	public String pic;//选中图标url
	public String bgpic;//总选中背景url
	public String textcolor;//一级类目名称未选中颜色
	public String desc;//赚0元
	public int type;// 茶杯页签对应的cls
    public int isQianggou;// 是否显示抢购图标
}
