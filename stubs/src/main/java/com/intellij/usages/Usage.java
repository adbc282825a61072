// Stand-in for the platform's Usage: one found usage shown in the usages view.
package com.intellij.usages;

public interface Usage {
}
