// Stand-in for the C/C++ language engine's new-file action base: the project's factory that creates the new file.
package com.jetbrains.cidr.lang.actions.newFile;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;

public abstract class OCNewFileActionBase {
  /** Set on a project: creates the new files (instead of creating them on disk). */
  public static final Key<FileFactory> FILE_FACTORY = Key.create("OC_NEW_FILE_FACTORY");

  public interface FileFactory {
    PsiFile createFileFromText(String fileName, FileType fileType, String text);
  }
}
