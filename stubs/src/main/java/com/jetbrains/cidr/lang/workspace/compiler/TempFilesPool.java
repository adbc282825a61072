// Stand-in for the C/C++ language engine's pool of temporary files of compiler probes; deleteAll removes them.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.jetbrains.cidr.system.HostMachine;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class TempFilesPool {
  private final List<Path> myFiles = new ArrayList<>();

  /**
   * The host is ignored in this stub: the file is always written locally, whereas the engine
   * writes it on the given host.
   */
  public synchronized Path writeToTempFile(HostMachine host, String content, Path directory, String prefix, String suffix) throws IOException {
    Path file = Files.createTempFile(directory, prefix, suffix);
    Files.writeString(file, content);
    myFiles.add(file);
    return file;
  }

  public synchronized void deleteAll() {
    for (Path file : myFiles) {
      try {
        Files.deleteIfExists(file);
      }
      catch (IOException ignored) {
      }
    }
    myFiles.clear();
  }
}
