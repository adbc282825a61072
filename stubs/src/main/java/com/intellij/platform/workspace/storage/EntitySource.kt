// Stand-in for the platform's workspace-model EntitySource: where an entity came from.
package com.intellij.platform.workspace.storage

interface EntitySource
