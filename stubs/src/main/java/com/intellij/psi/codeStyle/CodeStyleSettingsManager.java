// Stand-in for the platform's CodeStyleSettingsManager: a project's current code style and the change broadcast.
package com.intellij.psi.codeStyle;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

@Service({Service.Level.APP, Service.Level.PROJECT})
public final class CodeStyleSettingsManager {
  private final Project project;
  private volatile CodeStyleSettings currentSettings;

  public CodeStyleSettingsManager(Project project) { this.project = project; }

  public CodeStyleSettingsManager() { this.project = null; }

  public static CodeStyleSettingsManager getInstance(Project project) { return project.getService(CodeStyleSettingsManager.class); }

  /** The manager of the default code style (no project). */
  public static CodeStyleSettingsManager getInstance() { return ApplicationManager.getApplication().getService(CodeStyleSettingsManager.class); }

  public synchronized CodeStyleSettings getCurrentSettings() {
    if (currentSettings == null) currentSettings = project == null ? CodeStyle.getDefaultSettings() : new CodeStyleSettings();
    return currentSettings;
  }

  /** Subscribes [listener] to the project's code style changes. */
  public void subscribe(CodeStyleSettingsListener listener) {
    project.getMessageBus().connect().subscribe(CodeStyleSettingsListener.TOPIC, listener);
  }

  public void fireCodeStyleSettingsChanged() { notifyCodeStyleSettingsChanged(); }

  /** Tells the project's (or, for the default code style, the application's) listeners that its code style changed. */
  public void notifyCodeStyleSettingsChanged() {
    (project == null ? ApplicationManager.getApplication() : project).getMessageBus().syncPublisher(CodeStyleSettingsListener.TOPIC).codeStyleSettingsChanged(new CodeStyleSettingsChangeEvent(project));
  }
}
