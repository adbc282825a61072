// Stand-in for the C/C++ language engine's quick fix that removes a declarator's initializer.
package com.jetbrains.cidr.lang.quickfixes;

import com.intellij.codeInsight.intention.IntentionAction;
import com.jetbrains.cidr.lang.psi.OCDeclarator;

public record OCRemoveInitializerIntentionAction(OCDeclarator declarator) implements IntentionAction {
  @Override public String getText() { return "Remove initializer"; }
}
