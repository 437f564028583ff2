package com.lorlarix.beegarden.model;

/**
 * The third-party account info a social login could return; no implementation fills it yet.
 */
public class ThirdInfoModel {
}
