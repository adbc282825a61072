// Stand-in for the platform's AnActionHolder: an object that gives the action it stands for.
package com.intellij.openapi.actionSystem;

public interface AnActionHolder {
  AnAction getAction();
}
