// Stand-in for the platform's crumb that can be navigated to: it goes to its element, and marks its range.
package com.intellij.xml.breadcrumbs;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.ui.components.breadcrumbs.Crumb;

public interface NavigatableCrumb extends Crumb {
  void navigate(Editor editor, boolean withSelection);

  TextRange getHighlightRange();
}
