// Stand-in for the platform's FileContent: a file handed to an indexer, with its PSI.
package com.intellij.util.indexing;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

public interface FileContent {
  VirtualFile getFile();

  PsiFile getPsiFile();
}
