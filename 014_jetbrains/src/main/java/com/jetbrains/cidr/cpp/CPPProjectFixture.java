package com.jetbrains.cidr.cpp;

import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.CidrTestProjectDescription;
import com.jetbrains.cidr.lang.symbols.symtable.FileSymbolTablesCache.SymbolsProperties.SymbolsKind;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import com.jetbrains.cidr.cpp.execution.build.CMakeBuild;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;
import com.jetbrains.cidr.execution.ExecutionResult;
import com.jetbrains.cidr.execution.build.CidrBuildResult;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * The shared test project of a C/C++ build system: opened with the symbol tables of a given kind, and checked by the
 * build system's fixture once it is open.
 */
public abstract class CPPProjectFixture<BUILD_CONFIGURATION_TYPE> extends CidrProjectFixture<BUILD_CONFIGURATION_TYPE> {
  public CPPProjectFixture(@NotNull CidrTestDataFixture testDataFixture) {
    super(testDataFixture);
  }

  public void initProject(@NotNull CidrTestProjectDescription projectDescription, @NotNull SymbolsKind buildSymbolTables) throws Exception {
    initProject(projectDescription, new InitSymbolsHook() {
      @Override
      public @NotNull String getDescription() {
        return " Symbols: " + buildSymbolTables;
      }
    }, OpenProjectKind.AS_SPECIFIED_FILE);
  }

  @Override
  protected void checkProjectOpenedCorrectly() {
    super.checkProjectOpenedCorrectly();
    checkCPPProjectOpenedCorrectly();
  }

  /** The build system's checks of a project just opened. */
  protected void checkCPPProjectOpenedCorrectly() {
  }

  /** Builds the configurations one after another, up to the first that fails: whether all were built, and cmake's output. */
  public Pair<Boolean, String> buildConfiguration(CidrBuildConfiguration... configurations) throws Exception {
    StringBuilder output = new StringBuilder();
    for (CidrBuildConfiguration each : configurations) {
      var eachConfigurations = new CMakeAppRunConfiguration.BuildAndRunConfigurations((CMakeConfiguration)each);
      if (!execute(output, listener -> CMakeBuild.build(getProject(), eachConfigurations, listener))) return Pair.create(false, output.toString());
    }
    return Pair.create(true, output.toString());
  }

  /** Cleans the configuration's build folder: whether it was cleaned, and cmake's output. */
  public Pair<Boolean, String> cleanConfiguration(CMakeConfiguration configuration) throws Exception {
    StringBuilder output = new StringBuilder();
    var configurations = new CMakeAppRunConfiguration.BuildAndRunConfigurations(configuration);
    return Pair.create(execute(output, listener -> CMakeBuild.clean(getProject(), configurations, listener)), output.toString());
  }

  /** Builds the configuration's install target: whether it was installed, and cmake's output. */
  public Pair<Boolean, String> installConfiguration(CMakeConfiguration configuration) throws Exception {
    StringBuilder output = new StringBuilder();
    var configurations = new CMakeAppRunConfiguration.BuildAndRunConfigurations(configuration, null, null, "install");
    return Pair.create(execute(output, listener -> CMakeBuild.build(getProject(), configurations, listener)), output.toString());
  }

  private static boolean execute(StringBuilder output, Function<ProcessListener, ExecutionResult<CidrBuildResult>> build) throws Exception {
    ExecutionResult<CidrBuildResult> result = build.apply(new ProcessListener() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        output.append(event.getText());
      }
    });
    return result.get(5, TimeUnit.MINUTES).getSucceeded();
  }
}
