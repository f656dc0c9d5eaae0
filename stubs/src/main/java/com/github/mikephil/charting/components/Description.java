// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.components.Description): the chart's
// description label (this stand-in draws none).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
