package graph.paths;

import graph.base.DataProvider;
import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.EdgeList;
import graph.base.EdgeSet;
import graph.base.MutableGraph;
import graph.base.Node;
import graph.base.NodeCursor;
import graph.base.NodeDataMap;
import graph.base.NodeIntMap;
import graph.base.NodeList;
import graph.base.PathList;
import graph.util.ArrayMaps;
import graph.util.EdgeRollback;
import graph.util.FifoQueue;
import graph.util.Maps;
import graph.util.heap.DistanceHeap;

/**
 * Algorithms for shortest paths.
 *
 * <p>
 * This class provides breadth-first search, acyclic, Dijkstra, bidirectional Dijkstra, Bellman-Ford
 * and all-pairs shortest path methods. Negative cost edges are supported by the Bellman-Ford
 * algorithm. Unreachable nodes have distance Double.POSITIVE_INFINITY.
 */
public class ShortestPaths {
	private ShortestPaths() {
	}

	/**
	 * Unweighted single source shortest paths. Explores the nodes of a graph by a breadth first
	 * traversal and sets the distance of each reached vertex. Its complexity is O(n + m) (i.e. linear in
	 * the size of the graph).
	 *
	 * @param Graph
	 *            the graph
	 * @param s
	 *            the origin vertex
	 * @param directed
	 *            whether edges are only followed from tail to head
	 * @param Distance
	 *            the array of shortest distances from s
	 */
	public static void distancesFrom(MutableGraph Graph, Node s, boolean directed, double[] Distance) {
		// The search indexes PredEdge by node index, so it is sized by nodeCount.
		Edge PredEdge[] = new Edge[Graph.nodeCount()];
		shortestPathTree(Graph, s, directed, Distance, PredEdge);
	}

	/**
	 * Breadth first traversal as in distancesFrom; PredEdge receives the preceding Edge of each node in
	 * the search tree.
	 */
	public static void shortestPathTree(MutableGraph Graph, Node s, boolean directed, double[] Distance,
			Edge PredEdge[]) {
		int n = Graph.nodeCount();
		int a;
		// Capacity n + 1 is enough because a node is only queued while its PredEdge is null, and
		// that entry is set at the same moment.
		FifoQueue f = new FifoQueue(n + 1);

		for (a = 0; a < n; a++) {
			PredEdge[a] = null;
			Distance[a] = Double.POSITIVE_INFINITY;
		}
		Distance[s.index()] = 0;
		// Marks the source as reached; cleared again at the end.
		PredEdge[s.index()] = Graph.sentinelEdge();

		f.add(s);
		while (!f.isEmpty()) {
			double dist;
			Node node = (Node) f.remove();
			// One more than the dequeued node's distance; the FIFO order makes this the hop count
			// of the first reach.
			dist = Distance[node.index()] + 1;
			for (Edge Edge = node.firstOut(); Edge != null; Edge = Edge.nextOut()) {
				// A null PredEdge means not yet reached. The source's sentinel keeps it from being
				// queued again.
				if (PredEdge[Edge.head().index()] == null) {
					PredEdge[Edge.head().index()] = Edge;
					Distance[Edge.head().index()] = dist;
					f.add(Edge.head());
				}
			}
			if (!directed) {
				for (Edge Edge = node.firstIn(); Edge != null; Edge = Edge.nextIn()) {
					if (PredEdge[Edge.tail().index()] == null) {
						PredEdge[Edge.tail().index()] = Edge;
						Distance[Edge.tail().index()] = dist;
						f.add(Edge.tail());
					}
				}
			}
		}
		PredEdge[s.index()] = null;
	}

	public static void shortestPathTreeInto(MutableGraph graph, Node source, boolean directed,
			NodeIntMap distance, NodeIntMap predecessor) {
		double[] dist = allocateVertexDoubles(graph);
		Edge[] pred = allocateEdgeArray(graph);
		shortestPathTree(graph, source, directed, dist, pred);
		copyVertexValues(graph, dist, distance);
		copyEdgeValues(graph, pred, predecessor);
	}

	/**
	 * Single source shortest paths in an acyclic graph. The nodes are scanned in topological order. Its
	 * complexity is O(n + m) (i.e. linear in the size of the graph).
	 *
	 * <p>
	 * Parameters dist and pred must be allocated arrays of size nodeCount.
	 *
	 * @param graph
	 *            the graph
	 * @param source
	 *            the origin vertex
	 * @param Cost
	 *            the array of edge costs
	 * @param dist
	 *            the array of shortest distances from source
	 * @return false iff the graph is not acyclic
	 */
	public static boolean potentialsConsistent(MutableGraph graph, Node source, double Cost[],
			double dist[]) {
		Edge pred[] = new Edge[graph.nodeCount()];
		return potentialsConsistentWithEdges(graph, source, Cost, dist, pred);
	}

	public static boolean potentialsConsistentWithEdges(MutableGraph graph, Node source, double Cost[],
			double dist[], Edge pred[]) {
		Node currentNode, orderedNodes[]; // Nodes in topological order.
		int a, b, n, order[], nodeIndex;
		n = graph.nodeCount();
		order = new int[n];
		// On a cycle this returns before dist and pred are written.
		if (!TopologicalOrder.assignOrder(graph, order))
			return false; // Cyclic
		orderedNodes = new Node[n];

		// Fill orderedNodes with the nodes in topological ordering
		for (NodeCursor nodeCursor = graph.nodes(); nodeCursor.hasNext(); nodeCursor.next()) {
			currentNode = nodeCursor.node();
			orderedNodes[order[currentNode.index()]] = currentNode;
		}
		for (a = 0; a < n; a++) {
			dist[a] = Double.POSITIVE_INFINITY;
			pred[a] = null;
		}
		dist[source.index()] = 0;
		// With no edges there is nothing to relax, so null is kept for the source instead of the
		// sentinel.
		pred[source.index()] = graph.edgeCount() == 0 ? null : graph.sentinelEdge();
		for (a = 0; a < n; a++) {
			currentNode = orderedNodes[a];
			nodeIndex = currentNode.index();
			// Every predecessor of a node comes earlier in topological order, so a node still
			// without pred here is unreachable and is skipped.
			if (pred[nodeIndex] != null) {
				double currentDist = dist[nodeIndex];
				for (Edge outEdge = currentNode.firstOut(); outEdge != null; outEdge = outEdge.nextOut()) {
					b = outEdge.id();
					int headIndex = outEdge.head().index();
					// Negative costs are fine here because all edges into a node are relaxed
					// before the node is scanned. Costs are indexed by edge id, labels by node
					// index.
					if (pred[headIndex] == null || currentDist + Cost[b] < dist[headIndex]) {
						pred[headIndex] = outEdge;
						dist[headIndex] = currentDist + Cost[b];
					}
				}
			}
		}
		// The sentinel is cleared so that path walks stop at the source.
		pred[source.index()] = null;
		return true;
	}

