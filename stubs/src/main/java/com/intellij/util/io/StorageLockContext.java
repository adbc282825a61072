// Stand-in for the platform's StorageLockContext: the lock a persistent storage's pages share; here a plain monitor.
package com.intellij.util.io;

public final class StorageLockContext {
}
