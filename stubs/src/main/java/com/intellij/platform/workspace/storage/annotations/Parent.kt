// Stand-in for the platform's workspace-model @Parent: the property refers to the entity's parent (the entity goes
// when its parent goes).
package com.intellij.platform.workspace.storage.annotations

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class Parent
