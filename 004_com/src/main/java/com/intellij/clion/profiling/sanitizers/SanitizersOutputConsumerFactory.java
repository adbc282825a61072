/*
 * Supplies a fresh SanitizerOutputConsumer on each get call. All consumers share the same data
 * model, tool environment, working directory and project. Every consumer handed out is recorded in
 * a concurrent list, so get may be called from several threads. getConsumers lets a caller later
 * reach all consumers created so far.
 */
package com.intellij.clion.profiling.sanitizers;

import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ConcurrentList;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SanitizersOutputConsumerFactory implements Supplier<SanitizerOutputConsumer> {
  @NotNull private final ConcurrentList<SanitizerOutputConsumer> myConsumers;
  @NotNull private final MemoryProfileTreeDataModel myDataModel;
  @NotNull private final CidrToolEnvironment myEnvironment;
  @Nullable private final File myWorkingDirectory;
  @NotNull private final Project myProject;

  public SanitizersOutputConsumerFactory(@NotNull MemoryProfileTreeDataModel dataModel,
                                         @NotNull CidrToolEnvironment environment,
                                         @Nullable File workingDirectory,
                                         @NotNull Project project) {
    myConsumers = ContainerUtil.createConcurrentList();
    myDataModel = dataModel;
    myEnvironment = environment;
    myWorkingDirectory = workingDirectory;
    myProject = project;
  }

  @Override
  public SanitizerOutputConsumer get() {
    SanitizerOutputConsumer consumer = new SanitizerOutputConsumer(myDataModel, myEnvironment, myWorkingDirectory, myProject);
    // Each new consumer is recorded here so that getConsumers can return it.
    myConsumers.add(consumer);
    return consumer;
  }

  @NotNull
  public List<SanitizerOutputConsumer> getConsumers() {
    // The unmodifiable list is a view, not a copy, so consumers created after this call also show
    // up in it.
    return Collections.unmodifiableList(myConsumers);
  }
}
