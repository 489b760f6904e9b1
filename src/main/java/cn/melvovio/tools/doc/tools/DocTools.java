package cn.melvovio.tools.doc.tools;

import org.nutz.lang.Strings;

public class DocTools {

    /**
     * 修正URL 移除多余的/
     * 
     * @param gp 需要修正的路径
     * @return 修正后的路径
     */
    public static String normalPath(String gp) {
        if (Strings.isBlank(gp)) {
            return "";
        }
        // Trim first so surrounding spaces do not hide leading or trailing slashes.
        gp = Strings.trim(gp);
        while (gp.startsWith("/")) {
            gp = gp.substring(1);
        }
        // should not all is /
        if (gp.length() == 0) {
            return "";
        }
        while (gp.endsWith("/")) {
            gp = gp.substring(0, gp.length() - 1);
        }

        // should not all is /
        if (gp.length() == 0) {
            return "";
        }

        // " //a/b// " gives "/a/b". Inner "a//b" is kept as "/a//b".
        return "/" + gp;
    }
}
