/*
 * Data holder for a team member listing: a Group of counters, a total count, and member rows with
 * identity, avatar, creation time and weChat fields.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class TeamMemberModel {
    /**
     * The field is spelled gronp, so any name-based mapping must use that exact spelling.
     */
    public Group gronp;
    public class Group{
        public int v1;
        public int v2;
        public int v3;
        public int v4;
        public int v5;
        public int v6;
        public int dirNum;
    }
    public int count;
    public List<Data> list;

   public class Data {
        public String id;
        public int uid;
        public String nickname;
        public String rolenames;
        public String avatar;
        public long createtime;
        public String weChat;


    }
}
