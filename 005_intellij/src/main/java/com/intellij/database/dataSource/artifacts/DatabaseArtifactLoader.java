package com.intellij.database.dataSource.artifacts;

import com.intellij.database.dataSource.artifacts.DatabaseArtifactList.ArtifactVersion;
import com.intellij.database.util.Version;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.Service;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Where the driver artifacts are kept on this machine (a folder of each artifact version's files under the config
 * folder's {@code jdbc-drivers}) and the local copy of the artifact list. No artifact repository is known here: nothing
 * is downloaded.
 */
@Service(Service.Level.APP)
public final class DatabaseArtifactLoader {
  public static @NotNull DatabaseArtifactLoader getInstance() {
    return ApplicationManager.getApplication().getService(DatabaseArtifactLoader.class);
  }

  public @NotNull DatabaseArtifactList getDefaultArtifactList() {
    return DatabaseArtifactManager.getArtifacts();
  }

  private static @NotNull File getArtifactsDir() {
    return new File(PathManager.getConfigPath(), "jdbc-drivers");
  }

  public @NotNull File getLocalArtifactListPath() {
    return new File(getArtifactsDir(), "jdbc-drivers.xml");
  }

  /** The lists that tests add: none. */
  public @NotNull List<URL> getTestArtifactLists() {
    return List.of();
  }

  /** The artifact list from the repository: null, as no repository is known. */
  public byte @Nullable [] loadArtifactList() throws IOException {
    return null;
  }

  public void downloadArtifact(@NotNull ArtifactVersion version) throws IOException {
    throw new IOException("No artifact repository to download " + version + " from; put its files in " + getArtifactDir(version));
  }

  public @NotNull File getArtifactDir(@NotNull DatabaseArtifactList list, @NotNull String id, @NotNull Version version) {
    return new File(new File(getArtifactsDir(), id), version.toString());
  }

  private @NotNull File getArtifactDir(@NotNull ArtifactVersion version) {
    return getArtifactDir(DatabaseArtifactList.EMPTY, version.artifact.id, version.version);
  }

  /** The files of the artifact version's folder. */
  public @NotNull List<File> getClasspathElements(@NotNull ArtifactVersion version) {
    File[] files = getArtifactDir(version).listFiles(File::isFile);
    return files == null ? List.of() : new ArrayList<>(Arrays.asList(files));
  }

  public boolean hasClasspathElementsFast(@NotNull ArtifactVersion version) {
    return !getClasspathElements(version).isEmpty();
  }

  public boolean isValid(@NotNull ArtifactVersion version) {
    return hasClasspathElementsFast(version);
  }

  /** Whether the artifact version's folder holds its files. */
  public boolean isValid(@NotNull DatabaseArtifactList list, @NotNull String id, @Nullable Version version) {
    File[] files = version == null ? null : getArtifactDir(list, id, version).listFiles(File::isFile);
    return files != null && files.length > 0;
  }

  public boolean hasMissingLocalFiles(@NotNull ArtifactVersion version) {
    return !isValid(version);
  }

  /** The native library of a driver jar for the architecture: none, as no artifact here carries one. */
  public @Nullable File getNativeLibrary(@NotNull File jar, @Nullable String name, @Nullable DatabaseArtifactList.Item.Arch arch) {
    return null;
  }

  public @NotNull List<File> getNativeLibraries(@NotNull ArtifactVersion version, @Nullable DatabaseArtifactList.Item.Arch arch) {
    return List.of();
  }
}
