// Stand-in for the platform's TargetElementUtil: the target element at an editor's caret, with the search flags.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

public class TargetElementUtil extends TargetElementUtilBase {
  public static final int REFERENCED_ELEMENT_ACCEPTED = 1;
  public static final int ELEMENT_NAME_ACCEPTED = 2;
  private static final TargetElementUtil INSTANCE = new TargetElementUtil();

  public static TargetElementUtil getInstance() { return INSTANCE; }

  public int getReferenceSearchFlags() { return REFERENCED_ELEMENT_ACCEPTED | ELEMENT_NAME_ACCEPTED; }

  public static PsiElement findTargetElement(Editor editor, int flags) {
    return findTargetElement(editor, flags, editor.getCaretModel().getOffset());
  }
}
