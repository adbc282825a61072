/*
 * Runs a program under Valgrind from a run configuration and shows what Valgrind reports in a
 * memory-profile tree inside the run console. patchCommandLineState builds the tree data model and
 * output panel and wraps the console around them. patchCommandLine rewrites the command line so
 * Valgrind launches the program and writes its reports into a new temporary directory.
 * attachToProcess then feeds those report files into the model: it watches the directory during a
 * local run, or reads every file once a remote run ends. These calls share state only through the
 * user-data keys below, so the first two must run before attachToProcess. Each step does nothing
 * unless the runner id is "ValgrindRunner".
 */
package com.intellij.cidr.profiling.valgrind;

import com.intellij.cidr.profiling.CidrProfilingBundle;
import com.intellij.cidr.profiling.memory.MemoryProfileConsoleViewWrapper;
import com.intellij.cidr.profiling.memory.MemoryProfileEnvironment;
import com.intellij.cidr.profiling.memory.MemoryProfileFileReader;
import com.intellij.cidr.profiling.memory.MemoryProfileFileWatcher;
import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel;
import com.intellij.cidr.profiling.memory.MemoryProfileUtil;
import com.intellij.cidr.profiling.memory.tree.MemoryProfileTree;
import com.intellij.cidr.profiling.memory.ui.MemoryProfileOutputPanel;
import com.intellij.cidr.profiling.valgrind.actions.EditValgrindSettingsAction;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.filters.TextConsoleBuilderImpl;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.execution.CidrCoroutineHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import javax.swing.Icon;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no instance state: everything one launch needs is passed between calls through the keys
 * below, stored by putUserData and read back by getUserData.
 */
public class ValgrindConfigurationExtensionBase {
  private static final Logger LOG = Logger.getInstance(ValgrindConfigurationExtensionBase.class);
  /**
   * Set by patchCommandLine once the command line is fully built, and required by attachToProcess;
   * it holds the directory before toEnvPath is applied.
   */
  public static final Key<Path> OUTPUT_DIRECTORY_KEY = Key.create("valgrind.output_directory_key");
  /**
   * Set only for remote runs that have suppression files to copy; the remote output handler
   * deletes this directory after parsing.
   */
  public static final Key<Path> SUPPRESSION_FILES_REMOTE_DIR_KEY = Key.create("valgrind.output.suppression.files.remote.dir");
  /**
   * Set by patchCommandLineState and asserted non-null in attachToProcess, which makes the two
   * calls order-dependent.
   */
  public static final Key<MemoryProfileTreeDataModel> DATA_MODEL_KEY = Key.create("valgrind.data_model_key");
  public static final Key<MemoryProfileOutputPanel> OUTPUT_PANEL_KEY = Key.create("valgrind.output_panel_key");

  public boolean isApplicableFor(@NotNull final RunConfigurationBase configuration) {
    return ValgrindExecutionContext.isApplicableFor(configuration);
  }

  public boolean isEnabledFor(@NotNull final RunConfigurationBase applicableConfiguration,
                              @NotNull MemoryProfileEnvironment environment,
                              @Nullable final RunnerSettings runnerSettings) {
    return ValgrindExecutionContext.isEnabledFor(applicableConfiguration, environment, runnerSettings);
  }

