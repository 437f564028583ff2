// Stand-in for the JD Kepler attach parameter (com.kepler.jd.sdk.bean.KeplerAttachParameter).
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
