/*
 * Describes an expected action group: a title plus ordered, possibly nested, child actions.
 */
package com.jetbrains.project.projectStatus

class ActionGroupMock(text: String?, val actions: List<AnActionMock>) : AnActionMock(text)
