/*
 * Exports the diagram as a GIF image. process asks the GIF handler for a separate export view and
 * makes it current. It copies the viewport settings and detail level from the edited view, applies
 * selection painting and tiling, and then lets AbstractGraphFormat.process write the file. A
 * finally block restores the handler and the edited view.
 */
package graph.io.format;

import graph.handler.GifOutputHandler;
import graph.handler.ImageOutputHandler;
import graph.option.Parameters;
import graph.view.DefaultViewRenderer;
import graph.view.Diagram;
import graph.view.DiagramView;
import graph.view.ViewRenderer;

public class GifOutputFormat extends AbstractImageOutputFormat {

    private static final String gifOutputKey = "GIF_OUTPUT";
    private static final String gifKey = "GIF";
    private static final String transparentBackgroundKey = "TRANSPARENT_BACKGROUND";

    public GifOutputFormat() {
        super(gifOutputKey);
    }

   @Override
    protected Parameters createParameters() {
        // Sections are declared in the order viewport, GIF, tiling. The viewport keys must be
        // declared here because applySizeSettings reads them during transferSettings.
        Parameters declarator = new Parameters(gifOutputKey);
        declarator.addSection(viewportKey);
        declareParameters(declarator);
        declarator.addSection(gifKey);
        declarator.addBool(transparentBackgroundKey, false);
        declareSelectionPainting(declarator);
        declarator.addSection(tilingKey); //tiling function
        declareTiling(declarator); 
        return declarator;
    }

     protected ImageOutputHandler createFormatWriter() {
        return new GifOutputHandler();
    }
     
    @Override
    protected void process() {
        GifOutputHandler handler = (GifOutputHandler) getHandler();

        Diagram manager = getGraph();
        DiagramView dest = handler.createExportView(manager);
        DiagramView src = getView();
        // The export view must be current before writing, because the finally block removes
        // whatever view is current at that point.
        manager.setCurrentView(dest);
        transferSettings(dest, src);
        dest.setDetailLevel(src.getDetailLevel());

        Parameters parameters = getParameters();
        
        try {
            applySelectionPainting(); //from AbstractImageOutputFormat
            applyTiling(); //from AbstractImageOutputFormat
            // A transparent background writes with dest's own renderer. Otherwise src's renderer
            // is used when it is a DefaultViewRenderer, and dest's own renderer when it is not.
            if (parameters.getBool(transparentBackgroundKey)) {
                super.process();
            } else {
                ViewRenderer paint = src.getRenderer();
                if (paint instanceof DefaultViewRenderer) {
                    DefaultViewRenderer tiledPaint =
                            (DefaultViewRenderer) paint;
                    // The edited view's renderer is borrowed: it is pointed at the export view for
                    // the write and pointed back at the edited view in the finally block, even if
                    // the write fails.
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
            }
        } finally {
            // applyTiling may have put a TiledOutputHandler wrapper in place, so the GIF handler
            // is restored to keep the cast at the start of the next run working.
            setHandler(handler);
            manager.removeView(manager.getCurrentView());
            manager.setCurrentView(src);
        }
    }
}