	public static boolean potentialsConsistentFrom(MutableGraph graph, Node source, DataProvider costMap,
			NodeIntMap distance, NodeIntMap predecessor) {
		double[] cost = valuesFromEdges(graph, costMap);
		double[] dist = allocateVertexDoubles(graph);
		Edge[] pred = allocateEdgeArray(graph);
		boolean result = potentialsConsistentWithEdges(graph, source, cost, dist, pred);
		copyVertexValues(graph, dist, distance);
		copyEdgeValues(graph, pred, predecessor);
		return result;
	}

	/**
	 * Calculates a shortest path between source and target node with non-negative costs, using
	 * Dijkstra's algorithm with a heap.
	 *
	 * @param graph
	 *            the graph
	 * @param source
	 *            the source node
	 * @param target
	 *            the target node
	 * @param Cost
	 *            the cost of an Edge
	 * @param pot
	 *            a potential added to the heap key of each node (pass null to suppress)
	 * @return the edges of the path, or an empty set if target is unreachable.
	 */
	public static EdgeSet shortestPath(MutableGraph graph, Node source, Node target, boolean directed,
			double Cost[], double pot[]) {
		Edge predecessor[] = new Edge[graph.nodeCount()];
		double dist[] = new double[graph.nodeCount()];
		double distance = searchCost(graph, source, target, directed, Cost, pot, dist, predecessor);
		if (distance == Double.POSITIVE_INFINITY)
			return new EdgeSet(); // Unreachable target.
		else
			return pathEdges(source, target, predecessor);
	}

	public static EdgeSet shortestPathFromMaps(MutableGraph graph, Node source, Node target,
			boolean directed, DataProvider costMap, DataProvider potMap) {
		double[] cost = valuesFromEdges(graph, costMap);
		double[] pot = valuesFromVertices(graph, potMap);
		return shortestPath(graph, source, target, directed, cost, pot);
	}

	public static double shortestPathCostEdges(MutableGraph graph, Node source, Node target,
			boolean directed, double Cost[], double pot[], Edge pred[]) {
		double dist[] = new double[graph.nodeCount()];
		return searchCost(graph, source, target, directed, Cost, pot, dist, pred);
	}

	public static double shortestPathCostInto(MutableGraph graph, Node source, Node target,
			boolean directed, DataProvider costMap, DataProvider potMap, NodeIntMap predecessor) {
		double[] cost = valuesFromEdges(graph, costMap);
		double[] pot = valuesFromVertices(graph, potMap);
		Edge[] pred = allocateEdgeArray(graph);
		double result = shortestPathCostEdges(graph, source, target, directed, cost, pot, pred);
		copyEdgeValues(graph, pred, predecessor);
		return result;
	}

	/**
	 * Dijkstra shortest path from source to target.
	 *
	 * @param graph
	 *            the graph
	 * @param source
	 *            source node
	 * @param target
	 *            target node, or null to reach all nodes
	 * @param Cost
	 *            the array of edge costs
	 * @param pot
	 *            the potential of a vertex, or null
	 * @param dist
	 *            array of distances
	 * @param pred
	 *            array of predecessor edges.
	 * @return the cost of the minimum cost path from node source to node target.
	 */
	private static double searchCost(MutableGraph graph, Node source, Node target,
			boolean directed, double Cost[], double pot[], double dist[], Edge pred[]) {
		DistanceHeap heap = new DistanceHeap(graph); // Nodes keyed by distance plus potential.
		int n = graph.nodeCount();

		// An empty graph returns before the source index is used.
		if (n == 0)
			return Double.POSITIVE_INFINITY;
		for (int a = 0; a < n; a++) { // Initialization of predecessors and distance labels.
			pred[a] = null;
			dist[a] = Double.POSITIVE_INFINITY;
		}
		dist[source.index()] = 0;
		heap.push(source, 0);

		while (!heap.isEmpty()) {
			double distance;
			double reducedCost;
			Node v, w;
			int wi;
			Node currentNode = heap.pop();

			// Returns as soon as target is popped. Labels of nodes still in the heap stay
			// tentative.
			if (target != null && target == currentNode)
				return dist[currentNode.index()];

			distance = dist[currentNode.index()];
			for (Edge outEdge = currentNode.firstOut(); outEdge != null; outEdge = outEdge.nextOut()) {
				v = outEdge.head();
				wi = v.index();
				reducedCost = distance + Cost[outEdge.id()];

				// A non-null pred, or being the source, means v already has a label. Then only a
				// strict decrease counts, and v is pushed again if it was already popped.
				// Otherwise this is the first reach of v.
				if (pred[wi] != null || v == source) {
					if (reducedCost < dist[wi]) {
						dist[wi] = reducedCost;
						// The heap key adds the potential, but dist keeps the plain path cost, so
						// returned distances do not depend on pot.
						double h = pot != null ? pot[wi] : 0;
						if (heap.contains(v))
							heap.decreaseKey(v, reducedCost + h);
						else
							heap.push(v, reducedCost + h);
						pred[wi] = outEdge;
					}
				} else {
					dist[wi] = reducedCost;
					double h = pot != null ? pot[wi] : 0;
					heap.push(v, reducedCost + h);
					pred[wi] = outEdge;
				}
			}
			if (!directed)
				for (Edge inEdge = currentNode.firstIn(); inEdge != null; inEdge = inEdge.nextIn()) {
					w = inEdge.tail();
					wi = w.index();
					reducedCost = distance + Cost[inEdge.id()];
					if (pred[wi] != null || w == source) {
						if (reducedCost < dist[wi]) {
							dist[wi] = reducedCost;
							double h = pot != null ? pot[wi] : 0;
							if (heap.contains(w))
								heap.decreaseKey(w, reducedCost + h);
							else
								heap.push(w, reducedCost + h);
							pred[wi] = inEdge;
						}
					} else {
						dist[wi] = reducedCost;
						double h = pot != null ? pot[wi] : 0;
						heap.push(w, reducedCost + h);
						pred[wi] = inEdge;
					}
				}
		}
		// The heap drained without popping target, either because target is unreachable or because
		// target is null and all nodes were wanted.
		return Double.POSITIVE_INFINITY;
	}

