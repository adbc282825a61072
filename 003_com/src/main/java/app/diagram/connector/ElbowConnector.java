/*
 * Builds an elbow-shaped connector between a source and a target shape. The constructor takes the
 * connector's element, position and container from the source, derives step, radius and bend
 * distance from the source frame's center and both shapes' sizes, and records the rectangle the
 * bend covers. buildRoute later reads the stored bend distance, frame direction and flip flags to
 * produce two corner points.
 */
package app.diagram.connector;

import app.geom.Frame;
import app.geom.Point2;
import app.geom.Rect2D;
import app.model.EdgeList;
import java.util.ArrayList;
import java.util.List;

public class ElbowConnector extends Connector {
	private Rect2D bounds;
	private Shape source, target;

	public Rect2D getBounds() {
		return bounds;
	}

	public Object getSourceContent() {
		return source.getContent();
	}

	/**
	 * Returns the items of both shapes, source items first.
	 */
	public List getCombinedItems() {
		List result = source.getItems();
		List up = target.getItems();
		// When either list is empty the other shape's list is returned as is, not a new list, so
		// only the case where both have items allocates a copy.
		if (result.isEmpty())
			result = up;
		else if (!up.isEmpty()) {
			List combined = new ArrayList(result.size() + up.size());
			combined.addAll(result);
			combined.addAll(up);
			result = combined;
		}
		return result;
	}

	public ElbowConnector(Shape shape1, Shape shape2, boolean down) {
		super(shape1.getElement(), shape1.getX(), shape1.getY(), shape1
				.getContainer());
		source = shape1;
		target = shape2;
		setDown(down);

		Frame r = shape1.frame;
		double center = r.getCenter(), step = center - shape2.getSize(), radius = shape1
				.getSize(), di = radius - step;

		setStep(step);
		setRadius(radius);
		// Example: center 10, target size 4, source size 8 gives step 6, min(8, 5) = 5, so the
		// bend distance is max(6, 5) = 6.
		setBendDistance(Math.max(step, Math.min(radius, center / 2)));

		// area covered by the bend, oriented by the frame's direction
		if (Flags.isVertical(r)) {
			double x = Math.min(r.getStart().getX(), r.getEnd().getX());
			if (isFlippedVertically())
				bounds = new Rect2D(x, getY() - radius, center, center + di);
			else
				bounds = new Rect2D(x, getY() - center + step, center, center + di);
		} else {
			double y = Math.min(r.getStart().getY(), r.getEnd().getY());
			if (isFlippedHorizontally())
				bounds = new Rect2D(getX() - radius, y, center + di, center);
			else
				bounds = new Rect2D(getX() - center + step, y, center + di,
						center);
		}
	}

	public EdgeList buildRoute() {
		EdgeList route = new EdgeList();
		double x0 = getBendDistance(), x = getX(), y = getY();
		Frame r = source.frame;
		// delta is the bend distance minus the frame center, so it is zero or negative when the
		// bend distance is no larger than the center.
		double delta = x0 - r.getCenter();

		if (Flags.isVertical(r)) {
			route.add(new Point2(x, y + (isFlippedVertically() ? -x0 : x0)));
			// The second point takes the target's x and shifts y by delta, which turns the path
			// into an elbow.
			route.add(new Point2(target.getX(), y + (isFlippedVertically() ? -delta : delta)));
		} else {
			route.add(new Point2(x + (isFlippedHorizontally() ? -x0 : x0), y));
			route.add(new Point2(x + (isFlippedHorizontally() ? -delta : delta), target.getY()));
		}
		return route;
	}
}
