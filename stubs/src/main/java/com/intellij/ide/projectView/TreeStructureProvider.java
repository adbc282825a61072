// Stand-in for the platform's TreeStructureProvider: a plug-in's change to the nodes of the project view (none here).
package com.intellij.ide.projectView;

public interface TreeStructureProvider {
}
