/*
 * Holds one service interface as read from source: its name, request methods, URL, input
 * parameters keyed by name, and a single return-parameter description.
 */
package cn.melvovio.tools.rpc.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 接口定义文件
 *
 */
@Data
public class ApiEntry
{
    //是否为有效的服务接口
    Boolean isValid;
    //名称
    String name;
    //请求方式
    List<String> methods;
    //URL
    String url;
    //输入参数
    Map<String, ApiParaDescription> inputParameters;

    //输出参数
    ApiParaDescription returnParameter;

    /**
     * Starts the collections and return description non-null so callers can fill them directly,
     * while isValid, name and url stay null until set.
     */
    public ApiEntry()
    {
        returnParameter = new ApiParaDescription();
        inputParameters = new HashMap<>();
        methods = new ArrayList<>();
    }
}
