// Stand-in for the C/C++ tooling's program parameters panel: the common one plus input redirection and console options.
package com.jetbrains.cidr.ui;

import com.intellij.execution.ui.CommonProgramParametersPanel;

import javax.swing.JPanel;

public class CidrProgramParametersPanel extends CommonProgramParametersPanel {
  protected JPanel myProgramInputRedirectPanel;
  protected JPanel myConsoleOptionsPanel;

  public CidrProgramParametersPanel() {
    initComponents();
  }

  protected void initComponents() {
    myProgramInputRedirectPanel = new JPanel();
    myConsoleOptionsPanel = new JPanel();
    add(myProgramInputRedirectPanel);
    add(myConsoleOptionsPanel);
  }
}
