package cn.melvovio.tools.doc.model;

/**
 * 参数数据的基类
 */
public class ObjectData {

}
