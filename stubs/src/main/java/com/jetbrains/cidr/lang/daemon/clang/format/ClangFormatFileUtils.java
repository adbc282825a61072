// Stand-in for the C/C++ language engine's .clang-format file helpers.
package com.jetbrains.cidr.lang.daemon.clang.format;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;

public final class ClangFormatFileUtils {
  /** Saves the open .clang-format documents so the formatter reads what the user sees. */
  public static void saveAllClangFormatDocumentsNowOrLater(Project project) {
    FileDocumentManager.getInstance().saveAllDocuments();
  }
}
