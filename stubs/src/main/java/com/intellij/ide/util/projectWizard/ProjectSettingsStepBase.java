// Stand-in for the platform's settings step of the new-project wizard: the project location, the generator's
// advanced settings and the Create button; checkValid() checks the location and shows the problem as the button's
// tooltip.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.platform.DirectoryProjectGenerator;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ProjectSettingsStepBase<T> implements Disposable {
  protected final DirectoryProjectGenerator<T> myProjectGenerator;
  protected final AbstractNewProjectStep.AbstractCallback<T> myCallback;
  public TextFieldWithBrowseButton myLocationField = new TextFieldWithBrowseButton();
  public final JButton myCreateButton = new JButton("Create");

  public ProjectSettingsStepBase(DirectoryProjectGenerator<T> projectGenerator, AbstractNewProjectStep.AbstractCallback<T> callback) {
    myProjectGenerator = projectGenerator;
    myCallback = callback;
  }

  public boolean isDumbAware() { return false; }

  public TextFieldWithBrowseButton getLocationField() { return myLocationField; }

  public DirectoryProjectGenerator<T> getProjectGenerator() { return myProjectGenerator; }

  public String getProjectLocation() { return myLocationField.getText().trim(); }

  public JButton getCreateButton() { return myCreateButton; }

  /** Whether a project can be created at the location; a problem disables Create and is its tooltip. */
  public boolean checkValid() {
    String location = myLocationField.getText().trim();
    String problem = null;
    if (location.isEmpty()) problem = "Enter the project location";
    else if (new File(location).isFile()) problem = "The location is a file: " + location;
    myCreateButton.setEnabled(problem == null);
    myCreateButton.setToolTipText(problem);
    return problem == null;
  }

  public void onPanelSelected() { }

  public JPanel createPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(myLocationField, BorderLayout.NORTH);
    JComponent advanced = createAdvancedSettings();
    if (advanced != null) panel.add(advanced, BorderLayout.CENTER);
    panel.add(myCreateButton, BorderLayout.SOUTH);
    return panel;
  }

  protected JPanel createAdvancedSettings() { return null; }

  @Override
  public void dispose() { }
}
