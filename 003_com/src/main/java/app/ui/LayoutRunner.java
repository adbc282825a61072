/*
 * Runs a layout stage over a ViewGraph, passing along a target graph, and keeps two-way maps
 * between original nodes and edges and their copies. linkNodes and linkEdges record each pair in
 * both directions, the lookup methods read those maps, and clear empties all four maps. runLayout
 * wraps the strategy in a StageAdapter that is given this runner.
 */
package app.ui;

import java.util.Collection;

final class LayoutRunner {
    final ViewGraph graph;
    final diagram.common.LayoutStage strategy;
    final ViewGraph target;
    private final ObjectMap edgeCacheForward;
    private final ObjectMap nodeCacheForward;
    private final ObjectMap edgeCacheReverse;
    private final ObjectMap nodeCacheReverse;

    LayoutRunner(ViewGraph graph, diagram.common.LayoutStage strategy, ViewGraph target) {
        this.graph = graph;
        this.strategy = strategy;
        this.target = target;
        this.edgeCacheForward = new ObjectMap();
        this.nodeCacheForward = new ObjectMap();
        this.edgeCacheReverse = new ObjectMap();
        this.nodeCacheReverse = new ObjectMap();
    }

    diagram.model.Node lookupNodeReverse(diagram.model.Node node) {
        return (diagram.model.Node)this.nodeCacheReverse.get(node);
    }

    diagram.model.Node lookupNode(diagram.model.Node node) {
        return (diagram.model.Node)this.nodeCacheForward.get(node);
    }

    diagram.model.Edge lookupEdgeReverse(diagram.model.Edge edge) {
        return (diagram.model.Edge)this.edgeCacheReverse.get(edge);
    }

    diagram.model.Edge lookupEdge(diagram.model.Edge edge) {
        return (diagram.model.Edge)this.edgeCacheForward.get(edge);
    }

    /**
     * The node and edge collections are turned into cursors, and graph and target are handed to
     * the StageRunner.
     */
    void runLayout(Collection nodes, Collection edges) {
        (new diagram.common.StageRunner(this.createAdapter())).run(this.graph, diagram.common.Cursors.toNodeCursor(nodes), diagram.common.Cursors.toEdgeCursor(edges), this.target);
    }

    void clear() {
        this.edgeCacheForward.clear();
        this.nodeCacheForward.clear();
        this.edgeCacheReverse.clear();
        this.nodeCacheReverse.clear();
    }

    /**
     * Both directions are written together so that each forward entry has its reverse.
     */
    void linkNodes(diagram.model.Node source, diagram.model.Node copy) {
        this.nodeCacheForward.put(source, copy);
        this.nodeCacheReverse.put(copy, source);
    }

    void linkEdges(diagram.model.Edge source, diagram.model.Edge copy) {
        this.edgeCacheForward.put(source, copy);
        this.edgeCacheReverse.put(copy, source);
    }

    diagram.common.LayoutStage createAdapter() {
        return new StageAdapter(this);
    }
}
