// Stand-in for the platform's remote AuthType: how an SSH connection authenticates.
package com.intellij.remote;

public enum AuthType {
  PASSWORD, KEY_PAIR
}
