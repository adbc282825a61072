// Stand-in for the grammar checker's TextExtractor, registered under com.intellij.grazie.textExtractor: the first
// extractor giving content for an element decides its text.
package com.intellij.grazie.text;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

import java.util.Set;

public abstract class TextExtractor {
  public static final ExtensionPointName<TextExtractor> EP = new ExtensionPointName<>("com.intellij.grazie.textExtractor");

  protected abstract TextContent buildTextContent(PsiElement root, Set<TextContent.TextDomain> allowedDomains);

  /** The text of the element in the allowed domains, by the first registered extractor that gives one. */
  public static TextContent findTextAt(PsiElement element, Set<TextContent.TextDomain> allowedDomains) {
    for (TextExtractor extractor : EP.getExtensionList()) {
      TextContent content = extractor.buildTextContent(element, allowedDomains);
      if (content != null) return content;
    }
    return null;
  }
}
