/*
 * Wraps a list of InComeDetailModel entries under the withdrawdeails field.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class WithdrawDeailsData {
    public List<InComeDetailModel> withdrawdeails;
}
