package com.soltador.android.bean;

import java.util.List;

/**
 * The logged-in user: the login reply. Gson maps the reply onto these fields, so the field names
 * must match the JSON keys. Kotlin code reads the getters as properties (user_info, company_info,
 * home_user_news, session_id, app_token).
 */
public class UserInfo {

    private String app_token;
    private String app_token_exp;
    private String session_id;
    private List<HomeUserNewsBean> home_user_news;
    private CompanyInfoBean company_info;
    private UserInfoBean user_info;

    public String getApp_token() {
        return app_token;
    }

    public String getSession_id() {
        return session_id;
    }

    public List<HomeUserNewsBean> getHome_user_news() {
        return home_user_news;
    }

    public CompanyInfoBean getCompany_info() {
        return company_info;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    /**
     * Code 0 is always permitted. Any other code must be listed in company_info.product, a comma
     * separated list such as "1,2,3,4,5," (1 air, 2 hotel, 3 train, 4 travel, 5 expense, 6 car).
     */
    public boolean checkUserProductPermission(int power) {
        if (power == 0) {
            return true;
        }
        // A missing company, or a missing product list, denies every code except 0.
        if (company_info == null || company_info.product == null) {
            return false;
        }
        // Each item is trimmed and compared as whole text. So "1, 2" grants 2, but "12" grants
        // neither 1 nor 2.
        String code = String.valueOf(power);
        // A trailing comma is harmless because split drops trailing empty strings. An empty
        // product string yields one empty item, which never matches.
        for (String item : company_info.product.split(",")) {
            if (code.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    public static class HomeUserNewsBean {

        private String title;
        private String des;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class CompanyInfoBean {

        private String cid;
        private String cname;
        private String product;
        private String agent_id;
        private String logo_url;
        private String service_tel;
        /**
         * Gson fills this untyped: each element is a LinkedTreeMap from group title to a list of
         * LinkedTreeMaps with product_name and contact_tel.
         */
        private List<Object> helpline_tel;

        public String getCid() {
            return cid;
        }

        public String getCname() {
            return cname;
        }

        /**
         * The elements are Gson maps, not TelInfo instances, so casting one to TelInfo fails at
         * run time.
         */
        public List<Object> getHelpline_tel() {
            return helpline_tel;
        }
    }

    public static class UserInfoBean {

        private String aid;
        private String name;
        private String head_img_url;
        private String dept_name;

        public String getAid() {
            return aid;
        }

        public String getName() {
            return name;
        }

        public String getHead_img_url() {
            return head_img_url;
        }

        public String getDept_name() {
            return dept_name;
        }
    }

    /**
     * One helpline row: a product and its phone number.
     */
    public static class TelInfo {

        private String product_name;
        private String contact_tel;

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getContact_tel() {
            return contact_tel;
        }

        public void setContact_tel(String contact_tel) {
            this.contact_tel = contact_tel;
        }
    }
}
