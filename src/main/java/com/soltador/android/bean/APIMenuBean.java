/*
 * Holds a response made of a message, a code and a result object whose string fields are page
 * paths. Most paths start null, while a few start with fixed routes that hold until a setter
 * replaces them. The personal-page list is stored as a JSON string and parsed on demand into name
 * and url pairs. When that string yields nothing, four built-in entries are read from the
 * application-wide instance that BaseApp holds.
 */
package com.soltador.android.bean;

import com.soltador.android.base.BaseApp;
import com.google.gson.Gson;

/**
 * Top-level object: message and code are plain strings and result holds the path table; all three
 * start null until set.
 */
public class APIMenuBean {

    private String message;
    private ResultBean result;
    private String code;

    /**
     * Returns the stored ResultBean itself, not a copy, so changes made through it are seen by
     * every holder of this bean.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A non-static inner class, so code creating entries needs an outer instance and uses
     * outer.new, as getPersonalConfigList does through BaseApp.mAPIMenuBean.
     */
    public  class PersonalConfigBean {

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Static nested class holding one path string per page. Fields without an initializer start
     * null, while the fixed-route ones already hold a path, so their getters return a usable value
     * before anything is set.
     */
    public static class ResultBean {

        /**
         * Each field is a plain string; no getter or setter changes a value on the way in or out.
         */
        private String alreadyApproveList;
        private String approvementList;
        private String expensesOrder;
        private String toExpensesOrder;
        private String interAirOrder;
        private String airOrder;
        private String orderMenu;
        private String trainMenu;
        private String approveMenu;
        private String trainOrder;
        private String carOrder;
        private String carMenu;
        private String travelOrder;
        private String travelMenu;
        private String airMenu;
        private String hotelMenu;
        /**
         * A JSON array string of objects with name and url, parsed only when getPersonalConfigList
         * is called.
         */
        private String personalConfig;
        /**
         * Defaults for the address, problem, profile, password and frequent-contact pages; any
         * setter call, including one with null, replaces them.
         */
        private String showAddr = "/h5-phone/#/personal/address?product=all&fromPath=personal";
        private String problem = "/h5-phone/#/personal/commonProblem";
        private String toEditMy = "/h5-phone/#/personal/personaldata";
        /**
         * The audit and approval routes have no default and stay null until set.
         */
        private String toAlreadyApproveOfTravelOrder;
        private String toalreadyAuditTrainOrder;
        private String toPendingAuditOfTravelOrder;
        private String toAlreadyApproveOfHotelOrder;
        private String toPendingAuditOfTrainOrder;
        private String toUpdatePass = "/h5-phone/#/personal/resetpassword";
        private String toPendingAuditOfAirOrder;
        private String toAlreadyApproveOfAirOrder;
        private String toOftenList = "/h5-phone/#/personal/oftenpassenger";
        private String toAlreadyApproveOfCarOrder;
        private String toPendingAuditOfHotelOrder;

        public String getToAlreadyApproveOfHotelOrder() {
            return toAlreadyApproveOfHotelOrder;
        }

        public void setToAlreadyApproveOfHotelOrder(String toAlreadyApproveOfHotelOrder) {
            this.toAlreadyApproveOfHotelOrder = toAlreadyApproveOfHotelOrder;
        }

        public String getHotelMenu() {
            return hotelMenu;
        }

        public void setHotelMenu(String hotelMenu) {
            this.hotelMenu = hotelMenu;
        }

        public String getToUpdatePass() {
            return toUpdatePass;
        }

        public String getToAlreadyApproveOfCarOrder() {
            return toAlreadyApproveOfCarOrder;
        }

        public void setToUpdatePass(String toUpdatePass) {
            this.toUpdatePass = toUpdatePass;
        }

        public String getHotelOrder() {
            return hotelOrder;
        }

        public void setHotelOrder(String hotelOrder) {
            this.hotelOrder = hotelOrder;
        }

