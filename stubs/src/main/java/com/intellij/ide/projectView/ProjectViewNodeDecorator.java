// Stand-in for the platform's ProjectViewNodeDecorator (extension point com.intellij.projectViewNodeDecorator).
package com.intellij.ide.projectView;

public interface ProjectViewNodeDecorator {
  void decorate(ProjectViewNode<?> node, PresentationData data);
}
