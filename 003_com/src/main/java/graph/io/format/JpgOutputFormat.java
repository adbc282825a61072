/*
 * Exports the diagram as a JPEG image along the same path as the GIF export. An export view from
 * the JPEG handler is made current and gets the edited view's viewport settings and detail level.
 * The handler then receives quality, antialiasing, selection painting and tiling before
 * AbstractGraphFormat.process writes the file.
 */
package graph.io.format;

import graph.handler.ImageOutputHandler;
import graph.handler.JpgOutputHandler;
import graph.handler.ViewportSettings;
import graph.option.Parameters;
import graph.view.DefaultViewRenderer;
import graph.view.Diagram;
import graph.view.DiagramView;
import graph.view.ViewRenderer;

public class JpgOutputFormat extends AbstractImageOutputFormat {

    private static final String jpgOutputKey = "JPG_OUTPUT";
    private static final String jpgKey = "JPG";
    private static final String qualityKey = "QUALITY";
    private static final String antialiasingKey = "ANTIALIASING";
    private ViewportSettings settings2;

    public JpgOutputFormat() {
        super(jpgOutputKey);
        this.settings2 = new ViewportSettings();
    }

    @Override
    protected Parameters createParameters() {
        Parameters declarator = new Parameters(jpgOutputKey);
        declarator.addSection(viewportKey);
        declareParameters(declarator);
        declarator.addSection(jpgKey);
        // Quality is an integer percentage from 1 to 100 with a default of 75; antialiasing
        // defaults to on.
        declarator.addBoundedInt(qualityKey, 75, 1, 100);
        declarator.addBool(antialiasingKey, true);
        declareSelectionPainting(declarator);
        declarator.addSection(tilingKey); //tiling function
        declareTiling(declarator);
        return declarator;
    }

    protected ImageOutputHandler createFormatWriter() {
        return new JpgOutputHandler();
    }

    /**
     * Extend the general process method and modify the executed code according
     * to the settings done in the parameter dialog.
     */
    @Override
    protected void process() {
        JpgOutputHandler handler = (JpgOutputHandler) getHandler();

        Diagram manager = getGraph();
        DiagramView dest = handler.createExportView(manager);
        DiagramView src = getView();
        manager.setCurrentView(dest);
        transferSettings(dest, src);
        dest.setDetailLevel(src.getDetailLevel());

        Parameters parameters = getParameters();

        // The handler takes quality as a fraction, so 75 becomes 0.75 and 100 becomes 1.0.
        handler.setQuality(0.01f * parameters.getInt(qualityKey));
        handler.setAntialiasing(parameters.getBool(antialiasingKey));

        applySelectionPainting(); //from AbstractImageOutputFormat
        // This must come after the handler settings above, because tiling wraps the already
        // configured JPEG handler in a TiledOutputHandler.
        applyTiling(); // from AbstractImageOutputFormat
        ViewRenderer paint = src.getRenderer();
        try {
            if (paint instanceof DefaultViewRenderer) {
                DefaultViewRenderer tiledPaint =
                        (DefaultViewRenderer) paint;
                // The edited view's renderer draws the export view only for the write and is
                // pointed back at the edited view afterwards, even on failure.
                tiledPaint.setView(dest);
                dest.setRenderer(tiledPaint);
                try {
                    super.process();
                } finally {
                    tiledPaint.setView(src);
                }
                if (AbstractGraphFormat.checkFlag != 0) {
                    super.process();
                }
            } else {
                super.process();
            }
        } finally {
            // Puts the plain JPEG handler back in place of any tiling wrapper, then drops the
            // export view and makes the edited view current again.
            setHandler(handler);
            manager.removeView(manager.getCurrentView());
            manager.setCurrentView(src);
        }
    }
}
