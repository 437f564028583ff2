/*
 * A public-field holder for a role, a list of TeamNewModel rows and related up-user fields.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class MyTeamNewModel {
    public String roleName;
    public String roleNameText;
    public List<TeamNewModel> rows;
    public int uid;
    public String upPhone;
    public int upUid;
    public String upWx;
    public String upavatar;
}
