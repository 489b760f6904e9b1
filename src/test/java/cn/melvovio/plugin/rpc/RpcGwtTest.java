/*
 * Runs the RpcGwt goal against the sample controller sources and checks what it prints. run sets
 * the mojo's private fields by reflection and captures standard output while execute runs. entries
 * keeps only the lines that pair a method with its path. The tests cover the listed entries and
 * their order, excludes and includes patterns, the built plugin descriptor, and the parsed DTO
 * data printed at the end.
 */
package cn.melvovio.plugin.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Runs the goal on the README's example, with its parameters set as Maven sets them.
 */
class RpcGwtTest {
    /**
     * Used for the API, parse and library locations alike, so the sample sources are both parsed
     * and resolved from one folder.
     */
    private static final String SOURCES = "example/src/main/java";

    private static String run(String excludes, String includes) throws Exception {
        RpcGwt mojo = new RpcGwt();
        set(mojo, "author", "me");
        set(mojo, "apiLocation", SOURCES);
        set(mojo, "apiPackageName", "test");
        set(mojo, "apiClassName", "ApiClient");
        set(mojo, "parseLocation", SOURCES);
        set(mojo, "parseLibLocation", SOURCES);
        set(mojo, "parsePackage", "com.example.demo.controller");
        set(mojo, "excludes", excludes);
        set(mojo, "includes", includes);
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            mojo.execute();
        } finally {
            // Restored in finally so that a failing execute does not leave later tests writing
            // into the buffer.
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
    }

    private static void set(RpcGwt mojo, String name, String value) throws Exception {
        Field field = RpcGwt.class.getDeclaredField(name);
        // Lets the test assign private fields the way Maven injects parameters; the name must
        // match a field declared on RpcGwt itself.
        field.setAccessible(true);
        field.set(mojo, value);
    }

    private static List<String> entries(String output) {
        return Arrays.stream(output.split("\n")).filter(l -> l.contains("=====>")).collect(Collectors.toList());
    }

    @Test
    void listsEveryPublicMappedMethodWithTheClassPrefix() throws Exception {
        // short and named forms alike; the mapping with no path and the non-public method are left out
        assertEquals(List.of("get=====>/api/users/{id}", "list=====>/api/users", "create=====>/api/users",
                "stats=====>/api/internal/stats"), entries(run(null, null)));
    }

    @Test
    void excludesAndIncludesKeepJustTheMatchingEntries() throws Exception {
        assertEquals(List.of("get=====>/api/users/{id}", "list=====>/api/users", "create=====>/api/users"),
                entries(run("/internal/.*", null)));
        // Of the two include patterns, /nothing matches no path, so only the entry matching
        // /internal/.* remains.
        assertEquals(List.of("stats=====>/api/internal/stats"), entries(run(null, "/nothing ; /internal/.*")));
    }

    @Test
    void parsePackageMustBeSetForAnythingToBeRead() throws Exception {
        // a folder path as default never ends like a dotted package, so Maven must ask for one
        String descriptor = Files.readString(Path.of("target/classes/META-INF/maven/plugin.xml"));
        // The (?s) flag lets .* cross newlines so the whole descriptor is searched; the check
        // fails if parsePackage has any non-empty default value.
        assertFalse(descriptor.matches("(?s).*<parsePackage [^>]*default-value=\"[^\"]+\".*"), descriptor);
    }

    @Test
    void endsWithTheParsedDataOfTheDtos() throws Exception {
        String output = run(null, null);
        // Keeps everything from the parsed-data marker on; if the marker were missing, indexOf
        // would give -1 and substring would throw.
        String data = output.substring(output.indexOf("=====parsed data"));
        assertTrue(data.contains("com.example.demo.dto.User\n\tjava.lang.Long\tid\n\tjava.lang.String\tname\n"), data);
        assertTrue(data.contains("com.example.demo.dto.Page[T]\n"), data);
        for (String line : data.split("\n")) {
            assertFalse(line.equals("null") || line.startsWith("java.lang.") || line.startsWith("sun."), line);
        }
    }
}
