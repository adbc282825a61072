// Stand-in for the platform's DialogBuilder: a dialog put together from a title and a centre panel, shown through the
// stand-in DialogWrapper; OK applies the centre panel's bindings when it is a DialogPanel, as the platform's dialog does.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

public class DialogBuilder {
  private final Project myProject;
  private JComponent myCenterPanel;
  private String myTitle = "";

  public DialogBuilder(Project project) { myProject = project; }

  public void setCenterPanel(JComponent centerPanel) { myCenterPanel = centerPanel; }

  public void setTitle(String title) { myTitle = title; }

  public boolean showAndGet() {
    DialogWrapper dialog = new DialogWrapper(myProject) {
      {
        setTitle(myTitle);
        init();
      }

      @Override protected JComponent createCenterPanel() { return myCenterPanel; }

      @Override protected void doOKAction() {
        if (myCenterPanel instanceof DialogPanel panel) panel.apply();
        super.doOKAction();
      }
    };
    return dialog.showAndGet();
  }
}
