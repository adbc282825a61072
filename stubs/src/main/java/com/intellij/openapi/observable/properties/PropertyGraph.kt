// Stand-in for the platform's PropertyGraph: makes observable properties (no dependencies between them here).
package com.intellij.openapi.observable.properties

class PropertyGraph(debugName: String? = null) {
  fun <T> property(initial: T): GraphProperty<T> = GraphPropertyImpl(initial)

  fun <T> lazyProperty(initial: () -> T): GraphProperty<T> = GraphPropertyImpl(initial())

  private class GraphPropertyImpl<T>(initial: T) : AtomicProperty<T>(initial), GraphProperty<T>
}
