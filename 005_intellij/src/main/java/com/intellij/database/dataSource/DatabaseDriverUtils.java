/*
 * Derives supported database version ranges from a driver's artifacts, checks that driver files
 * exist and match the resolved artifact versions, locates the first error in a data source URL and
 * gathers native library paths. Range logic works at two levels: each artifact's matching
 * catalogue constraints are merged into one range, then the ranges of all artifacts are
 * intersected. File checks go through DatabaseArtifactLoader for versioned artifacts and through
 * the file system for local classpath entries.
 */
package com.intellij.database.dataSource;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.artifacts.DatabaseArtifactList;
import com.intellij.database.dataSource.artifacts.DatabaseArtifactLoader;
import com.intellij.database.dataSource.artifacts.DatabaseArtifactManager;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DatabaseDriverUtils {

  public static Couple<Version> getSupportedRange(@NotNull DatabaseArtifactList  artifactList,
                                                  @Nullable DatabaseDriver driver,
                                                  @Nullable Dbms dbms)
  {
    // A null driver contributes no artifacts, which gives the unrestricted range ZERO to INFINITY.
    return getSupportedRange(artifactList, driver == null ? Collections.emptyList() : driver.getArtifacts(), dbms);
  }

  public static Couple<Version> getSupportedRange(@NotNull DatabaseArtifactList artifactList,
                                                  @NotNull List<DatabaseDriver.ArtifactRef> artifacts,
                                                  @Nullable Dbms dbms)
  {
    // Intersects the per-artifact ranges by keeping the highest minimum and the lowest maximum:
    // [9, 14] and [11, 16] give [11, 14], while [9, 10] and [12, 16] give minimum 12 above maximum
    // 10, reported as (INFINITY, INFINITY); an empty list keeps ZERO to INFINITY.
    Version minV = Version.ZERO, maxV = Version.INFINITY;
    for (DatabaseDriver.ArtifactRef artifact : artifacts) {
      Couple<Version> range = getSupportedRange(artifactList, artifact, dbms);

      if (minV.less(range.first)) minV = range.first;
      if (range.second.less(maxV)) maxV = range.second;
    }

    return maxV.isOrGreater(minV) ? Couple.of(minV, maxV) : Couple.of(Version.INFINITY, Version.INFINITY);
  }

  public static Couple<Version> getSupportedRange(@NotNull DatabaseArtifactList artifactList,
                                                  @NotNull DatabaseDriver.ArtifactRef artifact,
                                                  @Nullable Dbms dbms) {
    // An artifact without a version, such as local files, is never resolved, gets no constraints
    // and so spans ZERO to INFINITY.
    Version version = artifact.getArtifactVersion();
    DatabaseArtifactList.ArtifactVersion artifactVersion =
      version == null ? null : artifactList.resolveVersion(artifact.getId(), version);
    List<DatabaseArtifactList.Constraint> constraints =
      artifactVersion == null ? Collections.emptyList() : artifactVersion.artifact.constraints;
    Version minV = null, maxV = null;
    boolean limited = false;
    for (DatabaseArtifactList.Constraint c : constraints) {
      if (!c.matches(version, dbms, true)) continue;
      limited = true;
      // minV gathers dbFrom bounds and maxV gathers dbTo bounds, each via merge.
      maxV = merge(maxV, c.dbTo, 1);
      minV = merge(minV, c.dbFrom, -1);
    }
    // Constraints matched but none set a bound, so the empty range (INFINITY, ZERO) is returned;
    // when passed through the list overload it makes the whole result (INFINITY, INFINITY).
    if (limited && minV == null && maxV == null) return Couple.of(Version.INFINITY, Version.ZERO);
    return Couple.of(
      Objects.requireNonNullElse(minV, Version.ZERO),
      Objects.requireNonNullElse(maxV, Version.INFINITY)
    );
  }

  /**
   * Returns v when the current value is null, keeps the current value when v is null, and
   * otherwise takes v only if v.compareTo(current) returns exactly s; with s = 1 the larger dbTo
   * wins and with s = -1 the smaller dbFrom wins when compareTo yields -1, 0 or 1.
   */
  private static Version merge(Version minV, Version v, int s) {
    return minV != null && (v == null || v.compareTo(minV) != s) ? minV : v;
  }

  public static boolean isDriverFilesValid(@NotNull DatabaseArtifactList artifactList,
                                           @NotNull List<DatabaseDriver.ArtifactRef> artifacts,
                                           @Nullable Collection<SimpleClasspathElement> actual) {
    // True only if every artifact passes, which includes an empty artifact list.
    return ContainerUtil.and(artifacts, artifact -> isDriverFilesValid(artifactList, artifact.getId(), artifact.getArtifactVersion(), actual));
  }

  public static boolean isDriverFilesValid(@NotNull DatabaseArtifactList artifactList,
                                           @NotNull String artifact,
                                           @Nullable Version version,
                                           @Nullable Collection<SimpleClasspathElement> actual) {
    DatabaseArtifactLoader loader = DatabaseArtifactLoader.getInstance();
    // A missing version means local files: they are valid only when a non-empty classpath is given
    // and every classes-root URL maps to an existing path.
    if (version == null) {
      return actual != null && !actual.isEmpty() && isFileListExists(getUrls(actual));
    }
    return loader.isValid(artifactList, artifact, version);
  }


  public static boolean isDriverFilesUpToDate(@NotNull DatabaseArtifactList artifactList,
                                              @NotNull DatabaseDriver driver,
                                              @NotNull List<DatabaseDriver.ArtifactRef> artifacts) {
    return ContainerUtil.and(artifacts,
                             artifact -> isDriverFilesUpToDate(artifactList, driver, artifact.getId(), artifact.getArtifactVersion(), artifact.getChannel()));
  }

  public static boolean isDriverFilesUpToDate(@NotNull DatabaseArtifactList artifactList,
                                              @NotNull DatabaseDriver driver,
                                              @NotNull String artifact,
                                              @Nullable Version version,
                                              @Nullable String channel) {
    DatabaseArtifactLoader loader = DatabaseArtifactLoader.getInstance();
    DatabaseArtifactList.ArtifactVersion
      actualVersion = DatabaseArtifactList.resolveVersion(artifactList, artifact,
                                                          version, channel, driver);
    if (actualVersion == null) {
      // local files
      return loader.isValid(artifactList, artifact, version);
    }
    // A null version, or the INFINITY instance compared by reference, accepts whatever version
    // resolved; any other version must equal the resolved one, and the resolved files must also be
    // valid.
    return (version == Version.INFINITY || version == null || actualVersion.version.equals(version)) && loader.isValid(actualVersion);
  }

  public static boolean hasMissingLocalFiles(DatabaseArtifactList.@NotNull ArtifactVersion artifactVersion) {
    DatabaseArtifactLoader loader = DatabaseArtifactLoader.getInstance();
    return loader.hasMissingLocalFiles(artifactVersion);
  }

  @NotNull
  private static JBIterable<String> getUrls(@Nullable Collection<SimpleClasspathElement> actual) {
    return JBIterable.from(actual).flatten(SimpleClasspathElement::getClassesRootUrls);
  }

  private static boolean isFileListExists(final @NotNull JBIterable<String> urls) {
    // True when no URL maps to a missing file, which also holds when the elements supply no URLs
    // at all.
    return urls.filter(url -> !FileUtil.exists(VfsUtilCore.urlToPath(url))).isEmpty();
  }

  /**
   * Returns 0 when no parser fits the URL, so the whole URL is treated as wrong; Integer.MAX_VALUE
   * when it parses without errors; otherwise the smallest start offset among invalid ranges, e.g.
   * ranges starting at 15 and 7 give 7.
   */
  public static int getFirstErrorPos(@NotNull LocalDataSource ds, @NotNull DatabaseDriver dr) {
    final String url = StringUtil.notNullize(ds.getUrl());
    final JdbcUrlParser parsed = JdbcUrlParserUtil.stateful(JdbcUrlParserUtil.select(dr.getJDBCUrlParsers(), url));
    if (parsed == null) return 0;
    parsed.setUrlText(url);
    final List<TextRange> errors = parsed.getInvalidRanges();
    if (errors.isEmpty()) return Integer.MAX_VALUE;
    final TextRange firstError = Collections.min(errors, Comparator.comparing(TextRange::getStartOffset));
    return firstError.getStartOffset();
  }

  /**
   * A data source passes when the driver has no constraint for its DBMS; otherwise its version
   * must fall in that constraint's range.
   */
  public static boolean passesConstraints(@NotNull DatabaseDriver driver, @NotNull LocalDataSource dataSource) {
    DatabaseDriver.Constraint constraint = getConstraint(driver, dataSource);

    return constraint == null || constraint.matches(dataSource.getDbms(), dataSource.getVersion());
  }

  public static DatabaseDriver.Constraint getConstraint(@NotNull DatabaseDriver driver, @NotNull LocalDataSource dataSource) {
    Set<DatabaseDriver.Constraint> constraints = driver.getConstraints();
    // Passing a null version makes matches test only the DBMS, so this returns the first
    // constraint found for that DBMS; if several exist, only that one is checked against the
    // version.
    return ContainerUtil.find(constraints, c -> c.matches(dataSource.getDbms(), null));
  }

  /**
   * Collects explicit native library locations first, then the native libraries of versioned
   * artifacts, for the given architecture; the result can hold duplicates.
   */
  public static List<Path> getNativeLibrariesPaths(@NotNull DatabaseDriver driver, DatabaseArtifactList.Item.Arch arch) {
    DatabaseArtifactLoader loader = DatabaseArtifactLoader.getInstance();
    List<SimpleClasspathElement> libPaths = driver.getNativeLibraryPaths();
    List<Path> result = new ArrayList<>();
    for (SimpleClasspathElement element : libPaths) {
      for (String url : element.getClassesRootUrls()) {
        File file = new File(StringUtil.trimStart(url, "file://"));
        if (FileUtil.isJarOrZip(file)) {
          File nativeLibrary = loader.getNativeLibrary(file, null, arch);
          if (nativeLibrary != null) {
            result.add(nativeLibrary.toPath());
          }
        } else {
          result.add(file.isFile() ? file.getParentFile().toPath() : file.toPath());
        }
      }
    }

    DatabaseArtifactList artifacts = DatabaseArtifactManager.getArtifacts();
    for (DatabaseDriver.ArtifactRef artifact : driver.getArtifacts()) {
      // Unversioned artifacts cannot be resolved in the artifact catalogue, so they add nothing
      // here.
      if (artifact.getArtifactVersion() == null) continue;

      DatabaseArtifactList.ArtifactVersion version = artifacts.resolveVersion(artifact.getId(), artifact.getArtifactVersion());
      if (version != null) {
        loader.getNativeLibraries(version, arch).stream().map(File::toPath).forEach(result::add);
      }
    }

    return result;
  }
}
