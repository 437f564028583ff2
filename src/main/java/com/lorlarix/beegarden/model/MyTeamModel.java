/*
 * A bean for team data, with private fields reached only through getters and setters and with no
 * logic of its own. It groups counts, a help string, a list of direct members and single TeamModel
 * entries. Gets and sets pass values straight through, with no checks or copies made here.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class MyTeamModel {
    /**
     * The int counts default to 0 until set, so a count left out by the source still reads as 0.
     */
    private int buyermemberscount;
    /**
     * Stays null until setDirectgroupmembers is called, and callers must check for that before
     * iterating.
     */
    private List<TeamModel> directgroupmembers;
    private int directgroupmemberscount;
    private int groupmembercount;
    private String help;
    private TeamModel inviter;
    private int possiblegroupmembercount;

    private TeamModel puser;
    private TeamModel user;

    public int getBuyermemberscount() {
        return buyermemberscount;
    }

    /**
     * Hands back the stored list reference itself, so changes through it alter this object's
     * state.
     */
    public List<TeamModel> getDirectgroupmembers() {
        return directgroupmembers;
    }

    public int getDirectgroupmemberscount() {
        return directgroupmemberscount;
    }

    public int getGroupmembercount() {
        return groupmembercount;
    }

    public String getHelp() {
        return help;
    }

    public TeamModel getInviter() {
        return inviter;
    }

    public int getPossiblegroupmembercount() {
        return possiblegroupmembercount;
    }

    public TeamModel getPuser() {
        return puser;
    }

    public TeamModel getUser() {
        return user;
    }

    public void setBuyermemberscount(int buyermemberscount) {
        this.buyermemberscount = buyermemberscount;
    }

    /**
     * Keeps the passed reference as is, and null is accepted.
     */
    public void setDirectgroupmembers(List<TeamModel> directgroupmembers) {
        this.directgroupmembers = directgroupmembers;
    }

    public void setDirectgroupmemberscount(int directgroupmemberscount) {
        this.directgroupmemberscount = directgroupmemberscount;
    }

    public void setGroupmembercount(int groupmembercount) {
        this.groupmembercount = groupmembercount;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public void setInviter(TeamModel inviter) {
        this.inviter = inviter;
    }

    public void setPossiblegroupmembercount(int possiblegroupmembercount) {
        this.possiblegroupmembercount = possiblegroupmembercount;
    }

    public void setPuser(TeamModel puser) {
        this.puser = puser;
    }

    public void setUser(TeamModel user) {
        this.user = user;
    }
}
