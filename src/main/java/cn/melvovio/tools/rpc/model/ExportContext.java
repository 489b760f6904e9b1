/*
 * Keeps one process-wide map from full class name to ClassDefination, filled while types are
 * parsed and later dumped by print. Callers reach it only through get(), which creates the single
 * instance on first use. sureClassDefination doubles as lookup and insert, so any name it is asked
 * about becomes a key, even before its definition is filled in.
 */
package cn.melvovio.tools.rpc.model;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import org.nutz.lang.Lang;

/**
 * 导出上下文，记录已解析的类型定义
 *
 */
@Data
public class ExportContext
{
    //全局单例
    private static ExportContext gExportContext;

    private Map<String, ClassDefination> clazzList = new HashMap<>();

    protected ExportContext()
    {

    }

    /**
     * Lazily creates the shared instance, so every caller that goes through get() reads and writes
     * the same map.
     */
    public static ExportContext get()
    {
        if (gExportContext == null)
        {
            gExportContext = new ExportContext();
        }
        return gExportContext;
    }


    /**
     * Prints each registered class with its type parameters in brackets, then its non-static
     * fields as type and name.
     */
    public static void print()
    {
        System.out.println("==========================parsed data=================================");
        for (String key : get().getClazzList().keySet())
        {
            ClassDefination classDefination = get().sureClassDefination(key);
            if (Lang.isNotEmpty(classDefination.typeParameters))
            {
                String templates = Lang.concat(",", classDefination.typeParameters).toString();
                System.out.println(key + "[" + templates + "]");
            } else
            {
                System.out.println(key);
            }

            for (FieldDefination fd : classDefination.getFields())
            {
                if (!fd.isStatic)
                {
                    System.out.println("\t" + fd.typeName + "\t" + fd.name);
                }
            }
        }
    }

    /**
     * Returns the existing definition for the name, or registers and returns a new empty one, so
     * repeated calls yield the same object.
     */
    public ClassDefination sureClassDefination(String className)
    {
        if (clazzList.containsKey(className))
        {
            return clazzList.get(className);
        }
        ClassDefination classDefination = new ClassDefination();
        clazzList.put(className, classDefination);
        return classDefination;
    }

    public boolean hasParsed(String className)
    {
        return clazzList.containsKey(className);
    }
}
