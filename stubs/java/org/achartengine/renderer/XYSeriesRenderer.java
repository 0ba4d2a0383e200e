/*
 * Stand-in for AChartEngine's XYSeriesRenderer (see org.achartengine.ChartFactory): the colour and
 * line width are drawn; the other settings are kept.
 */
package org.achartengine.renderer;

import android.graphics.Color;

public class XYSeriesRenderer {
	private int color = Color.BLUE;
	private float lineWidth = 1;
	private float chartValuesSpacing, chartValuesTextSize;
	private boolean fillBelowLine;
	private int fillBelowLineColor;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setChartValuesSpacing(float spacing) {
		chartValuesSpacing = spacing;
	}

	public void setChartValuesTextSize(float textSize) {
		chartValuesTextSize = textSize;
	}

	/**
	 * AChartEngine fills the area under this series' line with fillBelowLineColor; this stub only
	 * stores both values.
	 */
	public void setFillBelowLine(boolean fill) {
		fillBelowLine = fill;
	}

	public void setFillBelowLineColor(int color) {
		fillBelowLineColor = color;
	}
}
