package com.intellij.database.psi;

import com.intellij.database.model.DasTableKey;

/**
 * A key (primary or unique) of a table of a data source as the project's PSI sees it.
 */
public interface DbTableKey extends DbElement, DasTableKey {
}
