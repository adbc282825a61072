// Stand-in for the platform's wizard Step: one page of a wizard.
package com.intellij.ide.wizard;

import javax.swing.JComponent;

public interface Step {
  JComponent getComponent();

  JComponent getPreferredFocusedComponent();

  /** Called when the step is shown. */
  default void _init() { }

  /** Takes the step's input; a CommitStepException keeps the wizard on the step. */
  default void _commit(boolean finishChosen) throws CommitStepException { }
}
