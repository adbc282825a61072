package com.intellij.database.symbols;

import com.intellij.database.model.DasTable;

import org.jetbrains.annotations.NotNull;

/**
 * A symbol that stands for a table.
 */
public interface DasTableSymbol extends DasSymbol {
  @Override
  @NotNull DasTable getDasObject();
}
