// Stand-in for the platform's CodeStyleSettingsManager: a project's current code style (its own scheme, `.idea/codeStyles/Project.xml`,
// when `codeStyleConfig.xml` there says to use it) and the change broadcast.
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
    if (currentSettings == null) currentSettings = project == null ? CodeStyle.getDefaultSettings() : readProjectSettings();
    return currentSettings;
  }

  /** A new code style with the project's own scheme read into it, when the project's code style configuration uses it. */
  private CodeStyleSettings readProjectSettings() {
    CodeStyleSettings settings = new CodeStyleSettings();
    String base = project.getBasePath();
    java.nio.file.Path dir = base == null ? null : java.nio.file.Path.of(base, ".idea", "codeStyles");
    if (dir == null || !java.nio.file.Files.isRegularFile(dir.resolve("codeStyleConfig.xml")) || !java.nio.file.Files.isRegularFile(dir.resolve("Project.xml"))) {
      return settings;
    }
    try {
      org.jdom.Element state = com.intellij.openapi.util.JDOMUtil.load(dir.resolve("codeStyleConfig.xml")).getChild("state");
      boolean perProject = state != null && state.getChildren("option").stream()
        .anyMatch(o -> "USE_PER_PROJECT_SETTINGS".equals(o.getAttributeValue("name")) && "true".equals(o.getAttributeValue("value")));
      org.jdom.Element scheme = com.intellij.openapi.util.JDOMUtil.load(dir.resolve("Project.xml")).getChild("code_scheme");
      if (perProject && scheme != null) settings.readExternal(scheme);
    }
    catch (java.io.IOException e) {
      com.intellij.openapi.diagnostic.Logger.getInstance(CodeStyleSettingsManager.class).warn(e);
    }
    return settings;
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
