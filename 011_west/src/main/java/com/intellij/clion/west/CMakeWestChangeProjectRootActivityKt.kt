/*
 * Holds a private identifier string for the project-root change activity.
 */
package com.intellij.clion.west

private const val ID = "CMakeWestChangeProjectRootActivity"
