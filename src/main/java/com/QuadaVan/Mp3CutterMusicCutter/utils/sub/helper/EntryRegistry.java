/*
 * Holds Group objects by key and Purchase entries by SKU in hash maps; adding a SKU that is
 * already present replaces the earlier entry.
 */
package com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntryRegistry {

    Map<String, Group> groupsByKey = new HashMap<>();
    Map<String, Purchase> entriesByKey = new HashMap<>();

    EntryRegistry() {
    }

    public boolean containsEntry(String sku) {
        return entriesByKey.containsKey(sku);
    }

    /**
     * Scans every entry and returns the SKUs whose group key matches, in no fixed order; if none
     * match, the list is empty.
     */
    List<String> findEntryNames(String groupKey) {
        List<String> groupSkus = new ArrayList<>();
        for (Purchase entry : entriesByKey.values()) {
            if (entry.getGroupKey().equals(groupKey)) {
                groupSkus.add(entry.getSku());
            }
        }

        return groupSkus;
    }

    void addGroup(Group group) {
        groupsByKey.put(group.getKey(), group);
    }

    void addEntry(Purchase entry) {
        entriesByKey.put(entry.getSku(), entry);
    }
}
