/*
 * Converts a name to lower case using the JVM's default locale.
 */
package cn.melvovio.tools.db.naming;

/**
 * 转成小写 
 * 
 *
 */
public class LowerCaseNameConvert implements INameConvertor {

  @Override
  public String convert(String name) {
    return name.toLowerCase();
  }

}
