// Stand-in for the platform's CodeStyleSettingsManager: a project's current code style (its own scheme, `.idea/codeStyles/Project.xml`,
// when `codeStyleConfig.xml` there says to use it; written there when the host saves settings after a change) and the change broadcast.
package com.intellij.psi.codeStyle;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

@Service({Service.Level.APP, Service.Level.PROJECT})
public final class CodeStyleSettingsManager {
  private final Project project;
  private volatile CodeStyleSettings currentSettings;
  /** The project's scheme as it was read or last written. */
  private String savedScheme;

  public CodeStyleSettingsManager(Project project) { this.project = project; }

  public CodeStyleSettingsManager() { this.project = null; }

  public static CodeStyleSettingsManager getInstance(Project project) { return project.getService(CodeStyleSettingsManager.class); }

  /** The manager of the default code style (no project). */
  public static CodeStyleSettingsManager getInstance() { return ApplicationManager.getApplication().getService(CodeStyleSettingsManager.class); }

  public synchronized CodeStyleSettings getCurrentSettings() {
    if (currentSettings == null && project == null) currentSettings = CodeStyle.getDefaultSettings();
    if (currentSettings == null) {
      currentSettings = readProjectSettings();
      savedScheme = scheme(currentSettings).toString();
      com.intellij.idea.ComponentStore.onSave(this::saveProjectSettings);
    }
    return currentSettings;
  }

  private static org.jdom.Element scheme(CodeStyleSettings settings) {
    org.jdom.Element scheme = new org.jdom.Element("code_scheme").setAttribute("name", "Project");
    settings.writeExternal(scheme);
    return scheme;
  }

  /** Writes the project's code style as its own scheme, and the configuration that uses it, when it changed since read. */
  private synchronized void saveProjectSettings() {
    org.jdom.Element scheme = scheme(currentSettings);
    String base = project.getBasePath();
    if (scheme.toString().equals(savedScheme) || base == null || !java.nio.file.Files.isDirectory(java.nio.file.Path.of(base))) return;
    java.nio.file.Path dir = java.nio.file.Path.of(base, ".idea", "codeStyles");
    org.jdom.Element state = new org.jdom.Element("state").addContent(
      new org.jdom.Element("option").setAttribute("name", "USE_PER_PROJECT_SETTINGS").setAttribute("value", "true"));
    try {
      com.intellij.openapi.util.JDOMUtil.write(new org.jdom.Element("component").setAttribute("name", "ProjectCodeStyleConfiguration").addContent(scheme), dir.resolve("Project.xml"));
      com.intellij.openapi.util.JDOMUtil.write(new org.jdom.Element("component").setAttribute("name", "ProjectCodeStyleConfiguration").addContent(state), dir.resolve("codeStyleConfig.xml"));
      savedScheme = scheme.toString();
    }
    catch (java.io.IOException e) {
      com.intellij.openapi.diagnostic.Logger.getInstance(CodeStyleSettingsManager.class).warn(e);
    }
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
