package com.jetbrains.cidr.cpp;

import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.CidrTestProjectDescription;
import com.jetbrains.cidr.lang.symbols.symtable.FileSymbolTablesCache.SymbolsProperties.SymbolsKind;
import org.jetbrains.annotations.NotNull;

/**
 * The shared test project of a C/C++ build system: opened with the symbol tables of a given kind, and checked by the
 * build system's fixture once it is open.
 */
public abstract class CPPProjectFixture<BUILD_CONFIGURATION_TYPE> extends CidrProjectFixture<BUILD_CONFIGURATION_TYPE> {
  public CPPProjectFixture(@NotNull CidrTestDataFixture testDataFixture) {
    super(testDataFixture);
  }

  public void initProject(@NotNull CidrTestProjectDescription projectDescription, @NotNull SymbolsKind buildSymbolTables) throws Exception {
    initProject(projectDescription, new InitSymbolsHook() {
      @Override
      public @NotNull String getDescription() {
        return " Symbols: " + buildSymbolTables;
      }
    }, OpenProjectKind.AS_SPECIFIED_FILE);
  }

  @Override
  protected void checkProjectOpenedCorrectly() {
    super.checkProjectOpenedCorrectly();
    checkCPPProjectOpenedCorrectly();
  }

  /** The build system's checks of a project just opened. */
  protected void checkCPPProjectOpenedCorrectly() {
  }
}
