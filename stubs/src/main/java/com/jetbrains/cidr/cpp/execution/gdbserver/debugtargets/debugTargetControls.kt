// Stand-in for the C/C++ IDE's shared parts of debug-target editors: download, warm-up and reset rows, field
// history, executable-path check, hex field binding and the macro filter of path fields.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.ide.macro.Macro
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.MutableProperty
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.bindIntText
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.toMutableProperty
import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType
import java.io.File
import java.util.function.Predicate
import java.util.function.Supplier
import javax.swing.text.JTextComponent
import kotlin.reflect.KMutableProperty0

val DEBUG_TARGET_MACRO_FILTER: Predicate<Macro> = Predicate { true }

fun Panel.downloadControl(parameters: DebugTargetParametersBase) {
  buttonsGroup("Download executable") {
    row {
      DownloadType.entries.forEach { radioButton(it.toString(), it) }
    }
  }.bind(parameters::downloadType.toMutableProperty(), DownloadType::class.java)
}

fun Panel.warmupControl(parameters: DebugTargetParametersBase) {
  row("Warm-up time (ms):") {
    intTextField(0..Int.MAX_VALUE).bindIntText(parameters::warmUpMs)
  }
}

fun Panel.resetControl(parameters: DebugTargetParametersBase) {
  group("Reset") {
    row("Reset command:") {
      textField().bindText({ parameters.resetCommand }, { parameters.resetCommand = it })
    }
    row {
      checkBox("Before download").bindSelected(parameters::isResetBeforeLoad)
      checkBox("After download").bindSelected({ parameters.isResetAfterLoad }, { parameters.isResetAfterLoad = it })
    }
  }
}

/** The values last entered under the key, newest first. */
fun getHistory(key: String): List<String> =
  PropertiesComponent.getInstance().getValue(key)?.split('\n')?.filter { it.isNotEmpty() } ?: emptyList()

/** Puts the value first in the key's history (ten entries at most) and returns it. */
fun saveToHistory(key: String, value: String): String {
  if (value.isNotBlank()) {
    val history = (listOf(value) + getHistory(key).filter { it != value }).take(10)
    PropertiesComponent.getInstance().setValue(key, history.joinToString("\n"))
  }
  return value
}

/** Null when the check is off or the path is an executable file; else the supplied message. */
fun validateExecutablePath(enabled: Boolean, path: String, message: Supplier<String>): ValidationInfo? {
  if (!enabled) return null
  val file = File(path)
  return if (path.isNotBlank() && file.isFile && file.canExecute()) null else ValidationInfo(message.get())
}

/** Binds an unsigned number shown as 0x-prefixed hex text. */
fun <T : JTextComponent> Cell<T>.bindHexUIntText(prop: KMutableProperty0<UInt>): Cell<T> =
  bind({ it.text.trim().removePrefix("0x").removePrefix("0X").toUIntOrNull(16) ?: prop.get() },
       { c, v -> c.text = "0x" + v.toString(16).uppercase() },
       MutableProperty({ prop.get() }, { prop.set(it) }))
