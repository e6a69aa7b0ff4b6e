package app.camera.stream;

/**
 * Marks the callback that FrameStatsTask reads the encoder's frame counts through.
 */
public interface FrameListener {
}
