package com.jetbrains.cidr.packagemanager.vcpkg.problemfinder

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import java.util.function.Supplier

/** A fix of the inlay's popup: runs the solution it shows. */
class PackageManagerConsoleFilterPackageManagerErrorResultItemCreateInlayRendererClosure(
  private val solve: PackageProblemFinder.InlineSolveOfProblem,
  text: Supplier<String>,
) : AnAction(text) {
  override fun actionPerformed(e: AnActionEvent) {
    solve.action()
  }
}
