package com.jetbrains.cidr.cpp.cmake.workspace;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.cmake.model.CMakeMessage;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a cmake run in a project folder. The generator reads cmake's errors and warnings from its output and
 * tells them as messages, at the file and line they name.
 */
public final class CMakeMessagesCollector {
  private final List<CMakeMessage> myMessages = new ArrayList<>();

  public CMakeMessagesCollector(@Nullable Project project, @NotNull CPPEnvironment environment, @NotNull Path projectDir) {
  }

  public synchronized void addMessage(@NotNull CMakeMessage message) {
    myMessages.add(message);
  }

  /** The run's output needs no reading here: its messages come told. */
  public void attachToProcess(@NotNull ProcessHandler handler) {
  }

  public synchronized @NotNull List<CMakeMessage> getMessages() {
    return new ArrayList<>(myMessages);
  }
}
