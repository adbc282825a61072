// Stand-in for the C/C++ language engine's provider of a project's clangd language service: it hands out the running
// service, started on first use by the project's ClangdLanguageServiceProvider. Compiled with 016 beside ClangUtils.
package com.jetbrains.cidr.lang.daemon.clang.clangd;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangdLanguageServiceProvider;

public class ClangLanguageServiceProvider {
  private final Project project;
  private volatile ClangLanguageService service;

  public ClangLanguageServiceProvider(Project project) { this.project = project; }

  public Project getProject() { return project; }

  public ClangLanguageService getIfStarted() { return service; }

  /** One service a project: the highlighting daemon and a gesture may ask at once. */
  public synchronized ClangLanguageService getOrStart() {
    ClangLanguageService started = service;
    return started != null ? started : start();
  }

  /** Starts the service; the base starts none. */
  protected ClangLanguageService start() { return null; }

  /** Sets the running service (null when it stopped). */
  public void setStarted(ClangLanguageService service) { this.service = service; }

  public static ClangLanguageServiceProvider getProvider(Project project) {
    return project.getService(ClangdLanguageServiceProvider.class);
  }

  public static ClangLanguageService getOrStart(Project project) {
    ClangLanguageServiceProvider provider = getProvider(project);
    return provider != null ? provider.getOrStart() : null;
  }

  public static ClangLanguageService getIfStarted(Project project) {
    ClangLanguageServiceProvider provider = getProvider(project);
    return provider != null ? provider.getIfStarted() : null;
  }
}
