/*
 * Nests two AccountInfoModel users, a RoleModel, a list of TeamModel members and three int counts
 * inside data.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.ArrayList;
import java.util.List;

public class MyGroupResponse extends BaseResponse {

    public class MyGroupData {
        public com.lorlarix.beegarden.model.AccountInfoModel puser;
        public com.lorlarix.beegarden.model.AccountInfoModel user;
        public com.lorlarix.beegarden.model.RoleModel rolenames;
        /**
         * Starts as an empty list; the count fields below are stored separately and are not
         * computed from the list's size.
         */
        public List<com.lorlarix.beegarden.model.TeamModel> directgroupmembers = new ArrayList<>();
        public int groupmemberscount;
        public int buyermemberscount;
        public int directgroupmemberscount;
    }

    public MyGroupData data;
}
