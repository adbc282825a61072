/*
 * Relates files to data sources. Console scratch files are recognised by their scratch root type.
 * Their data source id is read from the leading characters of an ancestor entry's name and
 * resolved through DbPsiFacade to decide things such as whether the DBMS is Mongo.
 */
package com.intellij.database.vfs;

import com.intellij.database.dataSource.srcStorage.DbSrcUtilsCore;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The concrete subclass is obtained from the application service container through getInstance.
 */
public abstract class DbVFSUtils {
  public abstract @Nullable VirtualFile getConsoleVirtualFile(@NotNull DasDataSource dataSource);

  public static DbVFSUtils getInstance() {
    return ApplicationManager.getApplication().getService(DbVFSUtils.class);
  }

  public static boolean isConsoleFile(@Nullable VirtualFile file) {
    return ScratchFileService.findRootType(file) instanceof DbConsoleRootTypeCore;
  }

  /**
   * The walk climbs while the current directory reports the console root type. It remembers the
   * last two entries it visited and returns null if it climbs past the top. For a file f in
   * directory d under r, where f, d and r report the console root type and r's parent does not,
   * the result is d.
   */
  public static @Nullable VirtualFile getDataSourceRoot(@NotNull VirtualFile virtualFile) {
    ScratchFileService service = ScratchFileService.getInstance();
    VirtualFile child = null;
    VirtualFile grandChild = null;
    VirtualFile dir = virtualFile;
    // the result is the entry two levels below the first ancestor outside the console root
    while (true) {
      if (dir == null) return null;
      if (service.getRootType(dir) instanceof DbConsoleRootTypeCore) {
        grandChild = child;
        child = dir;
        dir = dir.getParent();
        continue;
      }
      return grandChild;
    }
  }

  public static @Nullable DbDataSource getDataSource(@NotNull Project project, @NotNull VirtualFile original) {
    String uuid = getDataSourceId(original);
    return uuid == null ? null : DbPsiFacade.getInstance(project).findDataSource(uuid);
  }

  public static @Nullable String getDataSourceId(@NotNull VirtualFile original) {
    VirtualFile rootDir = getDataSourceRoot(original);
    if (rootDir == null) return null;
    // A directory's full name is used, while for a file the extension is dropped. Either name is
    // then cut to at most its first 36 characters.
    String name = rootDir.isDirectory() ? rootDir.getName() : rootDir.getNameWithoutExtension();
    return name.substring(0, Math.min(36, name.length()));
  }

  public static boolean isMongo(@NotNull Project project, @NotNull VirtualFile file) {
    DbDataSource dataSource = getDataSource(project, file);
    // A file whose data source cannot be resolved counts as not Mongo.
    return dataSource != null && dataSource.getDbms().isMongo();
  }

  public static boolean isAssociatedWithDataSource(@NotNull VirtualFile file) {
    return isConsoleFile(file) || isAssociatedWithDataSourceAndSchema(file);
  }

  public static boolean isAssociatedWithDataSourceAndSchema(@NotNull VirtualFile file) {
    // The file qualifies when it is a database source file or a file produced by the database
    // virtual file system.
    return DbSrcUtilsCore.isDbSrcFile(file) || file instanceof DatabaseElementVirtualFileImpl;
  }
}
