package cn.melvovio.tools.doc.model;

/**
 * 路径参数数据
 */
public class PathData  extends ObjectData{
    
}
