// Stand-in for the platform's highlighting daemon of a project: it highlights each C/C++ file opened in an editor in the
// background (the backend's highlighting pass, as the start's --highlight runs it), and a restart (printed and counted
// here) highlights the open files again, or the one file it names.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.idea.EditorGestures;
import com.intellij.idea.Host;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.OCFileTypeHelpers;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Service(Service.Level.PROJECT)
public final class DaemonCodeAnalyzerEx extends com.intellij.codeInsight.daemon.DaemonCodeAnalyzer {
  private static final ExecutorService PASSES = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "highlighting daemon");
    thread.setDaemon(true);
    return thread;
  });
  private final Project project;
  private final AtomicInteger restarts = new AtomicInteger();
  private final Map<VirtualFile, CompletableFuture<Void>> passes = new ConcurrentHashMap<>();

  public DaemonCodeAnalyzerEx(Project project) { this.project = project; }

  public static DaemonCodeAnalyzerEx getInstance(Project project) { return project.getService(DaemonCodeAnalyzerEx.class); }

  public void restart() {
    restarts.incrementAndGet();
    Host.out.invoke("[daemon] highlighting restarted in " + project.getName());
    for (VirtualFile file : FileEditorManager.getInstance(project).getOpenFiles()) highlight(file);
  }

  @Override
  public void restart(com.intellij.psi.PsiFile file) {
    restarts.incrementAndGet();
    Host.out.invoke("[daemon] highlighting restarted for " + file.getName());
    VirtualFile vf = file.getVirtualFile();
    if (vf != null && java.util.Arrays.asList(FileEditorManager.getInstance(project).getOpenFiles()).contains(vf)) highlight(vf);
  }

  public int getRestartCount() { return restarts.get(); }

  /** Highlights a file opened in an editor, in the background: a C/C++ one (the C/C++ backend highlights those). */
  public void highlight(VirtualFile file) {
    if (!OCFileTypeHelpers.isSourceFile(file.getName()) && !OCFileTypeHelpers.isHeaderFile(file.getName())) return;
    passes.put(file, CompletableFuture.runAsync(() -> EditorGestures.INSTANCE.highlightingPass(project, file, "[daemon] " + file.getName() + ":"), PASSES)
      .exceptionally(e -> { Host.out.invoke("[daemon] highlighting " + file.getName() + " failed: " + e.getCause()); return null; }));
  }

  /** Waits (at most a minute) until the last highlighting of the file has ended. */
  public void awaitHighlighting(VirtualFile file) {
    CompletableFuture<Void> pass = passes.get(file);
    if (pass == null) return;
    try {
      pass.get(60, TimeUnit.SECONDS);
    }
    catch (Exception e) {
      Host.out.invoke("[daemon] highlighting " + file.getName() + " did not end: " + e);
    }
  }
}
