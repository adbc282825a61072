/*
 * Points the SQLite JDBC driver's temporary directory, through the system property
 * org.sqlite.tmpdir, at a "libs" folder under the IDE's unpacked-artifact location, for consoles
 * of SQLite data sources. The nested Option is a per-data-source checkbox, kept as an additional
 * property, that turns this off. populate checks the DBMS and that option first. It then takes the
 * artifact version from the driver's artifact reference and the jar from the classpath, and hands
 * both to DatabaseArtifactLoader to find the folder.
 */
package com.intellij.database.dialects.sqlite;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DbOptionProvider;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.artifacts.DatabaseArtifactList;
import com.intellij.database.dataSource.artifacts.DatabaseArtifactLoader;
import com.intellij.database.run.ConsoleConfigurationParamProvider;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.io.URLUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqliteTempDirParamProvider implements ConsoleConfigurationParamProvider {
  @Override
  public void populate(@NotNull LocalDataSource dataSource, @NotNull ParametersList params, @NotNull Map<String, String> env) {
    if (dataSource.getDbms() != Dbms.SQLITE) return;
    // Only an explicit FALSE skips, so a null option value is treated like TRUE and the property
    // is still added.
    if (Boolean.FALSE.equals(DbOptionProvider.getOptionValue(dataSource, Option.class))) return;

    DatabaseArtifactList.ArtifactVersion artifactVersion = getSqliteArtifact(dataSource);
    // The classpath is searched only when the driver names a versioned Xerial artifact, so jarUrl
    // is null whenever artifactVersion is null.
    String jarUrl = artifactVersion == null ? null : getSqliteJarPath(dataSource);
    // With no matching jar URL, the relative file "xerial" is passed to the loader in place of a
    // real jar path.
    File jarPath = jarUrl == null ? new File("xerial") : new File(URLUtil.urlToPath(jarUrl));
    File unpacked = DatabaseArtifactLoader.getInstance().getUnpackedPath(jarPath, artifactVersion);
    File dir = new File(unpacked, "libs");
    // Created ahead of time so the folder exists before the driver tries to write to it.
    FileUtil.createDirectory(dir);
    params.addProperty("org.sqlite.tmpdir", dir.getAbsolutePath());
  }

  private static @Nullable String getSqliteJarPath(@NotNull LocalDataSource dataSource) {
    // Casts each classpath element to SimpleClasspathElement and returns the first root URL whose
    // file name contains "sqlite" or "xerial" in any case. For example, ".../sqlite-jdbc.jar"
    // matches. The result is null when no URL matches.
    return JBIterable.from(dataSource.getClasspathElements())
      .flatten(o -> ((SimpleClasspathElement)o).getClassesRootUrls())
      .find(o -> {
        String fileName = PathUtil.getFileName(o);
        return StringUtil.containsIgnoreCase(fileName, "sqlite") || StringUtil.containsIgnoreCase(fileName, "xerial");
      });
  }

  private static @Nullable DatabaseArtifactList.ArtifactVersion getSqliteArtifact(@NotNull LocalDataSource dataSource) {
    DatabaseDriver driver = dataSource.getDatabaseDriver();
    // Matches the artifact id exactly, and is null when the data source has no driver.
    DatabaseDriver.ArtifactRef artifactRef = driver == null ? null : ContainerUtil.find(driver.getArtifacts(), o -> o.getId().equals("Xerial SQLiteJDBC"));
    if (artifactRef == null || artifactRef.getArtifactVersion() == null) return null;
    // The reference id serves as both arguments, and the version is built with an empty list and
    // an empty map.
    DatabaseArtifactList.Artifact artifact = new DatabaseArtifactList.Artifact(artifactRef.getId(), artifactRef.getId());
    return new DatabaseArtifactList.ArtifactVersion(artifact, artifactRef.getArtifactVersion(), Collections.emptyList(), Collections.emptyMap());
  }

  /**
   * Checkbox shown only for SQLite data sources, true by default.
   */
  public static final class Option extends DbOptionProvider.LocalDataSourceOptionProvider<Boolean> {
    private static final String KEY = "sqlite.override.lib.location";

    @Override
    public boolean isApplicable(@NotNull LocalDataSource dataSource) {
      return dataSource.getDbms() == Dbms.SQLITE;
    }

    @Nls
    @Override
    public String getDisplayName() {
      return "Override native lib location";
    }

    @Nls
    @Override
    public String getDescription() {
      return "Use IDE system folder to unpack native library instead of temp";
    }

    @Override
    public Boolean load(@Nullable LocalDataSource dataSource) {
      String value = dataSource == null ? null : dataSource.getAdditionalProperty(KEY);
      if (value == null) return getDefault();
      // Any stored text except exactly "false" reads as true, so "FALSE" or "0" give true.
      return !"false".equals(value);
    }

    @Override
    public void store(@NotNull LocalDataSource dataSource, Boolean state) {
      // Only a value that differs from the default is saved. FALSE is stored as "false", while
      // TRUE or null removes the key so that load falls back to the default.
      dataSource.setAdditionalProperty(KEY, Boolean.valueOf(!getDefault()).equals(state) ? state.toString() : null);
    }

    private static boolean getDefault() {
      return true;
    }

    @Override
    public DbOptionProvider.EditorDesc<Boolean> getEditor(LocalDataSource target, @NotNull DataContext dataContext) {
      return DbOptionProvider.getCheckBox(getDefault());
    }

    @Override
    public @NotNull DbOptionProvider.UiLocation getLocation() {
      return DbOptionProvider.UiLocation.EXPERT;
    }
  }
}
