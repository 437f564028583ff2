/*
 * Holds one contribution summary as private fields with plain getters and setters, mixing string
 * totals, int counters and a list of TeamModel members.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class ContributeModel {

    /**
     * devote, mydevote and mygroupdevote are text, so summing or comparing them needs parsing
     * first.
     */
    private String devote;
    /**
     * groupcount and isok default to 0, and nothing keeps groupcount equal to the size of members.
     */
    private int groupcount;
    private String grouphelp;
    private String help;
    private int isok;
    private List<TeamModel> members;
    private String mydevote;
    private String mygroupdevote;
    /**
     * role and rolecode are set separately, and nothing checks that they agree.
     */
    private String role;
    private String rolecode;

    public String getDevote() {
        return devote;
    }

    public int getGroupcount() {
        return groupcount;
    }

    public String getGrouphelp() {
        return grouphelp;
    }

    public String getHelp() {
        return help;
    }

    public int getIsok() {
        return isok;
    }

    /**
     * Returns the list reference stored by setMembers, or null if none was set. No copy is made,
     * so changes made on either side are shared.
     */
    public List<TeamModel> getMembers() {
        return members;
    }

    public String getMydevote() {
        return mydevote;
    }

    public String getMygroupdevote() {
        return mygroupdevote;
    }

    public String getRole() {
        return role;
    }

    public String getRolecode() {
        return rolecode;
    }

    public void setDevote(String devote) {
        this.devote = devote;
    }

    public void setGroupcount(int groupcount) {
        this.groupcount = groupcount;
    }

    public void setGrouphelp(String grouphelp) {
        this.grouphelp = grouphelp;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public void setIsok(int isok) {
        this.isok = isok;
    }

    public void setMembers(List<TeamModel> members) {
        this.members = members;
    }

    public void setMydevote(String mydevote) {
        this.mydevote = mydevote;
    }

    public void setMygroupdevote(String mygroupdevote) {
        this.mygroupdevote = mygroupdevote;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRolecode(String rolecode) {
        this.rolecode = rolecode;
    }
}
