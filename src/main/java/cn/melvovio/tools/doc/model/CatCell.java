package cn.melvovio.tools.doc.model;

/**
 * CatRow 中的单元格
 */
public class CatCell {

}
