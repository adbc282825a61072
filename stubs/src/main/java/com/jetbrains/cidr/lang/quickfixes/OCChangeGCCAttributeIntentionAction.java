// Stand-in for the C/C++ language engine's quick fix that adds a GCC attribute (noreturn, unused) to a symbol's declaration.
package com.jetbrains.cidr.lang.quickfixes;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.symbols.OCSymbol;

public record OCChangeGCCAttributeIntentionAction(String attribute, String subject) implements IntentionAction {
  public static OCChangeGCCAttributeIntentionAction noreturn(OCSymbol symbol, PsiFile file) { return new OCChangeGCCAttributeIntentionAction("noreturn", symbol.getName()); }

  public static OCChangeGCCAttributeIntentionAction unused(OCSymbol symbol, PsiFile file) { return new OCChangeGCCAttributeIntentionAction("unused", symbol.getName()); }

  public static OCChangeGCCAttributeIntentionAction unused(OCSymbol symbol, String kind, PsiFile file) { return new OCChangeGCCAttributeIntentionAction("unused", kind); }

  @Override public String getText() { return "Mark " + subject + " as " + attribute; }
}
