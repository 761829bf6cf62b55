/*
 * One seller's group in the cart: the seller's id, name and icon, plus that seller's CartItemCm
 * lines. The class has only getters and setters, and shoppingCarts stays null until
 * setShoppingCarts is called.
 */
package com.galvobex.android.tudelib.network.entity;

import java.util.List;

/**
 * The cart lines of one seller.
 */
public class CartGroup {

    private int sellerId;
    private String sellerName;
    private String sellerIcon;
    private List<CartItemCm> shoppingCarts;

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerIcon() {
        return sellerIcon;
    }

    public void setSellerIcon(String sellerIcon) {
        this.sellerIcon = sellerIcon;
    }

    public List<CartItemCm> getShoppingCarts() {
        return shoppingCarts;
    }

    public void setShoppingCarts(List<CartItemCm> shoppingCarts) {
        this.shoppingCarts = shoppingCarts;
    }
}
