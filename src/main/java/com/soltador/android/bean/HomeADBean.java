package com.soltador.android.bean;

import java.util.List;

/**
 * Reply of getAdvertiseList: the home banner items. Gson maps the JSON onto these fields, so the
 * names must match the keys.
 */
public class HomeADBean {

    /**
     * Null, not an empty list, when the reply carries no result array, so check it before
     * iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String img_url;
        private String url;
        private String title;

        public String getImg_url() {
            return img_url;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