	/**
	 * Single source shortest paths with non-negative costs by Dijkstra's algorithm.
	 *
	 * @param graph
	 *            the graph
	 * @param source
	 *            the source node
	 * @param Cost
	 *            an m-vector of edge costs
	 * @param dist
	 *            an n-vector of distances from source
	 */
	public static void shortestPathsInto(MutableGraph graph, Node source, boolean directed,
			double Cost[], double dist[]) {
		Edge pred[] = new Edge[graph.nodeCount()];
		shortestPathsIntoEdges(graph, source, directed, Cost, dist, pred);
	}

	public static void shortestPathsIntoEdges(MutableGraph graph, Node source, boolean directed,
			double Cost[], double dist[], Edge pred[]) {
		searchCost(graph, source, null, directed, Cost, null, dist, pred);
	}

	public static void shortestPathsMapped(MutableGraph graph, Node source, boolean directed,
			DataProvider costMap, NodeIntMap distance, NodeIntMap predecessor) {
		double[] cost = valuesFromEdges(graph, costMap);
		double[] dist = allocateVertexDoubles(graph);
		Edge[] pred = allocateEdgeArray(graph);
		shortestPathsIntoEdges(graph, source, directed, cost, dist, pred);
		copyVertexValues(graph, dist, distance);
		copyEdgeValues(graph, pred, predecessor);
	}

	/**
	 * Cost of a shortest path from source to target found by bidirectional search; pred receives the
	 * edges of the path.
	 */
	public static double bidirectionalPathCost(MutableGraph graph, Node source, Node target,
			boolean directed, double Cost[], Edge pred[]) {
		return bidirectionalSearchCost(graph, source, target, directed, Cost, pred);
	}

	public static EdgeSet pathWithCosts(MutableGraph graph, Node source, Node target,
			boolean directed, double Cost[]) {
		Edge predecessor[] = new Edge[graph.nodeCount()];
		double distance = bidirectionalPathCost(graph, source, target, directed, Cost, predecessor);
		if (distance == Double.POSITIVE_INFINITY)
			return new EdgeSet(); // Unreachable target.
		else
			return pathEdges(source, target, predecessor);
	}

	public static EdgeSet pathByMap(MutableGraph graph, Node source, Node target, boolean directed,
			DataProvider costMap) {
		double[] cost = valuesFromEdges(graph, costMap);
		return pathWithCosts(graph, source, target, directed, cost);
	}

	public static double pathCostInto(MutableGraph graph, Node source, Node target, boolean directed,
			DataProvider costMap, NodeIntMap predecessor) {
		double[] cost = valuesFromEdges(graph, costMap);
		Edge[] pred = allocateEdgeArray(graph);
		double result = bidirectionalSearchCost(graph, source, target, directed, cost, pred);
		copyEdgeValues(graph, pred, predecessor);
		return result;
	}

	/**
	 * Bidirectional Dijkstra search: one search runs from source, the other from target, until they
	 * meet. Negative costs are not supported.
	 *
	 * @param graph
	 *            the graph
	 * @param source
	 *            source node
	 * @param target
	 *            target node
	 * @param Cost
	 *            an array of edge costs
	 * @param pred
	 *            array of predecessor edges.
	 * @return the value of a minimum cost path from node source to node target.
	 */
	private static double bidirectionalSearchCost(MutableGraph graph, Node source, Node target,
			boolean directed, double Cost[], Edge pred[]) {
		Node s[] = new Node[2];
		double distLabels[][], totalCost;
		Edge preds[][];
		DistanceHeap[] heaps = new DistanceHeap[2];
		boolean noPathYet;

		s[0] = source;
		s[1] = target;
		distLabels = new double[2][graph.nodeCount()];
		preds = new Edge[2][graph.nodeCount()];
		heaps[0] = new DistanceHeap(graph); // search from source
		heaps[1] = new DistanceHeap(graph); // search from target
		heaps[0].push(s[0], 0);
		heaps[1].push(s[1], 0);
		// When source equals target, cost 0 is valid at once. The join test then succeeds as soon
		// as the backward search pops target.
		noPathYet = source != target;
		totalCost = 0;

		while (!heaps[0].isEmpty() || !heaps[1].isEmpty()) {
			for (int i = 0; i < 2; i++) {
				if (heaps[i].isEmpty())
					continue;

				Node top = heaps[i].pop();
				int ti = top.index();

				// Join only when three things hold: top was reached by the other search or is its
				// start, the other search has already popped it, and the two labels add up to the
				// best meeting cost seen so far.
				if ((s[1 - i] == top || preds[1 - i][ti] != null) && !heaps[1 - i].contains(top)
						&& distLabels[0][ti] + distLabels[1][ti] == totalCost) {
					// Join the half from source and the half to target at top.
					Node nod = top;
					int ni = nod.index();
					// Copy the source half by following the forward tree from top back to source.
					while (nod != source) {
						pred[ni] = preds[0][ni];
						nod = pred[ni].other(nod);
						ni = nod.index();
					}
					nod = top;
					ni = nod.index();
					Edge e;
					// The backward tree stores at each node the edge toward target. Storing that
					// edge at its far end turns it into a source-to-target predecessor. The walk
					// stops at target, whose entry stays null.
					while ((e = preds[1][ni]) != null) {
						nod = e.other(nod);
						ni = nod.index();
						pred[ni] = e;
					}
					return totalCost;
				}

				// For directed graphs, the forward search follows out-edges and the backward
				// search follows in-edges. For undirected graphs, both searches follow both kinds.
				if (!directed || i == 0)
					for (Edge outEdge = top.firstOut(); outEdge != null; outEdge = outEdge.nextOut()) {
						Node w = outEdge.other(top);
						int wi = w.index();
						double cost = distLabels[i][ti] + Cost[outEdge.id()];
						if (preds[i][wi] == null && w != s[i]) {
							distLabels[i][wi] = cost;
							heaps[i].push(w, cost);
						} else if (cost < distLabels[i][wi]) {
							heaps[i].decreaseKey(w, cost);
							distLabels[i][wi] = cost;
						} else
							continue;
						preds[i][wi] = outEdge;
						// w has been touched by both searches, so the sum of its two labels is the
						// cost of a full path. Only the smallest such sum is kept.
						if ((w == s[1 - i] || preds[1 - i][wi] != null)
								&& (noPathYet || distLabels[0][wi] + distLabels[1][wi] < totalCost)) {
							noPathYet = false;
							totalCost = distLabels[0][wi] + distLabels[1][wi];
						}
					}

				if (!directed || i == 1)
					for (Edge inEdge = top.firstIn(); inEdge != null; inEdge = inEdge.nextIn()) {
						Node w = inEdge.other(top);
						int wi = w.index();
						double cost = distLabels[i][ti] + Cost[inEdge.id()];
						if (preds[i][wi] == null && w != s[i]) {
							distLabels[i][wi] = cost;
							heaps[i].push(w, cost);
						} else if (cost < distLabels[i][wi]) {
							heaps[i].decreaseKey(w, cost);
							distLabels[i][wi] = cost;
						} else
							continue;
						preds[i][wi] = inEdge;
						if ((w == s[1 - i] || preds[1 - i][wi] != null)
								&& (noPathYet || distLabels[0][wi] + distLabels[1][wi] < totalCost)) {
							noPathYet = false;
							totalCost = distLabels[0][wi] + distLabels[1][wi];
						}
					}
			}
		}
		// No meeting point was found. Only target's entry is cleared; other entries of pred are
		// left as they were.
		pred[target.index()] = null;
		return Double.POSITIVE_INFINITY;
	}

