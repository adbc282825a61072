// Stand-in for the platform's wizard Step: one page of a wizard.
package com.intellij.ide.wizard;

import javax.swing.JComponent;

public interface Step {
  JComponent getComponent();

  JComponent getPreferredFocusedComponent();
}
