package com.soltador.android.view.cards;

/**
 * 首页订单卡片数据（/getOrderList 的 result 列表项）
 */
public class HomeOrderModel {

    /**
     * type: 1 机票, 2 酒店, 3 火车, 4 出差, 5 报销, 6 用车, 7 国际机票, -1 占位（空卡片）
     */
    public static class HomeOrderItem {
        /**
         * ShareCardView shows any type outside 1..7 as a placeholder card.
         */
        public int type;
        public String order_no;
        //行程标题，如 "北京-上海"
        public String title;
        //订单状态
        public String status;
        //出行日期
        public String date;
        //说明，如航班号、酒店名
        public String des;

        public HomeOrderItem() {
        }
    }
}
