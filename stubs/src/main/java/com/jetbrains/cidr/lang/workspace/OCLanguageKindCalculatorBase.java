// Stand-in for the C/C++ language engine's language kind calculator: the language of a file, by its extension.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.OCFileTypeHelpers;
import com.jetbrains.cidr.lang.OCLanguageKind;

public final class OCLanguageKindCalculatorBase {
  private OCLanguageKindCalculatorBase() { }

  public static boolean isObjCFile(Project project, VirtualFile file) {
    CLanguageKind kind = OCFileTypeHelpers.getLanguageKind(file.getName());
    return kind == CLanguageKind.OBJ_C || kind == CLanguageKind.OBJ_CPP;
  }

  /** The language of a source file; a header counts as C++. */
  public static OCLanguageKind tryPsiFile(PsiFile file) {
    CLanguageKind kind = OCFileTypeHelpers.getLanguageKind(file.getName());
    return kind != null ? kind : OCFileTypeHelpers.isHeaderFile(file.getName()) ? CLanguageKind.CPP : null;
  }

  /** The language of [file] by its extension; null for headers and unknown files. */
  public static OCLanguageKind tryFileTypeAndExtension(Project project, VirtualFile file) {
    return OCFileTypeHelpers.getLanguageKind(file.getName());
  }
}
