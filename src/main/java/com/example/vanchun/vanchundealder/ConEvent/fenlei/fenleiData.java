/*
 * Pairs a list of ParentType entries and a list of TypeInfos entries with a single GuangGao, each
 * stored by reference and null until set.
 */
package com.example.vanchun.vanchundealder.ConEvent.fenlei;

import java.util.List;

/**
 * Discription:分类列表的实体类
 */

public class fenleiData {

    private List<ParentType> parentType;
    private List<TypeInfos>  typeinfo;

    public List<ParentType> getParentType() {
        return parentType;
    }

    public void setParentType(List<ParentType> parentType) {
        this.parentType = parentType;
    }

    public List<TypeInfos> getTypeinfo() {
        return typeinfo;
    }

    public void setTypeinfo(List<TypeInfos> typeinfo) {
        this.typeinfo = typeinfo;
    }

    /**
     * A single object here, unlike the list of the same name in Recommend, so code that handles
     * both must not treat them alike.
     */
    private GuangGao guanggao;

    public GuangGao getGuanggao() {
        return guanggao;
    }

    public void setGuanggao(GuangGao guanggao) {
        this.guanggao = guanggao;
    }

}
