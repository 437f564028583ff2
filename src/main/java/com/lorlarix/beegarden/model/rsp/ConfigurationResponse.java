/*
 * Carries one ConfigurationModel in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class ConfigurationResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.ConfigurationModel data;
}
