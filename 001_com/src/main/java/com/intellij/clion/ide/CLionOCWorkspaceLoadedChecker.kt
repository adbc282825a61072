/*
 * Declares a workspace-loaded checker of the Eager kind, with no members.
 */
package com.intellij.clion.ide

import com.jetbrains.cidr.lang.workspace.OCWorkspaceLoadedChecker

class CLionOCWorkspaceLoadedChecker : OCWorkspaceLoadedChecker.Eager
