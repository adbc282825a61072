/*
 * Loads one debugger variable's children from the DAP server and hands them to its tree node. The
 * parent's dapVarReference is sent in a variables request. Each reply entry becomes a child named
 * value unless the parent's macro arguments cover it, and those macro argument variables are then
 * appended and sorted. Failures other than cancellation are logged and shown on the node.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.util.io.await
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XValueChildrenList
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import org.eclipse.lsp4j.debug.VariablesArguments
import java.util.concurrent.CancellationException

internal class CMakeDapDebugProcessCMakeDapNamedValueComputeChildrenClosure(
  private val namedValue: CMakeDapDebugProcess.CMakeDapNamedValue,
  private val node: XCompositeNode,
) : suspend () -> Unit {

  override suspend fun invoke() {
    val cl = XValueChildrenList()
    val children: MutableList<CMakeDapDebugProcess.CMakeDapNamedValue> = arrayListOf()
    try {
      val isEnvVar = "ENV" == namedValue.name
      val server = namedValue.proc.myServer

      val arguments = VariablesArguments().also {
        it.variablesReference = namedValue.dapVarReference
      }

      server
        .variables(arguments)
        .await()
        .variables
        .forEach { v ->
          val childVarName = if (namedValue.isCMakeCaches) {
            // Cache entries drop everything from the last colon, so "A:STRING" becomes "A"; a
            // colon at index 0 leaves the whole name.
            val separatorIdx = v.name.lastIndexOf(":")
            if (separatorIdx > 0) v.name.substring(0, separatorIdx) else v.name
          } else
            v.name

          // The check uses the raw name, not the trimmed one. Covered names are skipped here
          // because the macro argument block below adds them again under formal parameter names.
          val isMacro = namedValue.macroArgs?.isMacroArgument(v.name) == true
          if (isMacro) return@forEach

          // Children of a variable named ENV get "$ENV{name}" as their evaluation expression; all
          // other children get null.
          children.add(
            CMakeDapDebugProcess.CMakeDapNamedValue(
              proc = namedValue.proc,
              name = childVarName,
              value = v.value,
              dapVarReference = v.variablesReference,
              customEvaluationExpression = if (isEnvVar) "\$ENV{" + childVarName + "}" else null,
            )
          )
        }

      namedValue.macroArgs?.let {
        it.variables.forEach { va ->
          children.add(
            CMakeDapDebugProcess.CMakeDapNamedValue(
              proc = namedValue.proc,
              dapVar = va,
            )
          )
        }
        // Sorting happens only when macro arguments exist and there are at least two children.
        if (children.size > 1) {
          children.sortWith(CMakeDapDebugProcessCMakeDapNamedValueComputeChildrenInvokeSuspendInlinedSortByClosure1x1())
        }
      }

      children.forEach { cl.add(it) }
    }
    catch (e: Exception) {
      if (e is CancellationException) {
        // Propagate the cancellation exception,
        // meaning that the coroutine for that job has been canceled.
        // This also would inform all parent coroutines that the current child has been canceled
        throw e
      }
      CMakeDapDebugProcess.LOG.warn(e)
      node.setErrorMessage(CLionCMakeBundle.message("cmake.dbg.failed.to.compute.children"))
    }
    // Runs on both the success and failure paths with the last-batch flag set. After a failure the
    // list is empty, because it is filled only once every earlier step has succeeded.
    node.addChildren(cl, true)
  }
}