	/**
	 * Single source shortest paths by FIFO Bellman-Ford, which allows negative edge costs. Its
	 * complexity is O(n*m).
	 *
	 * @param graph
	 *            the graph
	 * @param s
	 *            source node
	 * @param Cost
	 *            array of edge costs
	 * @param dist
	 *            array of distances
	 * @return true if no negative cycle is reachable from source
	 */
	public static boolean isReachableWithin(MutableGraph graph, Node s, boolean directed,
			double[] Cost, double[] dist) {
		Edge pred[] = new Edge[graph.nodeCount()];
		return bellmanFordPasses(graph, s, directed, Cost, dist, pred);
	}

	public static boolean bellmanFordPasses(MutableGraph graph, Node s, boolean directed,
			double[] Cost, double[] dist, Edge[] pred) {
		Node node;
		int n = graph.nodeCount();
		int i = 0;
		boolean inQueue[], flags[];

		if (n == 0)
			return true;
		// Capacity n + 1 holds each node at most once, which inQueue guarantees, plus one null
		// separator.
		FifoQueue scanning = new FifoQueue(n + 1);

		inQueue = new boolean[n];
		for (int a = 0; a < n; a++) {
			pred[a] = null;
			dist[a] = Double.POSITIVE_INFINITY;
		}
		dist[s.index()] = 0;
		scanning.add(s);
		inQueue[s.index()] = true;
		// null separates the passes
		scanning.add(null);

		// i counts finished passes, each ended by the null separator. Without a reachable negative
		// cycle, labels settle within n - 1 passes and the queue empties. If it still holds nodes
		// after n passes, a cycle keeps lowering labels.
		while (i < n) {
			node = (Node) scanning.remove();
			if (node == null) {
				i++;
				// An empty queue right after a separator means the last pass changed no label, so
				// dist and pred are final.
				if (scanning.isEmpty())
					return true; // No negative cycle is reachable
				scanning.add(null);
				continue;
			}
			inQueue[node.index()] = false;
			double distance = dist[node.index()];
			for (Edge Edge = node.firstOut(); Edge != null; Edge = Edge.nextOut()) {
				// A non-source node is taken on its first reach. The source itself is only updated
				// on a strict decrease of its 0 label, which only a negative cycle through it can
				// cause.
				if (pred[Edge.head().index()] == null && Edge.head() != s
						|| distance + Cost[Edge.id()] < dist[Edge.head().index()]) {
					dist[Edge.head().index()] = distance + Cost[Edge.id()];
					pred[Edge.head().index()] = Edge;
					if (!inQueue[Edge.head().index()]) {
						scanning.add(Edge.head());
						inQueue[Edge.head().index()] = true;
					}
				}
			}
			if (!directed)
				for (Edge Edge = node.firstIn(); Edge != null; Edge = Edge.nextIn()) {
					if (pred[Edge.tail().index()] == null && Edge.tail() != s
							|| distance + Cost[Edge.id()] < dist[Edge.tail().index()]) {
						dist[Edge.tail().index()] = distance + Cost[Edge.id()];
						pred[Edge.tail().index()] = Edge;
						if (!inQueue[Edge.tail().index()]) {
							scanning.add(Edge.tail());
							inQueue[Edge.tail().index()] = true;
						}
					}
				}
		}
		// The source only gets a predecessor when a path back to it costs less than 0, i.e. it
		// lies on a negative cycle.
		if (pred[s.index()] != null)
			return false; // The source lies on a negative cycle
		boolean[] reached = new boolean[graph.nodeCount()];
		flags = new boolean[graph.edgeCount()];
		Edge OldEdge;

		// Flag every edge that is not the predecessor edge of its head
		for (EdgeCursor ec = graph.edges(); ec.hasNext(); ec.next()) {
			OldEdge = ec.edge();
			if (OldEdge != pred[OldEdge.head().index()]) {
				flags[OldEdge.id()] = true;
			}
		}
		// If the graph is undirected, also every edge that is not the predecessor edge of its tail
		if (!directed) {
			for (EdgeCursor ec = graph.edges(); ec.hasNext(); ec.next()) {
				OldEdge = ec.edge();
				if (OldEdge != pred[OldEdge.tail().index()]) {
					flags[OldEdge.id()] = true;
				}
			}
		}
		ReachabilityMarker.markNodes(graph, s, directed, flags, reached);

		// The nodes still queued after n passes lie on or behind a negative cycle. A depth-first
		// walk from each of them rewrites the predecessors of marked nodes.
		boolean[] visited = new boolean[graph.nodeCount()];
		for (NodeCursor c = graph.nodes(); c.hasNext(); c.next()) {
			Node current = c.node();
			int ci = current.index();
			if (inQueue[ci] && !visited[ci])
				markReachableVertices(graph, current, directed, reached, visited, pred);
		}
		// This point is only reached after n unsettled passes, so the result is always false here.
		return false;
	}

