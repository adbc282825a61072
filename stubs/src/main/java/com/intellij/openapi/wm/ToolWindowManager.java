// Stand-in for the platform's ToolWindowManager: the tool windows of a project, from the <toolWindow id factoryClass>
// entries of the plugin descriptors; a tool window is created and filled by its factory on first request.
package com.intellij.openapi.wm;

import com.intellij.idea.Descriptors;
import com.intellij.idea.Host;
import com.intellij.idea.Instances;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Service(Service.Level.PROJECT)
public final class ToolWindowManager {
  private final Project myProject;
  private final Map<String, ToolWindow> myWindows = new ConcurrentHashMap<>();

  public ToolWindowManager(Project project) { myProject = project; }

  public static ToolWindowManager getInstance(Project project) { return project.getService(ToolWindowManager.class); }

  public synchronized ToolWindow getToolWindow(String id) {
    if (id == null) return null;
    ToolWindow existing = myWindows.get(id);
    if (existing != null) return existing;
    Descriptors.Entry entry = Descriptors.extensions.getOrDefault("com.intellij.toolWindow", List.of()).stream()
      .filter(e -> id.equals(e.attr("id"))).findFirst().orElse(null);
    if (entry == null) return null;
    ToolWindow window = new com.intellij.openapi.wm.ex.ToolWindowEx(myProject, id);
    myWindows.put(id, window);
    String factoryClass = entry.attr("factoryClass");
    if (factoryClass != null) {
      ToolWindowFactory factory = (ToolWindowFactory)Instances.create(Instances.load(factoryClass));
      Host.out.invoke("[tool window] " + id + " created by " + factoryClass);
      factory.init(window);
      factory.createToolWindowContent(myProject, window);
    }
    return window;
  }

  /** Drops the tool window; the next request creates it again from its factory. */
  public void unregisterToolWindow(String id) { myWindows.remove(id); }
}
