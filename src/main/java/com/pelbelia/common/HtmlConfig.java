package com.pelbelia.common;

/**
 * 应用内的网页地址
 */
public class HtmlConfig {
    //艺人、主播入驻
    public static final String LEGALIZE = CommonAppConfig.getInstance().getHost() + "/h5/?page=legalize";
}
