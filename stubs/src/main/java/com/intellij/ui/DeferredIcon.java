// Stand-in for the platform's DeferredIcon: an icon computed later; evaluate gives it now.
package com.intellij.ui;

import javax.swing.Icon;

public interface DeferredIcon extends Icon {
  Icon evaluate();
}
