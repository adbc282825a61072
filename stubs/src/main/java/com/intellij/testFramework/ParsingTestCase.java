// Stand-in for the platform's ParsingTestCase: a file's whole tree parsed.
package com.intellij.testFramework;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;

public abstract class ParsingTestCase extends UsefulTestCase {
  /** Walks the file's tree, so that every part of it is parsed. */
  public static void ensureParsed(PsiFile file) {
    for (PsiElement element : SyntaxTraverser.psiTraverser(file).traverse()) element.getNode();
  }
}
