/*
 * A public-field pair of two display strings, avatar and nickname.
 */
package com.lorlarix.beegarden.model;

public class RedPacketsNumber {
    public String avatar;
    public String nickname;
}
