// Stand-in for the platform's Crumb: one entry of a breadcrumbs row.
package com.intellij.ui.components.breadcrumbs;

import javax.swing.Icon;

public interface Crumb {
  String getText();

  class Impl implements Crumb {
    private final String myText;

    public Impl(Icon icon, String text, String tooltip) { myText = text; }

    /** The crumb of an element: the text the language's breadcrumbs provider gives it. */
    public Impl(com.intellij.ui.breadcrumbs.BreadcrumbsProvider provider, com.intellij.psi.PsiElement element) { this(null, provider.getElementInfo(element), null); }

    @Override public String getText() { return myText; }
  }
}
