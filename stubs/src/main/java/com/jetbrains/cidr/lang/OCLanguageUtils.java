// Stand-in for the C/C++ language engine's language helpers: the C/C++ file of a PSI file.
package com.jetbrains.cidr.lang;

import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.psi.OCFile;
import com.jetbrains.cidr.lang.psi.OCPsiFile;

public final class OCLanguageUtils {
  private OCLanguageUtils() { }

  /** The file's C/C++ PSI, or null when it has none. */
  public static OCFile tryGetOCFile(PsiFile file) { return file instanceof OCPsiFile ? ((OCPsiFile)file).getOCFile() : null; }

  /** The file's C/C++ PSI, or null when it has none. */
  public static OCFile asOCFile(PsiFile file) { return tryGetOCFile(file); }
}
