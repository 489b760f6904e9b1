/*
 * Lists Java type names treated as simple values, each mapped to a js name and a sql name. Lookups
 * compare the simple name after the last dot, so "java.util.Date" and "Date" both match TYPE_DATE.
 */
package cn.melvovio.tools.rpc.model;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum Types
{
    TYPE_INT("int", "int", "INT"),
    TYPE_INTEGER("Integer", "int", "INT"),

    TYPE_FLOAT("float", "Double", "INT"),
    TYPE_FLOAT_BOX("Float", "Double", "INT"),

    TYPE_DOUBLE("double", "Double", "INT"),
    TYPE_DOUBLE_BOX("Double", "Double", "INT"),

    TYPE_STRING("String", "String", "INT"),

    TYPE_BigNumber("BigNumber", "Double", "INT"),

    TYPE_LONG("long", "long", "INT"),
    TYPE_LONG_BOX("Long", "long", "INT"),

    TYPE_SHOTR("short", "int", "INT"),
    TYPE_SHORT_BOX("Short", "int", "INT"),

    TYPE_CHAR("Character", "int", "INT"),
    TYPE_CHAR_BOX("char", "int", "INT"),

    TYPE_BYTE("Byte", "int", "INT"),
    TYPE_BYTE_BOX("byte", "int", "INT"),

    TYPE_DATE("Date", "long", "INT"),
    ;
    private static final Logger log = LoggerFactory.getLogger(Types.class);
    String javaName;
    String jsName;
    String sqlName;

    Types(String java, String js, String sql)
    {
        this.jsName = js;
        this.javaName = java;
        this.sqlName = sql;
    }

    /**
     * Returns true on the first entry whose javaName equals the simple name, for example
     * "java.lang.String" matches TYPE_STRING.
     */
    public static boolean contains(String javaName)
    {
        for (Types t : Types.values())
        {
            if (t.javaName.equals(Types.simpleType(javaName)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Does not depend on which constant it is called on; an unknown name logs a warning and falls
     * back to "String".
     */
    public String findJs(String javaName)
    {
        for (Types t : Types.values())
        {
            if (t.javaName.equals(Types.simpleType(javaName)))
            {
                return t.jsName;
            }
        }
        log.warn("can not find javaName {}'s js type", javaName);
        return "String";
    }


    /**
     * With no dot the input is returned unchanged; with a trailing dot, such as "Foo.", the result
     * is an empty string.
     */
    public static String simpleType(String type)
    {
        int index = type.lastIndexOf(".");
        if (index >= 0)
        {
            return type.substring(index + 1);
        }
        return type;
    }
}
