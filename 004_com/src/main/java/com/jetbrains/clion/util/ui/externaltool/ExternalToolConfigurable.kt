/*
 * Keeps an external tool's executable setting in a form and shows what was detected for it. A text
 * field writes the typed path into exePathNormalized. serve then listens to that path and to the
 * toolchain, and each change cancels the running detection job and starts a new one. Detection
 * goes through ExecutableDetectUtil, which reports back through the fill callbacks. Those
 * callbacks set the comment, icon and empty-text properties, and bindText and bindIcon copy every
 * change into the HyperlinkLabel under the field.
 */
package com.jetbrains.clion.util.ui.externaltool

import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.project.Project
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.bindText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import javax.swing.Icon

/**
 * The label is updated only from later changes, so it stays blank until the property first
 * changes. For hyperlink text, the link target is worked out from the whole text by linkRetriever.
 */
internal fun Cell<HyperlinkLabel>.bindText(textProperty: ObservableProperty<String>, linkRetriever: (String) -> String): Cell<HyperlinkLabel> {
  applyToComponent {
    textProperty.afterChange {
      if (it.contains("<hyperlink>")) {
        setTextWithHyperlink(it)
        setHyperlinkTarget(linkRetriever(it))
        setIconAtRight(false)
      }
      else {
        text = it
      }
    }
  }
  return this
}

internal fun Cell<HyperlinkLabel>.bindIcon(iconProperty: ObservableProperty<Icon>): Cell<HyperlinkLabel> {
  applyToComponent {
    iconProperty.afterChange {
      icon = it
    }
    // afterChange reports only later changes, so the current icon is set right away.
    icon = iconProperty.get()
  }
  return this
}

/**
 * The settings row of an external tool's executable: the path typed by the user, and the text, comment and icon that
 * the detection of the executable in the selected toolchain fills in.
 */
abstract class ExternalToolConfigurable(
  protected val project: Project,
  protected val name: String,
  private val toolchainProperty: ObservableProperty<CPPToolchains.Toolchain?>,
  private val exePathNormalized: ObservableMutableProperty<String>,
) : ExecutableConfigurableDetectState {
  abstract val versionDetector: ExecutableVersionDetector

  open val pathContributor: ExecutableDetectPathContributor? = null

  /** The link target of a comment that holds a <hyperlink>. */
  abstract fun getLinkFromHyperlinkText(text: String): String

  protected val emptyTextExecutableProperty = AtomicProperty("")
  protected val commentTextProperty = AtomicProperty("")
  protected val iconProperty = AtomicProperty<Icon>(EMPTY_ICON)
  /**
   * SupervisorJob means one failed detection does not cancel the scope, so later launches still
   * run.
   */
  private val detection = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  private var detectionJob: Job? = null

  val commentText: ObservableProperty<String> get() = commentTextProperty

  /** Detects the executable typed (or the tool's name when nothing is typed) in the selected toolchain. */
  suspend fun detect() {
    // A blank or whitespace-only path falls back to the lowercased name; for example, name "Ninja"
    // looks up "ninja".
    val executable = exePathNormalized.get().ifBlank { name.lowercase() }
    ExecutableDetectUtil.fillExecutableInformation(project, name, this, toolchainProperty.get(), executable, pathContributor, versionDetector)
  }

  /** The settings rows of the executable: its path, and the detection's comment and icon under it. */
  fun classicTextFieldCreator(label: String): Panel.() -> Unit = {
    row(label) {
      textField().bindText(exePathNormalized).align(AlignX.FILL)
    }
    row {
      cell(HyperlinkLabel()).bindText(commentTextProperty) { getLinkFromHyperlinkText(it) }.bindIcon(iconProperty)
    }
  }

  /** Detects the executable now (in the caller's coroutine) and again whenever the toolchain or the path changes. */
  suspend fun serve() {
    // The listeners are registered before the first detection, and each one cancels the previous
    // job first, so detections for an outdated path or toolchain are stopped rather than left
    // running alongside the new one.
    toolchainProperty.afterChange { detectionJob?.cancel(); detectionJob = detection.launch { detect() } }
    exePathNormalized.afterChange { detectionJob?.cancel(); detectionJob = detection.launch { detect() } }
    // Unlike the later detections on Dispatchers.Default, the first runs in the caller's context,
    // and serve suspends until it finishes.
    coroutineScope { detectionJob = launch { detect() } }
  }

  override fun fillExecutableWithoutToolchain(executable: String, name: String) {
    emptyTextExecutableProperty.set(executable)
    commentTextProperty.set("")
    iconProperty.set(EMPTY_ICON)
  }

  override fun fillExecutableWithToolchain(executable: String, toolchain: CPPToolchains.Toolchain) {
    emptyTextExecutableProperty.set(executable)
    commentTextProperty.set("Detecting $executable in ${toolchain.name}...")
    iconProperty.set(EMPTY_ICON)
  }

  /**
   * The icon is left as it is here and in the version-error callback.
   */
  override fun fillExecutableFullPathWithToolchain(executable: String, name: String, toolchain: CPPToolchains.Toolchain) {
    emptyTextExecutableProperty.set(executable)
    commentTextProperty.set("$name was not found in ${toolchain.name}")
  }

  override fun fillExecutableVersionWithToolchainError(executable: String, name: String, toolchain: CPPToolchains.Toolchain) {
    emptyTextExecutableProperty.set(executable)
    commentTextProperty.set("The version of $name could not be detected")
  }

  override fun fillExecutableWithToolchainVersion(executable: String, toolchain: CPPToolchains.Toolchain, version: ExecutableVersionResult?) {
    // A null version is reported through the error callback, using this configurable's own name
    // rather than a name passed in.
    if (version == null) return fillExecutableVersionWithToolchainError(executable, name, toolchain)
    emptyTextExecutableProperty.set(version.getEmptyText())
    commentTextProperty.set(version.getCommentText())
    iconProperty.set(version.getIcon())
  }
}

/**
 * A zero-size icon lets the label show nothing without a null value, since iconProperty holds a
 * non-null Icon.
 */
private val EMPTY_ICON: Icon = object : Icon {
  override fun paintIcon(c: java.awt.Component?, g: java.awt.Graphics?, x: Int, y: Int) {}
  override fun getIconWidth() = 0
  override fun getIconHeight() = 0
}
