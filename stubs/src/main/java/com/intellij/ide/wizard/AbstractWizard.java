// Stand-in for the platform's AbstractWizard: a dialog that shows its steps one at a time, the current step's
// component in the centre; Next on the last step finishes (OK).
package com.intellij.ide.wizard;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWizard<T extends Step> extends DialogWrapper {
  protected final List<T> mySteps = new ArrayList<>();
  private final JPanel myContentPanel = new JPanel(new BorderLayout());
  private int myCurrentStep;

  public AbstractWizard(String title, Project project) {
    super(project, true);
    setTitle(title);
  }

  /** Adds the step and creates its component, as the host does, before any step is shown. */
  public void addStep(T step) {
    mySteps.add(step);
    step.getComponent();
  }

  @Override protected void init() {
    super.init();
    updateStep();
  }

  @Override protected JComponent createCenterPanel() { return myContentPanel; }

  public int getCurrentStep() { return myCurrentStep; }

  public T getCurrentStepObject() { return mySteps.get(myCurrentStep); }

  public int getStepCount() { return mySteps.size(); }

  protected boolean isFirstStep() { return myCurrentStep == 0; }

  protected boolean isLastStep() { return myCurrentStep == mySteps.size() - 1; }

  protected boolean canGoNext() { return true; }

  protected void doNextAction() {
    if (!commitStep(false)) return;
    if (!isLastStep()) {
      myCurrentStep++;
      updateStep();
    }
  }

  protected void doPreviousAction() {
    if (!isFirstStep()) {
      myCurrentStep--;
      updateStep();
    }
  }

  /** Finishing commits the current step first; a refused commit keeps the wizard open. */
  @Override protected void doOKAction() {
    if (commitStep(true)) super.doOKAction();
  }

  private boolean commitStep(boolean finishChosen) {
    if (mySteps.isEmpty()) return true;
    try {
      getCurrentStepObject()._commit(finishChosen);
      return true;
    }
    catch (CommitStepException e) {
      setErrorText(e.getMessage());
      return false;
    }
  }

  protected void proceedToNextStep() {
    if (isLastStep()) doOKAction(); else doNextAction();
  }

  protected void updateStep() {
    if (mySteps.isEmpty()) return;
    myContentPanel.removeAll();
    getCurrentStepObject()._init();
    JComponent component = getCurrentStepObject().getComponent();
    if (component != null) myContentPanel.add(component, BorderLayout.CENTER);
    myContentPanel.revalidate();
    myContentPanel.repaint();
    updateButtons(isLastStep(), canGoNext(), isFirstStep());
  }

  protected void updateButtons(boolean lastStep, boolean canGoNext, boolean firstStep) { }

  protected void updateButtons() { updateButtons(isLastStep(), canGoNext(), isFirstStep()); }

  protected boolean canFinish() { return true; }

  /** The button that goes on (and finishes on the last step): the OK button here. */
  protected javax.swing.JButton getNextButton() { return getButton(getOKAction()); }

  protected abstract String getHelpID();

  @Override protected String getHelpId() { return getHelpID(); }

  /** Whether the dialog's buttons come from createActions() (always so in this stand-in). */
  protected boolean useDialogWrapperSouthPanel() { return false; }
}
