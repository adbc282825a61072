// Stand-in for the platform's MoveElementLeftRightHandler (point com.intellij.moveLeftRightHandler, per language): gives
// the children of an element that Move Element Left/Right may swap.
package com.intellij.codeInsight.editorActions.moveLeftRight;

import com.intellij.psi.PsiElement;

public abstract class MoveElementLeftRightHandler {
  public abstract PsiElement[] getMovableSubElements(PsiElement element);
}
