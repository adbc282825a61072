/*
 * Shows a modal IDE dialog offering two clickable notes: one starts a login through the
 * refresh-token provider, the other an anonymous login. Clicking either disables the whole panel
 * and runs that provider's work in a background IO context. On success the provider and its
 * resulting state are stored and the dialog closes with OK. Cancellation or any other error closes
 * it with Cancel instead. Callers read the outcome through selectedItem, which stays null unless a
 * login succeeded.
 */
package com.jetbrains.rider.ea.authorization

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.rd.util.launchOnUiAnyModality
import com.intellij.openapi.rd.util.withIOBackgroundContext
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.noteComponent
import com.jetbrains.rider.ea.DotNetReporterBundle
import com.jetbrains.rider.ea.authorization.password.AnonymousCredentialsProvider
import com.jetbrains.rider.ea.authorization.token.RefreshTokenCredentialsProvider

import java.awt.Component
import java.awt.Container
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Insets
import java.util.concurrent.CancellationException

import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class CredentialsDialog(project: Project?, parent: Component) : DialogWrapper(project, parent, true, IdeModalityType.IDE) {
  private var selectedPair: Pair<ICredentialsProvider<*>, CredentialsState>? = null

  private lateinit var panel: JPanel

  init {
    // The panel must exist before init(), because init() asks createCenterPanel for it.
    initPanel()

    title = DotNetReporterBundle.message("rider.ea.auth.title")
    isResizable = false

    init()
  }

  private fun initPanel() {
    // Both first() calls below throw if no registered extension of the matching type exists.
    val credentialsProviders = ICredentialsProvider.getEP().getExtensionList(null).stream().toList()

    val anonymousProvider = credentialsProviders.filterIsInstance<AnonymousCredentialsProvider>().first()
    val refreshTokenProvider = credentialsProviders.filterIsInstance<RefreshTokenCredentialsProvider>().first()

    val panel = JPanel()
    panel.layout = GridBagLayout()

    val message = DotNetReporterBundle.message("rider.ea.auth.message")
    val messageParts = message.split('\n')
    // The message must hold exactly four newline-separated lines; the destructuring below fails
    // with fewer even if assertions are off.
    assert(messageParts.size == 4)
    val (loginPart, loginSuffixPart, dummyPart, anonymousPart) = messageParts

    addToVerticalLayout(
      noteComponent(loginPart) {
        login(refreshTokenProvider)
      }, panel
    )

    addToVerticalLayout(noteComponent(loginSuffixPart), panel)

    // plain text line between the login notes and the anonymous login note
    addToVerticalLayout(JLabel(dummyPart), panel)

    addToVerticalLayout(
      noteComponent(anonymousPart) {
        login(anonymousProvider)
      }, panel
    )

    this.panel = panel
  }

  private fun addToVerticalLayout(component: JComponent, parent: JPanel, insets: Insets = Insets(0, 0, 0, 0)) {
    val constraints = GridBagConstraints()
    constraints.gridx = 0
    // gridy -1 equals GridBagConstraints.RELATIVE, so each added component stacks below the
    // previous one in column 0.
    constraints.gridy = -1
    constraints.anchor = GridBagConstraints.WEST
    constraints.insets = insets
    parent.add(component, constraints)
  }

  private fun login(provider: ICredentialsProvider<*>) {
    // Disabling every component blocks a second login from starting while one is running.
    disable(panel)

    // The coroutine is bound to a lifetime nested in the dialog's disposable.
    disposable.defineNestedLifetime().launchOnUiAnyModality {
      try {
        val state: CredentialsState = withIOBackgroundContext(action = CredentialsDialogLoginLoginClosure1x1(provider))
        selectedPair = Pair(provider, state)
        doOKAction()
      }
      catch (e: CancellationException) {
        // Caught before Throwable, so a cancellation closes the dialog without logging a warning.
        doCancelAction()
      }
      catch (e: Throwable) {
        logger.warn(e)
        doCancelAction()
      }
    }
  }

  fun disable(component: Component) {
    component.isEnabled = false
    if (component is Container) {
      for (child in component.components) {
        disable(child)
      }
    }
  }

  /**
   * The OK button is removed, so the dialog can only close with OK after a successful login.
   */
  override fun createActions(): Array<Action> = super.createActions().filter { it != okAction }.toTypedArray()

  override fun createCenterPanel(): JPanel = panel

  override fun getPreferredFocusedComponent(): JPanel = panel

  fun selectedItem(): Pair<ICredentialsProvider<*>, CredentialsState>? = selectedPair

  companion object {
    private val logger = Logger.getInstance(CredentialsDialog::class.java)
  }
}