  public void patchCommandLine(@NotNull RunConfigurationBase configuration,
                               @Nullable RunnerSettings runnerSettings,
                               @NotNull MemoryProfileEnvironment environment,
                               @NotNull GeneralCommandLine cmdLine,
                               @NotNull String runnerId,
                               @NotNull UserDataHolderBase context) throws ExecutionException {
    // Other runners keep their command line untouched, and nothing is stored for them.
    if (!"ValgrindRunner".equals(runnerId)) return;

    // Both paths are converted to the environment's form, so the existence checks and the final
    // command line refer to where the program actually runs.
    final String programPath = environment.toEnvPath(cmdLine.getExePath());
    final String valgrindPath = environment.toEnvPath(ValgrindSettings.getInstance().getValgrindPath());
    if (!environment.isPathExist(programPath)) {
      throw new ExecutionException(CidrProfilingBundle.message("run.fileNotFound", programPath));
    }

    final Project project = configuration.getProject();
    if (!environment.isPathExist(valgrindPath)) {
      // The message carries a link; activating it opens the Valgrind settings page, where a wrong
      // Valgrind path can be corrected.
      throw new HyperlinkException(CidrProfilingBundle.message("valgrind.fileNotFound", valgrindPath),
                                   () -> ShowSettingsUtil.getInstance().showSettingsDialog(project, ValgrindConfigurable.class));
    }

    // Only a warning: the launch still goes ahead for a binary built with sanitizers.
    if (ValgrindExecutionContext.compiledWithSanitizerSwitch(configuration)) {
      MemoryProfileUtil.showNotification(ValgrindUtil.NOTIFICATION_GROUP,
                                         "Valgrind",
                                         CidrProfilingBundle.message("valgrind.sanitizers"),
                                         NotificationType.WARNING,
                                         project);
    }

    try {
      // A fresh directory per launch keeps reports from separate runs apart; Valgrind replaces
      // "%p" in the file name with the process id, so each traced process writes its own file,
      // which is why the readers below go through every file in the directory.
      final Path outputDirectory = generateOutputDirectory(environment);
      final String outputFile = FileUtil.join(outputDirectory.toString(), "valgrind_output_%p");
      final String outputFilePath = environment.toEnvPath(outputFile);

      // From here on Valgrind is the executable, and the original program becomes one of its
      // arguments.
      cmdLine.setExePath(valgrindPath);
      final ValgrindCommandLineParametersBuilder parametersBuilder = new ValgrindCommandLineParametersBuilder();
      // May block under a modal progress dialog, because remote runs first copy each suppression
      // file into the environment.
      final List<String> suppressionFiles = prepareSuppressionFiles(environment, configuration, context, project);
      final List<String> valgrindParameters = parametersBuilder.build(
        ValgrindSettings.getInstance().getAnalysisOptions(),
        suppressionFiles,
        outputFilePath);

      // CTest runs the tests as child processes, so Valgrind has to follow children to see them;
      // if tryAppend reports it could not add the option, the user is warned and the launch
      // continues.
      if (isCTestExecution(configuration)) {
        if (!parametersBuilder.tryAppend("--trace-children", "yes", valgrindParameters)) {
          MemoryProfileUtil.showNotification(ValgrindUtil.NOTIFICATION_GROUP,
                                             "Valgrind",
                                             CidrProfilingBundle.message("valgrind.ctest.invalid.trace.children.parameter"),
                                             NotificationType.WARNING,
                                             project);
        };
      }

      // the program path goes last, so that parameters after it are not treated as parameters of the program
      valgrindParameters.add(programPath);
      // Prepending keeps the program's own arguments last: for example "app --x" becomes "valgrind
      // <options> app --x".
      cmdLine.getParametersList().prependAll(ArrayUtilRt.toStringArray(valgrindParameters));
      // Stored only after every step above succeeds, so attachToProcess sees a directory only for
      // a fully patched command line.
      putUserData(OUTPUT_DIRECTORY_KEY, outputDirectory, configuration, context);
    }
    catch (IOException e) {
      // Temporary directory creation failures surface as an ExecutionException, which aborts the
      // launch.
      throw new ExecutionException(e);
    }
  }

  public void attachToProcess(@NotNull RunConfigurationBase configuration,
                              @NotNull ProcessHandler processHandler,
                              @NotNull MemoryProfileEnvironment environment,
                              @Nullable RunnerSettings runnerSettings,
                              @NotNull String runnerId,
                              @NotNull UserDataHolderBase context) {
    // Read before the runner check so that a stored directory can still be deleted when a
    // different runner starts the process.
    final Path outputDirectory = getUserData(OUTPUT_DIRECTORY_KEY, configuration, context);

    if (!"ValgrindRunner".equals(runnerId)) {
      if (outputDirectory != null) {
        MemoryProfileUtil.deleteDirectorySilently(outputDirectory, LOG);
      }
      return;
    }

    // All three values come from the earlier patch calls; a null here means those calls were
    // skipped or stored into a different holder.
    LOG.assertTrue(outputDirectory != null, "outputDirectory is null");
    final Project project = configuration.getProject();
    final MemoryProfileTreeDataModel treeDataModel = getUserData(DATA_MODEL_KEY, configuration, context);
    LOG.assertTrue(treeDataModel != null, "treeDataModel is null");
    final MemoryProfileOutputPanel outputPanel = getUserData(OUTPUT_PANEL_KEY, configuration, context);
    LOG.assertTrue(outputPanel != null, "outputPanel is null");

    MemoryProfileTree tree = outputPanel.getTree();
    // The tree shows a busy state from process start until one of the termination handlers below
    // marks it ready.
    processHandler.addProcessListener(new ProcessListener() {
      public void startNotified(@NotNull ProcessEvent event) {
        MemoryProfileUtil.setTreeBusy(tree, CidrProfilingBundle.message("valgrind.progress"));
      }
    });

    // A remote run's reports are read once the process ends; a local run's directory is watched
    // while the program runs.
    if (environment.isRemote()) {
      Path suppressionFilesDirectory = context.getUserData(SUPPRESSION_FILES_REMOTE_DIR_KEY);
      processOutputFromRemote(treeDataModel, outputPanel, outputDirectory, suppressionFilesDirectory, processHandler, environment, project);
    } else {
      processLocalOutput(treeDataModel, outputPanel, outputDirectory, processHandler, environment, project);
    }
  }

