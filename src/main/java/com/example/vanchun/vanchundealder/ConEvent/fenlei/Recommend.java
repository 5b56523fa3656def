/*
 * Bundles a list of ParentType entries, a list of TypeInfos entries and a list of GuangGao
 * entries. fenleiData has the same two type lists, but its guanggao is a single object.
 */
package com.example.vanchun.vanchundealder.ConEvent.fenlei;

import java.util.List;

public class Recommend {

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
     * Declared after the accessors above, but it is an ordinary instance field and its position
     * has no effect.
     */
    private List<GuangGao> guanggao;

    public List<GuangGao> getGuanggao() {
        return guanggao;
    }

    public void setGuanggao(List<GuangGao> guanggao) {
        this.guanggao = guanggao;
    }
}
