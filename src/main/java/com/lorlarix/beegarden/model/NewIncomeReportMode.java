/*
 * A public-field response wrapper whose DataBean holds income figures as strings. The top level
 * keeps a String flag, which differs from the int flag in NewChannelModel, along with both msg and
 * message and an int status. The figures form a grid of three groups times five platform codes
 * times two measures, repeated once more with a month prefix.
 */
package com.lorlarix.beegarden.model;

public class NewIncomeReportMode {

    public DataBean data;
    public String msg;
    public String flag;
    public String message;
    public int status;

    /**
     * The class is static, so it can be created without an outer instance.
     */
    public static class DataBean {

        public int id;
        public int uid;
        /**
         * The dir block has ten fields, an OrderNum and an Estimate for each of the codes Tb, Jd,
         * Pdd, Wph and Sn.
         */
        public String dirTbOrderNum;
        public String dirTbEstimate;
        public String dirJdOrderNum;
        public String dirJdEstimate;
        public String dirPddOrderNum;
        public String dirPddEstimate;
        public String dirWphOrderNum;
        public String dirWphEstimate;
        public String dirSnOrderNum;
        public String dirSnEstimate;
        /**
         * The own block follows the same ten-field layout as dir.
         */
        public String ownTbOrderNum;
        public String ownTbEstimate;
        public String ownJdOrderNum;
        public String ownJdEstimate;
        public String ownPddOrderNum;
        public String ownPddEstimate;
        public String ownWphOrderNum;
        public String ownWphEstimate;
        public String ownSnOrderNum;
        public String ownSnEstimate;
        /**
         * The team block repeats that layout, which brings the non-month part to thirty fields.
         */
        public String teamTbOrderNum;
        public String teamTbEstimate;
        public String teamJdOrderNum;
        public String teamJdEstimate;
        public String teamPddOrderNum;
        public String teamPddEstimate;
        public String teamWphOrderNum;
        public String teamWphEstimate;
        public String teamSnOrderNum;
        public String teamSnEstimate;
        /**
         * The month-prefixed thirty fields mirror the first thirty one for one, so adding a code
         * means adding four fields in each half.
         */
        public String monthDirTbOrderNum;
        public String monthDirTbEstimate;
        public String monthDirJdOrderNum;
        public String monthDirJdEstimate;
        public String monthDirPddOrderNum;
        public String monthDirPddEstimate;
        public String monthDirWphOrderNum;
        public String monthDirWphEstimate;
        public String monthDirSnOrderNum;
        public String monthDirSnEstimate;
        public String monthOwnTbOrderNum;
        public String monthOwnTbEstimate;
        public String monthOwnJdOrderNum;
        public String monthOwnJdEstimate;
        public String monthOwnPddOrderNum;
        public String monthOwnPddEstimate;
        public String monthOwnWphOrderNum;
        public String monthOwnWphEstimate;
        public String monthOwnSnOrderNum;
        public String monthOwnSnEstimate;
        public String monthTeamTbOrderNum;
        public String monthTeamTbEstimate;
        public String monthTeamJdOrderNum;
        public String monthTeamJdEstimate;
        public String monthTeamPddOrderNum;
        public String monthTeamPddEstimate;
        public String monthTeamWphOrderNum;
        public String monthTeamWphEstimate;
        public String monthTeamSnOrderNum;
        public String monthTeamSnEstimate;
        /**
         * Every figure is a String, so arithmetic needs parsing, and a field left out by the
         * source stays null.
         */
        public String monthEstimate; //本月收益
        public String currentMonthSettleAmount; //本月到手
        public String cumulativeSettleAmount;   //累计结算
        public String walletAmount; //我的钱包
        public String toBeReceived; //待收款
        public String dayEstimate; //今日收益
    }
}
