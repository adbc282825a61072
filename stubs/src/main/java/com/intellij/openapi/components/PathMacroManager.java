// Stand-in for the platform's PathMacroManager: $PROJECT_DIR$ (for a project) and $USER_HOME$ stand for their paths.
package com.intellij.openapi.components;

import com.intellij.openapi.project.Project;
import org.jdom.Element;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PathMacroManager implements PathMacroSubstitutor {
  /** Macro to path, the longer paths first so a collapse takes the closest macro. */
  private final Map<String, String> myMacros = new LinkedHashMap<>();

  private PathMacroManager(ComponentManager manager) {
    if (manager instanceof Project project && project.getBasePath() != null) myMacros.put("$PROJECT_DIR$", project.getBasePath());
    myMacros.put("$USER_HOME$", System.getProperty("user.home"));
  }

  public static PathMacroManager getInstance(ComponentManager manager) {
    return new PathMacroManager(manager);
  }

  @Override
  public String expandPath(String text) {
    if (text == null) return null;
    for (Map.Entry<String, String> e : myMacros.entrySet()) text = text.replace(e.getKey(), e.getValue());
    return text;
  }

  /** Paths are replaced wherever they stand in the text; recursively or not makes no difference here. */
  @Override
  public String collapsePath(String text, boolean recursively) {
    if (text == null) return null;
    for (Map.Entry<String, String> e : myMacros.entrySet()) text = text.replace(e.getValue(), e.getKey());
    return text;
  }

  @Override
  public void expandPaths(Element element) { walk(element, true); }

  @Override
  public void collapsePaths(Element element, boolean recursively) { walk(element, false); }

  private void walk(Element element, boolean expand) {
    for (org.jdom.Attribute attribute : element.getAttributes()) {
      String name = attribute.getName();
      String v = attribute.getValue();
      element.setAttribute(name, expand ? expandPath(v) : collapsePath(v));
    }
    if (element.getText() != null) element.setText(expand ? expandPath(element.getText()) : collapsePath(element.getText()));
    for (Element child : element.getChildren()) walk(child, expand);
  }
}
