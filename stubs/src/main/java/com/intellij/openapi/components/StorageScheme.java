// Stand-in for the platform's StorageScheme: a project kept in one project file or in a .idea folder.
package com.intellij.openapi.components;

public enum StorageScheme { DEFAULT, DIRECTORY_BASED }
