// Stand-in for the C/C++ language engine's quick fix that inlines a parameter's constant value.
package com.jetbrains.cidr.lang.quickfixes;

import com.intellij.codeInsight.intention.IntentionAction;
import com.jetbrains.cidr.lang.psi.OCDeclarator;
import com.jetbrains.cidr.lang.symbols.cpp.OCDeclaratorSymbol;

public record OCInlineParameterFix(OCDeclarator declarator, OCDeclaratorSymbol symbol, String value) implements IntentionAction {
  @Override public String getText() { return "Inline parameter " + symbol.getName() + " with value " + value; }
}
