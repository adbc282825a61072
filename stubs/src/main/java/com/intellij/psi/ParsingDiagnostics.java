// Stand-in for the platform's ParsingDiagnostics: the record of how long parses took, by language (this host keeps no
// parse statistics).
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;

public final class ParsingDiagnostics {
  private ParsingDiagnostics() {}

  public static void registerParse(PsiBuilder builder, Language language, long parsingTimeNs) {}
}
