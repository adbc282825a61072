// Stand-in for the platform's PsiEditorUtil: the editor shown on an element's file, if one is.
package com.intellij.psi.util;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public final class PsiEditorUtil {
  private PsiEditorUtil() { }

  public static Editor findEditor(PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file == null || file.getVirtualFile() == null) return null;
    Document document = file.getFileDocument();
    for (Editor editor : EditorFactory.getInstance().getAllEditors()) {
      if (editor.getDocument() == document) return editor;
    }
    return null;
  }
}
