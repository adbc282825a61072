// Stand-in for the platform's TargetElementUtilBase: the element an editor's caret names (what its reference resolves to).
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;

public class TargetElementUtilBase {
  /** The element the reference at the offset resolves to; without one, the element at the offset. */
  public static PsiElement findTargetElement(Editor editor, int flags, int offset) {
    PsiFile file = PsiDocumentManager.getInstance(editor.getProject()).getPsiFile(editor.getDocument());
    if (file == null) return null;
    PsiElement element = file.findElementAt(offset);
    for (PsiElement e = element; e != null && e != file; e = e.getParent()) {
      PsiReference reference = e.getReference();
      if (reference != null) return reference.resolve();
    }
    return element;
  }
}
