// Stand-in for MPAndroidChart 2.x Legend (com.github.mikephil.charting.components): only its enabled flag (the stand-in chart draws no legend).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
