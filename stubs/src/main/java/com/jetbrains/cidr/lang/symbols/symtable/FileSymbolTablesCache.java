// Stand-in for the C/C++ language engine's symbol cache. The stand-in engine reads files directly and builds no
// symbol tables: its symbol building runs when the opened project's start-up is done and again on each commit of the
// language workspace's configurations; the symbols are loaded once it ran, and each run tells the listeners it finished.
package com.jetbrains.cidr.lang.symbols.symtable;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.symbols.symtable.building.OCSymbolBuildingListener;

@Service(Service.Level.PROJECT)
public final class FileSymbolTablesCache {
  private final Project project;
  private volatile boolean loaded;

  public FileSymbolTablesCache(Project project) { this.project = project; }

  public static FileSymbolTablesCache getInstance(Project project) { return project.getService(FileSymbolTablesCache.class); }

  public static boolean areSymbolsLoaded(Project project) { return getInstance(project).loaded; }

  /** The engine's part: the project's symbols were built (on opening, or from the configurations just committed). */
  public void symbolsBuilt() {
    loaded = true;
    project.getMessageBus().syncPublisher(OCSymbolBuildingListener.TOPIC).symbolBuildingFinished(project);
  }

  /** The engine's symbol-building properties: which symbol tables a project's build makes. */
  public static final class SymbolsProperties {
    public enum SymbolsKind { ONLY_USED }
  }

  /** A change outside code blocks of the file: its tables are to be rebuilt (none are built here). */
  public void handleOutOfCodeBlockChange(com.intellij.psi.PsiFile file, boolean resetSymbols) { }

  /** Builds the tables of files waiting for it (none wait here). */
  public void ensurePendingFilesProcessed() { }
}
