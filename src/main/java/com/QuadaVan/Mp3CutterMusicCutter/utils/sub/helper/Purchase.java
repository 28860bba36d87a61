/*
 * Built from one purchase JSON string: keeps the item type as the group key and the "productId"
 * field as the sku. A missing productId throws JSONException.
 */
package com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String groupKey;
    private final String sku;

    Purchase(String itemType, String json) throws JSONException {
        this.groupKey = itemType;
        this.sku = new JSONObject(json).getString("productId");
    }

    public String getSku() {
        return this.sku;
    }

    public String getGroupKey() {
        return this.groupKey;
    }
}
