/*
 * Copier that inserts nodes and edges from a source graph into a destination graph, where an
 * optional CopyFilter can reject single nodes and edges. copyNodes, copyEdges and copyGraph all
 * lead to the private copyGraph. It calls prepare, copies the accepted nodes into a node map,
 * creates edges between mapped end points and finally calls finishCopy with both maps. An edge end
 * that is missing from the node map is copied through GraphEditor.copyNode on the owner instead.
 */
package app.ui;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeSet;
import app.graph.MutableGraph;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.util.Copier;
import app.util.CopyTarget;

import java.util.Map;

final class GraphCopier extends Copier {

    private final GraphEditor owner;
    /**
     * May be null, in which case every node and edge is accepted.
     */
    private final CopyFilter filter;

    GraphCopier(GraphEditor owner, CopyTarget target, CopyFilter filter) {
      super(target);
      this.owner = owner;
      this.filter = filter;
    }

    /**
     * Collects the accepted nodes into a new NodeList and returns a cursor over that list rather
     * than over the source graph.
     */
    protected NodeCursor filterNodes(MutableGraph source) {
      NodeList filtered = new NodeList();
      NodeCursor it = source.nodes();

      while (it.valid()) {
        if (Flags.stop) {
          return it;
        }
        Node n = it.node();

        if ((filter == null) || filter.acceptInsertion(n)) {
          filtered.add(n);
        }

        it.next();

        if (Flags.stop) {
          break;
        }
      }

      return filtered.cursor();
    }

    protected EdgeCursor filterEdges(MutableGraph source) {
      EdgeSet filtered = new EdgeSet();
      EdgeCursor it = source.edges();

      while (it.valid()) {
        if (Flags.stop) {
          return it;
        }
        Edge e = it.edge();

        if ((filter == null) || filter.acceptInsertion(e)) {
          filtered.add(e);
        }

        it.next();

        if (Flags.stop) {
          break;
        }
      }

      return filtered.cursor();
    }

    void copyNodes(MutableGraph source, NodeCursor nc, MutableGraph dest, NodeList newNodes) {
      copyGraph(getTarget(), source, nc, null, dest, newNodes, null);
    }

    /**
     * With no node cursor the node map stays empty, so both ends of every copied edge come from
     * GraphEditor.copyNode.
     */
    void copyEdges(MutableGraph source, EdgeCursor ec, MutableGraph dest, EdgeSet newEdges) {
      copyGraph(getTarget(), source, null, ec, dest, null, newEdges);
    }

    void copyGraph(MutableGraph source, NodeCursor nc, EdgeCursor ec, MutableGraph dest, NodeList newNodes, EdgeSet newEdges) {
      copyGraph(getTarget(), source, nc, ec, dest, newNodes, newEdges);
    }

    private void copyGraph(CopyTarget target, MutableGraph source, NodeCursor nc, EdgeCursor ec, MutableGraph dest, NodeList newNodes, EdgeSet newEdges) {
      prepare(target, source, dest);

      Map nodeMap = createNodeMap();

      Node n;

      if (nc != null) {
        while (nc.valid()) {
          n = nc.node();

          if (Flags.stop) {
            break;
          }

          // The filter is checked again here, so only accepted nodes reach createNode even when
          // the cursor did not come from filterNodes.
          if ((filter == null) || filter.acceptInsertion(n)) {
            Node copy = createNode(target, dest, n);

            // A null copy keeps the node out of the map, so edges touching it fall back to
            // mapNode's editor copy.
            if (copy != null) {
              nodeMap.put(n, copy);

              if (newNodes != null) {
                newNodes.add(copy);
              }
            }
          }

          nc.next();

          if (Flags.stop) {
            break;
          }
        }
      }
      Map edgeMap = createEdgeMap();

      if (ec != null) {
        while (ec.valid()) {
          Edge e = ec.edge();

          if (Flags.stop) {
            break;
          }

          if ((filter == null) || filter.acceptInsertion(e)) {
            Node src = e.source();
            Node trg = e.target();
            Node mappedSource = mapNode(source, src, dest, nodeMap);
            Node mappedTarget = mapNode(source, trg, dest, nodeMap);

            // An edge is created only when both ends map to a node; otherwise it appears in
            // neither edgeMap nor newEdges.
            if ((mappedSource != null) && (mappedTarget != null)) {
              Edge res = createEdge(target, dest, mappedSource, mappedTarget, e);

              if (res != null) {
                edgeMap.put(e, res);

                if (newEdges != null) {
                  newEdges.add(res);
                }
              }
            }
          }

          ec.next();

          if (Flags.stop) {
            break;
          }
        }
      }
      // finishCopy runs even after an early stop, with whatever the maps hold at that point.
      finishCopy(target, source, dest, nodeMap, edgeMap);
    }

    private Node mapNode(MutableGraph sourceGraph, Node oldNode, MutableGraph destGraph, Map nodeMap) {
      Node mappedNode;

      if ((mappedNode = (Node) nodeMap.get(oldNode)) != null) {
        // Nodes copied through this fallback are added neither to nodeMap nor to newNodes.
        return mappedNode;
      } else {
        // node not copied yet: let the editor copy it
        return GraphEditor.copyNode(owner, sourceGraph, oldNode, destGraph);
      }
    }

  }
