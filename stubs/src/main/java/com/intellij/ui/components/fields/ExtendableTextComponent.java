// Stand-in for the platform's ExtendableTextComponent: a text component that shows extension icons inside it.
package com.intellij.ui.components.fields;

import javax.swing.Icon;

public interface ExtendableTextComponent {
  interface Extension {
    Icon getIcon(boolean hovered);

    default String getTooltip() { return null; }
  }

  void addExtension(Extension extension);

  void removeExtension(Extension extension);
}
