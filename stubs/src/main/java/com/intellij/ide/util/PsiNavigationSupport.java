// Stand-in for the platform's PsiNavigationSupport: navigation to a file (at an offset) opens it in the editor.
package com.intellij.ide.util;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

public final class PsiNavigationSupport {
  private static final PsiNavigationSupport INSTANCE = new PsiNavigationSupport();

  public static PsiNavigationSupport getInstance() { return INSTANCE; }

  public Navigatable createNavigatable(Project project, VirtualFile file, int offset) {
    return requestFocus -> FileEditorManager.getInstance(project).openFile(file, requestFocus);
  }
}
