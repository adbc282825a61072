package com.jetbrains.cidr.cpp.cmake.console;

/**
 * The kind of a line cmake prints.
 */
public enum CMakeConsoleMessageType {
  ERROR,
  WARNING,
  MESSAGE,
}
