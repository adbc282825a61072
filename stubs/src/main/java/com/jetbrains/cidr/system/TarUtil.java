// Stands in for the C/C++ tooling's tar extraction: the system tar.
package com.jetbrains.cidr.system;

import java.io.File;
import java.io.IOException;

public final class TarUtil {
  /** Unpacks the archive into the folder (made when missing); true when tar succeeded. */
  public static boolean decompress(File archive, File targetDir) {
    try {
      if (!targetDir.mkdirs() && !targetDir.isDirectory()) return false;
      Process process = new ProcessBuilder("tar", "-xf", archive.getPath(), "-C", targetDir.getPath()).inheritIO().start();
      return process.waitFor() == 0;
    }
    catch (IOException e) {
      return false;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }
}
