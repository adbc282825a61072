package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.ObjectPath;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The file system of the data sources' DDL sources. A path is the project's name (empty for a global data source), the
 * data source's id, then the object's path as {@link ObjectPath#serialize} writes it ("schema:main/table:t"): that is a
 * folder; a last part in brackets makes it the folder of the objects of that kind code under it ("schema:main/[table]"),
 * and ".sql" at the end the object's source file.
 */
public abstract class DbSrcFileSystemCore extends VirtualFileSystem {
  public static final String PROTOCOL = "dbsrc";
  private static final String SOURCE_SUFFIX = ".sql";

  public enum ItemType {
    SOURCE
  }

  /** What a path names, told to the method for its kind of item; each gives null unless overridden. */
  public interface ItemProcessor<T> {
    default T processDataSource(@Nullable Project project, @NotNull String dataSourceId) {
      return null;
    }

    default T processFolder(@Nullable Project project, @NotNull String dataSourceId, @Nullable ObjectPath path, @Nullable ObjectKind group) {
      return null;
    }

    default T processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull ObjectPath path, @NotNull ItemType type) {
      return null;
    }
  }

  @Override
  public String getProtocol() {
    return PROTOCOL;
  }

  public static <T> @Nullable T processPath(@NotNull VirtualFile file, @NotNull ItemProcessor<T> processor) {
    return file.getFileSystem() instanceof DbSrcFileSystemCore ? processPath(file.getPath(), processor) : null;
  }

  public static <T> @Nullable T processPath(@NotNull String path, @NotNull ItemProcessor<T> processor) {
    int projectEnd = path.indexOf('/');
    if (projectEnd < 0) return null;
    Project project = findProject(path.substring(0, projectEnd));
    int dsEnd = path.indexOf('/', projectEnd + 1);
    String dataSourceId = path.substring(projectEnd + 1, dsEnd < 0 ? path.length() : dsEnd);
    if (dataSourceId.isEmpty()) return null;
    String rest = dsEnd < 0 ? "" : path.substring(dsEnd + 1);
    if (rest.isEmpty()) return processor.processDataSource(project, dataSourceId);
    if (rest.endsWith(SOURCE_SUFFIX)) {
      ObjectPath objectPath = ObjectPath.deserialize(rest.substring(0, rest.length() - SOURCE_SUFFIX.length()));
      return objectPath == null ? null : processor.processFile(project, dataSourceId, objectPath, ItemType.SOURCE);
    }
    ObjectKind group = null;
    int groupStart = rest.lastIndexOf('[');
    if (rest.endsWith("]") && groupStart >= 0 && (groupStart == 0 || rest.charAt(groupStart - 1) == '/')) {
      group = ObjectKind.getKind(rest.substring(groupStart + 1, rest.length() - 1));
      if (group == null) return null;
      rest = groupStart == 0 ? "" : rest.substring(0, groupStart - 1);
    }
    return processor.processFolder(project, dataSourceId, rest.isEmpty() ? null : ObjectPath.deserialize(rest), group);
  }

  private static @Nullable Project findProject(@NotNull String name) {
    if (name.isEmpty()) return null;
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      if (name.equals(project.getName())) return project;
    }
    return null;
  }
}
