// Stand-in for the platform's typed-character hook (EP com.intellij.typedHandler): asked before a selection is
// replaced, before the character goes in and after it went in; STOP ends the typing there, DEFAULT skips the others.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public abstract class TypedHandlerDelegate {
  public enum Result { STOP, CONTINUE, DEFAULT }

  public Result beforeSelectionRemoved(char c, Project project, Editor editor, PsiFile file) { return Result.CONTINUE; }

  public Result beforeCharTyped(char c, Project project, Editor editor, PsiFile file, FileType fileType) { return Result.CONTINUE; }

  public Result charTyped(char c, Project project, Editor editor, PsiFile file) { return Result.CONTINUE; }
}
