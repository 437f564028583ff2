package com.lorlarix.beegarden.model;

/**
 * 类目数据
 *
 */
public class CategorysModel {
    /**
     * Bare id and name pair. name stays null until assigned.
     */
    public int id;//编号
    public String name;//名称
}
