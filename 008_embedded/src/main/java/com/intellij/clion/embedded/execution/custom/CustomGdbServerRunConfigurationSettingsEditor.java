/*
 * Extends the compound CIDR run-configuration editor with two rows for a custom GDB server
 * configuration: a text field for the reset command and a radio-button group over every
 * TargetResetType value. createEditorInner builds them below the inherited rows. resetEditorFrom
 * loads them from the configuration, and applyEditorTo writes them back; each first lets the base
 * class handle its own fields. The two widgets exist only after createEditorInner has run, so the
 * reset and apply methods rely on it being called first.
 */
package com.intellij.clion.embedded.execution.custom;

import com.intellij.clion.embedded.EmbeddedBundle;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.GridBag;
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundConfigurationHelper;
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundRunConfigurationSettingsEditor;
import com.jetbrains.cidr.cpp.execution.gdbserver.RadioButtonPanel;
import com.jetbrains.cidr.execution.CidrRunConfiguration;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * Edits the reset command and when it is sent, below the GDB server settings.
 */
public class CustomGdbServerRunConfigurationSettingsEditor extends CidrCompoundRunConfigurationSettingsEditor {
  private JTextField myResetCommand;
  private RadioButtonPanel<TargetResetType> myResetType;

  public CustomGdbServerRunConfigurationSettingsEditor(@NotNull Project project, @NotNull CidrCompoundConfigurationHelper helper) {
    super(project, helper);
  }

  @Override
  protected void createEditorInner(@NotNull JPanel panel, @NotNull GridBag bag) {
    super.createEditorInner(panel, bag);
    myResetCommand = new JTextField(20);
    panel.add(new JLabel(EmbeddedBundle.message("label.reset.command")), bag.nextLine().next());
    panel.add(myResetCommand, bag.next().coverLine());
    myResetType = new RadioButtonPanel<>(TargetResetType.values());
    panel.add(new JLabel(EmbeddedBundle.message("label.reset.type")), bag.nextLine().next());
    panel.add(myResetType, bag.next().coverLine());
  }

  @Override
  protected void resetEditorFrom(@NotNull CidrRunConfiguration configuration) {
    super.resetEditorFrom(configuration);
    // Holds only for custom GDB server configurations; any other configuration would fail this
    // cast with ClassCastException.
    CustomGdbServerRunConfiguration custom = (CustomGdbServerRunConfiguration)configuration;
    myResetCommand.setText(custom.getResetCommand());
    myResetType.setSelectedValue(custom.getResetType());
  }

  @Override
  protected void applyEditorTo(@NotNull CidrRunConfiguration configuration) throws ConfigurationException {
    super.applyEditorTo(configuration);
    CustomGdbServerRunConfiguration custom = (CustomGdbServerRunConfiguration)configuration;
    // Trimming stores a command made only of spaces as an empty string, and strips padding such as
    // " reset " down to "reset".
    custom.setResetCommand(myResetCommand.getText().trim());
    custom.setResetType(myResetType.getSelectedValue());
  }
}
