// Stand-in for the platform's HierarchyBrowser: what a hierarchy provider makes, shown in the hierarchy tool window.
package com.intellij.ide.hierarchy;

import javax.swing.JComponent;

public interface HierarchyBrowser {
  JComponent getComponent();
}
