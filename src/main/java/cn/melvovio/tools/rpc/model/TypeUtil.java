/*
 * Walks a JavaParser type into the ExportContext model. parseType starts from a declared type,
 * fills an ApiParaDescription, resolves the type through the symbol solver and hands reference
 * types and their type arguments to parseTypeDefination. parseTypeDefination registers a class
 * under its qualified name before reading its type parameters and fields, then recurses into each
 * field type, so nested classes end up in the shared map too. Types that Types recognises by
 * simple name are never walked.
 */
package cn.melvovio.tools.rpc.model;

import com.github.javaparser.ast.type.Type;
import com.github.javaparser.resolution.UnsolvedSymbolException;
import com.github.javaparser.resolution.declarations.ResolvedFieldDeclaration;
import com.github.javaparser.resolution.declarations.ResolvedReferenceTypeDeclaration;
import com.github.javaparser.resolution.declarations.ResolvedTypeParameterDeclaration;
import com.github.javaparser.resolution.types.ResolvedReferenceType;
import com.github.javaparser.resolution.types.ResolvedType;
import com.github.javaparser.utils.Pair;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TypeUtil
{
    private static final Logger log = LoggerFactory.getLogger(TypeUtil.class);

    /**
     * Matches only the simple name against Types, so any package prefix is ignored.
     */
    public static Boolean isPrimitive(String type)
    {
        return Types.contains(type);
    }

    /**
     * Example: ".Integer" prints "Integer" and then true.
     */
    public static void main(String[] args)
    {
        String type = ".Integer";
        System.out.println(Types.simpleType(type));
        System.out.println(isPrimitive(type));
    }

    public static void parseType(ApiParaDescription paraDescription, Type returnType)
    {
        String typeName = returnType.asString();
        // Example: "Integer" has no dot, matches TYPE_INTEGER, and is recorded as a simple type
        // without resolving; a null description just skips the recording.
        if (TypeUtil.isPrimitive(typeName))
        {
            if(paraDescription!=null)
            {
                paraDescription.setTypeName(typeName);
                paraDescription.setSimpleName(Types.simpleType(typeName));
                paraDescription.setIsPrimary(true);
            }
            return;
        }

        log.info("parse Type {} [{}]", returnType.asString(), returnType.getClass().getName());
        ResolvedType type;
        // Resolution needs the symbol solver; if the symbol cannot be found, a warning is logged
        // and the description keeps no type name.
        try
        {
            type = returnType.resolve();
        } catch (UnsolvedSymbolException e)
        {
            type = null;
        }
        if (type == null)
        {
            log.warn("sorry ! I canot find the {} defination", returnType.asString());
            return;
        }
        log.info("parse Type resolved {} [{}]", type.describe(), type.getClass().getName());
        if (paraDescription != null)
        {
            // The key under which parseTypeDefination registers a reference type.
            paraDescription.setTypeName(type.isReferenceType() ? type.asReferenceType().getQualifiedName() : type.describe());
            paraDescription.setSimpleName(Types.simpleType(paraDescription.getTypeName()));
            paraDescription.setIsPrimary(type.isPrimitive());
        }

        // Only reference types are walked; the outer class is registered first, then each type
        // argument in turn.
        if (type.isReferenceType())
        {
            ResolvedReferenceType resolvedReferenceType = type.asReferenceType();
            parseTypeDefination(type);

            List<Pair<ResolvedTypeParameterDeclaration, ResolvedType>> typeParametersMap = resolvedReferenceType.getTypeParametersMap();
            log.info("处理类型定义{}", resolvedReferenceType.getQualifiedName());


            // Each argument is also walked as a definition; a type variable argument is not a
            // reference type, so it only logs a warning. The map records parameter name to
            // argument description.
            for (Pair<ResolvedTypeParameterDeclaration, ResolvedType> t : typeParametersMap)
            {
                parseTypeDefination(t.b);
                if (paraDescription != null)
                {
                    paraDescription.getTemplateParameters().put(t.a.getQualifiedName(),t.b.describe());
                }
            }
        } else
        {
            // Non-reference types, for example arrays, are only named and register no definition.
            log.warn("我们还没有处理此种类型{}", returnType.asString());
        }
    }

    /**
     * Returns null for primitives, simple types that Types knows and non-reference types such as
     * type variables.
     */
    public static ClassDefination parseTypeDefination(ResolvedType resolvedType)
    {
        if (resolvedType.isPrimitive())
        {
            return null;
        }
        if (resolvedType.isReferenceType())
        {
            ResolvedReferenceType resolvedReferenceType = resolvedType.asReferenceType();

            String fullTypeName = resolvedReferenceType.getQualifiedName();
            // Simple types that Types knows are recorded on their field and not walked.
            if (isPrimitive(fullTypeName))
            {
                return null;
            }
            // Returning the registered entry without walking it again stops the recursion when a
            // class has a field of its own type or two classes refer to each other.
            if (ExportContext.get().hasParsed(fullTypeName))
            {
                return ExportContext.get().sureClassDefination(fullTypeName);
            }
            // Registering before the fields are read is what makes the check above see classes
            // that are still being walked.
            ClassDefination classDefination = ExportContext.get().sureClassDefination(fullTypeName);
            classDefination.setTypeName(fullTypeName);
            //判断是否包含定义信息
            Optional<ResolvedReferenceTypeDeclaration> typeDeclaration = resolvedReferenceType.getTypeDeclaration();
            if (typeDeclaration.isPresent())
            {
                log.warn("类型定义{}", resolvedReferenceType.getQualifiedName());
                //处理其中定义了哪些属性字段,先处理模板字段
                ResolvedReferenceTypeDeclaration resolvedReferenceTypeDeclaration = typeDeclaration.get();
                List<ResolvedTypeParameterDeclaration> typeParameters = resolvedReferenceTypeDeclaration.getTypeParameters();
                // Only the parameter names, such as T, are stored; the actual arguments stay on
                // the ApiParaDescription.
                for (ResolvedTypeParameterDeclaration rtpd : typeParameters)
                {
                    classDefination.typeParameters.add(rtpd.getName());
                }

                // getAllFields also covers inherited fields, and static fields are kept with their
                // flag set.
                List<ResolvedFieldDeclaration> allFields = resolvedReferenceTypeDeclaration.getAllFields();
                for (ResolvedFieldDeclaration fieldDeclaration : allFields)
                {
                    ResolvedType fieldType;
                    // A field whose type cannot be resolved is skipped entirely, so it is neither
                    // added nor walked.
                    try
                    {
                        fieldType = fieldDeclaration.getType();
                    } catch (UnsolvedSymbolException e)
                    {
                        log.warn("sorry ! I canot find the {} defination", e.getName());
                        continue;
                    }
                    FieldDefination fd = new FieldDefination(fieldType.describe(), fieldDeclaration.getName());
                    fd.setIsStatic(fieldDeclaration.isStatic());
                    classDefination.getFields().add(fd);
                    // The field is added before its type is walked, so its entry exists even if
                    // that walk only logs a warning.
                    parseTypeDefination(fieldType);
                }
            } else
            {
                log.warn("没有找到类型定义信息{}", resolvedReferenceType.getQualifiedName());
            }
            return classDefination;
        } else
        {
            log.warn("处理类型定义，暂时还没有解决{}", resolvedType.describe());
        }

        return null;
    }
}
