package com.jetbrains.cidr;

import com.jetbrains.cidr.lang.symbols.symtable.FileSymbolTablesCache.SymbolsProperties.SymbolsKind;
import org.jetbrains.annotations.NotNull;

/**
 * A fixture that lives with the shared test project (told when it opens and before it closes) and says which symbol
 * tables the project needs built for it.
 */
public interface CidrProjectDependentFixture extends CidrProjectDependentFixtureBase {
  @NotNull SymbolsKind shouldBuildSymbolTables();
}
