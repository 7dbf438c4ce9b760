/*
 * Records a completed payment: the order id from the SDK's pay result, plus the product id and
 * amount echoed from the request.
 */
package com.taltevel.helper.callback;

public class PayInfo {
    private final String orderId;
    private final String productId;
    private final String amount;

    public PayInfo(String orderId, String productId, String amount) {
        this.orderId = orderId;
        this.productId = productId;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "PayInfo{orderId=" + orderId + ", productId=" + productId + ", amount=" + amount + "}";
    }
}
