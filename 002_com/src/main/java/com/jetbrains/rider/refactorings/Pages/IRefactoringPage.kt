package com.jetbrains.rider.refactorings.Pages

import javax.swing.JComponent

/**
 * A page of the refactoring wizard: its view, and the component that takes the focus when it
 * shows (null: the wizard's own buttons take it).
 */
interface IRefactoringPage {
    val component: JComponent
    val focusableComponent: JComponent?
}
