/*
 * Runs a custom GDB server configuration that adds a target reset command and a reset timing to
 * the inherited server settings. readExternal and writeExternal store these two values as
 * attributes on the "custom-gdb-server" child element that the superclass reads and writes, and
 * reading also maps an older boolean attribute onto the reset type. getState builds the launcher
 * from this configuration and its debugger toolchain. exportToGenericDebugTargetParameters copies
 * the settings into a generic debug target, splitting the reset type into two before/after-load
 * flags.
 */
package com.intellij.clion.embedded.execution.custom;

import com.intellij.clion.embedded.execution.debugtargets.generic.GenericDebugTargetParameters;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.RunConfigurationWithSuppressedDefaultRunAction;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.Strings;
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundConfigurationHelper;
import com.jetbrains.cidr.cpp.execution.gdbserver.GdbServerRunConfiguration;
import com.jetbrains.cidr.cpp.execution.gdbserver.Utils;
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetsCounterUsagesCollector;
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.ExportableToGenericDebugTarget;
import com.jetbrains.cidr.execution.CidrCommandLineState;

import java.util.LinkedHashMap;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomGdbServerRunConfiguration extends GdbServerRunConfiguration implements RunConfigurationWithSuppressedDefaultRunAction, ExportableToGenericDebugTarget {

  private static final String ATTR_RESET_COMMAND = "reset-cmd";
  private static final String ATTR_RESET_AFTER_DOWNLOAD = "reset-after-download";
  private static final String ATTR_RESET_TYPE = "reset-type";
  private static final String DEFAULT_RESET_COMMAND = "monitor reset";
  private static final TargetResetType DEFAULT_RESET_TYPE = TargetResetType.AFTER_DOWNLOAD;

  /**
   * These defaults stay in effect when the stored configuration has no custom-gdb-server element,
   * because readExternal then leaves both fields unchanged.
   */
  private String myResetCommand = DEFAULT_RESET_COMMAND;
  private TargetResetType myResetType = DEFAULT_RESET_TYPE;

  public CustomGdbServerRunConfiguration(final Project project, final ConfigurationFactory factory, final String name) {
    super(project, factory, name);
  }

  @NotNull
  @Override
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    // Each call builds a new editor around a new helper from getHelper, so no helper instance is
    // shared between editors.
    return new CustomGdbServerRunConfigurationSettingsEditor(getProject(), getHelper());
  }

  @NotNull
  @Override
  public CidrCompoundConfigurationHelper getHelper() {
    return new CustomGdbServerConfigurationHelper(getProject());
  }

  @Override
  public void readExternal(@NotNull final Element parentElement) throws InvalidDataException {
    super.readExternal(parentElement);

    final Element customGdbServerElement = parentElement.getChild("custom-gdb-server");
    if (customGdbServerElement != null) {
      // A missing reset-cmd attribute falls back to "monitor reset".
      myResetCommand = customGdbServerElement.getAttributeValue(ATTR_RESET_COMMAND, DEFAULT_RESET_COMMAND);

      // Legacy boolean attribute determines the default when no reset type is stored
      TargetResetType defaultResetType = DEFAULT_RESET_TYPE;
      final String resetAfterDownloadStr = customGdbServerElement.getAttributeValue(ATTR_RESET_AFTER_DOWNLOAD);
      if (resetAfterDownloadStr != null) {
        // The match is exact and case-sensitive: only "false" gives NEVER, while "true", "FALSE"
        // or any other text gives AFTER_DOWNLOAD.
        defaultResetType = Boolean.FALSE.toString().equals(resetAfterDownloadStr) ?
                           TargetResetType.NEVER : TargetResetType.AFTER_DOWNLOAD;
      }

      // A stored reset-type attribute takes precedence; the legacy-derived value is only passed as
      // the fallback for when that attribute is absent.
      myResetType = Utils.readEnumAttr(customGdbServerElement, ATTR_RESET_TYPE, defaultResetType);
    }
  }

  @Override
  public void writeExternal(@NotNull final Element parentElement) throws WriteExternalException {
    super.writeExternal(parentElement);

    final Element customGdbServerElement = parentElement.getChild("custom-gdb-server");
    // super.writeExternal is expected to have created this child, so both attributes land in the
    // same element that readExternal later reads.
    assert customGdbServerElement != null;

    customGdbServerElement.setAttribute(ATTR_RESET_COMMAND, myResetCommand);
    // Only reset-type is written, never reset-after-download, so after a save the legacy flag no
    // longer influences reading.
    customGdbServerElement.setAttribute(ATTR_RESET_TYPE, myResetType.name());
  }

  @Nullable
  @Override
  public CidrCommandLineState getState(@NotNull final Executor executor, @NotNull final ExecutionEnvironment environment) {
    // A new launcher is built for each run, and the debugger toolchain is created on demand if the
    // debugger data has none yet.
    return new CidrCommandLineState(environment, new CustomGdbServerLauncher(environment, this, getDebuggerData().getOrCreateDebuggerToolchain()));
  }

  @NotNull
  public String getResetCommand() {
    return myResetCommand;
  }

  public void setResetCommand(@NotNull String resetCommand) {
    myResetCommand = resetCommand;
  }

  public TargetResetType getResetType() {
    return myResetType;
  }

  public void setResetType(TargetResetType resetType) {
    myResetType = resetType;
  }

  /**
   * Returns {@link GenericDebugTargetParameters} object filled with the configuration settings.
   *
   * @return non-null result
   */
  @NotNull
  @Override
  public GenericDebugTargetParameters exportToGenericDebugTargetParameters(@NotNull Project project) {
    final GenericDebugTargetParameters result = new GenericDebugTargetParameters();
    result.setName(getName());

    result.setDebuggerData(ExportableToGenericDebugTarget.copyDebuggerData(getDebuggerData()));

    result.setGdbServerEnabled(true);
    // notNullize turns unset values into empty strings, so the exported target never receives null
    // for these four fields.
    result.setGdbServerParameters(Strings.notNullize(getProgramParameters()));
    result.setGdbServerExecutable(Strings.notNullize(getServerExecutable()));
    result.setGdbServerWorkingDirectory(Strings.notNullize(getWorkingDirectory()));
    result.setGdbServerEnvironmentFile(Strings.notNullize(getEnvironmentFile()));
    // Copying into a new map keeps later edits to the exported environment from changing this
    // configuration's map.
    result.setGdbServerEnvVariables(new LinkedHashMap<>(getEnvs()));
    result.setGdbServerEnvPassParent(isPassParentEnvs());

    result.setDownloadType(getDownloadType());

    result.setResetCommand(getResetCommand());
    // The four reset types map onto two flags, for example BEFORE_DOWNLOAD gives before=true,
    // after=false and BOTH_TIMES sets both to true.
    switch (getResetType()) {
      case NEVER:
        result.setResetBeforeLoad(false);
        result.setResetAfterLoad(false);
        break;
      case AFTER_DOWNLOAD:
        result.setResetBeforeLoad(false);
        result.setResetAfterLoad(true);
        break;
      case BEFORE_DOWNLOAD:
        result.setResetBeforeLoad(true);
        result.setResetAfterLoad(false);
        break;
      case BOTH_TIMES:
        result.setResetBeforeLoad(true);
        result.setResetAfterLoad(true);
        break;
    }

    // Extended mode, a custom connection script and the console are always turned off in the
    // export, whatever the target held before.
    result.setGdbConnectionExtendedMode(false);
    result.setGdbUseConnectionCustomScript(false);
    result.setGdbRemoteString(getGdbRemoteString());
    result.setWarmUpMs(getWarmUpMs());

    result.setConsoleEnabled(false);

    // A usage event is logged on every export, tagged as a conversion from a GDB server run
    // configuration.
    DebugTargetsCounterUsagesCollector.logConvertToGeneric(DebugTargetsCounterUsagesCollector.SourceConvertedToGenericType.GDBSERVER_RUN_CONFIGURATION);

    return result;
  }
}