	/**
	 * Bellman-Ford with edge costs taken from a map; distances and predecessors are written to maps.
	 *
	 * @return true if no negative cycle is reachable from source
	 */
	public static boolean bellmanFordMapped(MutableGraph graph, Node source, boolean directed,
			DataProvider costMap, NodeIntMap distance, NodeIntMap predecessor) {
		double[] cost = valuesFromEdges(graph, costMap);
		double[] dist = allocateVertexDoubles(graph);
		Edge[] pred = allocateEdgeArray(graph);
		boolean result = bellmanFordPasses(graph, source, directed, cost, dist, pred);
		copyVertexValues(graph, dist, distance);
		copyEdgeValues(graph, pred, predecessor);
		return result;
	}

	/**
	 * Visits recursively all not yet visited nodes reachable from s. A reached node whose mark is set
	 * gets the edge it was reached by as its predecessor.
	 *
	 * @param graph
	 *            Graph.
	 * @param s
	 *            Node.
	 * @param directed
	 *            Flag.
	 * @param mark
	 *            mark.
	 * @param visited
	 *            scan array.
	 * @param pred
	 *            predecessor array.
	 */
	private static void markReachableVertices(MutableGraph graph, Node s, boolean directed,
			boolean[] mark, boolean[] visited, Edge[] pred) {
		visited[s.index()] = true;

		for (Edge Edge = s.firstOut(); Edge != null; Edge = Edge.nextOut())
			if (!visited[Edge.head().index()]) {
				if (mark[Edge.head().index()] == true)
					pred[Edge.head().index()] = Edge;
				markReachableVertices(graph, Edge.head(), directed, mark, visited, pred);
			}
		if (!directed)
			for (Edge Edge = s.firstIn(); Edge != null; Edge = Edge.nextIn())
				if (!visited[Edge.tail().index()]) {
					if (mark[Edge.tail().index()] == true)
						pred[Edge.tail().index()] = Edge;
					markReachableVertices(graph, Edge.tail(), directed, mark, visited, pred);
				}
	}

	/**
	 * Single source shortest paths. Uses the acyclic method for directed acyclic graphs, Dijkstra if no
	 * edge cost is negative and Bellman-Ford otherwise.
	 *
	 * @param graph
	 * @param s
	 * @param Cost
	 * @param dist
	 * @return true iff all shortest paths exist.
	 */
	public static boolean shortestPathsExist(MutableGraph graph, Node s, boolean directed,
			double Cost[], double dist[]) {
		Edge pred[] = new Edge[graph.nodeCount()];
		return shortestPathsExistEdges(graph, s, directed, Cost, dist, pred);
	}

	/**
	 * Parameters dist and pred must be allocated arrays of size nodeCount.
	 *
	 * @param graph
	 * @param s
	 * @param Cost
	 * @param dist
	 * @param pred
	 * @return true iff all shortest paths exist.
	 */
	public static boolean shortestPathsExistEdges(MutableGraph graph, Node s, boolean directed,
			double Cost[], double dist[], Edge pred[]) {
		// A directed acyclic graph is solved in linear time even with negative costs. If the graph
		// is cyclic, the topological method writes nothing and the checks below run instead.
		if (directed && potentialsConsistentWithEdges(graph, s, Cost, dist, pred))
			return true; // Fast pass
		else {
			boolean b = true, b1;
			// The cursor only advances on non-negative costs. The loop breaks at the first
			// negative one.
			for (EdgeCursor c = graph.edges(); c.hasNext();) {
				b1 = Cost[c.edge().id()] < 0;
				if (b1) {
					b = false;
					break;
				} else {
					c.next();
					continue;
				}
			}
			// With no negative cost, no negative cycle can exist, so Dijkstra's result is always
			// reported as valid.
			if (b) {
				shortestPathsIntoEdges(graph, s, directed, Cost, dist, pred);
				return true;
			}
		}
		return bellmanFordPasses(graph, s, directed, Cost, dist, pred);
	}

	public static boolean shortestPathsExistMapped(MutableGraph graph, Node source, boolean directed,
			DataProvider costMap, NodeIntMap distance, NodeIntMap predecessor) {
		double[] cost = valuesFromEdges(graph, costMap);
		double[] dist = allocateVertexDoubles(graph);
		Edge[] pred = allocateEdgeArray(graph);
		boolean result = shortestPathsExistEdges(graph, source, directed, cost, dist, pred);
		copyVertexValues(graph, dist, distance);
		copyEdgeValues(graph, pred, predecessor);
		return result;
	}

