// Stand-in for the C/C++ project model's roots synchronizer: keeps the project's source roots as the workspaces say, and
// puts them into the module's workspace-model content roots through the registered roots builder.
package com.jetbrains.cidr.project.workspace;

import com.intellij.idea.Host;
import com.intellij.openapi.components.Service;
import com.intellij.idea.HostModule;
import com.intellij.openapi.project.Project;
import com.intellij.platform.workspace.jps.entities.ModuleEntity;
import com.intellij.platform.workspace.storage.MutableEntityStorage;
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Service(Service.Level.PROJECT)
public final class OCRootsSynchronizer {
  private final Map<Class<?>, Set<File>> roots = new LinkedHashMap<>();

  private final Project project;

  public OCRootsSynchronizer(Project project) { this.project = project; }

  /** The project's module; none in the default project. */
  public com.intellij.openapi.module.Module getModuleIfExists() {
    com.intellij.openapi.module.Module[] modules = com.intellij.openapi.module.ModuleManager.getInstance(project).getModules();
    return modules.length == 0 ? null : modules[0];
  }

  public static OCRootsSynchronizer getInstance(Project project) { return project.getService(OCRootsSynchronizer.class); }

  public synchronized void updateRoots(CidrWorkspace workspace) {
    Set<File> r = workspace.getContentRoots();
    roots.put(workspace.getClass(), r);
    Host.out.invoke("[roots] " + workspace.getClass().getSimpleName() + ": " + r);
    // The module's content roots in the workspace model, as the registered roots builder (else the plain one) makes them.
    Project project = workspace.getProject();
    ModuleEntity entity = new ModuleEntity(HostModule.name(project));
    List<OCWorkspaceModelRootsBuilder.Provider> providers = OCWorkspaceModelRootsBuilder.Provider.EP_NAME.getExtensionList();
    OCWorkspaceModelRootsBuilder builder = providers.isEmpty()
      ? new OCWorkspaceModelRootsBuilder(new HostModule(project), entity, new MutableEntityStorage(), new VirtualFileUrlManager(), null)
      : providers.get(0).getRootsBuilder(new HostModule(project), entity, new MutableEntityStorage(), new VirtualFileUrlManager(), null);
    for (File root : r) {
      OCRootTree tree = builder.visitSubTree(root.getPath(), new OCRootTree(Set.of(OCRootTree.RootKind.CONTENT), List.of()));
      if (tree.getItems().contains(OCRootTree.RootKind.CONTENT)) builder.addContentRoot(new OCWorkspaceModelRootsBuilder.State(), "file://" + root.getAbsolutePath());
    }
    Host.out.invoke("[roots] module " + entity.getName() + ": content roots by " + builder.getClass().getSimpleName() + ": " +
                    entity.getContentRoots().stream().map(it -> it.getUrl().getUrl()).toList());
  }

  public synchronized Map<Class<?>, Set<File>> getRoots() { return new LinkedHashMap<>(roots); }
}
