/* Stand-in for AChartEngine's XYMultipleSeriesDataset (see org.achartengine.ChartFactory). */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries xySeries) {
		series.add(xySeries);
	}

	public XYSeries[] getSeries() {
		return series.toArray(new XYSeries[0]);
	}
}
