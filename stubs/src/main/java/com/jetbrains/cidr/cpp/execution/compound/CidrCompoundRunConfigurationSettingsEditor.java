// Stand-in for the C/C++ IDE's run-configuration editor: executable and program parameters in a grid; subclasses
// add their rows in createEditorInner.
package com.jetbrains.cidr.cpp.execution.compound;

import com.intellij.execution.ui.CommonProgramParametersPanel;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.GridBag;
import com.jetbrains.cidr.execution.CidrRunConfiguration;

import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CidrCompoundRunConfigurationSettingsEditor extends SettingsEditor<CidrRunConfiguration> {
  protected final Project myProject;
  protected final CidrCompoundConfigurationHelper myHelper;
  private final JTextField myExecutable = new JTextField(30);
  private final CommonProgramParametersPanel myParameters = new CommonProgramParametersPanel();

  public CidrCompoundRunConfigurationSettingsEditor(Project project, CidrCompoundConfigurationHelper helper) {
    myProject = project;
    myHelper = helper;
  }

  @Override
  protected void resetEditorFrom(CidrRunConfiguration configuration) {
    myExecutable.setText(configuration.getExecutable());
    myParameters.getProgramParametersComponent().setText(configuration.getProgramParameters());
    myParameters.getWorkingDirectoryComponent().setText(configuration.getWorkingDirectory());
  }

  @Override
  protected void applyEditorTo(CidrRunConfiguration configuration) throws ConfigurationException {
    configuration.setExecutable(myExecutable.getText().trim());
    configuration.setProgramParameters(myParameters.getProgramParametersComponent().getText());
    configuration.setWorkingDirectory(myParameters.getWorkingDirectoryComponent().getText());
  }

  @Override
  protected JComponent createEditor() {
    JPanel panel = new JPanel(new GridBagLayout());
    createEditorInner(panel, new GridBag());
    return panel;
  }

  protected void createEditorInner(JPanel panel, GridBag bag) {
    panel.add(new JLabel("Executable:"), bag.nextLine().next());
    panel.add(myExecutable, bag.next().coverLine());
    panel.add(myParameters, bag.nextLine().next().coverLine());
  }
}
