/*
 * Finds a camera ID by lens facing and turns the default display's rotation into degrees.
 * findCameraId returns the first matching camera as an int, or -1 when nothing matches, the ID
 * does not parse, or a lookup fails; failures are logged. getOppositeRotation reads
 * getDisplayRotation and swaps 0 with 90 and 180 with 270.
 */
package app.camera.stream;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.Surface;

import com.lge.lib.remotecamera.service.RemoteCameraService;

import logging.AppLog;

public final class CameraHelper {
	public static int findCameraId(RemoteCameraService service, int lensFacing) {
		int selectedCameraId = -1;

		try {
			CameraManager manager = (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
			if (manager == null) {
				throw new Exception("Invalid camera");
			}

			for (String id : manager.getCameraIdList()) {
				CameraCharacteristics charac = manager.getCameraCharacteristics(id);

				// get cameras-facing info
				int facing = charac.get(CameraCharacteristics.LENS_FACING);
				if (facing == lensFacing) {
					try {
						if (id != null && 0 != id.length()) {
							selectedCameraId = Integer.parseInt(id);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Returns on the first camera whose facing matches, even if its ID did not
					// parse and the result is still -1; later cameras with the same facing are not
					// checked.
					return selectedCameraId;
				}
			}

			throw new Exception("Not found camera: " + lensFacing);
		} catch (Exception e) {
			AppLog.error(e);
		}

		return selectedCameraId;
	}

    public static int getOppositeRotation(Context context) {
        // Example: display at 90 returns 0. getDisplayRotation is called again for each test, and
        // -1 from it falls through to -1.
        if (getDisplayRotation(context) == 0) {
            return 90;
        } else if (getDisplayRotation(context) == 90) {
            return 0;
        } else if (getDisplayRotation(context) == 180) {
            return 270;
        } else if (getDisplayRotation(context) == 270) {
            return 180;
        }

        return -1;
    }

    /**
     * Maps Surface.ROTATION_0/90/180/270 to degrees; any other value gives -1.
     */
    public static int getDisplayRotation(Context context) {
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);

        Display display = manager.getDisplay(Display.DEFAULT_DISPLAY);
        if (display.getRotation() == Surface.ROTATION_0) {
            return 0;
        } else if (Surface.ROTATION_90 == display.getRotation()) {
            return 90;
        } else if (Surface.ROTATION_180 == display.getRotation()) {
            return 180;
        } else if (Surface.ROTATION_270 == display.getRotation()) {
            return 270;
        }

        return -1;
    }
}
