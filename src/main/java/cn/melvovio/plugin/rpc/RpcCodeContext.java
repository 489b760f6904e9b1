/*
 * Holds the settings for generating RPC client code as a Lombok @Data bean, so its getters and
 * setters are generated. RpcGwt sets every field on it and then hands it to GwtRpcGen. Its list
 * fields start out empty rather than null.
 */
package cn.melvovio.plugin.rpc;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * Rpc代码生成配置
 * - 各个参数都有默认参数，配置可以为空
 */
@Data
public class RpcCodeContext {
    /**
     * RPC接口类所在的路径
     */
    private String apiLocation;

    /**
     * RPC API客户端类的包名称
     */
    private String apiPackageName;
    /**
     * RPC API客户端类名
     */
    private String apiClassName;
    /***
     * 创建生成代码的作者
     */
    private String author;
    /**
     * RPC 包含的类名, None-Empty时 只生成包含的类
     */
    private List<String> includes;
    /***
     * RPC 排除的类名
     */
    private List<String> excludes;
    /**
     * 参数类型的查找路径,方法返回类型和参数类型,DTO类的属性的类型
     */
    private List<String> parseLocations;
    /***
     * 查找路径中包含的资源文件
     */
    private List<String> parseLibLocations = new ArrayList<>();
    /***
     * 查找路径的老版本,使用parseLocations替换
     */
    private List<String> parsePackages;

    /**
     * These four lists start empty, so a context that was never configured has no entries rather
     * than null lists; parseLibLocations gets its empty list from its own field initializer
     * instead.
     */
    public RpcCodeContext() {
        parseLocations = new ArrayList<>();
        parsePackages = new ArrayList<>();
        includes = new ArrayList<>();
        excludes = new ArrayList<>();
    }
}
