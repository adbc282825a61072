// Stand-in for the platform's highlighting daemon of a project: a restart re-runs highlighting (printed and counted here).
package com.intellij.codeInsight.daemon.impl;

import com.intellij.idea.Host;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.concurrent.atomic.AtomicInteger;

@Service(Service.Level.PROJECT)
public final class DaemonCodeAnalyzerEx {
  private final Project project;
  private final AtomicInteger restarts = new AtomicInteger();

  public DaemonCodeAnalyzerEx(Project project) { this.project = project; }

  public static DaemonCodeAnalyzerEx getInstance(Project project) { return project.getService(DaemonCodeAnalyzerEx.class); }

  public void restart() {
    restarts.incrementAndGet();
    Host.out.invoke("[daemon] highlighting restarted in " + project.getName());
  }

  public int getRestartCount() { return restarts.get(); }
}
