// Stand-in for the C/C++ tooling's path manager: files bundled under the IDE home ("bin/..." there).
package com.jetbrains.cidr;

import java.nio.file.Path;

public final class CidrPathManager {
  private CidrPathManager() { }

  /** The bundled file "relativePath/fileName" under the plugin's bin folder "pluginBinDir" of the IDE home. */
  public static Path getBinPath(Class<?> aClass, String pluginBinDir, String relativePath, String fileName) {
    Path home = Path.of(System.getProperty("idea.home.path", System.getProperty("user.dir")));
    Path result = home.resolve(pluginBinDir).resolve(relativePath);
    return fileName == null ? result : result.resolve(fileName);
  }
}
