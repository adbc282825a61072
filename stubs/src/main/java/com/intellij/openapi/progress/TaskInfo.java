// Stand-in for the platform's TaskInfo: a task that a progress indicator runs (a type only: no caller reads it).
package com.intellij.openapi.progress;

public interface TaskInfo {
}