  /**
   * Waits for the process to terminate, then parses every report file through a background task.
   * The model, the panel and both temporary directories are cleaned up whether or not parsing
   * fails.
   */
  private void processOutputFromRemote(@NotNull MemoryProfileTreeDataModel treeDataModel,
                                       @NotNull MemoryProfileOutputPanel outputPanel,
                                       @NotNull Path outputDirectory,
                                       @Nullable Path suppressionFilesDirectory,
                                       @NotNull ProcessHandler processHandler,
                                       @NotNull MemoryProfileEnvironment environment,
                                       @NotNull Project project) {
    processHandler.addProcessListener(new ProcessListener() {
      public void processTerminated(@NotNull ProcessEvent event) {
        // Nothing is done once the project is closed, because the services and panel used below
        // belong to it.
        if (project.isDisposed()) return;
        MemoryProfileUtil.processOutputFromRemote("Valgrind", () -> {
          // Registered under the project so the consumers are disposed if the project closes
          // mid-parse; the finally block disposes it in the normal case.
          Disposable disposableMarker = Disposer.newDisposable();
          Disposer.register(project, disposableMarker);
          try {
            final List<Path> outputFilePaths = MemoryProfileUtil.getFiles(outputDirectory);
            for (Path outputFilePath : outputFilePaths) {
              // Each file gets its own consumer and handler, so parser state is never shared
              // between process files, while all of them fill the same tree model.
              ValgrindOutputConsumer consumer =
                new ValgrindOutputConsumer(new ValgrindHandler(treeDataModel, environment),
                                           project.getService(ValgrindScopeService.class).getScope(),
                                           disposableMarker);
              MemoryProfileFileReader reader = new MemoryProfileFileReader(outputFilePath, consumer, "Valgrind");
              reader.stop();
            }
            // Export content is gathered before the finally block deletes the directory it is read
            // from.
            processExportAction(outputPanel, outputDirectory);
          } catch (Exception e) {
            LOG.error("Cannot process Valgrind output", e);
          } finally {
            // Runs even when parsing throws, so the tree never stays busy; in unit test mode the
            // files are left in place.
            MemoryProfileUtil.setTreeDataReady(outputPanel.getTree());
            Disposer.dispose(disposableMarker);
            if (!ApplicationManager.getApplication().isUnitTestMode()) {
              MemoryProfileUtil.deleteDirectorySilently(outputDirectory, LOG);
              if(suppressionFilesDirectory != null) {
                MemoryProfileUtil.deleteDirectorySilently(suppressionFilesDirectory, LOG);
              }
            }
            // Queued after parsing, so the hint sees the fully filled model.
            showDebugHintIfNeeded(treeDataModel, project);
          }
        }, project);
      }
    });
  }

  /**
   * Watches the output directory while the program runs, creating a fresh consumer from the
   * supplier for each report file. When the process terminates it stops the watcher, publishes
   * export content, and cleans up.
   */
  private void processLocalOutput(@NotNull MemoryProfileTreeDataModel treeDataModel,
                                  @NotNull MemoryProfileOutputPanel outputPanel,
                                  @NotNull Path outputDirectory,
                                  @NotNull ProcessHandler processHandler,
                                  @NotNull MemoryProfileEnvironment environment,
                                  @NotNull Project project) {
    // Created before the watcher because both the watcher and every consumer are tied to it;
    // disposing it on termination ends them together.
    final Disposable disposableMarker = Disposer.newDisposable();
    Disposer.register(project, disposableMarker);
    Supplier<Consumer<String>> consumerSupplier =
      () -> new ValgrindOutputConsumer(new ValgrindHandler(treeDataModel, environment),
                                       project.getService(ValgrindScopeService.class).getScope(),
                                       disposableMarker);
    // Refreshing is needed because the directory was just created on disk and the virtual file
    // system may not yet know it; a missing directory means the watcher cannot observe anything.
    VirtualFile outputDirectoryVirtualFile =
      LocalFileSystem.getInstance().refreshAndFindFileByIoFile(outputDirectory.toFile());
    LOG.assertTrue(outputDirectoryVirtualFile != null && outputDirectoryVirtualFile.exists(),
                   "Output virtual directory is null or not found");

    MemoryProfileFileWatcher watcher =
      new MemoryProfileFileWatcher(outputDirectoryVirtualFile, consumerSupplier, "Valgrind", project, disposableMarker);
    processHandler.addProcessListener(new ProcessListener() {
      public void processTerminated(@NotNull ProcessEvent event) {
        if (project.isDisposed()) return;
        try {
          // The watcher is stopped before export and before the tree is marked ready, so no
          // further file events reach the model afterwards.
          watcher.stop();
          processExportAction(outputPanel, outputDirectory);
        } finally {
          MemoryProfileUtil.setTreeDataReady(outputPanel.getTree());
          Disposer.dispose(disposableMarker);
          if (!ApplicationManager.getApplication().isUnitTestMode()) {
            MemoryProfileUtil.deleteDirectorySilently(outputDirectory, LOG);
          }
          showDebugHintIfNeeded(treeDataModel, project);
        }
      }
    });
  }

