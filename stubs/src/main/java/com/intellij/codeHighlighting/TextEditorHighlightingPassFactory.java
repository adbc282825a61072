// Stand-in for the platform's TextEditorHighlightingPassFactory: makes a file's highlighting pass for an editor.
package com.intellij.codeHighlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public interface TextEditorHighlightingPassFactory {
  /** The pass over [psiFile] in [editor]; null when the factory has none for that file. */
  TextEditorHighlightingPass createHighlightingPass(PsiFile psiFile, Editor editor);
}
