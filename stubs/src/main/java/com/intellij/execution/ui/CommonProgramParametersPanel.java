// Stand-in for the platform's CommonProgramParametersPanel: program arguments, working directory and environment.
package com.intellij.execution.ui;

import com.intellij.execution.CommonProgramRunConfigurationParameters;
import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lays out three labelled fields in a two-column grid; reset copies the configuration's arguments,
 * working directory and environment into them, and applyTo writes them back, along with the flag
 * for passing the parent environment.
 */
public class CommonProgramParametersPanel extends JPanel {
  protected final RawCommandLineEditor myProgramParametersComponent = new RawCommandLineEditor();
  protected final TextFieldWithBrowseButton myWorkingDirectoryComponent = new TextFieldWithBrowseButton();
  protected final EnvironmentVariablesTextFieldWithBrowseButton myEnvVariablesComponent = new EnvironmentVariablesTextFieldWithBrowseButton();

  public CommonProgramParametersPanel() {
    super(new GridLayout(0, 2));
    add(new JLabel("Program arguments:"));
    add(myProgramParametersComponent);
    add(new JLabel("Working directory:"));
    add(myWorkingDirectoryComponent);
    add(new JLabel("Environment variables:"));
    add(myEnvVariablesComponent);
  }

  public RawCommandLineEditor getProgramParametersComponent() { return myProgramParametersComponent; }

  public TextFieldWithBrowseButton getWorkingDirectoryComponent() { return myWorkingDirectoryComponent; }

  public EnvironmentVariablesTextFieldWithBrowseButton getEnvironmentVariablesComponent() { return myEnvVariablesComponent; }

  /** Shows the configuration's arguments, working directory and environment. */
  public void reset(CommonProgramRunConfigurationParameters configuration) {
    myProgramParametersComponent.setText(configuration.getProgramParameters());
    myWorkingDirectoryComponent.setText(configuration.getWorkingDirectory());
    myEnvVariablesComponent.setData(EnvironmentVariablesData.create(configuration.getEnvs(), configuration.isPassParentEnvs()));
  }

  /** Writes the fields into the configuration. */
  public void applyTo(CommonProgramRunConfigurationParameters configuration) {
    configuration.setProgramParameters(myProgramParametersComponent.getText());
    configuration.setWorkingDirectory(myWorkingDirectoryComponent.getText());
    configuration.setEnvs(myEnvVariablesComponent.getEnvs());
    configuration.setPassParentEnvs(myEnvVariablesComponent.isPassParentEnvs());
  }
}