        /**
         * Declared after its accessors; like every field here without an initializer, it starts
         * null.
         */
        private String hotelOrder;

        public String getToOftenList() {
            return toOftenList;
        }

        public void setToOftenList(String toOftenList) {
            this.toOftenList = toOftenList;
        }

        public String getToAlreadyApproveOfTravelOrder() {
            return toAlreadyApproveOfTravelOrder;
        }

        public void setToAlreadyApproveOfTravelOrder(String toAlreadyApproveOfTravelOrder) {
            this.toAlreadyApproveOfTravelOrder = toAlreadyApproveOfTravelOrder;
        }

        public String getPersonalConfig() {
            return personalConfig;
        }

        public void setPersonalConfig(String personalConfig) {
            this.personalConfig = personalConfig;
        }

        /**
         * Parses personalConfig into a new array on every call, so changes to the returned entries
         * are not stored back in this object. A null or empty personalConfig makes Gson return
         * null, which selects the four default entries. Malformed JSON makes Gson throw instead.
         */
        public PersonalConfigBean[] getPersonalConfigList() {
            Gson gson = new Gson();
            PersonalConfigBean[] configBeans = gson.fromJson(personalConfig, PersonalConfigBean[].class);
            // Only a null result triggers the fallback; a parsed "[]" is returned as is, with no
            // entries.
            if (configBeans == null) {
                // The fallback reads BaseApp.mAPIMenuBean and its result rather than this object,
                // so both must be non-null here or a NullPointerException is thrown. Paths set on
                // this instance appear only when it is that same global result.
                PersonalConfigBean bean1 = BaseApp.mAPIMenuBean.new PersonalConfigBean();
                bean1.setName("个人资料");
                // toEditMy and toOftenList are read directly as fields, while the other two paths
                // go through getters; both ways return the same stored values.
                bean1.setUrl(BaseApp.mAPIMenuBean.getResult().toEditMy);
                PersonalConfigBean bean2 = BaseApp.mAPIMenuBean.new PersonalConfigBean();
                bean2.setName("常用人员");
                bean2.setUrl(BaseApp.mAPIMenuBean.getResult().toOftenList);
                PersonalConfigBean bean3 = BaseApp.mAPIMenuBean.new PersonalConfigBean();
                bean3.setName("配送地址");
                // getShowAddr returns the default address route unless a setter replaced it.
                bean3.setUrl(BaseApp.mAPIMenuBean.getResult().getShowAddr());
                PersonalConfigBean bean4 = BaseApp.mAPIMenuBean.new PersonalConfigBean();
                bean4.setName("修改密码");
                bean4.setUrl(BaseApp.mAPIMenuBean.getResult().getToUpdatePass());
                // The fallback always has exactly these four entries, in this order.
                configBeans = new PersonalConfigBean[]{bean1, bean2, bean3, bean4};
            }
            return configBeans;
        }

        public String getToPendingAuditOfTrainOrder() {
            return toPendingAuditOfTrainOrder;
        }

        public void setToPendingAuditOfTrainOrder(String toPendingAuditOfTrainOrder) {
            this.toPendingAuditOfTrainOrder = toPendingAuditOfTrainOrder;
        }

        public String getShowAddr() {
            return showAddr;
        }

        public void setShowAddr(String showAddr) {
            this.showAddr = showAddr;
        }

        public String getToPendingAuditOfAirOrder() {
            return toPendingAuditOfAirOrder;
        }

        public void setToPendingAuditOfAirOrder(String toPendingAuditOfAirOrder) {
            this.toPendingAuditOfAirOrder = toPendingAuditOfAirOrder;
        }

        public String getToPendingAuditOfTravelOrder() {
            return toPendingAuditOfTravelOrder;
        }

        public void setToPendingAuditOfTravelOrder(String toPendingAuditOfTravelOrder) {
            this.toPendingAuditOfTravelOrder = toPendingAuditOfTravelOrder;
        }

