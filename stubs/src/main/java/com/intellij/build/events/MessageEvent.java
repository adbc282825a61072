// Stand-in for the platform's build events: a message of a build, by kind.
package com.intellij.build.events;

public interface MessageEvent {
  enum Kind { ERROR, WARNING, INFO, STATISTICS, SIMPLE }
}
