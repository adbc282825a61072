// Stand-in for the C/C++ project model's CidrWorkspaceManager: the workspaces of a project and their states.
package com.jetbrains.cidr.project.workspace;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.workspace.OCWorkspaceListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Service(Service.Level.PROJECT)
public final class CidrWorkspaceManager {
  private final Project project;
  private final Map<CidrWorkspace, CidrWorkspaceState> workspaces = new LinkedHashMap<>();
  private volatile boolean languageWorkspaceInitialized;
  private volatile List<CidrWorkspace> providedWorkspaces = List.of();

  public CidrWorkspaceManager(Project project) { this.project = project; }

  public static CidrWorkspaceManager getInstance(Project project) { return project.getService(CidrWorkspaceManager.class); }

  public synchronized Map<CidrWorkspace, CidrWorkspaceState> getWorkspaces() { return new LinkedHashMap<>(workspaces); }

  /** Asks the registered workspace providers for the project's workspaces, as the host does when the project opens. */
  public List<CidrWorkspace> findWorkspaces() {
    List<CidrWorkspace> found = new ArrayList<>();
    for (CidrWorkspaceProvider provider : ExtensionPointName.<CidrWorkspaceProvider>create("com.intellij.cidrWorkspaceProvider").getExtensionList()) {
      CidrWorkspace workspace = provider.getWorkspace(project);
      if (workspace != null) found.add(workspace);
    }
    return providedWorkspaces = List.copyOf(found);
  }

  /** The workspaces the providers gave when the project opened. */
  public List<CidrWorkspace> getProvidedWorkspaces() { return providedWorkspaces; }

  public synchronized CidrWorkspaceState getState(CidrWorkspace workspace) {
    return workspaces.getOrDefault(workspace, CidrWorkspaceState.NotLoaded);
  }

  public synchronized List<CidrWorkspace> getInitializedWorkspaces() {
    List<CidrWorkspace> result = new ArrayList<>();
    workspaces.forEach((w, s) -> { if (s.getPassedInitializationState()) result.add(w); });
    return result;
  }

  public synchronized boolean getModelsAreReady() {
    return !workspaces.isEmpty() && workspaces.values().stream().allMatch(CidrWorkspaceState::isReady);
  }

  /** Each workspace with its state, a line each. */
  public synchronized String dumpWorkspaceState() {
    StringBuilder b = new StringBuilder();
    workspaces.forEach((w, state) -> b.append("  ").append(w.getClass().getSimpleName()).append(": ").append(state).append("\n"));
    return b.toString();
  }

  public void markInitialized(CidrWorkspace workspace) {
    synchronized (this) { workspaces.put(workspace, CidrWorkspaceState.Initialized); }
    project.getMessageBus().syncPublisher(CidrWorkspaceListener.TOPIC).initialized(workspace);
    // the project's module is named anew as its workspaces come in
    com.intellij.idea.Host.out.invoke("[host] module of " + project.getName() + ": " + com.intellij.idea.HostModule.name(project));
  }

  /**
   * A loaded workspace hands the language engine its configurations, and its roots go to the project's: the first time
   * all models are ready, the language workspace's initialization has finished; later loads change it.
   */
  public void markLoaded(CidrWorkspace workspace) {
    boolean first;
    synchronized (this) {
      workspaces.put(workspace, CidrWorkspaceState.Loaded);
      first = !languageWorkspaceInitialized && getModelsAreReady();
      if (first) languageWorkspaceInitialized = true;
    }
    OCRootsSynchronizer.getInstance(project).updateRoots(workspace); // its model's roots
    OCWorkspaceListener publisher = project.getMessageBus().syncPublisher(OCWorkspaceListener.TOPIC);
    if (first) publisher.workspaceInitializationFinished(true);
    else if (languageWorkspaceInitialized) publisher.workspaceChanged(new OCWorkspaceListener.OCWorkspaceEvent());
  }

  public void markShutdown(CidrWorkspace workspace) {
    synchronized (this) { workspaces.remove(workspace); }
    project.getMessageBus().syncPublisher(CidrWorkspaceListener.TOPIC).shutdown(workspace);
  }
}
