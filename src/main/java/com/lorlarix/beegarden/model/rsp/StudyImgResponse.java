/*
 * Carries a list of plain Strings in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.List;

public class StudyImgResponse extends BaseResponse {
    public List<String> data;
}
