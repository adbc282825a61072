// Stand-in for the platform's TaskInfo: what an indicator knows of the task it shows.
package com.intellij.openapi.progress;

public interface TaskInfo {
}
