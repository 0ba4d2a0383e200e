/*
 * Stand-in for the AChartEngine chart library (org.achartengine), which no registry serves: a chart
 * renderer is not rebuilt here. Only the members that the app calls; GraphicalView draws each
 * series as a plain line with the X text labels under it.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer);
	}
}
