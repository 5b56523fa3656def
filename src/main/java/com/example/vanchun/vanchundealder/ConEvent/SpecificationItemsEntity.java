/*
 * Wraps a single list of EntriesEntity. That list stays null until set, so callers must guard
 * before iterating.
 */
package com.example.vanchun.vanchundealder.ConEvent;

import java.util.List;

/**
 * 一种规格（如颜色）及其可选值
 */
public class SpecificationItemsEntity {
    private List<EntriesEntity> entries;

    public List<EntriesEntity> getEntries() {
        return entries;
    }

    public void setEntries(List<EntriesEntity> entries) {
        this.entries = entries;
    }
}
