// Stand-in for the platform's RowIcon: icons painted side by side.
package com.intellij.ui.icons;

import javax.swing.Icon;

public interface RowIcon extends Icon {
  void setIcon(Icon icon, int index);

  int getIconCount();

  Icon getIcon(int index);
}
