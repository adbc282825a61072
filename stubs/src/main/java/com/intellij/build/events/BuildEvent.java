// Stand-in for the platform's BuildEvent: one event of the build and sync views, under its parent event.
package com.intellij.build.events;

public interface BuildEvent {
  Object getParentId();

  String getMessage();
}
