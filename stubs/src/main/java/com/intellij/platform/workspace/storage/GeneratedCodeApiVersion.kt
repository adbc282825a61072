// Stand-in for the platform's marker of generated workspace-entity code.
package com.intellij.platform.workspace.storage

annotation class GeneratedCodeApiVersion(val version: Int)
