// Stand-in for the platform's AdvancedSettingType: the kind of an advanced setting's value.
package com.intellij.openapi.options.advanced;

public enum AdvancedSettingType { Int, Bool, String, Enum }
