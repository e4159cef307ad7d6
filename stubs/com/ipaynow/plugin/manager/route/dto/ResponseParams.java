// Stand-in for the IPayNow payment plugin (not served by any registry): no payment is ever made.
package com.ipaynow.plugin.manager.route.dto;

/** A payment result; unless set otherwise it reports "02", not paid. */
public class ResponseParams {
    public String respCode = "02";
    public String errorCode;
    public String respMsg = "payment not available";
}
