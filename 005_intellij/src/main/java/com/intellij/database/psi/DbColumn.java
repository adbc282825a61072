package com.intellij.database.psi;

import com.intellij.database.model.DasColumn;

/** A column of a data source as the project's PSI sees it. */
public interface DbColumn extends DbElement, DasColumn {
}
