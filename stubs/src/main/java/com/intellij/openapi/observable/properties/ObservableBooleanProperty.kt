// Stand-in for the platform's ObservableBooleanProperty: an observable boolean.
package com.intellij.openapi.observable.properties

typealias ObservableBooleanProperty = ObservableProperty<Boolean>
