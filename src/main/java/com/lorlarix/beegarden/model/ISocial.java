/*
 * Declares a social integration that shares a ShareModel through a callback and creates a
 * ThirdInfoModel.
 */
package com.lorlarix.beegarden.model;

public interface ISocial
{
    void share(SocialShareCallback mCallBack, ShareModel shareModel);

    ThirdInfoModel createThirdInfo();
}
