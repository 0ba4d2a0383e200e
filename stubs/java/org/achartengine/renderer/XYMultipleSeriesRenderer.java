/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer (see org.achartengine.ChartFactory): the
 * axis ranges, the X text labels and the label size are drawn; the other settings are kept.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
	public enum Orientation {
		HORIZONTAL
	}

	private Orientation orientation;
	private float axisTitleTextSize, chartTitleTextSize, labelsTextSize = 10, legendTextSize, pointSize;
	/**
	 * These start at 0 and are never fitted to the data, unlike AChartEngine, which computes any
	 * range left unset from the series.
	 */
	private double yAxisMin, yAxisMax, xAxisMax;
	private int yLabels, xLabels;
	private boolean showGrid;
	private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	private final Map<Integer, Integer> yLabelsColors = new TreeMap<Integer, Integer>();
	private int[] margins;
	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}

	public void setAxisTitleTextSize(float textSize) {
		axisTitleTextSize = textSize;
	}

	public void setChartTitleTextSize(float textSize) {
		chartTitleTextSize = textSize;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsTextSize(float textSize) {
		labelsTextSize = textSize;
	}

	public void setLegendTextSize(float textSize) {
		legendTextSize = textSize;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public void setYLabels(int yLabels) {
		this.yLabels = yLabels;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public Map<Double, String> getXTextLabels() {
		return xTextLabels;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void setXLabels(int xLabels) {
		this.xLabels = xLabels;
	}

	public void setYLabelsColor(int scale, int color) {
		yLabelsColors.put(scale, color);
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}
}
