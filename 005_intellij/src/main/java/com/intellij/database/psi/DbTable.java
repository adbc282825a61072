package com.intellij.database.psi;

import com.intellij.database.model.DasTable;

/** A table of a data source as the project's PSI sees it. */
public interface DbTable extends DbElement, DasTable {
}
