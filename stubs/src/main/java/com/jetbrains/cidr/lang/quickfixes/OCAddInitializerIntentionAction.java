// Stand-in for the C/C++ language engine's quick fix that adds an initializer to a declarator.
package com.jetbrains.cidr.lang.quickfixes;

import com.intellij.codeInsight.intention.IntentionAction;
import com.jetbrains.cidr.lang.psi.OCDeclarator;
import com.jetbrains.cidr.lang.symbols.OCSymbol;

public record OCAddInitializerIntentionAction(OCDeclarator declarator, OCSymbol symbol) implements IntentionAction {
  @Override public String getText() { return "Add initializer to " + symbol.getName(); }
}
