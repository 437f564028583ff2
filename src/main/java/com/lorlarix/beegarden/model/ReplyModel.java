/*
 * A Gson-mapped reply node that forms a tree through child lists and a parent link.
 */
package com.lorlarix.beegarden.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReplyModel {
    public int id;
    public String content;
    /**
     * Gson fills this field from the JSON key "addtime", not from "replytime".
     */
    @SerializedName("addtime")
    public long replytime;
    public int pid;
    public int tid;
    public int uid;
    public int rootid;
    public int zancount;
    public boolean ispraise;
    /**
     * Maps the JSON key "uavatar" onto this field.
     */
    @SerializedName("uavatar")
    public String user_url;
    public String unickname;
/**
 * Both lists start out empty rather than null, so callers can add to them at once.
 */
public List<ReplyModel> children = new ArrayList<>();
    public List<ReplyModel> showreply = new ArrayList<>();
    /**
     * A back link toward the parent, left null until something sets it.
     */
    public ReplyModel parentComment;
}
