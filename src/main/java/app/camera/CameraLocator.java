/*
 * Chooses a legacy android.hardware.Camera id, returning -1 when no camera exists or when a
 * requested id is out of range.
 */
package app.camera;

import android.hardware.Camera;
import android.util.Log;

public final class CameraLocator {
    public static int findCameraId(int requestedCameraId) {
        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount == 0) {
            Log.w("o8.a", "No cameras!");
            return -1;
        }

        // A negative request means no preference, so a back-facing camera is searched for instead.
        boolean hasRequestedCameraId = requestedCameraId >= 0;
        if (!hasRequestedCameraId) {
            // pick the first back-facing camera; ends at cameraCount if none is found
            for (requestedCameraId = 0; requestedCameraId < cameraCount; requestedCameraId++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(requestedCameraId, cameraInfo);
                if (cameraInfo.facing == 0) {
                    break;
                }
            }
        }

        // Example: with 2 cameras, a request of 3 gives -1, while a request of -1 with no
        // back-facing camera leaves the index at 2 and falls back to camera 0.
        if (requestedCameraId < cameraCount) {
            return requestedCameraId;
        } else if (hasRequestedCameraId) {
            return -1;
        } else {
            return 0;
        }
    }
}
