/*
 * Base class for CMake run configuration tests. It turns the CMake run-configuration manager
 * helper on for the whole of each test, and it rebuilds the project from the run-configuration
 * test data before every test. It also keeps the run manager handed in through the mixin so that
 * the mixin's helpers can use it.
 */
package com.jetbrains.cidr.cpp.execution.cmake;

import com.intellij.execution.RunManagerEx;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.jetbrains.cidr.CidrProjectFixtureBase;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.cpp.CPPTestCase;
import com.jetbrains.cidr.cpp.cmake.CMakeTestDataFixture;
import com.jetbrains.cidr.cpp.execution.CLionRunConfigurationTestMixin;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfigurationType;
import com.jetbrains.cidr.cpp.execution.manager.CMakeRunConfigurationManagerHelper;
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CMakeRunConfigurationTestCase extends CPPTestCase
  implements CLionRunConfigurationTestMixin {

  /**
   * Holds the run manager passed to setRunManager; it stays null until that setter is called.
   */
  protected RunManagerEx myRunManager;

  @Override
  public void setUp() throws Exception {
    // Enabled before the base setup runs, so the helper is already on during everything that setup
    // does.
    CMakeRunConfigurationManagerHelper.setEnableInTests(true);
    super.setUp();
  }

  @Override
  public void tearDown() throws Exception {
    try {
      // A failure here is recorded as suppressed rather than thrown, and the finally block still
      // runs the base teardown.
      CMakeRunConfigurationManagerHelper.setEnableInTests(false);
    }
    catch (Throwable e) {
      addSuppressedException(e);
    }
    finally {
      super.tearDown();
    }
  }

  @Override
  public void afterProjectOpened() throws Exception {
    // Uses the mixin's default implementation of this hook rather than the base class's.
    CLionRunConfigurationTestMixin.super.afterProjectOpened();
  }

  @Override
  protected CidrProjectFixtureBase.CleanProjectOption shouldCleanProject() {
    // The project is cleaned before every test, so configurations added by one test do not carry
    // over to the next.
    return CidrProjectFixtureBase.CleanProjectOption.CLEAN_EACH_TIME;
  }

  @NotNull
  @Override
  protected CidrTestDataFixture createTestDataFixture() {
    return new CMakeTestDataFixture("build_and_run/run_configurations");
  }

  @Override
  public RunManagerEx getRunManager() {
    return myRunManager;
  }

  @Override
  public void setRunManager(@NotNull RunManagerEx runManager) {
    myRunManager = runManager;
  }

  protected RunnerAndConfigurationSettings addConfig(@NotNull String name, @Nullable BuildTargetAndConfigurationData data) {
    // Defaults the configuration type to the CMake application type; the data argument may be
    // null.
    return addConfig(name, data, CMakeAppRunConfigurationType.getInstance());
  }
}
