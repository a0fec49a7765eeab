/*
 * Builds hue-rotation colour filters: an angle in degrees is clamped, turned into a rotation
 * matrix and concatenated onto a ColorMatrix.
 */
package com.app.photowinter.menjacket;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class EffectUtils {

    /**
     * Starts from an identity ColorMatrix, so the returned filter holds only the hue rotation.
     */
    public static ColorFilter adjustHue(float degrees) 
    {
    	ColorMatrix colorMatrix = new ColorMatrix();
    	adjustHue(colorMatrix, degrees);
    	return new ColorMatrixColorFilter(colorMatrix);
    }
    
    public static void adjustHue(ColorMatrix cm, float degrees) {
      // degrees clamped to [-180, 180], converted to radians
      float angle = 3.141593F * (cleanValue(degrees, 180.0F) / 180.0F);
      // An input of 0 degrees leaves cm unchanged. At angle 0 the three colour rows would reduce
      // to identity anyway, for example 0.213 + 0.787 = 1 for red's own coefficient.
      if (angle != 0.0F) {
        float cos = (float)Math.cos(angle);
        float sin = (float)Math.sin(angle);
        // Worked case: 90 degrees gives cos about 0 and sin 1, so the red row's coefficients
        // become about 0, 0 and 1, and red output takes the input blue.
        float[] matrix = {
            0.213F + 0.787F * cos + sin * -0.213F,
            cos * -0.715F + 0.715F + sin * -0.715F,
            -0.072F * cos + 0.072F + 0.928F * sin,
            0.0F, 0.0F,
            0.213F + cos * -0.213F + 0.143F * sin,
            0.28500003F * cos + 0.715F + 0.14F * sin,
            -0.072F * cos + 0.072F + -0.283F * sin,
            0.0F, 0.0F,
            0.213F + cos * -0.213F + -0.787F * sin,
            cos * -0.715F + 0.715F + sin * 0.715F,
            0.928F * cos + 0.072F + sin * 0.072F,
            0.0F, 0.0F,
            0.0F, 0.0F, 0.0F, 1.0F, 0.0F,
            0.0F, 0.0F, 0.0F, 0.0F, 1.0F};
        // postConcat applies this rotation after whatever transform cm already holds.
        cm.postConcat(new ColorMatrix(matrix));
      }
    }

    /**
     * Clamps value to [-limit, limit]; with limit 180, an input of 250 becomes 180 and -400
     * becomes -180.
     */
    protected static float cleanValue(float value, float limit) {
      return Math.min(limit, Math.max(-limit, value));
    }
}
