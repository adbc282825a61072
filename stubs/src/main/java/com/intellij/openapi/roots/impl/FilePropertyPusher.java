// Stand-in for the platform's FilePropertyPusher: what pushes a property (a language dialect) to the files of a
// project (types only: this host pushes no file properties).
package com.intellij.openapi.roots.impl;

public interface FilePropertyPusher<T> {
}
