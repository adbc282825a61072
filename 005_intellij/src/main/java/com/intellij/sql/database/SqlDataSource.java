package com.intellij.sql.database;

import com.intellij.database.Dbms;
import com.intellij.database.util.ObjectPath;
import com.intellij.openapi.project.Project;
import com.intellij.database.model.RawDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.psi.SqlFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * A data source whose objects are declared in SQL files (a DDL data source): its model is built from the files, and a
 * parent data source may stand behind it for what the files don't declare.
 */
public interface SqlDataSource extends RawDataSource {
  /** The project whose files make up this data source. */
  @NotNull Project getProject();

  /** The data source behind this one, or null. */
  @Nullable DbDataSource getParentDataSource();

  /** Whether the file is one of this data source's files. */
  boolean containsFile(@NotNull VirtualFile file);

  /** The namespace (a database, a schema) the file's names resolve in, for the DBMS; null for none. */
  @Nullable ObjectPath getScope(@NotNull VirtualFile file, @NotNull Dbms dbms);

  /** The data source's SQL files as parsed files. */
  @NotNull List<SqlFile> getSqlFiles();

  /** Grows whenever a file of this data source changes its declarations. */
  long getModelModificationCount();

  /** The name of the SQL code style this data source's files use, or null for the project's. */
  @Nullable String getCodeStyleName();
}
