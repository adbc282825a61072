package com.jetbrains.cidr.cpp.junit.rules

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.jetbrains.cidr.cpp.junit.api.CPPDisposableHolder

/** Gives each test a fresh root disposable, disposed when the test ends. */
open class CPPDisposableHoldingRule : ExternalResourceEx(), CPPDisposableHolder {
  /** Only valid while a test runs. */
  override lateinit var rootDisposable: Disposable
    protected set

  override fun before() {
    rootDisposable = Disposer.newDisposable("test root")
  }

  override fun after() {
    Disposer.dispose(rootDisposable)
  }
}
