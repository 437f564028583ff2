/*
 * Version check response bean whose private fields are reached only through getters and setters.
 * The outer object carries a code and a description and nests a DetailBean with its own code,
 * download URL, id, version description and version type.
 */
package com.lorlarix.beegarden.model;

public class VersionModel {

    /**
     * code : 200
     * description : success
     * detail : {"code":200,"downloadURL":"downloadURL","id":0,"versionDesc":"versionDesc","versionType":"versionType"}
     */

    private int code;
    private String description;
    /**
     * detail starts as an empty DetailBean, so getDetail returns non-null until setDetail stores
     * null; the fields of that default then read 0 and null.
     */
    private DetailBean detail = new DetailBean();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DetailBean getDetail() {
        return detail;
    }

    /**
     * Accepts null, which replaces the default instance, so callers of getDetail must then check
     * for null.
     */
    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * Static nested class, so it can be created without an outer VersionModel instance.
     */
    public static class DetailBean {
        /**
         * code : 200
         * downloadURL : downloadURL
         * id : 0
         * versionDesc : versionDesc
         * versionType : versionType
         */

        private int code;
        private String downloadURL;
        private int id;
        private String versionDesc;
        private String versionType;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDownloadURL() {
            return downloadURL;
        }

        public void setDownloadURL(String downloadURL) {
            this.downloadURL = downloadURL;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getVersionDesc() {
            return versionDesc;
        }

        public void setVersionDesc(String versionDesc) {
            this.versionDesc = versionDesc;
        }

        public String getVersionType() {
            return versionType;
        }

        public void setVersionType(String versionType) {
            this.versionType = versionType;
        }
    }
}
