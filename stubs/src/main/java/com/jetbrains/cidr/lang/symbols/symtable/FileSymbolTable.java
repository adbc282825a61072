// Stand-in for the C/C++ language engine's file symbol table. The stand-in engine builds no symbol tables (see
// FileSymbolTablesCache), so a file's table holds no symbols.
package com.jetbrains.cidr.lang.symbols.symtable;

import com.intellij.psi.PsiFile;
import com.intellij.util.Processor;
import com.jetbrains.cidr.lang.preprocessor.OCInclusionContext;
import com.jetbrains.cidr.lang.symbols.OCSymbol;

public final class FileSymbolTable {
  private FileSymbolTable() { }

  public static FileSymbolTable forFile(PsiFile file, OCInclusionContext context) { return new FileSymbolTable(); }

  /** Gives each symbol of the name to the processor; true when it never stopped. */
  public boolean processSymbols(Processor<OCSymbol> processor, String name, ProcessingState state,
                                Object kinds, Object filter, Object scope) {
    return true;
  }

  public static final class ProcessingState {
    public ProcessingState(OCInclusionContext context, boolean processImported) { }
  }
}
