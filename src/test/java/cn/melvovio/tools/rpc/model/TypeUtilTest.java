/*
 * Tests TypeUtil and Types alone, then through ParameterTools using JavaParser with a symbol
 * solver. Resolved parameter types get full and simple names, and value-like types are flagged
 * primary. Referenced classes are registered in the shared ExportContext. Types that cannot be
 * resolved are left without a name rather than failing the call.
 */
package cn.melvovio.tools.rpc.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import cn.melvovio.tools.doc.tools.ParameterTools;
import com.github.javaparser.JavaParser;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.symbolsolver.JavaSymbolSolver;
import com.github.javaparser.symbolsolver.resolution.typesolvers.CombinedTypeSolver;
import com.github.javaparser.symbolsolver.resolution.typesolvers.JavaParserTypeSolver;
import com.github.javaparser.symbolsolver.resolution.typesolvers.ReflectionTypeSolver;
import org.junit.jupiter.api.Test;

class TypeUtilTest {

    @Test
    void mainPrintsTheSimpleNameAndWhetherItIsSimple() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            TypeUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Carriage returns are removed so the comparison holds whatever line separator the
        // platform uses.
        assertEquals("Integer\ntrue\n", buffer.toString("UTF-8").replace("\r", ""));
    }

    @Test
    void typesMatchOnTheLastSegmentOnly() {
        assertTrue(Types.contains("java.lang.Integer"));
        // java.util.Date also counts, so isPrimitive marks types printed as simple values, not
        // only Java primitives.
        assertTrue(TypeUtil.isPrimitive("java.util.Date"));
        // Matching is on the last segment and is case-sensitive, so lowercase integer is not
        // found.
        assertFalse(Types.contains("integer"));
        assertFalse(TypeUtil.isPrimitive("com.example.demo.dto.User"));
        assertEquals("C", Types.simpleType("a.b.C"));
        assertEquals("C", Types.simpleType("C"));
        assertEquals("long", Types.TYPE_INT.findJs("java.lang.Long"));
        // The User DTO is a type findJs does not know, and it gives String for it.
        assertEquals("String", Types.TYPE_INT.findJs("com.example.demo.dto.User"));
    }

    @Test
    void parametersAndReturnTypeAreDescribedByName() {
        // Reflection resolves JDK types and the source solver resolves the sample DTOs, so User
        // resolves to its full name.
        CombinedTypeSolver solver = new CombinedTypeSolver(new ReflectionTypeSolver(),
                new JavaParserTypeSolver(new File("example/src/main/java")));
        JavaParser parser = new JavaParser(new ParserConfiguration().setSymbolResolver(new JavaSymbolSolver(solver)));
        MethodDeclaration md = parser.parse("class A { public void m(Long id, com.example.demo.dto.User user) {} }")
                .getResult().get().findFirst(MethodDeclaration.class).get();
        ApiEntry entry = new ApiEntry();
        ParameterTools.processOutputParameter(entry, md);
        ParameterTools.processInputParameter(entry, md);
        assertEquals("void", entry.getReturnParameter().getTypeName());
        // Long is described by its simple name and flagged primary, while User keeps its full name
        // and is not.
        assertEquals("Long", entry.getInputParameters().get("id").getTypeName());
        assertTrue(entry.getInputParameters().get("id").getIsPrimary());
        assertEquals("com.example.demo.dto.User", entry.getInputParameters().get("user").getTypeName());
        assertEquals("User", entry.getInputParameters().get("user").getSimpleName());
        assertFalse(entry.getInputParameters().get("user").getIsPrimary());
        // ExportContext.get() is shared state, so the User class registered while parsing is still
        // there after the call.
        assertTrue(ExportContext.get().hasParsed("com.example.demo.dto.User"));
    }

    @Test
    void typesThatCannotBeResolvedAreSkipped() {
        JavaParser parser = new JavaParser(new ParserConfiguration()
                .setSymbolResolver(new JavaSymbolSolver(new ReflectionTypeSolver())));
        MethodDeclaration md = parser.parse("class A { public void m(org.example.Missing a, B b) {} }"
                + " class B { org.example.Missing x; Long id; }")
                .getResult().get().findFirst(MethodDeclaration.class).get();
        ApiEntry entry = new ApiEntry();
        ParameterTools.processInputParameter(entry, md);
        assertNull(entry.getInputParameters().get("a").getTypeName());
        // B's unresolvable field is dropped and only id remains, giving one field.
        assertEquals(1, ExportContext.get().sureClassDefination("B").getFields().size());
    }
}
