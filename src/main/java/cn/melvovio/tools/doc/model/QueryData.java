/*
 * Declares only an empty public constructor on top of ObjectData.
 */
package cn.melvovio.tools.doc.model;

/**
 * 请求消息数据
 */
public class QueryData extends ObjectData{

    public QueryData(){

    }

}
