// Stand-in for the platform's marker of what works in the light-edit mode (a project without a folder).
package com.intellij.ide.lightEdit;

public interface LightEditCompatible {
}
