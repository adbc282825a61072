package com.jetbrains.rider.refactorings

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.refactorings.AbstractPage
import com.jetbrains.rider.refactorings.Pages.IRefactoringPage

/**
 * Makes the wizard's page for each page the backend's form shows, for as long as [lifetime] lasts.
 */
interface RefactoringPageFactory {
    fun createPage(lifetime: Lifetime, page: AbstractPage, project: Project): IRefactoringPage
}
