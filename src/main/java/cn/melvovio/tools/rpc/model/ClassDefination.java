package cn.melvovio.tools.rpc.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 类型定义，登记在ExportContext中
 */
@Data
public class ClassDefination
{
    //类型全名
    String typeName;

    //模板参数名称
    List<String> typeParameters = new ArrayList<>();

    //字段定义
    List<FieldDefination> fields = new ArrayList<>();
}
