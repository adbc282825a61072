// Stand-in for the platform's go-to-declaration handler (EP com.intellij.gotoDeclarationHandler).
package com.intellij.codeInsight.navigation.actions;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

public interface GotoDeclarationHandler {
  PsiElement[] getGotoDeclarationTargets(PsiElement sourceElement, int offset, Editor editor);
}
