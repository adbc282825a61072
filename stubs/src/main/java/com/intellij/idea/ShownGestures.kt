// The host's part: the start's gestures on what is shown (a click in an open dialog, in the tool window shown last or on
// a notification's action; the onboarding screen; a run configuration's settings editor).
package com.intellij.idea

import com.intellij.notification.Notification
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import java.awt.Component
import java.awt.Container
import java.awt.EventQueue
import javax.swing.JComponent

object ShownGestures {
  /** The tabs of the tool window that `--toolwindow` showed last. */
  @JvmField
  var toolWindow: List<Component> = emptyList()

  /** The dialogs shown and not closed yet, the latest first. */
  private fun openDialogs() = Host.dialogs.reversed().filterIsInstance<DialogWrapper>().filter { it.isVisible }

  /**
   * Clicks the first thing whose text is [text] (else starts with it) in what is shown, the latest first: the open dialogs, the tool
   * window shown last, the actions of the notifications not expired; then prints what is shown on top.
   */
  fun click(text: String, project: Project?) {
    fun click(shows: (String?) -> Boolean) = openDialogs().any { clickIn(it.contentPane, shows, project) } || toolWindow.any { clickIn(it, shows, project) } ||
      Host.notifications.reversed().filter { !it.isExpired }.any { clickAction(it, shows, project) }
    // a thing whose text is TEXT, else one whose text starts with it
    require(click { it == text } || click { it?.startsWith(text) == true }) { "nothing shown holds '$text'" }
    HostDispatcher.awaitIdle() // a click performs on the event thread, where a modal dialog it opens stays shown until answered
    openDialogs().firstOrNull()?.let { Main.describe(it.contentPane) } ?: toolWindow.forEach { Main.describe(it) }
  }

  /** The toolbar of an action group that [c] shows, if it is one. */
  internal fun toolbar(c: Component): ActionToolbar? = (c as? JComponent)?.getClientProperty(ActionToolbar::class.java) as? ActionToolbar

  /** The actions of [group] as its toolbar shows them (a popup group's too, as its button opens them). */
  internal fun actions(group: ActionGroup, event: AnActionEvent): List<AnAction> =
    group.getChildren(event).flatMap { if (it is ActionGroup && it.isPopup) listOf(it) + actions(it, event) else listOf(it) }

  private fun clickIn(c: Component, shows: (String?) -> Boolean, project: Project?): Boolean {
    if (!c.isVisible) return false
    val toolbar = toolbar(c)
    if (toolbar != null) {
      val ui = com.intellij.ide.DataManager.getInstance().getDataContext(toolbar.targetComponent ?: c)
      fun event(action: AnAction) = AnActionEvent(DataContext { ui.getData(it) ?: if (it == CommonDataKeys.PROJECT.name) project else null },
                                                  action.templatePresentation.clone(), "ToolwindowContent")
      for (action in actions(toolbar.actionGroup, event(toolbar.actionGroup))) {
        val event = event(action)
        EventQueue.invokeAndWait { action.update(event) } // a toolbar updates its actions as it shows them
        if (!shows(event.presentation.text) || !event.presentation.isVisible) continue
        if (!event.presentation.isEnabled) return true.also { println("[host] toolbar action ${event.presentation.text}: disabled") }
        println("[host] clicked toolbar action ${event.presentation.text} (${action.javaClass.name})")
        EventQueue.invokeLater { action.actionPerformed(event) }
        return true
      }
    }
    when (c) {
      is javax.swing.AbstractButton -> if (c.isEnabled && shows(c.text)) {
        println("[host] clicked ${c.javaClass.simpleName} ${c.text}")
        EventQueue.invokeLater { c.doClick() }
        return true
      }
      is javax.swing.JTable -> for (row in 0 until c.rowCount) {
        val shown = (0 until c.columnCount).joinToString(", ") { col -> c.prepareRenderer(c.getCellRenderer(row, col), row, col).let { r -> (r as? javax.swing.JLabel)?.text ?: r.toString() } }
        if (!shows(shown)) continue
        println("[host] clicked row $row of ${c.javaClass.simpleName}: $shown")
        EventQueue.invokeAndWait { c.setRowSelectionInterval(row, row) }
        return true
      }
      is javax.swing.JTree -> {
        fun paths(p: javax.swing.tree.TreePath): List<javax.swing.tree.TreePath> =
          listOf(p) + (0 until c.model.getChildCount(p.lastPathComponent)).flatMap { paths(p.pathByAddingChild(c.model.getChild(p.lastPathComponent, it))) }
        val root = c.model.root ?: return false
        val path = paths(javax.swing.tree.TreePath(root)).drop(if (c.isRootVisible) 0 else 1).firstOrNull { shows(it.lastPathComponent.toString()) } ?: return false
        println("[host] clicked row ${path.lastPathComponent} of ${c.javaClass.simpleName}")
        EventQueue.invokeAndWait { c.expandPath(path.parentPath); c.selectionPath = path }
        return true
      }
    }
    if (c is javax.swing.JTabbedPane) return (0 until c.tabCount).any { clickIn(c.getComponentAt(it), shows, project) }
    return c is Container && c.components.any { clickIn(it, shows, project) }
  }

  /** Clicks the action of [notification] whose text [shows] takes, as its balloon shows it. */
  private fun clickAction(notification: Notification, shows: (String?) -> Boolean, project: Project?): Boolean {
    val action = notification.actions.firstOrNull { shows(it.templatePresentation.text) } ?: return false
    val event = AnActionEvent(DataContext { id ->
      when (id) {
        Notification.KEY.name -> notification
        CommonDataKeys.PROJECT.name -> project
        else -> null
      }
    }, action.templatePresentation.clone(), "Notification")
    println("[host] clicked ${action.templatePresentation.text} of the notification $notification")
    EventQueue.invokeLater { action.actionPerformed(event) }
    return true
  }

  /** The onboarding screen of a new user in the [theme] (light or dark): its background image, as the first registered provider gives it. */
  fun onboarding(theme: String) {
    val dark = when (theme) { "dark" -> true; "light" -> false; else -> throw IllegalArgumentException("--onboarding takes light or dark") }
    val provider = com.intellij.openapi.extensions.ExtensionPointName<com.intellij.openapi.wm.impl.OnboardingBackgroundImageProviderBase>(
      "com.intellij.onboardingBackgroundImageProvider").extensionList.firstOrNull()
    val url = provider?.getImageUrl(dark)
    println("[host] onboarding screen ($theme theme): background image " +
            (url?.let { "$it (${it.openStream().use { s -> s.readAllBytes().size }} bytes)" } ?: "none") + (provider?.let { " from ${it.javaClass.name}" } ?: ""))
  }
}
