// Stand-in for the platform's RoamingType: how a stored state roams between machines.
package com.intellij.openapi.components;

public enum RoamingType { DEFAULT, PER_OS, LOCAL, DISABLED }
