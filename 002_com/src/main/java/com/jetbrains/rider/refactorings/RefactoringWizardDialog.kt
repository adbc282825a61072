/*
 * A non-modal wizard dialog that mirrors a reactive WizardForm model. Each non-null page in
 * wizardForm.page is built by the page factory into the center panel. Each non-null executeTask
 * swaps the dialog into a progress display in the south panel. The Next, Back and Cancel buttons
 * only fire model signals; the model decides what page or task comes next. DialogWrapper.init()
 * calls createCenterPanel and createSouthPanel, which store the view callbacks that the init
 * block's subscriptions later invoke. The dialog and the interaction lifetime close each other.
 */
package com.jetbrains.rider.refactorings

import com.intellij.ide.IdeBundle
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.ui.SimpleColoredComponent
import com.intellij.util.application
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.update.MergingUpdateQueue
import com.jetbrains.rd.ui.bindable.views.utils.BeComponents
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rider.document.FrontendCommandsHost
import com.jetbrains.rider.model.RdCancelableProgress
import com.jetbrains.rider.model.refactorings.AbstractPage
import com.jetbrains.rider.model.refactorings.RefactoringInteraction
import com.jetbrains.rider.model.refactorings.WizardForm
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.refactorings.Pages.IRefactoringPage
import com.jetbrains.rider.ui.dotnetUIStringToIdea
import java.awt.Dimension
import java.awt.Point
import java.awt.event.ActionEvent
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import javax.swing.AbstractAction
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JProgressBar

/**
 * refactoringInteractionDef owns every subscription made here. Terminating it from outside closes
 * the dialog, and disposing the dialog terminates it.
 */
