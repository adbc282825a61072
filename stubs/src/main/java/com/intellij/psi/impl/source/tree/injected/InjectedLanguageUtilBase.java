// Stand-in for the platform's InjectedLanguageUtilBase: this host injects no languages into others, so no file or element has an injection host.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;

public final class InjectedLanguageUtilBase {
  /** The element type that the text injected into a host is parsed as, kept on the host (none is set in this host). */
  public static final Key<com.intellij.psi.tree.IElementType> INJECTED_FRAGMENT_TYPE = Key.create("INJECTED_FRAGMENT_TYPE");

  private InjectedLanguageUtilBase() {
  }

  public static PsiLanguageInjectionHost findInjectionHost(VirtualFile file) { return null; }

  public static PsiLanguageInjectionHost findInjectionHost(PsiElement element) { return null; }

  /** A leaf's text with an injection host's escapes undone; with no injection here, the leaf's own text (null if strict). */
  public static String getUnescapedLeafText(PsiElement element, boolean strict) { return strict ? null : element.getText(); }

  /**
   * The text of the file's leaves from [startElement] up to (not including) [endElement], escapes undone; with no
   * injection here, the leaves' own texts.
   */
  public static String getUnescapedText(com.intellij.psi.PsiFile file, PsiElement startElement, PsiElement endElement) {
    StringBuilder sb = new StringBuilder();
    for (PsiElement leaf = com.intellij.psi.util.PsiTreeUtil.getDeepestFirst(startElement == null ? file : startElement);
         leaf != null && leaf != endElement;
         leaf = com.intellij.psi.util.PsiTreeUtil.nextLeaf(leaf)) {
      sb.append(leaf.getText());
    }
    return sb.toString();
  }
}
