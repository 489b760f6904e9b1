/*
 * Describes one input or output type: its full and simple names, whether it is a simple type, and
 * the type arguments it was used with.
 */
package cn.melvovio.tools.rpc.model;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 接口输入输出参数
 *
 */
@Data
public class ApiParaDescription
{
    private static final Logger log = LoggerFactory.getLogger(ApiParaDescription.class);
    //完整类型名
    String typeName;
    //简单类型名
    String simpleName;
    //是否为简单类型
    Boolean isPrimary;
    Map<String, String> templateParameters = new HashMap<>();

    public ApiParaDescription()
    {

    }


    /**
     * Returns an empty string; its real effect is to add typeName to the shared ExportContext as
     * an empty ClassDefination if that key is not yet present.
     */
    @Override
    public String toString()
    {
        // 确保该类型在导出上下文中登记
        if (typeName != null)
        {
            ExportContext.get().sureClassDefination(typeName);
        }
        return "";
    }
}
