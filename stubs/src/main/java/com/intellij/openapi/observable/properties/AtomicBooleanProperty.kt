// Stand-in for the platform's AtomicBooleanProperty.
package com.intellij.openapi.observable.properties

class AtomicBooleanProperty(initial: Boolean) : AtomicProperty<Boolean>(initial)
