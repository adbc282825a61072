/*
 * Shows one backend value in the debugger variables tree. The presentation comes straight from the
 * model's type, value and hasChildren fields. Children are fetched from the backend only when the
 * node is expanded. Each child is wrapped in a new CppCTDXValue with the same lifetime and frame
 * model, so the nesting repeats at every level. Navigation uses the value's own position and falls
 * back to the frame's position.
 */
package com.jetbrains.rider.cpp.ctd

import com.intellij.icons.AllIcons
import com.intellij.openapi.application.EDT
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XNamedValue
import com.intellij.xdebugger.frame.XNavigatable
import com.intellij.xdebugger.frame.XValueChildrenList
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.XValuePlace
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rider.model.CppCTDComputeChildrenArg
import com.jetbrains.rider.model.CppCTDStackFrameModel
import com.jetbrains.rider.model.CppCTDValueModel
import com.jetbrains.rd.ide.model.ValueEntityModelBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val LOG = com.intellij.openapi.diagnostic.Logger.getInstance(CppCTDXValue::class.java)

class CppCTDXValue(internal val lifetime: Lifetime,
                   internal val stackModel: CppCTDStackFrameModel,
                   internal val valueModel: CppCTDValueModel) : XNamedValue(valueModel.name) {
    override fun computePresentation(node: XValueNode, place: XValuePlace) {
        // Nodes with children get the composite-value icon and an expand arrow; leaves get the
        // primitive icon.
        val icon = if (valueModel.hasChildren) AllIcons.Debugger.Value else AllIcons.Debugger.Db_primitive
        node.setPresentation(icon, CppCTDXValuePresentation(valueModel.type, valueModel.value), valueModel.hasChildren)
    }

    override fun computeChildren(node: XCompositeNode) {
        // The coroutine is bound to lifetime, so ending it cancels a pending fetch; both the
        // backend call and the node updates run on the EDT.
        lifetime.launch {
            withContext(Dispatchers.EDT) {
                val children: List<ValueEntityModelBase>
                try {
                    // On failure the node shows an error message in place of children, and the
                    // block returns before any children are added.
                    children = valueModel.computeChildren.startSuspending(CppCTDComputeChildrenArg())
                } catch (e: Exception) {
                    LOG.warn("Failed to compute children for local ${valueModel.name}", e)
                    node.setErrorMessage("Failed to compute children: ${e.message}")
                    return@withContext
                }
                val childrenList = XValueChildrenList()
                for (child in children)
                    // Throws if a child model is not a CppCTDValueModel.
                    childrenList.add(CppCTDXValue(lifetime, stackModel, child as CppCTDValueModel))
                // Passing true marks this as the last batch, so an empty result still ends the
                // loading state with no children.
                node.addChildren(childrenList, true)
            }
        }
    }

    override fun computeSourcePosition(navigatable: XNavigatable) {
        // Example: a value with no position in a frame at a known line navigates to that line; if
        // both are missing, null is set.
        val position = getValuePosition() ?: stackModel.sourcePosition?.toXSourcePosition()
        navigatable.setSourcePosition(position)
    }

    fun getValuePosition(): XSourcePosition? = valueModel.position?.toXSourcePosition()
}
