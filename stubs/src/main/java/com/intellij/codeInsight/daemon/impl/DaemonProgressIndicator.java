// Stand-in for the platform's DaemonProgressIndicator: the progress of a highlighting pass.
package com.intellij.codeInsight.daemon.impl;

public class DaemonProgressIndicator extends com.intellij.openapi.progress.EmptyProgressIndicator {
}
