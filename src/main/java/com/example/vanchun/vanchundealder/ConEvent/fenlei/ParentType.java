package com.example.vanchun.vanchundealder.ConEvent.fenlei;

import com.example.vanchun.vanchundealder.ConEvent.TypeItemEntity;

/**
 * A top-level category (left list of the category tab); id is sent as type_id.
 */
public class ParentType extends TypeItemEntity {
}
