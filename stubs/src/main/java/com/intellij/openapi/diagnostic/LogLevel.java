// Stand-in for the platform's LogLevel: the levels a logger category can be set to.
package com.intellij.openapi.diagnostic;

public enum LogLevel { OFF, ERROR, WARNING, INFO, DEBUG, TRACE, ALL }
