/*
 * Builds the per-test project fixture for an external-system C++ test from four chained rules:
 * disposable holding, test data, command data context, and an inline rule that creates the
 * project. The holder interfaces other than the project one are delegated to those rules. Because
 * the fixture factory reads the test data and context fixtures, the inline rule must be innermost.
 * Before each test it creates and sets up the fixture, marks the project to be cleaned each time,
 * and grants VFS root access scoped to rootDisposable.
 */
package com.jetbrains.cidr.cpp.external.system.junit.rules

import com.intellij.openapi.vfs.newvfs.impl.VfsRootAccess
import com.jetbrains.cidr.CidrProjectFixtureBase
import com.jetbrains.cidr.CidrTestDataFixture
import com.jetbrains.cidr.cpp.external.system.ExtSysIntegrationTestUtils
import com.jetbrains.cidr.cpp.external.system.fixtures.ExtSysAbstractProjectFixture
import com.jetbrains.cidr.cpp.junit.api.CPPCommandDataContextHolder
import com.jetbrains.cidr.cpp.junit.api.CPPDisposableHolder
import com.jetbrains.cidr.cpp.junit.api.CPPProjectHolder
import com.jetbrains.cidr.cpp.junit.api.CPPTestDataHolder
import com.jetbrains.cidr.cpp.junit.rules.CPPCommandDataContextRule
import com.jetbrains.cidr.cpp.junit.rules.CPPDisposableHoldingRule
import com.jetbrains.cidr.cpp.junit.rules.CPPTestDataRule
import com.jetbrains.cidr.cpp.junit.rules.ExternalResourceEx
import com.jetbrains.cidr.cpp.project.CPPCommandDataContextFixture
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import java.nio.file.Path

/**
 * A JUnit rule to hold project fixture based on an external system on local file system.
 *
 * Provides: [CPPTestDataHolder], [CPPDisposableHolder], [CPPProjectHolder], [CPPCommandDataContextHolder]
 *
 * @property delegate Composite of all internal rules.
 */
class ExtSysProjectRule private constructor(
  disposableHoldingRule: CPPDisposableHoldingRule,
  testDataRule: CPPTestDataRule,
  projectFixtureInit: (CidrTestDataFixture, CPPCommandDataContextFixture) -> ExtSysAbstractProjectFixture,
  contextRule: CPPCommandDataContextRule,
) : TestRule,
    CPPDisposableHolder by disposableHoldingRule,
    CPPProjectHolder,
    CPPTestDataHolder by testDataRule,
    CPPCommandDataContextHolder by contextRule {

  /** Construct rule with the specified configuration options. */
  constructor(
    disposableHoldingRule: CPPDisposableHoldingRule,
    testDataDirectory: Path,
    projectFixtureInit: (CidrTestDataFixture, CPPCommandDataContextFixture) -> ExtSysAbstractProjectFixture
  ) : this(
    disposableHoldingRule = disposableHoldingRule,
    testDataRule = CPPTestDataRule(testDataDirectory),
    projectFixtureInit = projectFixtureInit,
    contextRule = CPPCommandDataContextRule { ExtSysIntegrationTestUtils.testCppEnvironment })

  private val projectRule = object : ExternalResourceEx() {
    // This overload takes the description, because the fixture's setUp needs the test's class and
    // method names.
    override fun before(description: Description) {
      // fixture can be initialized only after other data rules
      projectFixture = projectFixtureInit(testDataFixture, contextFixture)
      // The names from the description are passed to setUp, so each test method gets a fixture set
      // up under its own class and method name.
      projectFixture.setUp(description.className, description.methodName)
      // Set after setUp on every test, so each test gets a clean project regardless of the
      // fixture's default.
      projectFixture.setCleanProjectOption(CidrProjectFixtureBase.CleanProjectOption.CLEAN_EACH_TIME)

      // Allow VFS access to the roots collected by the project fixture
      val allowedRoots = mutableListOf<String>()
      // The fixture fills the list itself; an empty list makes the following call grant nothing.
      projectFixture.collectAllowedRoots(allowedRoots)
      // rootDisposable comes from the outermost disposable rule, so the grant is tied to a
      // disposable that outlives this inner rule.
      VfsRootAccess.allowRootAccess(rootDisposable, *allowedRoots.toTypedArray())
    }

    override fun after() {
      // Only the fixture is torn down here; the VFS access grant is bound to rootDisposable
      // instead.
      projectFixture.tearDown()
    }
  }

  /**
   * Outer to inner: disposables, test data, context, then project, matching what each rule's setup
   * reads from the ones before.
   */
  private val delegate: RuleChain = RuleChain.outerRule(disposableHoldingRule)
    .around(testDataRule)
    .around(contextRule)
    .around(projectRule)

  /**
   * lateinit, so it must not be read before the inner rule's before step has run.
   */
  override lateinit var projectFixture: ExtSysAbstractProjectFixture
    private set

  override fun apply(base: Statement, description: Description): Statement {
    return delegate.apply(base, description)
  }
}
