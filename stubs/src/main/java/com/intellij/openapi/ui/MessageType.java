// Stand-in for the platform's MessageType: the kind of a balloon message.
package com.intellij.openapi.ui;

public enum MessageType { INFO, WARNING, ERROR }
