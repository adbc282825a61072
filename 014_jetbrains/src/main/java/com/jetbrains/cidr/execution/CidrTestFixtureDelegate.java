/*
 * Lets shared tests get a build system's fixtures without knowing which build system it is. The
 * type parameters chain the fixtures so that each is built from the one before. The test data
 * gives the project fixture, which gives the execution and code-insight fixtures. The execution
 * fixture, with the test data, gives a debugging fixture.
 */
package com.jetbrains.cidr.execution;

import com.jetbrains.cidr.CidrCodeInsightFixtureMarker;
import com.jetbrains.cidr.CidrDebuggingFixtureMarker;
import com.jetbrains.cidr.CidrProjectFixtureBase;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.execution.debugger.DebuggerDriverKind;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the project, execution, debugging and code-insight fixtures of one build system for a shared test.
 */
public interface CidrTestFixtureDelegate<
  PROJECT_FIXTURE extends CidrProjectFixtureBase,
  EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>,
  DEBUGGING_FIXTURE extends CidrDebuggingFixtureMarker,
  CODE_INSIGHT_FIXTURE extends CidrCodeInsightFixtureMarker> {
  void initApplication();

  @NotNull PROJECT_FIXTURE createProjectFixture(@NotNull CidrTestDataFixture testDataFixture);

  @NotNull EXECUTION_FIXTURE createExecutionFixture(@NotNull PROJECT_FIXTURE projectFixture);

  /**
   * The kind picks the debugger back end, so one delegate can give a GDB or an LLDB fixture over
   * the same execution fixture.
   */
  @NotNull DEBUGGING_FIXTURE createDebuggingFixture(@NotNull DebuggerDriverKind kind,
                                                    @NotNull CidrTestDataFixture testDataFixture,
                                                    @NotNull EXECUTION_FIXTURE executionFixture);

  CODE_INSIGHT_FIXTURE createCodeInsightFixture(@NotNull PROJECT_FIXTURE projectFixture);
}