	/**
	 * All pairs shortest paths. A temporary node joined to every node yields potentials by
	 * Bellman-Ford; the edge costs are reweighted with these potentials and Dijkstra is run from every
	 * node. The Cost array itself is not changed.
	 *
	 * @param graph
	 *            graph.
	 * @param directed
	 *            Flag.
	 * @param Cost
	 *            a vector of edge costs.
	 * @param dist
	 *            a matrix of distances from all sources.
	 * @return false iff a negative cycle was found.
	 */
	public static boolean updateDistanceMatrix(MutableGraph graph, boolean directed, double Cost[],
			double dist[][]) {
		double adjEdge[], xdist[];
		EdgeSet addedEdges;

		Edge predEdge[];
		int i0 = graph.edgeCount(), a;
		addedEdges = new EdgeSet();

		// Temporary node with an edge to every other node.
		Node n = graph.addNode();
		for (NodeCursor c = graph.nodes(); c.hasNext(); c.next())
			if (c.node() != n)
				addedEdges.addFirst(graph.addEdge(n, c.node()));
		adjEdge = new double[graph.edgeCount()];
		xdist = new double[graph.nodeCount()];
		predEdge = new Edge[graph.nodeCount()];
		// Only the first i0 ids get real costs. The edges from the temporary node keep cost 0, so
		// every potential in xdist is at most 0. This relies on the original edges having ids
		// below i0.
		System.arraycopy(Cost, 0, adjEdge, 0, i0);

		if (!bellmanFordPasses(graph, n, directed, adjEdge, xdist, predEdge))
			a = 1;
		else
			a = 0;
		// The temporary node and its edges are removed before either return, so the caller's graph
		// has its old shape even when a negative cycle is found.
		while (!addedEdges.isEmpty())
			graph.removeEdge(addedEdges.pollAny());
		graph.removeNode(n);
		if (a == 1)
			return false;
		for (EdgeCursor e = graph.edges(); e.hasNext(); e.next()) {
			i0 = e.edge().id();
			// Reduced cost p(tail) + c - p(head) is never negative, because Bellman-Ford
			// guarantees p(head) <= p(tail) + c. With p(u) = -2, c = 1 and p(v) = -3 the new cost
			// is -2 + 1 + 3 = 2, so Dijkstra is valid on adjEdge.
			adjEdge[i0] = xdist[e.edge().tail().index()] + Cost[i0] - xdist[e.edge().head().index()];
		}
		for (NodeCursor nodeCursor = graph.nodes(); nodeCursor.hasNext(); nodeCursor.next()) {
			shortestPathsIntoEdges(graph, nodeCursor.node(), directed, adjEdge,
					dist[nodeCursor.node().index()], predEdge);
		}
		// Math.min lets a dist matrix with fewer rows than nodes be filled partly instead of
		// overrunning it.
		i0 = Math.min(graph.nodeCount(), dist.length);
		for (a = 0; a < i0; a++) {
			double p = xdist[a];
			int j0 = Math.min(graph.nodeCount(), xdist.length);
			for (int k = 0; k < j0; k++) {
				// Undo the reweighting: the true distance is d'(a,k) - p(a) + p(k). With d' = 2,
				// p(a) = -2 and p(k) = -3 this gives 2 + 2 - 3 = 1. An infinite entry stays
				// infinite.
				dist[a][k] += xdist[k] - p;
			}
		}
		return true;
	}

	/**
	 * Marks all edges from source to target that belong to any path with a minimum number of edges.
	 *
	 * @param graph
	 *            the graph
	 * @param source
	 *            source node
	 * @param target
	 *            target node
	 * @param marks
	 *            receives true for every such edge.
	 */
	public static void markAugmentingEdges(MutableGraph graph, Node source, Node target,
			boolean directed, NodeDataMap marks) {
		if (graph.isEmpty())
			return;

		NodeIntMap levels = Maps.intMapOf(new int[graph.nodeCount()]);
		NodeIntMap visited = Maps.boolMapOf(new boolean[graph.nodeCount()]);
		NodeList layer[] = LayerPartitioner.partition(graph, new NodeList(source), directed, levels);
		// k is the layer just before target. An edge lies on a minimum-edge path when its head's
		// level is its tail's level plus one.
		int k = levels.getInt(target) - 1, l0;

		for (Edge e = target.firstIn(); e != null; e = e.nextIn()) {
			l0 = levels.getInt(e.tail());
			int h0 = levels.getInt(e.head());
			if (l0 + 1 == h0) {
				marks.put(e, true);
				visited.put(e.tail(), true);
			}
		}
		if (!directed) {
			for (Edge e = target.firstOut(); e != null; e = e.nextOut()) {
				l0 = levels.getInt(e.head());
				int h0 = levels.getInt(e.tail());
				if (l0 + 1 == h0) {
					marks.put(e, true);
					visited.put(e.head(), true);
				}
			}
		}

		// Only nodes already reached from target expand, so marks stay on paths that end at
		// target.
		while (k > 0) {
			for (NodeCursor i = layer[k].nodes(); i.hasNext(); i.next()) {
				if (!visited.getBool(i.node()))
					continue;
				for (Edge e = i.node().firstIn(); e != null; e = e.nextIn()) {
					l0 = levels.getInt(e.tail());
					int h0 = levels.getInt(e.head());
					if (l0 + 1 == h0) {
						marks.put(e, true);
						visited.put(e.tail(), true);
					}
				}
				if (!directed)
					for (Edge e = i.node().firstOut(); e != null; e = e.nextOut()) {
						l0 = levels.getInt(e.head());
						int h0 = levels.getInt(e.tail());
						if (l0 + 1 == h0) {
							marks.put(e, true);
							visited.put(e.head(), true);
						}
					}
			}
			k--;
		}
	}

	/**
	 * Computes shortest paths from s0 to sink for the given k by means of KShortestPaths.
	 *
	 * @param graph
	 *            the graph
	 * @param cost
	 *            edge costs
	 * @param s0
	 *            source node
	 * @param sink
	 *            target node
	 * @param k
	 */
	public static EdgeList kthShortestPath(MutableGraph graph, DataProvider cost, Node s0, Node sink,
			int k) {
		KShortestPaths s;
		s = new KShortestPaths();
		return s.enumerate(graph, cost, s0, sink, k);
	}

	public static PathList kthShortestPathAlt(MutableGraph graph, DataProvider cost, Node s0,
			Node sink, int k) {
		KShortestPaths s0by;
		s0by = new KShortestPaths();
		return s0by.enumerateAlt(graph, cost, s0, sink, k);
	}

	/**
	 * Returns an array of edge costs in which each edge has cost 1.0.
	 */
	public static double[] unitDistances(MutableGraph graph) {
		double[] result = new double[graph.edgeCount()];
		for (int a = 0; a < graph.edgeCount(); a++)
			result[a] = 1.0;
		return result;
	}

	/**
	 * Given the edges of a shortest path tree rooted at s, this method computes the nodes of the path to
	 * the node t. The list is empty if t has no predecessor edge.
	 *
	 * @param pred
	 *            a path tree computed by, e.g., ShortestPaths.shortestPathTree
	 */
	public static NodeList pathVertices(Node s, Node t, Edge pred[]) {
		return pathVerticesFromMap(s, t, ArrayMaps.ofEdges(pred));
	}

	/**
	 * The walk stops at the first node without a predecessor edge; s is not consulted. If t itself
	 * has none, including t equal to s, the list is empty.
	 */
	public static NodeList pathVerticesFromMap(Node s, Node t, DataProvider pred) {
		Node currNode = t;
		NodeList nodes = new NodeList();
		Edge incomingEdge = (Edge) pred.get(t);

		if (incomingEdge != null) {
			nodes.addFirst(t);
			while (incomingEdge != null) {
				currNode = incomingEdge.other(currNode);
				nodes.addFirst(currNode);
				incomingEdge = (Edge) pred.get(currNode);
			}
		}
		return nodes;
	}

