// Stand-in for the platform's SettingsCategory: what a stored setting is about, for settings sync.
package com.intellij.openapi.components;

public enum SettingsCategory { CODE, TOOLS, OTHER }
