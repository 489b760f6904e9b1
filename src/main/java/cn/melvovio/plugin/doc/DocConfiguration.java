package cn.melvovio.plugin.doc;

import lombok.Data;

import java.util.List;

/**
 * 文档生成配置
 * - 各个参数都有默认参数，配置可以为空
 * <pre>
 * {@code
 *      <configuration>
 *          <basePath>${project.basedir}/src/main/java</basePath>
 *          <libPath>${project.basedir}/src/main/resources</libPath>
 *          <output>${project.basedir}/doc</output>
 *          <scans>
 *              <scan>cn</scan>
 *              <scan>io</scan>
 *              <scan>org</scan>
 *          </scans>
 *          <format>markdwon</format>
 *      </configuration>
 *
 *  }
 * </pre>
 *
 */
@Data
public class DocConfiguration {
    /**
     * 源代码所在的根目录
     */
    private String basePath;
    /***
     * 资源所在的根目录
     */
    private String libPath;
    /**
     * doc文件输出的目录
     */
    private String output;
    /***
     * Java Package 集合
     */
    private List<String> scans;
    /***
     * 文档格式
     */
    private String format;
}
