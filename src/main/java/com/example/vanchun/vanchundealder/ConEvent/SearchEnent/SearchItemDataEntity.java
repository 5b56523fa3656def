package com.example.vanchun.vanchundealder.ConEvent.SearchEnent;

import com.example.vanchun.vanchundealder.ConEvent.PTItemEntity;

/**
 * One goods item of a goods list (search results, Good/more): the same fields as a home list item;
 * dz is "1" for a rush-buy (抢购) item, "0" for a normal one.
 */
public class SearchItemDataEntity extends PTItemEntity {
}
