// Stand-in for the platform's ShowSettingsUtil: opens one settings form in a dialog of its own; OK applies it when
// it was modified.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;

import javax.swing.JComponent;

public class ShowSettingsUtil {
  private static final ShowSettingsUtil ourInstance = new ShowSettingsUtil();

  public static ShowSettingsUtil getInstance() { return ourInstance; }

  /** Opens the settings page of this class: the one registered for it, or a new one. */
  public <T extends Configurable> void showSettingsDialog(Project project, Class<T> configurableClass) {
    Object page = com.intellij.idea.Instances.create(configurableClass, project);
    editConfigurable(project, (Configurable)page, null);
  }

  /** Opens the settings page registered under the id (or display name) [nameToSelect]. */
  public void showSettingsDialog(Project project, String nameToSelect) {
    com.intellij.idea.Descriptors.Entry entry = java.util.stream.Stream.of("com.intellij.applicationConfigurable", "com.intellij.projectConfigurable")
      .flatMap(ep -> com.intellij.idea.Descriptors.extensions.getOrDefault(ep, java.util.List.of()).stream())
      .filter(e -> nameToSelect.equals(e.attr("id")) || nameToSelect.equals(e.attr("displayName"))).findFirst()
      .orElseThrow(() -> new IllegalArgumentException("no settings page registered under " + nameToSelect));
    String className = entry.attr("instance") != null ? entry.attr("instance") : entry.implementation();
    Object page = project == null ? com.intellij.idea.Instances.create(com.intellij.idea.Instances.load(className))
                                  : com.intellij.idea.Instances.create(com.intellij.idea.Instances.load(className), project);
    editConfigurable(project, (Configurable)page, null);
  }

  public boolean editConfigurable(Project project, Configurable configurable, Runnable advancedInitialization) {
    DialogWrapper dialog = new DialogWrapper(project) {
      {
        setTitle(configurable.getDisplayName());
        init();
      }

      @Override protected JComponent createCenterPanel() { return configurable.createComponent(); }

      @Override protected void doOKAction() {
        try {
          if (configurable.isModified()) configurable.apply();
        }
        catch (ConfigurationException ex) {
          Messages.showMessageDialog(project, ex.getMessage(), ex.getTitle(), Messages.getErrorIcon());
          return;
        }
        super.doOKAction();
      }
    };
    if (advancedInitialization != null) advancedInitialization.run();
    return dialog.showAndGet();
  }
}
