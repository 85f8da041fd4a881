/*
 * Declares a curve that yields separate x and y values from the same four double inputs.
 */
package com.za.consultation.media;

public interface CurveEvaluator {

    double evaluateX(double f, double f2, double f3, double f4);

    double evaluateY(double f, double f2, double f3, double f4);
}
