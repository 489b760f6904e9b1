/*
 * Checks normalPath: ends are trimmed of spaces and slashes, one leading slash is added, inner
 * doubled slashes stay, null gives empty.
 */
package cn.melvovio.tools.doc.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DocToolsTest {

    @Test
    void normalPathKeepsOneLeadingSlashAndNoTrailingOne() {
        assertEquals("/a/b", DocTools.normalPath(" //a/b// "));
        assertEquals("/a//b", DocTools.normalPath("a//b"));
        assertEquals("", DocTools.normalPath("///"));
        assertEquals("", DocTools.normalPath(null));
    }
}
