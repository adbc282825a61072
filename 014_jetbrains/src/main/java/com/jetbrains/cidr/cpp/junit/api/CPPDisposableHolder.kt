package com.jetbrains.cidr.cpp.junit.api

import com.intellij.openapi.Disposable

/** Holds the disposable of the running test: what is tied to it goes when the test ends. */
interface CPPDisposableHolder {
  val rootDisposable: Disposable
}
