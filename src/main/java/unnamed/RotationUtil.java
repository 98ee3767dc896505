/*
 * Converts rotation values to degrees. computeRotation combines display rotation and sensor
 * orientation. Front camera example: display 90, sensor 270 gives (90-270+360)%360 = 180. Back
 * camera: display 90, sensor 90 gives 180. toDegrees maps the Surface constants and rejects any
 * other value.
 */
package unnamed;

import android.view.Surface;

import apkmanager.stringen.v1.Hdbf8abc0;

public final class RotationUtil {

  public static int computeRotation(int sensorOrientation, int displayRotation, boolean isFrontCamera) {
    if (isFrontCamera) {
      // Adding 360 keeps the result from going negative when the sensor angle is larger than the
      // display angle.
      return (displayRotation - sensorOrientation + 360) % 360;
    } else {
      return (displayRotation + sensorOrientation) % 360;
    }
  }

  public static int toDegrees(int rotation) {
    switch (rotation) {
        case Surface.ROTATION_0:
            return 0;
        case Surface.ROTATION_90:
            return 90;
        case Surface.ROTATION_180:
            return 180;
        case Surface.ROTATION_270:
            return 270;
        default:
            throw new IllegalArgumentException(
                 Hdbf8abc0._se_v1("").intern() + rotation
            );
    }
  }
}
