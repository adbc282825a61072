package com.intellij.database.model;

/**
 * A table declared in SQL source.
 */
public interface PsiTable extends PsiObject, DasTable {
}