  /**
   * Runs before the process starts. It creates the model and panel that attachToProcess later
   * requires, and replaces the console builder so the run console shows the Valgrind panel next to
   * the normal output.
   */
  public void patchCommandLineState(@NotNull RunConfigurationBase configuration,
                                    @Nullable RunnerSettings runnerSettings,
                                    @NotNull MemoryProfileEnvironment environment,
                                    @Nullable File projectBaseDir,
                                    @NotNull final CommandLineState state,
                                    @NotNull String runnerId,
                                    @NotNull UserDataHolderBase context) {
    if (!"ValgrindRunner".equals(runnerId)) return;

    final Project project = configuration.getProject();
    final MemoryProfileTreeDataModel treeDataModel = new MemoryProfileTreeDataModel("Valgrind", project);
    MemoryProfileOutputPanel outputPanel = new MemoryProfileOutputPanel(treeDataModel,
                                                                        new EditValgrindSettingsAction(),
                                                                        "ValgrindToolWindow.TreePopup",
                                                                        project);
    putUserData(DATA_MODEL_KEY, treeDataModel, configuration, context);
    putUserData(OUTPUT_PANEL_KEY, outputPanel, configuration, context);

    // The console swap is done on the event dispatch thread; the lambda returns null only because
    // the helper expects a value.
    CidrCoroutineHelper.runOnEDT(() -> {
      // The existing console is created and captured first, so the wrapper below shows the normal
      // program output alongside the panel.
      final ConsoleView console = state.getConsoleBuilder().getConsole();
      // The replacement builder ignores its own console settings and always returns the wrapper
      // around the captured console and panel.
      state.setConsoleBuilder(new TextConsoleBuilderImpl(project) {
        @NotNull
        @Override
        protected ConsoleView createConsole() {
          final Icon icon = ValgrindExecutor.getExecutorInstance().getIcon();
          return new MemoryProfileConsoleViewWrapper("Valgrind", console, outputPanel, project, icon);
        }
      });
      return null;
    });
  }

  @NotNull
  private static Path generateOutputDirectory(@NotNull MemoryProfileEnvironment environment) throws IOException {
    @NlsSafe
    String valgrindOutputFilePrefix = "clion-valgrind";
    String uniqueSuffix = UUID.randomUUID().toString();
    return environment.createTempDirectory(valgrindOutputFilePrefix, uniqueSuffix);
  }

  /**
   * Reads the files on the calling thread, then hands the text to the panel on the event dispatch
   * thread; null or empty content leaves the panel's export content unchanged.
   */
  private void processExportAction(@NotNull MemoryProfileOutputPanel outputPanel, @NotNull Path outputDirectory) {
    String exportContent = getExportContent(outputDirectory);
    ApplicationManager.getApplication().invokeLater(() -> {
      if (StringUtil.isNotEmpty(exportContent)) {
        outputPanel.setExportContent(exportContent);
      }
    });
  }

  private static boolean isCTestExecution(@NotNull RunConfigurationBase configuration) {
    // Matches only this exact configuration type id.
    return configuration.getType().getId().equals("CTestRunConfiguration");
  }

  @Nullable
  private String getExportContent(@NotNull Path outputDirectory) {
    try {
      List<Path> filePaths = MemoryProfileUtil.getFiles(outputDirectory);
      final StringBuilder content = new StringBuilder();
      for (Path filePath : filePaths) {
        content.append(Files.readString(filePath)).append(System.lineSeparator());
      }
      return content.toString();
    }
    catch (Exception e) {
      LOG.error("Cannot load Valgrind output for Export action", e);
      return null;
    }
  }

