/*
 * Lists twelve data type constants, running from IntType through ObjectType.
 */
package cn.melvovio.tools.doc.model;

public enum DataType {
    IntType,
    LongType,
    StringType,
    BooleanType,
    FloatType,
    DoubleType,
    BigDecimalType,
    DateType,
    ArrayType,
    MapType,
    FileType,
    ObjectType
}
