// Stand-in for the platform's RetrievableIcon: an icon that wraps another one.
package com.intellij.ui;

import javax.swing.Icon;

public interface RetrievableIcon extends Icon {
  Icon retrieveIcon();
}
