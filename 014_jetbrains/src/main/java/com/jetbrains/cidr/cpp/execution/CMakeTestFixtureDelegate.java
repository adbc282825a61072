/*
 * Supplies the CMake-specific pieces to a shared CIDR test harness. Fixtures are built in a chain:
 * the project fixture feeds the execution and code-insight fixtures, and the execution fixture
 * feeds the debugging fixture. The run configuration type is fetched through a supplier each time
 * it is needed. The target and build configuration names given at construction go into every
 * execution fixture. For configuration-producer tests, it also resolves test targets by name and
 * builds a configuration editor from a template configuration.
 */
package com.jetbrains.cidr.cpp.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.cpp.CPPTestUtil;
import com.jetbrains.cidr.cpp.cmake.CMakeProjectFixture;
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget;
import com.jetbrains.cidr.cpp.execution.debugger.gdb.CMakeGDBDebuggingFixture;
import com.jetbrains.cidr.cpp.execution.debugger.lldb.CMakeLLDBDebuggingFixture;
import com.jetbrains.cidr.execution.CidrContextConfigurationProducerFixture;
import com.jetbrains.cidr.execution.CidrContextRunConfigurationProducer;
import com.jetbrains.cidr.execution.CidrTestFixtureDelegate;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture;
import com.jetbrains.cidr.execution.debugger.DebuggerDriverKind;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationEditor;
import com.jetbrains.cmake.CMakeCodeInsightFixture;

import java.util.function.Supplier;

import junit.framework.TestCase;

import org.jetbrains.annotations.NotNull;

public abstract class CMakeTestFixtureDelegate<PRODUCER extends CidrContextRunConfigurationProducer<?, CMakeTarget, ?>>
    implements CidrTestFixtureDelegate<CMakeProjectFixture, CMakeExecutionFixture, CidrDebuggingFixture<CMakeExecutionFixture>, CMakeCodeInsightFixture>,
               CidrContextConfigurationProducerFixture<CMakeTarget, PRODUCER> {
  /**
   * Called on each use rather than once, so every execution fixture, editor and factory lookup
   * gets whatever type the supplier returns at that moment.
   */
  private final Supplier<CMakeRunConfigurationType> myConfigurationTypeProducer;
  private final String myTarget;
  private final String myConfiguration;

  public CMakeTestFixtureDelegate(@NotNull Supplier<CMakeRunConfigurationType> producer,
                                  @NotNull String target,
                                  @NotNull String configuration
                                  ) {
    myConfigurationTypeProducer = producer;
    myTarget = target;
    myConfiguration = configuration;
  }

  @Override
  public void initApplication() {
    // Called only for its side effect of preparing the shared C++ test environment; the returned
    // value is discarded.
    CPPTestUtil.getTestCPPEnvironment();
  }

  @Override
  @NotNull
  public CMakeProjectFixture createProjectFixture(@NotNull CidrTestDataFixture testDataFixture) {
    return new CMakeProjectFixture(testDataFixture);
  }

  @Override
  public @NotNull CMakeExecutionFixture createExecutionFixture(@NotNull CMakeProjectFixture projectFixture) {
    // Every call builds a new execution fixture that uses the same target and configuration names
    // stored by the constructor.
    return new CMakeExecutionFixture(projectFixture, myConfigurationTypeProducer.get(), myTarget, myConfiguration);
  }

  @Override
  public @NotNull CidrDebuggingFixture<CMakeExecutionFixture> createDebuggingFixture(@NotNull DebuggerDriverKind kind,
                                                                                     @NotNull CidrTestDataFixture testDataFixture,
                                                                                     @NotNull CMakeExecutionFixture executionFixture) {
    // Only GDB and LLDB have CMake debugging fixtures; any other driver kind falls through to the
    // exception below.
    if (kind == DebuggerDriverKind.GDB) {
      return new CMakeGDBDebuggingFixture(executionFixture) ;
    } else if (kind == DebuggerDriverKind.LLDB) {
      return new CMakeLLDBDebuggingFixture(executionFixture) ;
    }
    throw new UnsupportedOperationException("Unsupported debugger kind: " + kind.getName());
  }

  @Override
  public CMakeCodeInsightFixture createCodeInsightFixture(@NotNull CMakeProjectFixture projectFixture) {
    return new CMakeCodeInsightFixture(projectFixture);
  }

  @NotNull
  @Override
  public CMakeTarget getTestTargetByName(@NotNull Project project, @NotNull String targetName) {
    // Takes the first suitable target with this name from the project's CMake run-configuration
    // helper. If none is found, the assertion fails the test instead of returning null, which
    // keeps the NotNull contract.
    CMakeTarget target = CMakeRunConfigurationType.getHelper(project).findFirstSuitableTarget(targetName);
    TestCase.assertNotNull(target);
    return target;
  }

  @Override
  @NotNull
  public CidrTestRunConfigurationEditor createEditor(@NotNull Project project) {
    // Builds a fresh template configuration from the type's factory and casts twice. The
    // configuration must be a CLionRunConfiguration and its editor a
    // CidrTestRunConfigurationEditor, or a ClassCastException is thrown.
    return (CidrTestRunConfigurationEditor)((CLionRunConfiguration<?, ?>)myConfigurationTypeProducer.get().getFactory().createTemplateConfiguration(project)).getConfigurationEditor();
  }

  @Override
  public @NotNull ConfigurationFactory getContextConfigurationTypeFactory() {
    // Same supplier call as above, so this factory matches the one used to build the editor
    // template.
    return myConfigurationTypeProducer.get().getFactory();
  }

  @Override
  public boolean shouldSetupConfiguration() {
    return false;
  }
}
