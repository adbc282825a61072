// Stand-in for the platform's GraphProperty: an observable property made by a PropertyGraph.
package com.intellij.openapi.observable.properties

interface GraphProperty<T> : ObservableMutableProperty<T>
