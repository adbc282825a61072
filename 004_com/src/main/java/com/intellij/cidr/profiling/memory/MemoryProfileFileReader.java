package com.intellij.cidr.profiling.memory;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Follows a memory tool's output file from its start, handing each line to the consumer as it is written, until
 * {@link #stop()}: then the rest of the file is read and the reader ends.
 */
public final class MemoryProfileFileReader {
  private static final Logger LOG = Logger.getInstance(MemoryProfileFileReader.class);

  private final Thread myThread;
  private volatile boolean myStopped;

  public MemoryProfileFileReader(@NotNull Path file, @NotNull Consumer<String> consumer, @NotNull String toolName) {
    myThread = new Thread(() -> follow(file, consumer, toolName), toolName + " output reader");
    myThread.setDaemon(true);
    myThread.start();
  }

  private void follow(@NotNull Path file, @NotNull Consumer<String> consumer, @NotNull String toolName) {
    try (BufferedReader reader = Files.newBufferedReader(file)) {
      StringBuilder line = new StringBuilder();
      while (true) {
        // Read before the pass, so that after a stop one whole pass reaches the end of the file.
        boolean stopped = myStopped;
        for (int c = reader.read(); c != -1; c = reader.read()) {
          if (c != '\n') {
            line.append((char)c);
            continue;
          }
          consumer.consume(line.toString());
          line.setLength(0);
        }
        if (stopped) {
          if (!line.isEmpty()) consumer.consume(line.toString());
          return;
        }
        Thread.sleep(50);
      }
    }
    catch (IOException | InterruptedException e) {
      LOG.warn("Cannot read " + toolName + " output " + file, e);
    }
  }

  /** Reads what is left of the file and returns once it is consumed. */
  public void stop() {
    myStopped = true;
    try {
      myThread.join();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