        public String getToAlreadyApproveOfAirOrder() {
            return toAlreadyApproveOfAirOrder;
        }

        public void setToAlreadyApproveOfAirOrder(String toAlreadyApproveOfAirOrder) {
            this.toAlreadyApproveOfAirOrder = toAlreadyApproveOfAirOrder;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getExpenseMenu() {
            return expenseMenu;
        }

        public void setExpenseMenu(String expenseMenu) {
            this.expenseMenu = expenseMenu;
        }

        public String getToExpensesOrder() {
            return toExpensesOrder;
        }

        public void setToExpensesOrder(String toExpensesOrder) {
            this.toExpensesOrder = toExpensesOrder;
        }

        public String getExpensesOrder() {
            return expensesOrder;
        }

        public void setExpensesOrder(String expensesOrder) {
            this.expensesOrder = expensesOrder;
        }

        public String getAirMenu() {
            return airMenu;
        }

        public void setAirMenu(String airMenu) {
            this.airMenu = airMenu;
        }

        /**
         * Declared after its accessors; like the other unset fields, it starts null.
         */
        private String expenseMenu;

        public String getAlreadyApproveList() {
            return alreadyApproveList;
        }

        public void setAlreadyApproveList(String alreadyApproveList) {
            this.alreadyApproveList = alreadyApproveList;
        }

        public String getTrainOrder() {
            return trainOrder;
        }

        public void setTrainOrder(String trainOrder) {
            this.trainOrder = trainOrder;
        }

        public String getTrainMenu() {
            return trainMenu;
        }

        public void setTrainMenu(String trainMenu) {
            this.trainMenu = trainMenu;
        }

        public String getApprovementList() {
            return approvementList;
        }

        public void setApprovementList(String approvementList) {
            this.approvementList = approvementList;
        }

        public String getOrderMenu() {
            return orderMenu;
        }

        public void setOrderMenu(String orderMenu) {
            this.orderMenu = orderMenu;
        }

        public String getTravelOrder() {
            return travelOrder;
        }

        public void setTravelOrder(String travelOrder) {
            this.travelOrder = travelOrder;
        }

        public String getCarMenu() {
            return carMenu;
        }

        public void setCarMenu(String carMenu) {
            this.carMenu = carMenu;
        }

        public String getApproveMenu() {
            return approveMenu;
        }

        public void setApproveMenu(String approveMenu) {
            this.approveMenu = approveMenu;
        }

        public String getAirOrder() {
            return airOrder;
        }

        public void setAirOrder(String airOrder) {
            this.airOrder = airOrder;
        }

        public String getTravelMenu() {
            return travelMenu;
        }

        public void setTravelMenu(String travelMenu) {
            this.travelMenu = travelMenu;
        }

        public String getInterAirOrder() {
            return interAirOrder;
        }

        public void setInterAirOrder(String interAirOrder) {
            this.interAirOrder = interAirOrder;
        }

        public String getToalreadyAuditTrainOrder() {
            return toalreadyAuditTrainOrder;
        }

        public void setToalreadyAuditTrainOrder(String toalreadyAuditTrainOrder) {
            this.toalreadyAuditTrainOrder = toalreadyAuditTrainOrder;
        }

        public String getToEditMy() {
            return toEditMy;
        }

        public void setToEditMy(String toEditMy) {
            this.toEditMy = toEditMy;
        }

        public String getToPendingAuditOfHotelOrder() {
            return toPendingAuditOfHotelOrder;
        }

        public void setToPendingAuditOfHotelOrder(String toPendingAuditOfHotelOrder) {
            this.toPendingAuditOfHotelOrder = toPendingAuditOfHotelOrder;
        }

        public String getCarOrder() {
            return carOrder;
        }

        public void setCarOrder(String carOrder) {
            this.carOrder = carOrder;
        }
    }
}
