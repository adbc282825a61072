/*
 * Describes an expected single action by its displayed text, which may be null.
 */
package com.jetbrains.project.projectStatus

open class AnActionMock(val text: String?)
