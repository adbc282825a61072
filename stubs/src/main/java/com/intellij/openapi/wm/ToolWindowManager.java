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

  public ToolWindowManager(Project project) {
    myProject = project;
    // The frame's default layout: what the registered layout extensions place on each side (the new UI's, else the old one's).
    com.intellij.toolWindow.DefaultToolWindowLayoutBuilder layout = new com.intellij.toolWindow.DefaultToolWindowLayoutBuilder();
    for (Object extension : new com.intellij.openapi.extensions.ExtensionPointName<>("com.intellij.defaultToolWindowLayout").getExtensionList()) {
      com.intellij.toolWindow.DefaultToolWindowLayoutExtension e = (com.intellij.toolWindow.DefaultToolWindowLayoutExtension)extension;
      if (com.intellij.ui.ExperimentalUI.isNewUI()) e.buildV2Layout(layout); else e.buildV1Layout(layout);
    }
    Host.out.invoke("[tool window] default layout: left " + layout.getLeft().getIds() + ", bottom " + layout.getBottom().getIds() +
                    ", right " + layout.getRight().getIds());
  }

  /** The icon that a <toolWindow icon="..."> names: a static field (icons.X.Y, nested classes allowed) or a resource path. */
  private static javax.swing.Icon icon(String name, ClassLoader loader) {
    if (name.startsWith("/") || name.endsWith(".svg") || name.endsWith(".png")) return com.intellij.openapi.util.IconLoader.getIcon(name, loader);
    String owner = name.substring(0, name.lastIndexOf('.'));
    while (true) {
      try {
        return (javax.swing.Icon)Class.forName(owner, true, loader).getField(name.substring(owner.length() + 1)).get(null);
      }
      catch (ClassNotFoundException | NoSuchFieldException e) {
        if (owner.lastIndexOf('.') < 0) throw new IllegalStateException("no icon " + name, e);
        owner = owner.substring(0, owner.lastIndexOf('.')) + '$' + owner.substring(owner.lastIndexOf('.') + 1);
      }
      catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }
  }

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
      Host.out.invoke("[tool window] " + id + " created by " + factoryClass + (entry.attr("anchor") == null ? "" : ", anchor " + entry.attr("anchor")) +
                      (entry.attr("icon") == null ? "" : ", icon " + icon(entry.attr("icon"), ToolWindowManager.class.getClassLoader())));
      factory.init(window);
      factory.createToolWindowContent(myProject, window);
    }
    return window;
  }

  /** Drops the tool window; the next request creates it again from its factory. */
  public void unregisterToolWindow(String id) { myWindows.remove(id); }
}
