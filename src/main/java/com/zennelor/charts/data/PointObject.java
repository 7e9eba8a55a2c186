/*
 * Holds one detection value and its active flag for pie-chart filtering.
 */
package com.zennelor.charts.data;

class PointObject {

    double value ;
    double isShow;

    public PointObject(Double value,double isShow) {
        this.value = value;
        this.isShow=isShow;

    }
}
