/*
 * Converts a name to upper case using the JVM's default locale.
 */
package cn.melvovio.tools.db.naming;

/**
 * 名称转换大写
 * 
 *
 */
public class UpperCaseNameConvert implements INameConvertor {

  @Override
  public String convert(String name) {
    return name.toUpperCase();
  }

}
