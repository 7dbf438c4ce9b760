/*
 * Order details a game hands to TALTEVELPay. The amount, goods count and attach are kept as
 * strings with no parsing or checks, and a channel reads each value it forwards through the
 * getters.
 */
package com.taltevel.helper.modle;

public class PayParams {
    private final String amount;
    private final String attach;
    private final String productName;
    private final String productId;
    private final String productDesc;
    private final String goodsNum;

    /**
     * The argument order is amount, attach, productName, productId, productDesc, goodsNum, which
     * is not the order PlatformState.pay takes, so match the values by name when passing them on.
     */
    public PayParams(String amount, String attach, String productName, String productId, String productDesc, String goodsNum) {
        this.amount = amount;
        this.attach = attach;
        this.productName = productName;
        this.productId = productId;
        this.productDesc = productDesc;
        this.goodsNum = goodsNum;
    }

    public String getAmount() {
        return amount;
    }

    public String getAttach() {
        return attach;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public String getGoodsNum() {
        return goodsNum;
    }
}
