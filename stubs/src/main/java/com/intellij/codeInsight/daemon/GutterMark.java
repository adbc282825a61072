// Stand-in for the platform's GutterMark: an icon in the editor's gutter with its tooltip.
package com.intellij.codeInsight.daemon;

import javax.swing.Icon;

public interface GutterMark {
  Icon getIcon();

  String getTooltipText();
}
