/*
 * Polls the output directory every 50 ms on a daemon thread and starts one reader per newly seen
 * file. Polling ends when the parent disposable is disposed or stop is called. Stop then joins the
 * polling thread, rescans once and stops every reader, and each of those stops blocks until its
 * file has been consumed. scan and the reader shutdown lock the same monitor, so the map of
 * readers is never changed while it is being iterated.
 */
package com.intellij.cidr.profiling.memory;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Watches a memory tool's output directory: each file that appears in it is followed by a
 * {@link MemoryProfileFileReader} with a new consumer from the supplier, until {@link #stop()} or the parent's disposal.
 */
public final class MemoryProfileFileWatcher {
  private static final Logger LOG = Logger.getInstance(MemoryProfileFileWatcher.class);

  private final Path myDirectory;
  private final Supplier<? extends Consumer<String>> myConsumerSupplier;
  private final String myToolName;
  /**
   * Maps each seen file to its reader, in the order found. computeIfAbsent makes sure that a file
   * listed again by every later scan never gets a second reader or consumer.
   */
  private final Map<Path, MemoryProfileFileReader> myReaders = new LinkedHashMap<>();
  private final Thread myThread;
  private volatile boolean myStopped;

  public MemoryProfileFileWatcher(@NotNull VirtualFile directory,
                                  @NotNull Supplier<? extends Consumer<String>> consumerSupplier,
                                  @NotNull String toolName,
                                  @NotNull Project project,
                                  @NotNull Disposable parentDisposable) {
    myDirectory = directory.toNioPath();
    myConsumerSupplier = consumerSupplier;
    myToolName = toolName;
    myThread = new Thread(this::watch, toolName + " output watcher");
    myThread.setDaemon(true);
    myThread.start();
    // Disposal only raises the flag, which ends polling at its next check; readers already started
    // keep following their files until stop.
    Disposer.register(parentDisposable, () -> myStopped = true);
  }

  private void watch() {
    try {
      while (!myStopped) {
        scan();
        Thread.sleep(50);
      }
    }
    catch (InterruptedException ignored) {
    }
  }

  private synchronized void scan() {
    try {
      for (Path file : MemoryProfileUtil.getFiles(myDirectory)) {
        myReaders.computeIfAbsent(file, f -> new MemoryProfileFileReader(f, myConsumerSupplier.get(), myToolName));
      }
    }
    catch (IOException e) {
      LOG.warn("Cannot list " + myToolName + " output directory " + myDirectory, e);
    }
  }

  /** Takes the files written until now and reads each of them to its end. */
  public void stop() {
    myStopped = true;
    try {
      myThread.join();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    // This scan after the join catches files created after the polling thread's last pass, so that
    // none are left without a reader.
    scan();
    synchronized (this) {
      // Each reader's stop joins its thread, so this returns only after every file has been read
      // to its end.
      myReaders.values().forEach(MemoryProfileFileReader::stop);
    }
  }
}
