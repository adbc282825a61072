// Stand-in for the C/C++ language engine's symbol cache. The stand-in engine reads files directly and builds no
// symbol tables, so symbols are always loaded.
package com.jetbrains.cidr.lang.symbols.symtable;

import com.intellij.openapi.project.Project;

public final class FileSymbolTablesCache {
  public static boolean areSymbolsLoaded(Project project) { return true; }
}
