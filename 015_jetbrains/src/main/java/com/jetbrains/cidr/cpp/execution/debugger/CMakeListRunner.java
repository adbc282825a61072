/*
 * Launches CMake itself under a debugger for CMakeListRunConfiguration profiles. execute hands
 * setup to a pooled thread, configureCMakeStateAndExecute, which asks getDebugProtocol for the
 * protocol of the build profile's CMake tool. It stores a port, token and token file, or a pipe
 * path, on the shared CMakeRunProfileState, then runs that state and completes execResult. Back on
 * the UI thread, the result is either shown as run content or used to start an XDebugger session.
 * That session's starter reads the same state fields to build a DAP or Sysprogs debug process, so
 * setup must finish before the starter runs.
 */
package com.jetbrains.cidr.cpp.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.ExecutionTarget;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.runners.AsyncProgramRunner;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.execution.ui.ExecutionUiService;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.net.NetUtils;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XDebuggerManager;
import com.jetbrains.cidr.cpp.CLionCMakeBundle;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;
import com.jetbrains.cidr.cpp.execution.CMakeBuildProfileExecutionTarget;
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool;
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool.CMakeDebugProtocol;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.sun.jna.platform.win32.Kernel32;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public final class CMakeListRunner extends AsyncProgramRunner<RunnerSettings> {

  /**
   * Shared by all runner instances. It numbers Windows pipe names so that launches from one IDE
   * process never reuse a name.
   */
  private final static AtomicInteger ourPipeCounter = new AtomicInteger();

  /**
   * Listeners registered through addDebugSessionListener; every one is attached to each session
   * this runner starts.
   */
  private final List<XDebugSessionListener> myDebugSessionListeners = new ArrayList<>();

  @NotNull
  @Override
  public String getRunnerId() {
    return "CMakeListRunner";
  }

  @Override
  public boolean canRun(@NotNull final String executorId, @NotNull final RunProfile profile) {
    return profile instanceof CMakeListRunConfiguration && "Debug".equals(executorId);
  }

  @NotNull
  @Override
  protected Promise<RunContentDescriptor> execute(@NotNull final ExecutionEnvironment environment, @NotNull RunProfileState state) throws ExecutionException {
    // Only CMakeRunProfileState carries the debug protocol, port, token and pipe fields that the
    // rest of the launch reads and writes.
    final CMakeRunProfileState cmakeState = ObjectUtils.tryCast(state, CMakeRunProfileState.class);
    if (cmakeState == null) {
      throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.unexpected.run.profile.state"));
    }

    CMakeDebugUsagesCollector.logDebuggerUsed(environment.getProject());

    // Unsaved editor changes are written to disk first, so the CMake process launched below reads
    // the current files.
    FileDocumentManager.getInstance().saveAllDocuments();

    // shouldLogErrors returning false stops the promise from logging the errors set on it; they
    // reach the caller through the returned promise instead.
    final AsyncPromise<RunContentDescriptor> result = new AsyncPromise<>() {
      @Override
      protected boolean shouldLogErrors() {
        return false;
      }
    };
    final AsyncPromise<ExecutionResult> execResult = new AsyncPromise<>();
    // A setup failure on the pooled thread fails result directly, while success continues in the
    // thenAsync below.
    final Promise<ExecutionResult> execResultFinal = execResult.onError(err -> result.setError(err));

    // Port lookup, temp-file creation and process launch run off the UI thread.
    ApplicationManager.getApplication().executeOnPooledThread(
      () -> configureCMakeStateAndExecute(environment, cmakeState, execResult));

    // The returned promise resolves at once; result itself is completed later inside the
    // invokeLater block, with a descriptor or an error.
    execResultFinal.thenAsync(given -> {
      final ExecutionResult executionResult = given;
      ApplicationManager.getApplication().invokeLater(() -> {
        ExecutionEnvironment env = environment;
        if ("Run".equals(env.getExecutor().getId())) {
          final RunContentDescriptor runContentDescriptor =
            ExecutionUiService.getInstance().showRunContent(executionResult, env);
          ProcessHandler handler = executionResult.getProcessHandler();
          if (handler != null && runContentDescriptor != null) {
            // After the process ends, its exit code is printed to the run console, but only when
            // that console is a ConsoleView.
            handler.addProcessListener(new ProcessListener() {
              @Override
              public void processTerminated(@NotNull ProcessEvent event) {
                int code = event.getExitCode();
                ExecutionConsole console = runContentDescriptor.getExecutionConsole();
                if (console instanceof ConsoleView) {
                  ((ConsoleView)console).print("Process terminated with exit code " + code + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);
                }
              }
            });
          }
          result.setResult(runContentDescriptor);
        }
        else {
          try {
            // start runs when the session begins. The requireNonNull calls depend on
            // configureCMakeStateAndExecute having set the fields for the same protocol. NONE, or
            // any other value, fails the session with an ExecutionException.
            XDebugProcessStarter processStarter = new XDebugProcessStarter() {
              @NotNull
              @Override
              public XDebugProcess start(@NotNull XDebugSession session) throws ExecutionException {
                for (XDebugSessionListener listener : myDebugSessionListeners) {
                  session.addSessionListener(listener);
                }
                if (cmakeState.getDebugProtocol() == CMakeDebugProtocol.DAP) {
                  return new CMakeDapDebugProcess(session, executionResult, Objects.requireNonNull(cmakeState.getDebugPipePath()));
                }
                else if (cmakeState.getDebugProtocol() == CMakeDebugProtocol.SYSPROGS) {
                  CMakeDebugProcess process = new CMakeDebugProcess(executionResult, session);
                  process.connect(
                    Objects.requireNonNull(cmakeState.getDebugPort()),
                    Objects.requireNonNull(cmakeState.getDebugToken()),
                    Objects.requireNonNull(cmakeState.getDebugTokenFile()));
                  return process;
                }
                else {
                  throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.debug.is.not.supported"));
                }
              }
            };
            // An ExecutionException thrown from the starter arrives here through startSession and
            // fails result instead of escaping invokeLater.
            result.setResult(XDebuggerManager.getInstance(environment.getProject()).startSession(env, processStarter).getRunContentDescriptor());
          } catch (ExecutionException e) {
            result.setError(e);
          }
        }
      });
      return Promises.resolvedPromise();
    });
    return result;
  }

  /**
   * Fills cmakeState with protocol-specific connection data, then executes it. Any exception,
   * including one from execute, ends up as an error on execResult.
   */
  private void configureCMakeStateAndExecute(@NotNull ExecutionEnvironment environment,
                                             @NotNull CMakeRunProfileState cmakeState,
                                             @NotNull AsyncPromise<ExecutionResult> execResult) {
    // Kept outside the try so that a token file already created is deleted if a later step, such
    // as execute, fails. DAP never creates one, so it stays null there.
    File debugTokenFile = null;
    try {
      CMakeDebugProtocol debugProtocol = getDebugProtocol(environment);
      cmakeState.setDebugProtocol(debugProtocol);
      if (debugProtocol == CMakeDebugProtocol.SYSPROGS) {
        try {
          // With SYSPROGS, the IDE connects to CMake over a local socket on this port,
          // authenticated by the token created next.
          cmakeState.setDebugPort(NetUtils.findAvailableSocketPort());
        }
        catch (Exception e) {
          throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.failed.to.find.port"), e);
        }
        Pair<String, File> tokenAndFile = createDebugToken();
        debugTokenFile = tokenAndFile.second;
        cmakeState.setDebugToken(tokenAndFile.first);
        cmakeState.setDebugTokenFile(tokenAndFile.second);
      }
      else if (debugProtocol == CMakeDebugProtocol.DAP) {
        try {
          // On Windows this is a named pipe unique per IDE process and launch; for example,
          // process id 4120 with counter value 3 gives \\.\pipe\cmake-debug-4120-3. Elsewhere it
          // is a fresh random path under the temporary directory.
          String pipePath =
            SystemInfo.isWindows
                        ? String.format("\\\\.\\pipe\\cmake-debug-%d-%d", Kernel32.INSTANCE.GetCurrentProcessId(),
                                        ourPipeCounter.incrementAndGet())
                        : FileUtil.generateRandomTemporaryPath().getAbsolutePath();
          cmakeState.setDebugPipePath(pipePath);
        }
        catch (Exception e) {
          throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.failed.to.create.debug.pipe"), e);
        }
      }
      // The state launches CMake using the protocol data set above, with this runner passed along
      // as the runner.
      execResult.setResult(cmakeState.execute(environment.getExecutor(), this));
    }
    catch (Exception e) {
      if (debugTokenFile != null) {
        FileUtil.delete(debugTokenFile);
      }
      execResult.setError(e);
    }
  }

  /**
   * Only sessions started after registration receive the listener, since start copies the list at
   * that moment.
   */
  public void addDebugSessionListener(@NotNull XDebugSessionListener listener) {
    myDebugSessionListeners.add(listener);
  }

  @NotNull
  private static CMakeDebugProtocol getDebugProtocol(@NotNull ExecutionEnvironment environment) {
    Project project = environment.getProject();
    CMakeWorkspace cmakeWorkspace = CMakeWorkspace.getInstance(project);
    CMakeListRunConfiguration config =
      ObjectUtils.tryCast(environment.getRunProfile(), CMakeListRunConfiguration.class);

    if (config == null) {
      return CMakeDebugProtocol.NONE;
    }
    else {
      ExecutionTarget target = environment.getExecutionTarget();
      if (target instanceof CMakeBuildProfileExecutionTarget cmakeTarget) {
        String cmakeProfileName = cmakeTarget.getProfileName();
        CMakeProfileInfo cmakeProfileInfo = cmakeWorkspace.getCMakeProfileInfoByName(cmakeProfileName);
        CPPEnvironment cppEnv = cmakeProfileInfo != null ? cmakeProfileInfo.getEnvironment() : null;
        final CMakeExecutableTool cmake = cppEnv != null ? cppEnv.getCMake() : null;

        return cmake != null ? cmake.getDebugProtocol() : CMakeDebugProtocol.NONE;
      }
      return CMakeDebugProtocol.NONE;
    }
  }

  @NotNull
  private static Pair<String, File> createDebugToken() throws ExecutionException {
    try {
      File tokenFile = FileUtil.createTempFile("cmake-debug", "token");
      String token = UUID.randomUUID().toString();

      // Restrict the token file to its owner
      PosixFileAttributeView attributes = Files.getFileAttributeView(tokenFile.toPath(), PosixFileAttributeView.class);
      // The view is null on file systems without POSIX attributes, where only the java.io calls
      // below apply.
      if (attributes != null) {
        attributes.setPermissions(EnumSet.of(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE));
      }

      // Each pair first clears the permission for everyone, then grants it back to the owner only.
      // This also restricts access where the POSIX view was unavailable.
      tokenFile.setReadable(false, false);
      tokenFile.setReadable(true, true);
      tokenFile.setWritable(false, false);
      tokenFile.setWritable(true, true);
      // The token is written only after access is narrowed, so it is never present while the file
      // has wider permissions.
      FileUtil.writeToFile(tokenFile, token, StandardCharsets.US_ASCII);

      return Pair.create(token, tokenFile);
    }
    catch (IOException e) {
      throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.failed.to.create.token"), e);
    }
  }
}
