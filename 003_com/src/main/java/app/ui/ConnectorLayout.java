/*
 * Layout stage that moves edge end points onto computed connector routes. doLayout calls prepare
 * first. When the owning options report isSpreadParallel, it runs routeConnectors, which sets each
 * edge's own end points, and returns unless Flags.stop is set; otherwise spreadParallelEdges runs.
 * Both passes take the base RouteSpec from the value of the route edge stored for the root node,
 * build a Route for each edge end with Route.create, and read the placed point from one shared
 * Route of a fresh Channel. spreadParallelEdges groups edge ends with equal Routes into Bundles so
 * that every end in a bundle gets the same point.
 */
package app.ui;

import app.geom.Point2;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.layout.EdgeLayout;
import app.layout.LayoutGraph;
import app.layout.LayoutKeys;
import app.layout.LayoutStage;
import app.layout.NodeBounds;

import java.util.HashMap;
import java.util.Iterator;

/**
   * Connector layout stage that supports spreading and routing of edges.
   **/
  final class ConnectorLayout extends LayoutStage {

    /**
     * Supplies isSpreadParallel, which chooses between the two passes in doLayout.
     */
    private final ConnectorOptions owner;

    private ConnectorLayout(ConnectorOptions owner) {
      this.owner = owner;
    }

    @Override
    public boolean canLayout(LayoutGraph glG) {
      return isApplicable(glG);
    }

    @Override
    public void doLayout(LayoutGraph glG) {
      prepare(glG);

      // On this path spreadParallelEdges runs after routeConnectors only when Flags.stop is set on
      // return.
      if (owner.isSpreadParallel()) {
        routeConnectors(glG);

        if (!Flags.stop) {
          return;
        }
      }

      spreadParallelEdges(glG);
    }

    private void routeConnectors(LayoutGraph glG) {
      DataProvider dpRoutes = glG.getDataProvider(ConnectorOptions.ROUTE_KEY);
      DataProvider dpSPorts = glG.getDataProvider(LayoutKeys.SOURCE_PORT);
      DataProvider dpTPorts = glG.getDataProvider(LayoutKeys.TARGET_PORT);

      // Without route data or with an empty graph nothing is placed, and the root node lookup
      // below is not attempted.
      if ((dpRoutes == null) || (glG.nodeCount() <= 0)) {
        return;
      }

      // get base route specification
      RouteSpec spec = (RouteSpec) ((Edge) dpRoutes.get(glG.rootNode())).value();
      Channel chn = new Channel(ConnectorOptions.defaultStyle());

      // One Route is reused for every edge end: each segment is appended to it, and Route.endPoint
      // is read right after the append.
      Route ctx = chn.routeAt(0);

      for (EdgeCursor ec = glG.edges(); ec.valid(); ec.next()) {
        Edge edge = ec.edge();
        Edge redge = (Edge) dpRoutes.get(edge);

        Route r;

        // Route.create is called with true for the source end and false for the target end,
        // matching the ports checked below; a null result leaves that end unchanged.
        r = Route.create(spec, redge, true);

        // A source end is moved only when ConnectorOptions.hasPort reports a source port for the
        // edge.
        if ((r != null) && ConnectorOptions.hasPort(dpSPorts, edge)) {
          NodeBounds nb = glG.boxOf(edge.source());

          chn.setBounds(nb.x(), nb.y(), nb.width(), nb.height());
          ctx.append(r.segment());

          Point2 trgPos = Route.endPoint(ctx);
          EdgeLayout el = glG.edgeLayout(edge);

          if (!trgPos.equals(el.sourcePoint())) {
            el.setSourcePoint(trgPos);
          }
        }

        r = Route.create(spec, redge, false);

        if ((r != null) && ConnectorOptions.hasPort(dpTPorts, edge)) {
          NodeBounds nb = glG.boxOf(edge.target());

          chn.setBounds(nb.x(), nb.y(), nb.width(), nb.height());
          ctx.append(r.segment());

          Point2 trgPos = Route.endPoint(ctx);
          EdgeLayout el = glG.edgeLayout(edge);

          if (!trgPos.equals(el.targetPoint())) {
            el.setTargetPoint(trgPos);
          }
        }

        if (Flags.stop) {
          break;
        }
      }
    }

    private void spreadParallelEdges(LayoutGraph glG) {
      DataProvider dpRoutes = glG.getDataProvider(ConnectorOptions.ROUTE_KEY);

      if ((dpRoutes == null) || (glG.nodeCount() <= 0)) {
        return;
      }

      // get base route specification
      RouteSpec spec = (RouteSpec) ((Edge) dpRoutes.get(glG.rootNode())).value();
      Channel chn = new Channel(ConnectorOptions.defaultStyle());

      Route ctx = chn.routeAt(0);
      // Keys are Routes, so source and target ends whose Routes compare equal under equals and
      // hashCode share one Bundle and so one end point.
      HashMap select = new HashMap();

      for (EdgeCursor ec = glG.edges(); ec.valid(); ec.next()) {
        Edge edge = ec.edge();
        Edge redge = (Edge) dpRoutes.get(edge);

        Route r = Route.create(spec, redge, true);

        if (Flags.stop) {
          return;
        }

        if (r != null) {
          Bundle bundle = (Bundle) select.get(r);

          if (bundle == null) {
            bundle = new Bundle();
            select.put(r, bundle);
          }

          // A point is computed when the bundle needs a route, or when it is paired and this edge
          // is not a self-loop; otherwise the bundle keeps its stored point.
          if (bundle.needsRoute() || (bundle.isPaired() && !edge.isSelfLoop())) {
            NodeBounds nb = glG.boxOf(edge.source());

            chn.setBounds(nb.x(), nb.y(), nb.width(), nb.height());
            // Unlike routeConnectors, only the first segment is appended, placed against the
            // channel with the edge's source port.
            ctx.append(r.segment().first().place(chn, glG.sourcePort(edge)));

            bundle.setPoint(Route.endPoint(ctx));
          }
          // Every edge with a route is recorded, whether or not the point was recomputed, so the
          // second pass moves it too.
          bundle.addSource(edge);
        }

        r = Route.create(spec, redge, false);

        if (r != null) {
          Bundle bundle = (Bundle) select.get(r);

          if (bundle == null) {
            bundle = new Bundle();
            select.put(r, bundle);
          }

          if (bundle.needsRoute() || (bundle.isPaired() && !edge.isSelfLoop())) {
            NodeBounds nb = glG.boxOf(edge.target());

            chn.setBounds(nb.x(), nb.y(), nb.width(), nb.height());
            ctx.append(r.segment().first().place(chn, glG.targetPort(edge)));

            bundle.setPoint(Route.endPoint(ctx));
          }
          bundle.addTarget(edge);
        }

        if (Flags.stop) {
          break;
        }
      }

      // Second pass: edges added via addSource get the bundle point as their source point, and
      // addTarget edges get it as their target point.
      for (Iterator it = select.values().iterator(); it.hasNext();) {
        Bundle bundle = (Bundle) it.next();

        // set all source edges
        for (Iterator sit = bundle.sourceEdges(); sit.hasNext();) {
          EdgeLayout el = glG.edgeLayout((Edge) sit.next());

          el.setSourcePoint(bundle.point());

          if (Flags.stop) {
            break;
          }
        }

        // Returning here leaves this bundle's target edges and all later bundles unchanged.
        if (Flags.stop) {
          return;
        }

        // set all target edges
        for (Iterator sit = bundle.targetEdges(); sit.hasNext();) {
          EdgeLayout el = glG.edgeLayout((Edge) sit.next());

          el.setTargetPoint(bundle.point());

          if (Flags.stop) {
            break;
          }
        }
      }
    }
  }