	public static EdgeSet pathEdges(Node s, Node t, Edge pred[]) {
		return pathEdgesFromMap(s, t, ArrayMaps.ofEdges(pred));
	}

	public static EdgeSet pathEdgesFromMap(Node s, Node t, DataProvider pred) {
		Node currNode = t;
		EdgeSet edges = new EdgeSet();
		Edge incomingEdge = (Edge) pred.get(t);

		// The set is empty when t has no predecessor edge.
		while (incomingEdge != null) {
			edges.addFirst(incomingEdge);
			currNode = incomingEdge.other(currNode);
			incomingEdge = (Edge) pred.get(currNode);
		}
		return edges;
	}

	private static double[] valuesFromEdges(MutableGraph graph, DataProvider map) {
		double[] result = new double[graph.edgeCount()];
		for (EdgeCursor c = graph.edges(); c.hasNext(); c.next())
			result[c.edge().id()] = map.getDouble(c.edge());
		return result;
	}

	private static double[] valuesFromVertices(MutableGraph graph, DataProvider map) {
		double[] result = new double[graph.nodeCount()];
		for (NodeCursor c = graph.nodes(); c.hasNext(); c.next())
			result[c.node().index()] = map.getDouble(c.node());
		return result;
	}

	private static double[] allocateVertexDoubles(MutableGraph graph) {
		return new double[graph.nodeCount()];
	}

	/**
	 * Predecessor edges are stored per node, so the array has one slot per node.
	 */
	private static Edge[] allocateEdgeArray(MutableGraph graph) {
		return new Edge[graph.nodeCount()];
	}

	private static void copyVertexValues(MutableGraph graph, double[] values, NodeIntMap map) {
		for (NodeCursor c = graph.nodes(); c.hasNext(); c.next())
			map.put(c.node(), values[c.node().index()]);
	}

	private static void copyEdgeValues(MutableGraph graph, Edge[] values, NodeIntMap map) {
		for (NodeCursor c = graph.nodes(); c.hasNext(); c.next())
			map.put(c.node(), values[c.node().index()]);
	}

	/**
	 * Collects the nodes and edges of the breadth first layers around source, up to maxLength layers.
	 * If selection is not null, the result is then restricted to the nodes and edges on layered paths
	 * from source to the selected nodes.
	 */
	public static void enumerateLayeredPaths(MutableGraph graph, Node source,
			DataProvider selection, boolean directed, int maxLength, EdgeSet outEdgeSet,
			NodeList outNodes) {
		if (source == null || maxLength < 1
				|| (outEdgeSet == null && outNodes == null))
			return;
		if (outNodes != null)
			outNodes.clear();
		if (outEdgeSet != null)
			outEdgeSet.clear();
		NodeList visitedNodes = outNodes != null ? outNodes : new NodeList();
		// Level 0 means unvisited, which is why the source starts at level 1.
		NodeIntMap levels = Maps.intMapOf(new int[graph.nodeCount()]);
		int layer;
		FifoQueue scanning = new FifoQueue(graph.nodeCount() + 1);
		// Separates consecutive layers in the queue.
		Object overflow = new Object();
		Node n;

		scanning.push(source);
		scanning.push(overflow);
		levels.put(source, 1);
		visitedNodes.add(source);
		layer = 2;

		// When only the separator is left, no node is pending.
		while (scanning.size() > 1) {
			if (scanning.peek() == overflow) {
				// The separator moves to the back once the current layer is done. With maxLength
				// 1, the source gets level 1 and its neighbours level 2, and the next separator
				// stops the search because 2 > 1. So maxLength counts edges from the source.
				scanning.push(scanning.pop());

				if (layer > maxLength)
					break;
				layer++;
			}
			n = (Node) scanning.pop();
			for (Edge e = n.firstOut(); e != null; e = e.nextOut()) {
				Node m = e.head();
				int levelForM = levels.getInt(m);

				if (levelForM == 0) {
					scanning.push(m);
					levels.put(m, layer);
					if (outEdgeSet != null)
						outEdgeSet.add(e);
					visitedNodes.add(m);
				} else if (levelForM == layer && outEdgeSet != null)
					outEdgeSet.add(e);
			}
			if (directed)
				continue;
			for (Edge e = n.firstIn(); e != null; e = e.nextIn()) {
				Node m = e.tail();
				int levelForM = levels.getInt(m);
				if (levelForM == 0) {
					scanning.push(m);
					levels.put(m, layer);
					if (outEdgeSet != null)
						outEdgeSet.add(e);
					visitedNodes.add(m);
				} else if (levelForM == layer && outEdgeSet != null)
					outEdgeSet.add(e);
			}
		}

		if (selection == null)
			return;
		scanning.clear();
		for (NodeCursor i = visitedNodes.nodes(); i.hasNext(); i.next()) {
			n = i.node();
			if (selection.getBool(n)) {
				// A negative level marks a node as lying on a kept path. Its absolute value is
				// still its level.
				levels.put(n, -levels.getInt(n));
				scanning.push(n);
			}
		}
		// This must stay after the loop above, because visitedNodes may be outNodes itself. The
		// second pass rebuilds the outputs from the selected nodes only.
		if (outNodes != null)
			outNodes.clear();
		if (outEdgeSet != null)
			outEdgeSet.clear();

		while (!scanning.isEmpty()) {
			n = (Node) scanning.pop();
			layer = -levels.getInt(n);
			if (outNodes != null)
				outNodes.add(n);
			for (Edge e = n.firstIn(); e != null; e = e.nextIn()) {
				Node m = e.tail();
				int levelForM = levels.getInt(m);
				// Keep an edge whose other end lies exactly one level lower. An already marked end
				// only adds the edge; an unmarked one is marked and queued.
				if (levelForM < 0 && -levelForM + 1 == layer) {
					if (outEdgeSet != null)
						outEdgeSet.add(e);
				} else if (levelForM > 0 && levelForM + 1 == layer) {
					if (outEdgeSet != null)
						outEdgeSet.add(e);
					scanning.push(m);
					levels.put(m, -levelForM);
				}
			}
			if (directed)
				continue;
			for (Edge e = n.firstOut(); e != null; e = e.nextOut()) {
				Node m = e.head();
				int levelForM = levels.getInt(m);
				if (levelForM < 0 && -levelForM + 1 == layer) {
					if (outEdgeSet != null)
						outEdgeSet.add(e);
				} else if (levelForM > 0 && levelForM + 1 == layer) {
					if (outEdgeSet != null)
						outEdgeSet.add(e);
					scanning.push(m);
					levels.put(m, -levelForM);
				}
			}
		}
	}

