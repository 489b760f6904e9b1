package cn.melvovio.tools.db.naming;

/**
 * 命名转换策略
 * 
 *
 */
public interface INameConvertor {

  /**
   * 名称转换
   * 
   * @param name 名称
   * @return 转换后的名称
   */
  public String convert(String name);
}
