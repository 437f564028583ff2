/*
 * Holds an item-detail reply: top-level data, api, ret and v, with data carrying a seller id, a
 * list of name/value property pairs and wdescContent. In wdescContent the pages list holds
 * strings, while audios and summary have no declared element type. Each class is a plain field
 * holder with getter and setter pairs and no logic, and every field is null until set.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class TaoBaoGoodsModel {


    private DataBean data;
    private String api;
    /**
     * ret is a list of plain strings; nothing in this class interprets them.
     */
    private List<String> ret;
    private String v;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public List<String> getRet() {
        return ret;
    }

    public void setRet(List<String> ret) {
        this.ret = ret;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public static class DataBean {
        /**
         * Kept as a list of pairs rather than a map, so duplicate names survive and a lookup by
         * name needs a linear scan.
         */
        private List<ItemPropertiesBean> itemProperties;
        private String sellerId;
        private WdescContentBean wdescContent;

        public List<ItemPropertiesBean> getItemProperties() {
            return itemProperties;
        }

        public void setItemProperties(List<ItemPropertiesBean> itemProperties) {
            this.itemProperties = itemProperties;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public WdescContentBean getWdescContent() {
            return wdescContent;
        }

        public void setWdescContent(WdescContentBean wdescContent) {
            this.wdescContent = wdescContent;
        }

        /**
         * Both name and value are strings, so numeric property values stay as text.
         */
        public static class ItemPropertiesBean {

            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        public static class WdescContentBean {
            /**
             * audios and summary use List<?>, so callers can read their items only as Object and
             * must cast them.
             */
            private List<?> audios;
            private List<String> pages;
            private List<?> summary;

            public List<?> getAudios() {
                return audios;
            }

            public void setAudios(List<?> audios) {
                this.audios = audios;
            }

            public List<String> getPages() {
                return pages;
            }

            public void setPages(List<String> pages) {
                this.pages = pages;
            }

            public List<?> getSummary() {
                return summary;
            }

            public void setSummary(List<?> summary) {
                this.summary = summary;
            }
        }
    }
}
