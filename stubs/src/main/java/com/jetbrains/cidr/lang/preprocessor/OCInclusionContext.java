// Stand-in for the C/C++ language engine's inclusion context: a file parsed as a language kind, in a configuration;
// its macros are the file's own #define lines.
package com.jetbrains.cidr.lang.preprocessor;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.psi.OCDefineDirective;
import com.jetbrains.cidr.lang.symbols.cpp.OCMacroSymbol;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;

public final class OCInclusionContext {
  private final OCLanguageKind kind;
  private final PsiFile file;

  private OCInclusionContext(OCLanguageKind kind, PsiFile file) {
    this.kind = kind;
    this.file = file;
  }

  public static OCInclusionContext empty(OCLanguageKind kind, PsiFile file) { return new OCInclusionContext(kind, file); }

  public static OCInclusionContext sourceParsingContext(OCResolveConfiguration configuration, OCLanguageKind kind, PsiFile file) {
    return new OCInclusionContext(kind, file);
  }

  public OCLanguageKind getLanguageKind() { return kind; }

  /** The file's #define of the name, or null. */
  public OCMacroSymbol getDefinition(String name) {
    for (PsiElement element : file.getChildren()) {
      if (element instanceof OCDefineDirective) {
        OCMacroSymbol symbol = OCMacroSymbol.fromDefine(element.getText());
        if (symbol != null && symbol.getName().equals(name)) return symbol;
      }
    }
    return null;
  }
}
