package com.soltador.android.bean;

/**
 * Reply of getVersion. Gson maps the JSON onto these fields, so the names must match the keys.
 */
public class AppVersionBean {

    /**
     * Null when the reply has no result object, so callers must check it first.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * "1" means the update is forced.
         */
        private String upload_status;
        /**
         * Dotted version such as "2.1.3".
         */
        private String version_code;
        private String des;

        public String getUpload_status() {
            return upload_status;
        }

        /**
         * Compared as text, "2.10.0" sorts before "2.9.0", so compare the dotted parts as numbers.
         */
        public String getVersion_code() {
            return version_code;
        }

        public String getDes() {
            return des;
        }
    }
}
