// Stand-in for the platform's StepAdapter: a wizard step with no component until a subclass gives one.
package com.intellij.ide.wizard;

import javax.swing.JComponent;

public class StepAdapter implements Step {
  @Override public JComponent getComponent() { return null; }

  @Override public JComponent getPreferredFocusedComponent() { return null; }
}
