/*
 * Adds sanitizer support to C/C++ run configurations built with a sanitize switch. It points the
 * sanitizer option environment variables at files in a fresh temporary directory. When visual
 * representation is on and the compiler is supported, it also swaps the console for one that shows
 * a memory-profile tree. The steps share state through ConfigurationExtensionContext user data:
 * patchCommandLine stores the output directory, patchCommandLineState stores the data model and
 * panel, and attachToProcess reads both, so those calls must happen in that order. Output files
 * are watched while a local process runs, or read after exit on a remote host; either way the tree
 * is then marked ready, fatal errors are reported and the directory is deleted.
 */
package com.intellij.clion.profiling.sanitizers;

import com.intellij.cidr.profiling.memory.MemoryProfileConsoleViewWrapper;
import com.intellij.cidr.profiling.memory.MemoryProfileFileReader;
import com.intellij.cidr.profiling.memory.MemoryProfileFileWatcher;
import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel;
import com.intellij.cidr.profiling.memory.MemoryProfileUtil;
import com.intellij.cidr.profiling.memory.error.MemoryProfileError;
import com.intellij.cidr.profiling.memory.error.MemoryProfileFrame;
import com.intellij.cidr.profiling.memory.error.MemoryProfileProblemDescription;
import com.intellij.cidr.profiling.memory.tree.MemoryProfileTree;
import com.intellij.cidr.profiling.memory.ui.MemoryProfileOutputPanel;
import com.intellij.clion.profiling.CLionProfilingBundle;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionTargetManager;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.icons.AllIcons;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import com.jetbrains.cidr.cpp.execution.CidrExecutionUtil;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.execution.CidrConsoleBuilder;
import com.jetbrains.cidr.execution.CidrCoroutineHelper;
import com.jetbrains.cidr.execution.CidrRunConfigurationExtensionBase;
import com.jetbrains.cidr.execution.ConfigurationExtensionContext;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.lang.workspace.OCCompilerSettings;
import com.jetbrains.cidr.lang.workspace.OCRunConfiguration;
import com.jetbrains.cidr.lang.workspace.compiler.AppleClangCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.ClangClCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SanitizersConfigurationExtension extends CidrRunConfigurationExtensionBase {

  /**
   * Executable path in the environment's own path form, written by patchCommandLine.
   */
  private static final Key<String> BINARY_EXE_PATH = Key.create("sanitizers.binary.exe.path");
  /**
   * Host-side temporary directory that the sanitizers write into; attachToProcess expects
   * patchCommandLine to have stored it.
   */
  private static final Key<Path> OUTPUT_DIRECTORY = Key.create("sanitizers.output_directory");
  private static final Key<MemoryProfileTreeDataModel> DATA_MODEL_KEY = Key.create("sanitizers.data_model");
  private static final Key<MemoryProfileOutputPanel> OUTPUT_PANEL_KEY = Key.create("sanitizers.output_panel");
  /**
   * Caches the compiler check per launch context, so compilerSupported is evaluated at most once
   * per context even though useVisualRepresentation is called from three hooks.
   */
  private static final Key<Boolean> COMPILER_SUPPORTED_KEY = Key.create("sanitizers.compiler_supported");

  /**
   * Matched case-insensitively against the file named by a symbolizer environment variable, and
   * resolved as an executable name on the toolchain path.
   */
  @NlsSafe private static final String LLVM_SYMBOLIZER_BINARY_NAME = "llvm-symbolizer";

  @Override
  public boolean isApplicableFor(@NotNull OCRunConfiguration configuration) {
    // Every configuration qualifies here; the real gate is isEnabledFor.
    return true;
  }

  @Override
  public boolean isEnabledFor(@NotNull OCRunConfiguration applicableConfiguration, @NotNull CidrToolEnvironment environment,
                              @Nullable RunnerSettings runnerSettings) {
    // The extension is active only when the build used a sanitize compiler switch.
    return SanitizersUtil.compiledWithSanitizeSwitch(applicableConfiguration);
  }

  @Override
  public void patchCommandLine(@NotNull OCRunConfiguration configuration, @Nullable RunnerSettings runnerSettings,
                               @NotNull CidrToolEnvironment environment, @NotNull GeneralCommandLine cmdLine, @NotNull String runnerId,
                               @NotNull ConfigurationExtensionContext context) {
    // If the directory cannot be created, the method returns before any option variables are set
    // or OUTPUT_DIRECTORY is stored.
    Path outputDirectory;
    try {
      outputDirectory = createTempDirectory(environment);
    }
    catch (IOException e) {
      LOG.error("Failed to create output directory", e);
      return;
    }
    // Each run writes to files named from a random UUID prefix inside the new directory, e.g.
    // <dir>/<uuid>, so a reused directory name cannot mix runs.
    String outputFilePathPrefix = FileUtil.join(outputDirectory.toString(), UUID.randomUUID().toString());
    // Computed here first, so the result is cached in the context for the later hooks.
    boolean useVisualRepresentation = useVisualRepresentation(configuration, context);
    SanitizersUsageTriggerCollector.trigger(useVisualRepresentation);

    SanitizersOptionsBuilder optionsBuilder = new SanitizersOptionsBuilder(SanitizersSettings.getInstance().getSanitizersFlags(),
                                                                           useVisualRepresentation);
    // The prefix is converted with toEnvPath so the sanitizer gets a path valid on the machine
    // where the program runs; each returned kind becomes one environment variable named by
    // getOptionsName.
    Map<SanitizersKind, String> options = optionsBuilder.getOptions(environment.toEnvPath(outputFilePathPrefix));
    for (var entry : options.entrySet()) {
      cmdLine.withEnvironment(entry.getKey().getOptionsName(), entry.getValue());
    }
    context.putUserData(BINARY_EXE_PATH, environment.toEnvPath(cmdLine.getExePath()));
    context.putUserData(OUTPUT_DIRECTORY, outputDirectory);
  }

  @Override
  public void patchCommandLineState(@NotNull OCRunConfiguration configuration, @Nullable RunnerSettings runnerSettings,
                                    @NotNull CidrToolEnvironment environment, @Nullable File projectBaseDir,
                                    @NotNull CommandLineState state, @NotNull String runnerId,
                                    @NotNull ConfigurationExtensionContext context) {
    // Only the plain CLion run action ("CPPAppRunner") gets the tree panel; other runners keep
    // their normal console.
    if (isCLionRunner(runnerId) && useVisualRepresentation(configuration, context)) {
      @NlsSafe String tabTitle = CLionProfilingBundle.message("sanitizers.tabTitle");
      Project project = configuration.getProject();
      // Data model and panel are created now and kept in the context, because attachToProcess
      // needs the same instances to feed and update.
      MemoryProfileTreeDataModel dataModel = new MemoryProfileTreeDataModel(tabTitle, project);
      context.putUserData(DATA_MODEL_KEY, dataModel);
      MemoryProfileOutputPanel outputPanel =
        new MemoryProfileOutputPanel(dataModel, new EditSanitizersSettingsAction(), "SanitizersToolWindow.TreePopup", project);
      context.putUserData(OUTPUT_PANEL_KEY, outputPanel);
      Icon icon = AllIcons.Actions.StartMemoryProfile;
      // The console builder is swapped on the event dispatch thread. The existing console is
      // captured first, so the wrapper can show it next to the output panel.
      CidrCoroutineHelper.runOnEDT(() -> {
        var console = state.getConsoleBuilder().getConsole();
        state.setConsoleBuilder(new CidrConsoleBuilder(project, environment, projectBaseDir == null ? null : projectBaseDir.toPath()) {
          @NotNull
          @Override
          protected ConsoleView createConsole() {
            return new MemoryProfileConsoleViewWrapper(tabTitle, console, outputPanel, project, icon);
          }
        });
        // The helper expects a value back; null is returned because nothing is needed.
        return null;
      });
    }
  }

  @Override
  public void attachToProcess(@NotNull OCRunConfiguration configuration, @NotNull ProcessHandler handler,
                              @NotNull CidrToolEnvironment environment, @Nullable RunnerSettings runnerSettings,
                              @NotNull String runnerId, @NotNull ConfigurationExtensionContext context) {
    Path outputDirectory = context.getUserData(OUTPUT_DIRECTORY);
    LOG.assertTrue(outputDirectory != null, "outputDirectory is null");
    // Without the visual panel the output files are never read, so the only duty left is deleting
    // the directory when the process ends.
    if (!isCLionRunner(runnerId) || !useVisualRepresentation(configuration, context)) {
      handler.addProcessListener(new ProcessListener() {
        @Override
        public void processTerminated(@NotNull ProcessEvent event) {
          MemoryProfileUtil.deleteDirectorySilently(outputDirectory, LOG);
        }
      });
      return;
    }
    MemoryProfileTreeDataModel dataModel = context.getUserData(DATA_MODEL_KEY);
    LOG.assertTrue(dataModel != null, "dataModel is null");
    MemoryProfileOutputPanel outputPanel = context.getUserData(OUTPUT_PANEL_KEY);
    LOG.assertTrue(outputPanel != null, "outputPanel is null");
    MemoryProfileTree tree = outputPanel.getTree();
    // The tree shows a busy message from process start until dataIsReady clears it.
    handler.addProcessListener(new ProcessListener() {
      @Override
      public void startNotified(@NotNull ProcessEvent event) {
        MemoryProfileUtil.setTreeBusy(tree, CLionProfilingBundle.message("sanitizers.progress"));
      }
    });

    Project project = configuration.getProject();
    // May be null when no CMake build configuration is selected; it is handed to the consumer
    // factory as is.
    File workingDirectory = getWorkingDirectory(project);
    // On a remote host the output is read only after the process exits; locally it is watched
    // while the process runs.
    if (environment.getHostMachine().isRemote()) {
      processOutputFromRemote(tree, dataModel, outputDirectory, workingDirectory, configuration, handler, environment, project);
    }
    else {
      processLocalOutput(tree, dataModel, outputDirectory, workingDirectory, configuration, handler, environment, project);
    }
  }

  /**
   * Waits for the process to end, then reads every output file in one pass. Each file gets its own
   * consumer from the factory, so factory.getConsumers() has one entry per file for the
   * fatal-error check.
   */
  private void processOutputFromRemote(@NotNull MemoryProfileTree tree, @NotNull MemoryProfileTreeDataModel dataModel,
                                       @NotNull Path outputDirectory, @Nullable File workingDirectory,
                                       @NotNull OCRunConfiguration configuration, @NotNull ProcessHandler handler,
                                       @NotNull CidrToolEnvironment environment, Project project) {
    handler.addProcessListener(new ProcessListener() {
      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        // If the project is already gone, nothing is read and the directory is left in place.
        if (project.isDisposed()) return;
        MemoryProfileUtil.processOutputFromRemote(CLionProfilingBundle.message("sanitizers.tabTitle"), () -> {
          try {
            List<Path> outputFiles = MemoryProfileUtil.getFiles(outputDirectory);
            SanitizersOutputConsumerFactory factory = new SanitizersOutputConsumerFactory(dataModel, environment, workingDirectory, project);
            for (var outputFile : outputFiles) {
              SanitizerOutputConsumer consumer = factory.get();
              MemoryProfileFileReader reader = new MemoryProfileFileReader(outputFile, consumer,
                                                                           CLionProfilingBundle.message("sanitizers.tabTitle"));
              reader.stop();
            }

            checkFatalErrors(configuration, factory.getConsumers(), project);
          }
          catch (Exception e) {
            LOG.error("Cannot process Sanitizers output", e);
          }
          finally {
            dataIsReady(tree, dataModel, configuration, environment);
            MemoryProfileUtil.deleteDirectorySilently(outputDirectory, LOG);
          }
        }, project);
      }
    });
  }

  private void processLocalOutput(@NotNull MemoryProfileTree tree, @NotNull MemoryProfileTreeDataModel dataModel,
                                  @NotNull Path outputDirectory, @Nullable File workingDirectory,
                                  @NotNull OCRunConfiguration configuration, @NotNull ProcessHandler handler,
                                  @NotNull CidrToolEnvironment environment, @NotNull Project project) {
    // The marker is registered under the project, so the watcher is disposed with the project if
    // it closes first; otherwise it is disposed explicitly on termination.
    Disposable disposableMarker = Disposer.newDisposable();
    Disposer.register(project, disposableMarker);
    SanitizersOutputConsumerFactory factory = new SanitizersOutputConsumerFactory(dataModel, environment, workingDirectory, project);
    // Refreshing makes the virtual file system see a directory that was created outside it; the
    // watcher needs a VirtualFile to observe.
    VirtualFile localOutputDirectory = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(outputDirectory.toFile());
    LOG.assertTrue(localOutputDirectory != null && localOutputDirectory.exists(), "outputDirectory is null or not found");
    // Output files that appear while the program runs are handed to consumers created by the
    // shared factory.
    MemoryProfileFileWatcher watcher = new MemoryProfileFileWatcher(localOutputDirectory, factory,
                                                                    CLionProfilingBundle.message("sanitizers.tabTitle"), project, disposableMarker);

    handler.addProcessListener(new ProcessListener() {
      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        if (project.isDisposed()) return;
        try {
          // The watcher is stopped before the fatal-error check, so the check works on the
          // consumers the watcher has already created.
          watcher.stop();
          checkFatalErrors(configuration, factory.getConsumers(), project);
        }
        finally {
          dataIsReady(tree, dataModel, configuration, environment);
          Disposer.dispose(disposableMarker);
          MemoryProfileUtil.deleteDirectorySilently(Path.of(localOutputDirectory.getPath()), LOG);
        }
      }
    });
  }

  /**
   * Reports at most one fatal error per run: the first consumer in list order that has one. The
   * sanitizer kind comes from the -fsanitize= switch and is null when no such switch is found.
   */
  private static void checkFatalErrors(@NotNull OCRunConfiguration configuration, @NotNull List<SanitizerOutputConsumer> consumers,
                                       @NotNull Project project) {
    String compilerSwitch = CidrExecutionUtil.getCompilerSwitch(configuration, List.of("-fsanitize="));
    var sanitizersKind = compilerSwitch != null ? SanitizersUtil.getSanitizerKindFromSwitch(compilerSwitch) : null;
    for (var consumer : consumers) {
      if (consumer.hasFatalError()) {
        var fatalErrorKind = consumer.getFatalErrorKind();
        assert fatalErrorKind != null;
        showFatalErrorNotification(fatalErrorKind, sanitizersKind, project);
        return;
      }
    }
  }

  private static void showFatalErrorNotification(@NotNull SanitizerFatalErrorKind errorKind, @Nullable SanitizersKind sanitizersKind,
                                                 @NotNull Project project) {
    // A leak-sanitizer failure under debugging, with a known sanitizer kind, gets a notification
    // offering ResetDetectLeaksAction. Every other fatal error gets a generic notification with no
    // action.
    if (errorKind == SanitizerFatalErrorKind.LEAK_SANITIZER_DEBUG_NOT_SUPPORTED && sanitizersKind != null) {
      MemoryProfileUtil.showNotification(SanitizersUtil.NOTIFICATION_GROUP, CLionProfilingBundle.message("sanitizers.llvmSymbolizer.notification.title"),
                       CLionProfilingBundle.message("sanitizers.fatal.error.during.debug"), NotificationType.ERROR,
                       new ResetDetectLeaksAction(sanitizersKind, project), project);
    }
    else {
      MemoryProfileUtil.showNotification(SanitizersUtil.NOTIFICATION_GROUP, CLionProfilingBundle.message("sanitizers.llvmSymbolizer.notification.title"),
                       CLionProfilingBundle.message("sanitizer.fatal.error.title"), NotificationType.ERROR, null, project);
    }
  }

  /**
   * Marks the tree ready at once and defers the symbolizer hint with invokeLater, so the hint runs
   * on the UI thread after the current work.
   */
  private void dataIsReady(@NotNull MemoryProfileTree tree, @NotNull MemoryProfileTreeDataModel dataModel,
                           @NotNull OCRunConfiguration configuration, @NotNull CidrToolEnvironment environment) {
    MemoryProfileUtil.setTreeDataReady(tree);
    ApplicationManager.getApplication().invokeLater(() -> showLLVMSymbolizerHint(dataModel, configuration, environment));
  }

  private static Path createTempDirectory(@NotNull CidrToolEnvironment environment) throws IOException {
    @NlsSafe String sanitizersOutputDirPrefix = "clion-sanitizers";
    // Created through the host machine, so the directory exists locally or remotely to match where
    // the program runs; its name combines a fixed prefix with a random UUID.
    return environment.getHostMachine().createTempDirectory(sanitizersOutputDirPrefix, UUID.randomUUID().toString());
  }

  /**
   * Uses the CMake generation directory of the selected build configuration; returns null and logs
   * a warning when no selection is found.
   */
  private @Nullable File getWorkingDirectory(@NotNull Project project) {
    var buildAndRunConfigurations = CMakeAppRunConfiguration.getSelectedBuildAndRunConfigurations(project);
    if (buildAndRunConfigurations == null) {
      LOG.warn("Cannot set working directory, since buildAndRunConfigurations not found");
      return null;
    }
    return buildAndRunConfigurations.buildConfiguration.getConfigurationGenerationDir();
  }

  private void showLLVMSymbolizerHint(MemoryProfileTreeDataModel model,  @NotNull OCRunConfiguration configuration,
                                      @NotNull CidrToolEnvironment environment) {
    List<MemoryProfileError> errors = model.getErrors();
    // Any of plain Clang, Apple Clang or clang-cl counts as a Clang-family compiler.
    boolean isClangCompiler
      = CidrExecutionUtil.compilerUsed(configuration, new OCCompilerKind[]{ClangCompilerKind.INSTANCE}) ||
        CidrExecutionUtil.compilerUsed(configuration, new OCCompilerKind[]{AppleClangCompilerKind.INSTANCE}) ||
        CidrExecutionUtil.compilerUsed(configuration, new OCCompilerKind[]{ClangClCompilerKind.INSTANCE});
    // The hint needs all three conditions: a Clang-family compiler, at least one error with no
    // navigable frame at all, and no symbolizer found.
    if (isClangCompiler && isNoNavigation(errors) && !isLLVMSymbolizerFound(environment)) {
      MemoryProfileUtil.showNotification(SanitizersUtil.NOTIFICATION_GROUP, CLionProfilingBundle.message("sanitizers.llvmSymbolizer.notification.title"),
                       CLionProfilingBundle.message("sanitizers.llvmSymbolizer.notification.text"),
                       NotificationType.INFORMATION, configuration.getProject());
    }
  }

  private static boolean isCLionRunner(@NotNull String runnerId) {
    // Runner ids are compared exactly; any other id, including debug runners, is treated as not
    // CLion's run action.
    return "CPPAppRunner".equals(runnerId);
  }

  private static boolean useVisualRepresentation(@NotNull OCRunConfiguration configuration,
                                                 @NotNull ConfigurationExtensionContext context) {
    Boolean compilerSupported = context.getUserData(COMPILER_SUPPORTED_KEY);
    // Null means not yet computed for this context; the result is stored so later calls reuse it.
    if (compilerSupported == null) {
      compilerSupported = compilerSupported(configuration);
      context.putUserData(COMPILER_SUPPORTED_KEY, compilerSupported);
    }
    // Autoboxing a primitive true gives the canonical Boolean.TRUE, so the identity comparison
    // matches a cached true.
    return SanitizersSettings.getInstance().isUseVisualRepresentation() && compilerSupported == Boolean.TRUE;
  }

  /**
   * Language kinds are tried in enum order, and the first one with compiler switches and a known
   * compiler kind decides the answer. With no resolve configuration, or no such language kind, the
   * answer is false.
   */
  private static boolean compilerSupported(@NotNull OCRunConfiguration applicableConfiguration) {
    var target = ExecutionTargetManager.getInstance(applicableConfiguration.getProject()).getActiveTarget();
    var resolveConfiguration = applicableConfiguration.getResolveConfiguration(target);
    if (resolveConfiguration != null) {
      for (var languageKind : CLanguageKind.values()) {
        OCCompilerSettings compilerSettings = resolveConfiguration.getCompilerSettings(languageKind);
        if (compilerSettings.getCompilerSwitches() != null) {
          var compilerKind = compilerSettings.getCompilerKind();
          if (compilerKind != null) {
            return SanitizersUtil.compilerSupported(resolveConfiguration, languageKind, compilerKind);
          }
        }
      }
    }

    return false;
  }

  private boolean isLLVMSymbolizerFound(@NotNull CidrToolEnvironment environment) {
    // Remote hosts are not checked and count as found, which suppresses the hint.
    if (environment.getHostMachine().isRemote()) return true;
    // Any environment variable whose name contains SAN_SYMBOLIZER_PATH (case-insensitive, so ASAN_
    // or MSAN_ variants match) counts if it names an existing executable file whose name contains
    // llvm-symbolizer.
    boolean hasEnvironmentVariableWithLLVMSymbolizerPath = EnvironmentUtil
      .getEnvironmentMap().entrySet().stream().filter(entry -> StringUtil.containsIgnoreCase(entry.getKey(), "SAN_SYMBOLIZER_PATH"))
      .anyMatch(entry -> {
        String environmentValue = entry.getValue();
        if (StringUtil.isEmpty(environmentValue)) return false;
        File file = new File(environmentValue);
        return file.exists() && file.canExecute() && StringUtil.containsIgnoreCase(file.getName(), LLVM_SYMBOLIZER_BINARY_NAME);
      });
    if (hasEnvironmentVariableWithLLVMSymbolizerPath) return true;
    // Falls back to resolving llvm-symbolizer as a local executable. Found means a non-empty path
    // that resolved to an executable.
    if (environment instanceof CPPEnvironment) {
      try {
        CPPEnvironment.ExecutablePathResult pathResult
          = ((CPPEnvironment)environment).resolveEnvPathToLocalExecutable((Path)null, LLVM_SYMBOLIZER_BINARY_NAME);
        return StringUtil.isNotEmpty(pathResult.path) && pathResult.isResolvedToExecutable;
      }
      catch (ExecutionException e) {
        LOG.warn("Failed to resolve llvm-symbolizer path: " + e);
      }
    }
    // Reached for non-CPPEnvironment environments or after a resolve failure; these count as
    // found, so no hint is shown.
    return true;
  }

  /**
   * False for an empty error list, so a clean run never triggers the hint. True only if every
   * frame of every problem description has no navigation data; an error with no descriptions
   * counts as non-navigable.
   */
  private static boolean isNoNavigation(@NotNull Collection<MemoryProfileError> errors) {
    return !errors.isEmpty() &&
      ContainerUtil.and(errors, (MemoryProfileError error) -> {
        List<MemoryProfileProblemDescription> descriptions = error.getProblemDescriptions();
       return ContainerUtil.and(descriptions, (MemoryProfileProblemDescription description) -> {
         return ContainerUtil.and(description.getStack().getFrames(),
                                  (MemoryProfileFrame frame) -> MemoryProfileUtil.getNavigationData(frame) == null);
       });
      });
  }
}