	/**
	 * Computes a pair of paths from source to target on a copy of the graph. Returns null if target is
	 * not reachable from source.
	 */
	public static final EdgeSet[] disjointPathPair(
			MutableGraph graph, Node source, Node target, boolean directed,
			DataProvider shortestPathCost) {
		// The work is done on a copy, so twins and hidden edges never touch the caller's graph.
		// The result edges are mapped back with toOriginal.
		GraphCopy cpy = new GraphCopy(graph);
		NodeDataMap cost = Maps.newNodeDataMap();
		cpy.copyCosts(cpy.edges(), shortestPathCost, cost);
		EdgeSet p[] = computeDisjointPairs(
				cpy, cpy.toCopy(source), cpy.toCopy(target),
				directed, cost);
		if (p != null) {
			p = new EdgeSet[] {
					cpy.toOriginal(p[0]), cpy.toOriginal(p[1])
			};
		}
		return p;
	}

	private static final EdgeSet[] computeDisjointPairs(
			MutableGraph graph, Node source, Node target, boolean directed,
			DataProvider shortestPathCost) {
		EdgeSet mark = new EdgeSet(), paths[];
		NodeDataMap oldCost, reverse = null, pathMark;
		NodeIntMap shortestPath;
		EdgeRollback rec;
		NodeIntMap distance, predecessor;

		oldCost = Maps.newNodeDataMap();
		// For undirected graphs, each edge gets a reversed twin with the same cost so the searches
		// can run directed. reverse maps each twin to its original, and mark collects the twins
		// for removal.
		if (!directed) {
			// Add a reversed copy of every edge.
			reverse = Maps.newNodeDataMap();
			EdgeCursor ec = graph.edges();
			// The loop runs initialEdgeCount times, so the number of edges copied is fixed before
			// any twin is added.
			for (int j = graph.initialEdgeCount(); j > 0; j--) {
				Edge e = ec.edge();
				oldCost.put(e, shortestPathCost.getDouble(e));
				Edge f = graph.addEdge(e.head(), e.tail());
				reverse.put(f, e);
				mark.add(f);
				oldCost.put(f, shortestPathCost.getDouble(e));
				ec.next();
			}
			shortestPathCost = oldCost;
			oldCost = Maps.newNodeDataMap();
		}

		distance = Maps.newNodeIntMap();
		predecessor = Maps.newNodeIntMap();
		shortestPathsExistMapped(graph, source, true, shortestPathCost, distance, predecessor);
		// Target is unreachable, so the twins are removed and no pair is returned.
		if (predecessor.get(target) == null) {
			for (EdgeCursor c = mark.edges(); c.hasNext(); c.next())
				graph.removeEdge(c.edge());
			return null;
		}
		rec = new EdgeRollback(graph);

		for (EdgeCursor c = graph.edges(); c.hasNext(); c.next()) {
			Edge e = c.edge();
			double t = distance.getDouble(e.tail());
			double h = distance.getDouble(e.head());
			// Reduced cost c - d(head) + d(tail) is 0 on shortest-path edges and never negative on
			// reached ones. With d(tail) = 3, c = 2 and d(head) = 4 it is 1.
			oldCost.put(e, shortestPathCost.getDouble(e) - h + t);

			if (e.head() == source)
				rec.record(e);
		}
		pathMark = Maps.newNodeDataMap();
		for (EdgeCursor c = pathEdgesFromMap(source, target, predecessor).edges(); c.hasNext(); c
				.next()) {
			Edge e = c.edge();
			// The first path's edges are hidden and marked 1 before the second search runs on the
			// reduced costs.
			graph.hideEdge(e);
			pathMark.put(e, 1);
		}

		shortestPath = Maps.newNodeIntMap();
		shortestPathsExistMapped(graph, source, true, oldCost, Maps.newNodeIntMap(), shortestPath);
		paths = null;
		if (shortestPath.get(target) != null) {
			for (EdgeCursor e = pathEdgesFromMap(source, target, shortestPath).edges(); e
					.hasNext(); e.next()) {
				if (pathMark.getInt(e.edge()) == 1)
					pathMark.put(e.edge(), 2);
			}
			paths = new EdgeSet[2];
			// Both paths are built from the two trees with their roles swapped.
			paths[0] = buildPath(
					graph, source, target, shortestPath, predecessor, pathMark, reverse);
			paths[1] = buildPath(
					graph, source, target, predecessor, shortestPath, pathMark, reverse);
		}

		// Restore what was recorded, hide every path-marked edge, then remove the twins.
		rec.rollback();
		for (EdgeCursor c = graph.edges(); c.hasNext(); c.next())
			if (pathMark.getInt(c.edge()) != 0)
				graph.hideEdge(c.edge());
		for (EdgeCursor c = mark.edges(); c.hasNext(); c.next())
			graph.removeEdge(c.edge());
		return paths;
	}

	private static EdgeSet buildPath(
			MutableGraph graph, Node source, Node target, NodeIntMap shortestPath,
			NodeIntMap shortestPath0, DataProvider pathMark,
			DataProvider reverse) {
		EdgeSet path = new EdgeSet();
		Edge e = (Edge) shortestPath.get(target);
		path.addFirst(resolveEdge(e, reverse));
		Node current = e.other(target);

		while (current != source) {
			Edge f = (Edge) shortestPath.get(current);
			// An edge marked 2 lies on both searched paths: continue along the other one.
			if (pathMark.getInt(f) == 2) {
				NodeIntMap x = shortestPath;
				shortestPath = shortestPath0;
				shortestPath0 = x;
				f = (Edge) shortestPath.get(current);
			}
			path.addFirst(resolveEdge(f, reverse));
			current = f.other(current);
		}
		return path;
	}

	/**
	 * With a null map (directed case), and for edges that are not twins, the edge itself is
	 * returned.
	 */
	private static Edge resolveEdge(Edge e, DataProvider _map) {
		if (_map != null) {
			Edge f = (Edge) _map.get(e);
			if (f != null)
				return f;
		}
		return e;
	}

}
