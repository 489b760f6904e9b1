/*
 * Holds one row's cells in a mutable, package-visible list that starts empty.
 */
package cn.melvovio.tools.doc.model;

import java.util.ArrayList;
import java.util.List;

public class CatRow {
    List<CatCell> cells=new ArrayList<>();
}
