/*
 * Describes one field of a parsed class; the constructor derives the simple name and simple-type
 * flag from the type name.
 */
package cn.melvovio.tools.rpc.model;

import java.util.List;

import lombok.Data;

/**
 * 字段定义
 */
@Data
public class FieldDefination
{
    //是否静态字段
    Boolean isStatic;

    //是否模板类型
    Boolean isTemplate;

    //类型全名
    String typeName;

    //类型简单名
    String simpleName;

    //是否为数组
    Boolean isArrray;

    //是否为基本类型
    Boolean isPrimitive;

    //字段名称
    String name;

    //字段描述
    String summary;

    //实例
    String example;

    //创建者
    String author;

    /**
     * 字段是否是必须的
     */
    Boolean needed;

    //当字段是模板类型的时候，此处的定义是其定义中实际包含的模板类型
    List<String> typeActualParameters;

    /**
     * 根据字段类型和名称构造字段定义
     */
    public FieldDefination(String typeName, String name)
    {
        this.typeName = typeName;
        // The simple name is the text after the last dot, so "java.lang.Long" gives "Long", which
        // also makes isPrimitive true. isStatic stays null here and is set by the caller.
        this.simpleName = Types.simpleType(typeName);
        this.isPrimitive = TypeUtil.isPrimitive(typeName);
        this.name = name;
        this.isTemplate = false;
    }
}
