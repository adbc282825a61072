// Stand-in for the platform's formatter Block: one block of a formatting model (the members called here only).
package com.intellij.formatting;

public interface Block {
}
