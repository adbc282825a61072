/*
 * Shows stack frames from the protocol model in the IDE debugger and loads each frame's local
 * values on demand. customizePresentation and getSourcePosition read the frame model directly,
 * while computeChildren asks the backend for locals in a coroutine tied to the frame's lifetime.
 * The extension at the end turns a protocol source position into an IDE position.
 */
package com.jetbrains.rider.cpp.ctd

import com.intellij.icons.AllIcons
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.ColoredTextContainer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.xdebugger.XDebuggerUtil
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XValueChildrenList
import com.jetbrains.rd.ide.model.SourcePositionBase
import com.jetbrains.rd.ui.util.toSimpleTextAttributes
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rdclient.highlighting.FrontendHighlighterAttributeCustomizer
import com.jetbrains.rdclient.util.idea.toVirtualFile
import com.jetbrains.rider.model.CppCTDStackFrameModel
import com.jetbrains.rider.model.CppCTDValueModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val LOG = Logger.getInstance(CppCTDStackFrame::class.java)

class CppCTDStackFrame(
  private val lifetime: Lifetime,
  private val model: CppCTDStackFrameModel,
) : XStackFrame() {

  override fun customizePresentation(component: ColoredTextContainer) {
    component.setIcon(AllIcons.Debugger.Frame)
    // Each text part uses the highlighter attributes named by its key when it has one, and
    // otherwise its own attributes.
    for (part in model.text.parts) {
      val attrs =
        (part.textAttributesKey?.let {
          FrontendHighlighterAttributeCustomizer.getTextAttributes(it)
        }?.toSimpleTextAttributes() ?: part.toSimpleTextAttributes());

      component.append(part.text, attrs);
    }

    getSourcePosition()?.let {
      component.append(" (${it.file.name}:${it.line + 1})", SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }
  }

  override fun computeChildren(node: XCompositeNode) {
    if (node.isObsolete) return;

    // The coroutine is cancelled with the frame lifetime, and it runs on the EDT because it calls
    // back into the node.
    lifetime.launch {
      withContext(Dispatchers.EDT) {
        val children = XValueChildrenList()
        // Suspends until the backend returns the locals; on failure the node shows the error and
        // gets no children.
        val values = try { model.computeLocals.startSuspending(lifetime, Unit) } catch (ex: Exception) {
          LOG.warn("Failed to compute locals", ex);
          node.setErrorMessage("Failed to compute locals: ${ex.message}");
          return@withContext ;
        }
        for (value in values) {
          // Stops without adding anything if the node is discarded while the values are being
          // wrapped.
          if (node.isObsolete) {
            return@withContext;
          }
          children.add(CppCTDXValue(lifetime, model, value as CppCTDValueModel))
        }
        // Passing true marks this as the only batch of children.
        node.addChildren(children, true);
      }
    }
  }

  override fun getSourcePosition(): XSourcePosition? {
    // Returns null when the model has no position or its file cannot be resolved.
    return model.sourcePosition?.let { return it.toXSourcePosition() }
  }
}

fun SourcePositionBase.toXSourcePosition(): XSourcePosition? {
  val vfile = this.filename.toVirtualFile(true) ?: return null
  val xdebug = XDebuggerUtil.getInstance()
  if (this.offset != 0) {
    return xdebug.createPositionByOffset(vfile, this.offset)
  }
  else {
    return xdebug.createPosition(vfile, this.line)
  }
}
