package com.intellij.database.symbols;

import com.intellij.database.model.DasColumn;

import org.jetbrains.annotations.NotNull;

/**
 * A symbol that stands for a column.
 */
public interface DasColumnSymbol extends DasSymbol {
  @Override
  @NotNull DasColumn getDasObject();
}
