/*
 * Test helpers that ask a ProjectFixesProvider for fixes and check them against an expected mock
 * tree. doTest builds a data context holding the project and the opened file. It then collects
 * fixes in a blocking cancellable call and wraps a non-empty result in an anonymous ActionGroup.
 * assertFixes walks the expected and actual trees together and recurses into groups. For each leaf
 * it runs update under a read action and compares the presented text.
 */
package com.jetbrains.project.projectStatus

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.readAction
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.CPPTestCase
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider
import junit.framework.TestCase

fun doTest(
  provider: ProjectFixesProvider,
  openedFile: VirtualFile?,
  project: Project,
  expectedFixes: ActionGroupMock?
) {
  // Passes the identity builder, so the context holds only the file array and the project.
  doTest(provider, openedFile, project, expectedFixes) { it }
}

fun doTest(
  provider: ProjectFixesProvider,
  openedFile: VirtualFile?,
  project: Project,
  expectedFixes: ActionGroupMock?,
  ctxBuilder: (SimpleDataContext.Builder) -> SimpleDataContext.Builder
) {
  // The caller's builder runs first, then the file array and project are added. When no file is
  // open, null is passed for the file array.
  val ctx = ctxBuilder(SimpleDataContext.builder())
    .add(CommonDataKeys.VIRTUAL_FILE_ARRAY, openedFile?.let { arrayOf(it) })
    .add(CommonDataKeys.PROJECT, project)
    .build()
  val collectedFixes = runBlockingCancellable { provider.collectFixes(project, openedFile, ctx) }
  val actualFixes = when {
    // A null result and an empty result both become null, so an expected null accepts either.
    collectedFixes.isNullOrEmpty() -> null
    else ->
      object : ActionGroup() {
        override fun getChildren(e: AnActionEvent?) = collectedFixes.toTypedArray()
      }
  }

  assertFixes(expectedFixes, actualFixes, ctx)
}

private fun assertFixes(expectedFixes: ActionGroupMock?, actualFixes: ActionGroup?, ctx: DataContext) {
  when {
    expectedFixes == null -> CPPTestCase.assertNull(actualFixes)
    else -> {
      CPPTestCase.assertNotNull(actualFixes)
      // A group's title is checked through templateText, without calling update on the group.
      TestCase.assertEquals(expectedFixes.text, actualFixes!!.templateText)
      val expandedExpected = expectedFixes.actions
      val expandedActual = actualFixes.getChildren(null)
      TestCase.assertEquals(expandedExpected.size, expandedActual.size)

      expandedExpected.zip(expandedActual).forEach { (expected, actual) ->
        if (expected is ActionGroupMock) {
          CPPTestCase.assertTrue(actual is ActionGroup)
          assertFixes(expected, actual as ActionGroup, ctx)
        }
        else {
          TestCase.assertTrue(actual !is ActionGroup)
          // A leaf's text is read from a fresh event built on a clone of its template
          // presentation, after update has run.
          val event = AnActionEvent.createFromDataContext("unknown", actual.templatePresentation.clone(), ctx)
          val text = runBlockingCancellable {
            readAction {
              actual.update(event)
            }
            event.presentation.text
          }
          CPPTestCase.assertEquals(expected.text, text)
        }
      }
    }
  }
}
