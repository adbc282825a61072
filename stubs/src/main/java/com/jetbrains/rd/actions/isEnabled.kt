// Stand-in for the rd platform's reading of the backend's update of an action: whether it enabled the action.
package com.jetbrains.rd.actions

import com.jetbrains.rd.ide.model.ActionUpdateResult

fun ActionUpdateResult.isEnabled(): Boolean = enabled
