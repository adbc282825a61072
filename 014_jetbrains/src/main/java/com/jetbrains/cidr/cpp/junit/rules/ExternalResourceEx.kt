package com.jetbrains.cidr.cpp.junit.rules

import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement

/**
 * A JUnit 4 rule that sets up before each test and tears down after it, like JUnit's external resource, whose set-up
 * may also read the test's description. A failed set-up skips the test and the tear-down.
 */
abstract class ExternalResourceEx : TestRule {
  override fun apply(base: Statement, description: Description): Statement = object : Statement() {
    override fun evaluate() {
      before(description)
      try {
        base.evaluate()
      }
      finally {
        after()
      }
    }
  }

  open fun before(description: Description) = before()

  open fun before() {}

  open fun after() {}
}