class RefactoringWizardDialog(private val refactoringInteractionDef: LifetimeDefinition,
                              private var pageFactory: RefactoringPageFactory,
                              interaction: RefactoringInteraction,
                              private val wizardForm: WizardForm,
                              private val project : Project,
                              private val commandsHost: FrontendCommandsHost)
    : DialogWrapper(project, false, DialogWrapper.IdeModalityType.IDE) {
    companion object {
        const val MINIMUM_DIALOG_SIZE_WHEN_RESIZING: Int = 200
        /**
         * Caps page heights; a page's height before it is added is capped at a quarter of this,
         * 200.
         */
        const val MAX_HEIGHT = 800

        const val LOWER_BOUND_OF_MINIMUM_PANEL_WIDTH = 600
        /**
         * Reuses MAX_HEIGHT, so a page's minimum width is clamped into 600..800.
         */
        const val HIGHER_BOUND_OF_MINIMUM_PANEL_WIDTH = MAX_HEIGHT

        /**
         * Added to a page's minimum height, so the height is taken as the component's own minimum
         * plus 5, capped at MAX_HEIGHT.
         */
        const val ADDITIONAL_HEIGHT_TO_FIT_TWO_LINE_STRING = 5

        const val LOWER_BOUND_OF_PREFERRED_PANEL_WIDTH = 600
        const val HIGHER_BOUND_OF_PREFERRED_PANEL_WIDTH = 1200
    }

    var currentPage: IRefactoringPage? = null
    /**
     * Fired by doCancelAction while a task runs; each task forwards it to its own cancel signal.
     */
    var localCancelSignal: Signal<Boolean> = Signal()
    /**
     * Set while an executeTask is live; it disables Next and Back and changes what Cancel does.
     */
    var isRunning = false

    private var nextButton: JButton = JButton(IdeBundle.message("button.next"))
    private var backButton = JButton(IdeBundle.message("button.back"))
    private var cancelButton: JButton = JButton(IdeBundle.message("button.cancel"))

    val refactoringLog: Logger = Logger.getInstance(RefactoringWizardDialog::class.java)
    private val mergingQueue: MergingUpdateQueue = MergingUpdateQueue("RefactoringsProgressUpdate", 200, true, null)
    /**
     * These four callbacks are null until createCenterPanel and createSouthPanel run inside
     * init(), so the subscriptions below must be made after init().
     */
    private var centerPageView: ((Lifetime, AbstractPage) -> JComponent)? = null
    private var southPageView: ((AbstractPage) -> JComponent)? = null
    private var centerTaskView: ((RdCancelableProgress) -> Unit)? = null
    private var southTaskView: ((Lifetime, RdCancelableProgress) -> Unit)? = null
    private var centeredOnce = false

    init {
        refactoringLog.debug("refactoring wizard form opened")
        isModal = false
        refactoringLog.debug("refactoring title is set to " + title)
        title = interaction.title.dotnetUIStringToIdea()
        init()

        wizardForm.page.viewNotNull(refactoringInteractionDef.lifetime) { lt, page ->
            val oldSize = size

            page.continueEnabled.advise(lt) { updateNextAction() }

            centerPageView?.invoke(lt, page)
            southPageView?.invoke(page)

            // The dialog is shown lazily, on the first page or task, rather than by the caller.
            if (!isVisible) {
                show()
            }

            val position = location

            //center relative to the previous parent or pack
            pack()
            updateNextAction()

            // Only the first layout is centred on the parent; later pages keep the dialog where
            // the user left it.
            if (!centeredOnce) {
                centerRelativeToParent()
                centeredOnce = true
            } else {
                val newSize = size
                // This keeps the dialog's centre point fixed and clamps the position at 0.
                // Example: an old size of 600x400 at (100,100) and a new size of 800x500 give x =
                // 100+300-400 = 0 and y = 100+200-250 = 50.
                location = Point(Math.max(position.x + oldSize.width/2 - newSize.width/2, 0), Math.max(position.y + oldSize.height/2 - newSize.height/2, 0))
            }


            // Runs when this page is replaced or the form ends, so a validation error from the old
            // page does not stay on screen.
            lt.onTermination {
                setErrorText(null)
                updateNextAction()
            }
        }


        wizardForm.executeTask.viewNotNull(refactoringInteractionDef.lifetime) { lt, task ->
            isRunning = true
            centerTaskView?.invoke(task)
            southTaskView?.invoke(lt, task)
            // Subscribed on the task lifetime, so a cancel only reaches the task that is running
            // now.
            localCancelSignal.advise(lt){ task.cancel.fire() }
            if (!isVisible) {
                show()
            }

            updateNextAction()
            lt.onTermination{
                isRunning = false
                // Undoes the disabling done by doCancelAction after a cancel was requested.
                cancelAction.isEnabled = true
            }
        }


        wizardForm.hasBack.advise(refactoringInteractionDef.lifetime) { backButton.isVisible = it }

        // The dialog is closed even when the backend ends the interaction without any user action.
        refactoringInteractionDef.lifetime.onTermination {
            refactoringLog.debug("refactoring wizard force close")
            close(DialogWrapper.CANCEL_EXIT_CODE)
        }

        peer.window.addWindowListener(object : WindowAdapter() {
            override fun windowActivated(e: WindowEvent?) {
                // Lets the model react when the user returns to the dialog window.
                wizardForm.activated.fire()
            }
        })
    }


    /**
     * With no task running, Cancel closes the dialog. During a task it only asks the task to
     * cancel and greys the button out, so repeated clicks do not fire again.
     */
    override fun doCancelAction() {
        if (!isRunning) {
            super.doCancelAction()
        } else {
            localCancelSignal.fire(true)
            cancelAction.isEnabled = false
        }
    }

    /**
     * Falls back to Next when there is no page or the page has nothing to focus.
     */
    override fun getPreferredFocusedComponent() = currentPage?.focusableComponent ?: nextButton

    override fun createSouthPanel(): JComponent{
        val buttonPanel = createButtons()

        val progressBar = JProgressBar()
        progressBar.isVisible = false
        progressBar.border = JBUI.Borders.empty(0,0,0,0)
        val progressLabel = SimpleColoredComponent().apply { isVisible = false }
        progressLabel.maximumSize = JBUI.size(400, 10000)
        val progressStepLabel = SimpleColoredComponent().apply {  }


        val southPanel = BeComponents.getNewGridInstance {}.apply {
            add(buttonPanel, "right, center, east")
            add(progressLabel, "north")
            add(progressBar, "growx, pushx, growy 0, dock center, align left, gapright 5")
            add(progressStepLabel, "south, hidemode 0")
        }
        // The preferred size is set to the same value, so the south panel does not grow with long
        // progress text.
        southPanel.minimumSize = Dimension(500, 50)
        southPanel.preferredSize = southPanel.minimumSize

        // Restores the button view after a task and returns the shared south panel.
        southPageView = {
            progressBar.isVisible = false
            progressLabel.isVisible = false

            backButton.isVisible = wizardForm.hasBack.hasTrueValue
            nextButton.isVisible = true

            southPanel
        }

        // Switches the south panel into progress mode for one task. All of its subscriptions end
        // with the task lifetime.
        southTaskView = { lt, task ->
            progressBar.isVisible = true
            progressLabel.isVisible = true

            backButton.isVisible = false
            nextButton.isVisible = false

            val scheduler = project.protocol.scheduler

            if (!centeredOnce) {
                // A task may run before any page, so the first centring can happen here too.
                centerRelativeToParent()
            }

            task.fraction.advise(lt) { pro ->
                progressBar.value = (pro * 100).toInt()
                // Flushes pending UI events so the bar repaints during long work, but not inside a
                // write action.
                if (!application.isWriteAccessAllowed) {
                    IdeEventQueue.getInstance().flushQueue()
                }
            }

            task.name.advise(lt) { text ->
                progressLabel.clear()
                // An empty name falls back to the task's fixed taskName.
                val shown = text.ifEmpty { task.taskName}
                progressLabel.append(shown)

                if (!application.isWriteAccessAllowed) {
                    IdeEventQueue.getInstance().flushQueue()
                }
            }

            task.text.advise(lt) { text ->
                if (text.isEmpty()) {
                    // An empty step text hides the label instead of leaving a blank row.
                    progressStepLabel.isVisible = false
                } else {
                    progressStepLabel.isVisible = true
                    progressStepLabel.clear()
                    progressStepLabel.append(text)
                }

                if (!application.isWriteAccessAllowed) {
                    IdeEventQueue.getInstance().flushQueue()
                }
            }

            lt.onTermination {
                // Hides the progress widgets again when the task ends. Buttons come back through
                // southPageView when the next page arrives.
                progressBar.isVisible = false
                progressLabel.isVisible = false
                progressStepLabel.isVisible = false
            }
        }

        return southPanel
    }

    /**
     * Replaces the placeholder buttons made at construction with buttons bound to actions. Next
     * fires continueClicked, Back fires backClicked and Cancel uses the dialog's cancelAction.
     */
    private fun createButtons(): JPanel {
        nextButton = createJButtonForAction(object : AbstractAction() {
            init {
                this.putValue("Name", IdeBundle.message("button.next"))
                // Marks Next as the dialog's default button, so Enter triggers it.
                this.putValue("DefaultAction" as String, java.lang.Boolean.TRUE)
            }

            override fun actionPerformed(e: ActionEvent) {
                refactoringLog.debug("refactoring next clicked")
                wizardForm.continueClicked.fire()
            }
        })

        backButton = createJButtonForAction(object : AbstractAction() {
            init {
                this.putValue("Name", IdeBundle.message("button.back"))
            }

            override fun actionPerformed(e: ActionEvent) {
                refactoringLog.debug("refactoring prev clicked")
                wizardForm.backClicked.fire()
            }
        })
        backButton.isVisible = wizardForm.hasBack.hasTrueValue

        val actions = ArrayList<JButton>()
        cancelButton = createJButtonForAction(cancelAction)

        // Follows each platform's button order: Cancel comes first on macOS and last elsewhere.
        if (SystemInfo.isMac) {
            actions.add(cancelButton)
            actions.add(backButton)
            actions.add(nextButton)

        } else {
            actions.add(backButton)
            actions.add(nextButton)
            actions.add(cancelButton)
        }

        val buttonPanel = BeComponents.getNewGridInstance {
            it.columnConstraints = "[pref!][pref!][pref!]"
        }

        for (element in actions) {
            // With hidemode 3, hidden buttons such as Back take no space in the grid.
            buttonPanel.add(element, "hidemode 3")
        }
        return buttonPanel
    }

    override fun dispose() {
        refactoringLog.debug("refactoring wizard disposed")

        super.dispose()

        val catchLogger = RdDefaultErrorLoggerHolder.defaultErrorLogger
        try {
            // The check makes formClosed and terminate run only while the lifetime is alive. After
            // an external termination, the model is not told that the form closed. Errors are
            // logged, not rethrown, so disposal completes.
            if (refactoringInteractionDef.lifetime.isAlive) {
                wizardForm.formClosed.fire()
                refactoringInteractionDef.terminate()
            }
        }
        catch(e: Throwable) {
            val name: String = e.javaClass.name
            val m: String? = e.message
            val sfx: String = "$name $m"
            catchLogger.error("Catch " + sfx, e)
        }
    }

    private fun updateNextAction() {
        // While a task runs, both buttons are disabled. Otherwise Next follows the page's
        // continueEnabled. It counts as enabled when there is no page or the value is unset.
        nextButton.isEnabled = if (!isRunning) wizardForm.page.value?.continueEnabled?.valueOrNull ?: true else false
        // Back needs Next to be enabled and the form to report hasBack.
        backButton.isEnabled = nextButton.isEnabled && wizardForm.hasBack.hasTrueValue
    }

    override fun createCenterPanel() : JComponent {

        val panel = BeComponents.getNewGridInstance { it.rowConstraints = "[fill]" }
        panel.minimumSize = Dimension(500, 70)

        // Builds each page and sizes it in two passes. Before the page is added, the panel minimum
        // uses its width clamped to 600..800 and its height capped at 200. After adding, the
        // component's minimum width is clamped to 600..800 and its minimum height is its own plus
        // 5, capped at 800. The preferred width is clamped to 600..1200 and the preferred height
        // capped at 800. For example, a minimum width of 450 becomes 600 and a preferred width of
        // 1500 becomes 1200. Focus goes to the page's own component, else to Next when enabled,
        // else to Cancel.
        centerPageView = { lifetime, page ->
            lifetime.onTermination { panel.removeAll() }
            currentPage = pageFactory.createPage(lifetime, page, project)
            val currentPage = this.currentPage!!

            val currentPageComponent = currentPage.component

            val currentPageHeightBeforeAdd = Math.min(currentPageComponent.minimumSize.height, MAX_HEIGHT / 4)
            val currentPageWidthBeforeAdd = Math.min(HIGHER_BOUND_OF_MINIMUM_PANEL_WIDTH, Math.max(currentPageComponent.minimumSize.width, LOWER_BOUND_OF_MINIMUM_PANEL_WIDTH))

            panel.minimumSize = JBUI.size(currentPageWidthBeforeAdd, currentPageHeightBeforeAdd)
            panel.add(currentPageComponent, "grow, push, span")

            val currentPageMinimumSize = currentPageComponent.minimumSize
            val currentPagePreferredSize = currentPageComponent.preferredSize

            val currentPageMinSizeWidth = Math.min(HIGHER_BOUND_OF_MINIMUM_PANEL_WIDTH, Math.max(currentPageMinimumSize.width, LOWER_BOUND_OF_MINIMUM_PANEL_WIDTH))
            val currentPageMinSizeHeight = Math.min(currentPageMinimumSize.height + ADDITIONAL_HEIGHT_TO_FIT_TWO_LINE_STRING, MAX_HEIGHT)
            val currentPagePrefSizeWidth = Math.min(HIGHER_BOUND_OF_PREFERRED_PANEL_WIDTH, Math.max(currentPagePreferredSize.width, LOWER_BOUND_OF_PREFERRED_PANEL_WIDTH))
            val currentPagePrefSizeHeight = Math.min(currentPagePreferredSize.height, MAX_HEIGHT)

            currentPageComponent.minimumSize = Dimension(currentPageMinSizeWidth, currentPageMinSizeHeight)
            currentPageComponent.preferredSize = Dimension(currentPagePrefSizeWidth, currentPagePrefSizeHeight)

            panel.isVisible = true
            panel.parent.isVisible = true

            updateNextAction()
            val globalInstance = IdeFocusManager.getGlobalInstance()
            globalInstance.requestFocus(currentPage.focusableComponent?: if (nextButton.isEnabled) nextButton else cancelButton, false)

            pack()

            panel
        }

        // Hides the page area while a task runs, so only the progress view is shown.
        centerTaskView = {
            panel.isVisible = false
            panel.parent.isVisible = false
        }

        return panel
    }
}
