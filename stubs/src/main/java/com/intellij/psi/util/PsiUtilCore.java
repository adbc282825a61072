// Stand-in for the platform's PsiUtilCore: small null-safe PSI helpers.
package com.intellij.psi.util;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import java.util.Collection;

public final class PsiUtilCore {
  private PsiUtilCore() {}

  public static IElementType getElementType(ASTNode node) { return node == null ? null : node.getElementType(); }

  /** A node of this host's trees is its own PSI element: its type. */
  public static IElementType getElementType(com.intellij.psi.impl.PsiElementBase element) {
    return element == null ? null : element.getElementType();
  }

  public static IElementType getElementType(PsiElement element) {
    return element == null ? null : getElementType(element.getNode());
  }

  public static PsiElement[] toPsiElementArray(Collection<? extends PsiElement> collection) {
    return collection.isEmpty() ? PsiElement.EMPTY_ARRAY : collection.toArray(PsiElement.EMPTY_ARRAY);
  }

  /** The file of the element, or null for one that is not in a file on disk. */
  public static VirtualFile getVirtualFile(PsiElement element) {
    if (element == null) return null;
    PsiFile file = element.getContainingFile();
    return file == null ? null : file.getVirtualFile();
  }

  /** The language of the element: its own, else its file's, else none (null for no element). */
  public static com.intellij.lang.Language findLanguageFromElement(PsiElement element) {
    if (element == null) return null;
    com.intellij.lang.Language language = element.getLanguage();
    if (language != null && language != com.intellij.lang.Language.ANY) return language;
    PsiFile file = element.getContainingFile();
    return file != null ? file.getLanguage() : com.intellij.lang.Language.ANY;
  }
}
