// Stand-in for the platform's CodeStyleSettingsManager: a project's current code style and the change broadcast.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

@Service(Service.Level.PROJECT)
public final class CodeStyleSettingsManager {
  private final Project project;
  private volatile CodeStyleSettings currentSettings;

  public CodeStyleSettingsManager(Project project) { this.project = project; }

  public static CodeStyleSettingsManager getInstance(Project project) { return project.getService(CodeStyleSettingsManager.class); }

  public synchronized CodeStyleSettings getCurrentSettings() {
    if (currentSettings == null) currentSettings = new CodeStyleSettings();
    return currentSettings;
  }

  /** Subscribes [listener] to the project's code style changes. */
  public void subscribe(CodeStyleSettingsListener listener) {
    project.getMessageBus().connect().subscribe(CodeStyleSettingsListener.TOPIC, listener);
  }

  /** Tells the project's listeners that its code style changed. */
  public void notifyCodeStyleSettingsChanged() {
    project.getMessageBus().syncPublisher(CodeStyleSettingsListener.TOPIC).codeStyleSettingsChanged(new CodeStyleSettingsChangeEvent(project));
  }
}
