/*
 * Holds one in-game purchase request as eight string fields, read from and written back to a
 * JSONObject under the same snake_case keys, so toJsonObject gives back the keys fromJsonObject
 * read. Parsing and building both catch JSONException and only print it, so that exception never
 * leaves the constructor or either method.
 */
package com.xs.easysdk.core.v1.modules.payment.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentInfo {
    private String gameServerId;
    private String gameProductName;
    private String gameProductId;
    /**
     * Filled from the "product_price" key.
     */
    private String gameProductAmount;
    private String gameProductCount;
    private String gameRoleId;
    private String gameRoleName;
    private String gameOrderId;

    public PaymentInfo(JSONObject obj) {
        fromJsonObject(obj);
    }

    /**
     * Keys are read in a fixed order with getString, and the first missing key stops reading. That
     * field and every field after it keep their previous values, which are null on a fresh object,
     * while earlier fields are already set. Calling it again on an existing object overwrites it
     * field by field.
     */
    public void fromJsonObject(JSONObject obj) {
        try {
            gameProductName = obj.getString("product_name");
            gameServerId = obj.getString("server_id");
            gameRoleId = obj.getString("role_id");
            gameRoleName = obj.getString("role_name");
            gameOrderId = obj.getString("order_id");
            gameProductCount = obj.getString("product_count");
            gameProductAmount = obj.getString("product_price");
            gameProductId = obj.getString("product_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each field back under the key it was read from. A null field is left out, since
     * JSONObject.put with a null value removes the key.
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("product_name", gameProductName);
            object.put("server_id", gameServerId);
            object.put("role_id", gameRoleId);
            object.put("role_name", gameRoleName);
            object.put("order_id", gameOrderId);
            object.put("product_count", gameProductCount);
            object.put("product_price", gameProductAmount);
            object.put("product_id", gameProductId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    /**
     * A fresh JSONObject is built on each call, so the text reflects the fields' current values.
     */
    @Override
    public String toString() {
        return toJsonObject().toString();
    }
}
