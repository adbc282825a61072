package com.jetbrains.cidr;

import com.jetbrains.cidr.execution.CidrExecutionFixture;

/**
 * A test of the C/C++ IDE over a shared test project, with the project, execution, debugging and code-insight fixtures of
 * its build system.
 */
public abstract class CidrTestCase<
  PROJECT_FIXTURE extends CidrProjectFixtureBase,
  EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>,
  DEBUGGING_FIXTURE extends CidrDebuggingFixtureMarker,
  CODE_INSIGHT_FIXTURE extends CidrCodeInsightFixtureMarker>
  extends CidrTestCaseBase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE, CODE_INSIGHT_FIXTURE> {
}
