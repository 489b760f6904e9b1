/*
 * Fills an ApiEntry from a parsed method declaration. The return type goes into the entry's
 * existing return description. Each parameter gets its own new description, stored under the
 * parameter's name, and both are filled by TypeUtil.parseType.
 */
package cn.melvovio.tools.doc.tools;

import cn.melvovio.tools.rpc.model.ApiEntry;
import cn.melvovio.tools.rpc.model.ApiParaDescription;
import cn.melvovio.tools.rpc.model.TypeUtil;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;

/**
 * 接口的输入输出参数描述
 */
public class ParameterTools {

    /**
     * 描述函数的返回类型
     */
    public static void processOutputParameter(ApiEntry entry, MethodDeclaration md) {
        TypeUtil.parseType(entry.getReturnParameter(), md.getType());
    }

    /**
     * 每个参数一个描述，以参数名称为键
     */
    public static void processInputParameter(ApiEntry entry, MethodDeclaration md) {
        for (Parameter parameter : md.getParameters()) {
            // A fresh description per parameter, so no two parameters share one object.
            ApiParaDescription description = new ApiParaDescription();
            TypeUtil.parseType(description, parameter.getType());
            entry.getInputParameters().put(parameter.getNameAsString(), description);
        }
    }
}
