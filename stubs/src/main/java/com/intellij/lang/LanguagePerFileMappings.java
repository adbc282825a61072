// Stand-in for the platform's LanguagePerFileMappings: a value (a language, a dialect) set for files, folders or the
// whole project, kept in the project's settings. A file without a value of its own takes its nearest folder's, then
// the project's, then the default.
package com.intellij.lang;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jdom.Element;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class LanguagePerFileMappings<T> implements PersistentStateComponent<Element> {
  /** The url the project's own value is kept under. */
  private static final String PROJECT = "PROJECT";

  private final Project myProject;
  private final Map<String, T> myMappings = new TreeMap<>();

  public LanguagePerFileMappings(Project project) {
    myProject = project;
  }

  /** The value set for the file, the nearest folder above it or (for a null file, or none set) the project; null if none. */
  public synchronized T getConfiguredMapping(VirtualFile file) {
    for (VirtualFile f = file; f != null; f = f.getParent()) {
      T value = myMappings.get(f.getUrl());
      if (value != null) return value;
    }
    return myMappings.get(PROJECT);
  }

  public T getMapping(VirtualFile file) {
    T value = getConfiguredMapping(file);
    return value != null ? value : getDefaultMapping(file);
  }

  protected T getDefaultMapping(VirtualFile file) {
    return null;
  }

  /** Sets the value of the file (of the project for a null file); a null value removes it. */
  public synchronized void setMapping(VirtualFile file, T value) {
    String url = file == null ? PROJECT : file.getUrl();
    if (value == null) myMappings.remove(url);
    else myMappings.put(url, value);
  }

  /** The values a mapping may take; a stored value is read back as the one that serializes to it. */
  public abstract List<T> getAvailableValues();

  protected String serialize(T value) {
    return value.toString();
  }

  @Override
  public synchronized Element getState() {
    Element state = new Element("x");
    for (Map.Entry<String, T> e : myMappings.entrySet()) {
      state.addContent(new Element("file").setAttribute("url", e.getKey()).setAttribute("value", serialize(e.getValue())));
    }
    return state;
  }

  @Override
  public synchronized void loadState(Element state) {
    myMappings.clear();
    for (Element file : state.getChildren("file")) {
      String url = file.getAttributeValue("url");
      String text = file.getAttributeValue("value");
      if (url == null || text == null) continue;
      for (T value : getAvailableValues()) {
        if (text.equals(serialize(value))) {
          myMappings.put(url, value);
          break;
        }
      }
    }
  }
}
