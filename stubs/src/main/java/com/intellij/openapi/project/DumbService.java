// Stand-in for the platform's DumbService: whether a project's indexes are being built ("dumb mode").
package com.intellij.openapi.project;

import com.intellij.openapi.components.Service;

@Service(Service.Level.PROJECT)
public final class DumbService {
  private volatile boolean dumb;

  public static DumbService getInstance(Project project) { return project.getService(DumbService.class); }

  public static boolean isDumb(Project project) { return getInstance(project).isDumb(); }

  public boolean isDumb() { return dumb; }

  /** The host's part: indexing starts (true) or ends (false). */
  public void setDumb(boolean dumb) { this.dumb = dumb; }

  /** Runs the action in a read action once indexing is done (this host keeps no indexes: at once). */
  public void runReadActionInSmartMode(Runnable action) {
    com.intellij.openapi.application.ReadAction.run(action::run);
  }
}
