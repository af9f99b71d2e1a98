package com.ellalor.marketingmanager.beans.competitors;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The competitors graph of one data point: its categories (the x axis) and one series per site in
 * the graph, the chosen website's own and each selected competitor's. Keys as the service sends
 * them, e.g. {"Categories":["Jan 2026"],"Series":[{"Name":"abc.com","Data":[1200]}]}.
 */
public class CompetitorsHCGraphData implements Serializable {

    private ArrayList<String> Categories;
    private ArrayList<GraphSeries> Series;

    public ArrayList<String> getCategories() {
        return Categories;
    }

    public ArrayList<GraphSeries> getSeries() {
        return Series;
    }

    /**
     * Name is the site's web address, as CompetitorInfo.CompWebAddress; Data has one value per
     * category, null where there is none.
     */
    public static class GraphSeries implements Serializable {

        private String Name;
        private ArrayList<Double> Data;

        public String getName() {
            return Name;
        }

        public ArrayList<Double> getData() {
            return Data;
        }
    }
}
