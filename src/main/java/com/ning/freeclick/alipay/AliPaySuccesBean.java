/*
 * Data holder for the synchronous Alipay app-pay result. Field names match the JSON keys, and only
 * the total amount is exposed, nested under the response object.
 */
package com.ning.freeclick.alipay;

/**
 * 支付宝 App 支付的同步结果（result 的 JSON）
 */
public class AliPaySuccesBean {
    private AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponseBean getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class AlipayTradeAppPayResponseBean {
        /**
         * Kept as a string, just as it appears in the result text.
         */
        private String total_amount;

        public String getTotal_amount() {
            return total_amount;
        }
    }
}
