// Stand-in for the C/C++ language engine's OCPsiFile: a PSI file that holds a C/C++ file.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiFile;

public interface OCPsiFile extends PsiFile {
  OCFile getOCFile();
}
