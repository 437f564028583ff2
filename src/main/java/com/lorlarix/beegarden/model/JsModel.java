/*
 * Typed message with a JsData payload of id, shop, sku and url.
 */
package com.lorlarix.beegarden.model;

public class JsModel
{
    public String type;
    public JsData data;

    public class JsData
    {
        //产品
        public int id;
        public int shop;
        public String sku;
        //URL
        public String url;
    }
}
