/*
 * Wraps an ExtSysProjectRule and adds a CidrCodeInsightFixture built on top of that rule's project
 * fixture, passing project holder calls through to the inner rule by delegation. The inner project
 * rule wraps the code insight rule in a RuleChain, so the project fixture exists before the code
 * insight fixture is built and still exists when it is torn down.
 */
package com.jetbrains.cidr.cpp.external.system.junit.rules

import com.jetbrains.cidr.CidrCodeInsightFixture
import com.jetbrains.cidr.CidrTestDataFixture
import com.jetbrains.cidr.cpp.external.system.fixtures.ExtSysAbstractProjectFixture
import com.jetbrains.cidr.cpp.external.system.fixtures.ExtSysCodeInsightFixtureAdapter
import com.jetbrains.cidr.cpp.junit.api.CPPCodeInsightHolder
import com.jetbrains.cidr.cpp.junit.api.CPPProjectHolder
import com.jetbrains.cidr.cpp.junit.rules.CPPDisposableHoldingRule
import com.jetbrains.cidr.cpp.junit.rules.ExternalResourceEx
import com.jetbrains.cidr.cpp.project.CPPCommandDataContextFixture
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import java.nio.file.Path

/**
 * A JUnit rule to hold code insight fixtures based on an external system on local file system.
 *
 * Provides: [CPPTestDataHolder], [CPPProjectHolder], [CPPCodeInsightHolder]
 *
 * @property delegate Composite of all internal rules.
 */
class ExtSysCodeInsightRule private constructor(
  projectRule: ExtSysProjectRule
) : TestRule, CPPCodeInsightHolder, CPPProjectHolder by projectRule {

  /** Construct rule with the specified configuration options. */
  constructor(
    disposableHoldingRule: CPPDisposableHoldingRule,
    testDataDirectory: Path,
    projectFixtureInit: (CidrTestDataFixture, CPPCommandDataContextFixture) -> ExtSysAbstractProjectFixture,
  ) : this(
    ExtSysProjectRule(
      disposableHoldingRule = disposableHoldingRule,
      testDataDirectory = testDataDirectory,
      projectFixtureInit = projectFixtureInit,
    )
  )

  private val codeInsightRule = object : ExternalResourceEx() {
    override fun before() {
      // projectFixture is delegated to the project rule, where it is lateinit, so this only works
      // because the chain has already run that rule's before step.
      codeInsightFixture = CidrCodeInsightFixture(
        projectFixture,
        ExtSysCodeInsightFixtureAdapter(projectFixture),
        null, null
      )
      // setUp runs on each test, and the fixture is rebuilt first, so no state carries over
      // between tests.
      codeInsightFixture.setUp()
    }

    override fun after() {
      // Runs before the project rule's after step, because the chain unwinds the inner rule first.
      codeInsightFixture.tearDown()
    }
  }

  /**
   * Order matters: swapping these would build the code insight fixture on an uninitialized project
   * fixture.
   */
  private val delegate: RuleChain = RuleChain.outerRule(projectRule)
    .around(codeInsightRule)

  /**
   * Reading this before the first before step throws, because it is lateinit.
   */
  override lateinit var codeInsightFixture: CidrCodeInsightFixture
    private set

  override fun apply(base: Statement, description: Description): Statement {
    // All setup and teardown comes from the chain, and this rule adds no steps of its own.
    return delegate.apply(base, description)
  }
}
