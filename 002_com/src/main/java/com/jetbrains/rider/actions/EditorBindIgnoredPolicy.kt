package com.jetbrains.rider.actions

/**
 * Marks an action support policy whose actions run without binding the editor to the backend first.
 */
interface EditorBindIgnoredPolicy
