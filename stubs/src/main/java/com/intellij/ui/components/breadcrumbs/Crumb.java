// Stand-in for the platform's Crumb: one entry of a breadcrumbs row (its icon, tooltip and context actions: none by default).
package com.intellij.ui.components.breadcrumbs;

import javax.swing.Icon;

public interface Crumb {
  String getText();

  default Icon getIcon() { return null; }

  default String getTooltip() { return null; }

  default java.util.List<? extends javax.swing.Action> getContextActions() { return java.util.Collections.emptyList(); }

  class Impl implements Crumb {
    private final String myText;

    public Impl(Icon icon, String text, String tooltip) { myText = text; }

    /** The crumb of an element: the text the language's breadcrumbs provider gives it. */
    public Impl(com.intellij.ui.breadcrumbs.BreadcrumbsProvider provider, com.intellij.psi.PsiElement element) { this(null, provider.getElementInfo(element), null); }

    @Override public String getText() { return myText; }
  }
}
