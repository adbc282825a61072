// Stand-in for the platform's ProjectExtensionPointName: extensions registered under a name, created once per project
// (their constructors may ask for the project), in descriptor order.
package com.intellij.openapi.extensions;

import com.intellij.idea.Descriptors;
import com.intellij.idea.Instances;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ProjectExtensionPointName<T> {
  private final String name;
  private final Map<Project, List<T>> created = new WeakHashMap<>();

  public ProjectExtensionPointName(String name) { this.name = name; }

  public String getName() { return name; }

  @SuppressWarnings("unchecked")
  public synchronized List<T> getExtensions(Project project) {
    return created.computeIfAbsent(project, p -> {
      List<T> result = new ArrayList<>();
      for (Descriptors.Entry e : Descriptors.extensions.getOrDefault(name, List.of())) {
        try {
          result.add((T)Instances.create(Instances.load(e.implementation()), p));
        }
        catch (RuntimeException | LinkageError ex) {
          System.err.println("[host] extension of " + name + " from " + e.pluginId() + " not created: " + ex);
        }
      }
      return Collections.unmodifiableList(result);
    });
  }
}
