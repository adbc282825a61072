// Stand-in for the platform's application implementation: the host's application is one.
package com.intellij.openapi.application.impl;

public interface ApplicationImpl extends com.intellij.openapi.application.ex.ApplicationEx {
}
