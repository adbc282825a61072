// Stand-in for the platform's PathManager: the config folder (idea.config.path), the system folder (idea.system.path,
// else beside the config folder), the log folder (idea.log.path, else system/log) and the home folder (idea.home.path,
// else the working folder).
package com.intellij.openapi.application;

import com.intellij.idea.ConfigFiles;

import java.nio.file.Path;

public final class PathManager {
  private PathManager() { }

  public static Path getConfigDir() { return ConfigFiles.configDir(); }

  public static String getConfigPath() { return getConfigDir().toString(); }

  public static String getSystemPath() {
    return System.getProperty("idea.system.path", getConfigDir().resolveSibling(getConfigDir().getFileName() + "-system").toString());
  }

  public static Path getSystemDir() { return Path.of(getSystemPath()); }

  /** Where the application-level settings files are kept. */
  public static String getOptionsPath() { return getConfigDir().resolve("options").toString(); }

  /** The path made absolute against the working folder. */
  public static String getAbsolutePath(String path) { return Path.of(path).toAbsolutePath().toString(); }

  public static String getHomePath() { return System.getProperty("idea.home.path", System.getProperty("user.dir")); }

  /** Where a development build keeps its compiled classes archived: none, the host runs from the parts' jars. */
  public static Path getArchivedCompliedClassesLocation() { return null; }

  /** The plug-ins installed with the product. */
  public static String getPreInstalledPluginsPath() { return Path.of(getHomePath(), "plugins").toString(); }

  /** The installation's libraries: here the stand-ins' (stubs/backend/lib), which hold the stand-in of the C++ language
   *  backend the protocol layer starts. */
  public static String getLibPath() {
    try {
      Path classes = Path.of(PathManager.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      return classes.getParent().getParent().resolve("backend/lib").toString();
    }
    catch (java.net.URISyntaxException e) {
      return getHomePath() + "/lib";
    }
  }

  public static String getBinPath() { return getHomePath() + "/bin"; }

  public static Path getLogDir() { return Path.of(System.getProperty("idea.log.path", getSystemDir().resolve("log").toString())); }

  public static String getLogPath() { return getLogDir().toString(); }

  public static String getTempPath() { return getSystemDir().resolve("tmp").toString(); }
}
