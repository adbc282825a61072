package com.intellij.sql.symbols;

import com.intellij.database.symbols.DasSymbol;

import org.jetbrains.annotations.Nullable;

/**
 * A pointer to a symbol that outlives reparsing: the symbol again, or null once it is gone.
 */
@FunctionalInterface
public interface DasSymbolPointer {
  @Nullable DasSymbol getSymbol();
}
