// Stand-in for the C/C++ tooling's path manager: files bundled under the IDE home ("bin/..." there).
package com.jetbrains.cidr;

import java.nio.file.Path;

public final class CidrPathManager {
  private CidrPathManager() { }

  /** [relativePath] under the folder of this platform, e.g. "linux/x64/bin/clangd". */
  public static String getPlatformRelativePath(String relativePath) {
    String os = System.getProperty("os.name").toLowerCase();
    String dir = os.startsWith("windows") ? "win" : os.startsWith("mac") ? "mac" : "linux";
    String arch = System.getProperty("os.arch").contains("aarch64") ? "aarch64" : "x64";
    return dir + "/" + arch + "/" + relativePath;
  }

  /** The bundled file "relativePath/fileName" under the plugin's bin folder "pluginBinDir" of the IDE home. */
  public static Path getBinPath(Class<?> aClass, String pluginBinDir, String relativePath, String fileName) {
    Path home = Path.of(System.getProperty("idea.home.path", System.getProperty("user.dir")));
    Path result = home.resolve(pluginBinDir).resolve(relativePath);
    return fileName == null ? result : result.resolve(fileName);
  }

  /** The root of the C/C++ sources, whose test-data trees the test fixtures read: the IDE home here. */
  public static Path getCidrSourcesRoot() {
    return Path.of(System.getProperty("idea.home.path", System.getProperty("user.dir")));
  }
}
