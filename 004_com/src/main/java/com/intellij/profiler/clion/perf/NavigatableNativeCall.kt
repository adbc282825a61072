/*
 * Wraps a NativeCall so a profiler call-stack frame can be navigated to source. Names come from
 * the wrapped NativeCall, while navigation looks up symbols by the function string through
 * NavigatableSymbolSearcher. Instances are built directly, from an existing NativeCall, or by
 * parsing text with read.
 */
package com.intellij.profiler.clion.perf

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.clion.NavigatableSymbolSearcher
import com.intellij.profiler.model.NativeCall
import com.intellij.psi.NavigatablePsiElement
import com.intellij.util.containers.Interner

/**
 * As a data class, equality and hashing use only library and methodWithClassOrFunction.
 */
data class NavigatableNativeCall(private val library: String, private val methodWithClassOrFunction: String) : BaseCallStackElement() {
  private val isNavigatable: Boolean = true
  private val nativeCall: NativeCall = NativeCall(library, methodWithClassOrFunction)

  constructor(nativeCall: NativeCall) : this(nativeCall.library, nativeCall.methodWithClassOrFunction())

  override fun fullName(): String = nativeCall.fullName()

  fun methodWithClassOrFunction(): String = nativeCall.methodWithClassOrFunction()

  override fun isNavigatable(): Boolean = isNavigatable

  override fun calcNavigatables(project: Project): Array<NavigatablePsiElement> =
    NavigatableSymbolSearcher.findNavigatableSymbols(methodWithClassOrFunction, project)

  companion object {
    // Returns null whenever NativeCall.read cannot parse the string.
    fun read(string: String, interner: Interner<String>? = null): NavigatableNativeCall? = NativeCall.read(string, interner)?.let {
      NavigatableNativeCall(it)
    }
  }
}
