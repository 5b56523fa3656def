package com.example.vanchun.vanchundealder.ConEvent;

/**
 * One goods item of a search; SearchActivity keeps a list of them that it only clears.
 */
public class CommodityEntity {
}
