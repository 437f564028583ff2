/*
 * Holds a message of a given type whose data part carries an activity id; both fields stay null
 * until set.
 */
package com.lorlarix.beegarden.model;

public class BeeActiveModel {

    /**
     * data : {"activeId":"123"}
     * type : ActivityDetail
     */

    private DataBean data;
    private String type;

    public DataBean getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * activeId is kept as a String, so an id such as "123" is stored as text and never parsed as a
     * number.
     */
    public static class DataBean {
        /**
         * activeId : 123
         */

        private String activeId;

        public String getActiveId() {
            return activeId;
        }

        public void setActiveId(String activeId) {
            this.activeId = activeId;
        }
    }
}
