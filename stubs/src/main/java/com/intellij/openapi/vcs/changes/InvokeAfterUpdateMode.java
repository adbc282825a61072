// Stand-in for the platform's InvokeAfterUpdateMode: how a change-list update's follow-up runs.
package com.intellij.openapi.vcs.changes;

public enum InvokeAfterUpdateMode { SILENT, SYNCHRONOUS_CANCELLABLE, BACKGROUND_CANCELLABLE }