  /**
   * Runs the preparation synchronously under a modal progress dialog that cannot be cancelled, and
   * returns its list unchanged.
   */
  private List<String> prepareSuppressionFiles(@NotNull MemoryProfileEnvironment environment,
                                               @NotNull RunConfigurationBase configuration,
                                               @NotNull UserDataHolderBase context,
                                               @NotNull Project project) {
    return ProgressManager.getInstance().runProcessWithProgressSynchronously(
      () -> doPrepareSuppressionFiles(environment, configuration, context),
      CidrProfilingBundle.message("valgrind.prepare.suppression.files"),
      false,
      project);
  }

  @NotNull
  private List<String> doPrepareSuppressionFiles(@NotNull MemoryProfileEnvironment environment,
                                                 @NotNull RunConfigurationBase configuration,
                                                 @NotNull UserDataHolderBase context) {
    final List<String> localSuppressionFiles = ValgrindSettings.getInstance().getSuppressionFiles();
    if (!environment.isRemote() || localSuppressionFiles.isEmpty()) {
      return localSuppressionFiles;
    }

    List<String> envSuppressionFiles;
    try {
      envSuppressionFiles = new ArrayList<>(localSuppressionFiles.size());
      Path envDirPath = environment.createTempDirectory("clion-valgrind-suppressions", null);
      // Stored before copying, so the remote handler deletes the directory even when a copy later
      // fails.
      putUserData(SUPPRESSION_FILES_REMOTE_DIR_KEY, envDirPath, configuration, context);

      for (String localSuppressionFile : localSuppressionFiles) {
        // Missing files are skipped without a warning rather than passed to Valgrind.
        if (!FileUtil.exists(localSuppressionFile)) continue;
        Path envSuppressionFilePath = Files.createTempFile(envDirPath, "valgrind_suppression_file", null);
        Files.writeString(envSuppressionFilePath, FileUtil.loadFile(new File(localSuppressionFile)));
        envSuppressionFiles.add(environment.toEnvPath(envSuppressionFilePath.toString()));
      }
    } catch (Exception e) {
      LOG.error("Cannot create environment suppression files", e);
      // Any failure drops all suppressions, and the run continues without them rather than
      // failing.
      return ContainerUtil.emptyList();
    }
    return envSuppressionFiles;
  }

  /**
   * Checked on the event dispatch thread after parsing: errors that cannot be navigated to source
   * suggest the binary lacks debug information, so an informational notification is shown.
   */
  private static void showDebugHintIfNeeded(@NotNull MemoryProfileTreeDataModel model, @NotNull Project project) {
    ApplicationManager.getApplication().invokeLater(() -> {
      if (model.hasErrors() && !MemoryProfileUtil.isModelNavigatable(model)) {
        MemoryProfileUtil.showNotification(ValgrindUtil.NOTIFICATION_GROUP,
                                           "Valgrind",
                                           CidrProfilingBundle.message("valgrind.no.debug.info.hint"),
                                           NotificationType.INFORMATION,
                                           project);
      }
    });
  }

  /**
   * In unit test mode values go on the configuration, and otherwise on the launch context;
   * getUserData applies the same rule, so values written and read in the same mode always meet.
   */
  private static <T> void putUserData(@NotNull Key<T> key,
                                      T value,
                                      @NotNull RunConfigurationBase configuration,
                                      @NotNull UserDataHolderBase context) {
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      configuration.putUserData(key, value);
    } else {
      context.putUserData(key, value);
    }
  }

  private static <T> T getUserData(@NotNull Key<T> key, @NotNull RunConfigurationBase configuration, @NotNull UserDataHolderBase context) {
    return ApplicationManager.getApplication().isUnitTestMode() ? configuration.getUserData(key) : context.getUserData(key);
  }

  /**
   * An execution error whose message contains a link; activation runs the stored action, while
   * hover enter and exit events are ignored.
   */
  private static class HyperlinkException extends ExecutionException implements HyperlinkListener {
    @NotNull private final Runnable myHyperlinkEventRunnable;

    HyperlinkException(@NlsContexts.DialogMessage @NotNull final String cause, @NotNull Runnable hyperlinkEventRunnable) {
      super(cause);
      myHyperlinkEventRunnable = hyperlinkEventRunnable;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        myHyperlinkEventRunnable.run();
      }
    }
  }
}
