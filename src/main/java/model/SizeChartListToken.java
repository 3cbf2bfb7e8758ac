package model;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import sizechart.SizeChart;

/** The Gson type of the size-chart integration's list of charts. */
public class SizeChartListToken extends TypeToken<ArrayList<SizeChart>> {
}
