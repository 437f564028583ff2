/*
 * Holds four String reward fields, two for this month and two for last month, inside nested data.
 */
package com.lorlarix.beegarden.model.rsp;

public class DoubleCommResponse extends BaseResponse {
    public Data data;

    public class Data {
        public String this_month_activation_reward;
        public String this_month_predict_reward;
        public String last_month_activation_reward;
        public String last_month_predict_reward;
    }

}
