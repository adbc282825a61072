// Stand-in for the C/C++ language engine's symbol building listener.
package com.jetbrains.cidr.lang.symbols.symtable.building;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

public interface OCSymbolBuildingListener {
  Topic<OCSymbolBuildingListener> TOPIC = new Topic<>("OCSymbolBuildingListener", OCSymbolBuildingListener.class);

  void symbolBuildingFinished(Project project);
}
