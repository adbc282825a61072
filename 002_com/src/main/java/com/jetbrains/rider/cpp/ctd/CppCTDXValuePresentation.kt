package com.jetbrains.rider.cpp.ctd

import com.intellij.xdebugger.frame.presentation.XValuePresentation

/** A compile-time debugger value shown as its text, with its type beside it. */
class CppCTDXValuePresentation(private val type: String, private val value: String) : XValuePresentation() {
  override fun getType(): String = type

  override fun renderValue(renderer: XValueTextRenderer) {
    renderer.renderValue(value)
  }
}
