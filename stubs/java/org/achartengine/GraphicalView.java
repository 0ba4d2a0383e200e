/*
 * Stand-in for AChartEngine's chart view (see ChartFactory): draws each series as a line, X from 1
 * to the X axis maximum, Y between the Y axis minimum and maximum, with the X text labels under it.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float labelSize = renderer.getLabelsTextSize();
		float plotHeight = getHeight() - 2 * labelSize;
		paint.setTextSize(labelSize);
		paint.setColor(Color.DKGRAY);
		for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
			canvas.drawText(label.getValue(), x(label.getKey()), getHeight() - labelSize / 2, paint);
		}
		XYSeries[] series = dataset.getSeries();
		for (int s = 0; s < series.length; s++) {
			XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
			paint.setColor(r.getColor());
			paint.setStrokeWidth(r.getLineWidth());
			for (int i = 1; i < series[s].getItemCount(); i++) {
				canvas.drawLine(x(series[s].getX(i - 1)), y(series[s].getY(i - 1), plotHeight),
						x(series[s].getX(i)), y(series[s].getY(i), plotHeight), paint);
			}
		}
	}

	/**
	 * X is scaled from 1 rather than from an X axis minimum, which AChartEngine uses and this
	 * renderer lacks: 1 lands at the left edge, the X axis maximum at the right.
	 */
	private float x(double value) {
		return (float) ((value - 1) / (renderer.getXAxisMax() - 1) * getWidth());
	}

	private float y(double value, float plotHeight) {
		double span = renderer.getYAxisMax() - renderer.getYAxisMin();
		return (float) ((renderer.getYAxisMax() - value) / span * plotHeight);
	}
}
