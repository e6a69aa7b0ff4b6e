package detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.common.detector.MathUtils;

/**
 * Finds the corners of a region of black points by growing a rectangle outward from a start area
 * of a bit matrix.
 */
public final class QuadLocator {

    public final BitMatrix matrix;
    public final int width;
    public final int height;
    public final int left;
    public final int right;
    public final int bottom;
    public final int top;

    public QuadLocator(final BitMatrix matrix) throws NotFoundException {
        // The start square has diameter 10; width / 2 is passed as centerX and height / 2 as
        // centerY.
        this(matrix, 10, matrix.getWidth() / 2, matrix.getHeight() / 2);
    }

    /**
     * Constructs a locator whose search starts from a square of the given diameter around the given center.
     */
    public QuadLocator(final BitMatrix matrix, final int diameter, final int centerX, final int centerY) throws NotFoundException {
        this.matrix = matrix;
        this.width = matrix.getWidth();
        this.height = matrix.getHeight();

        // Integer division: diameter 10 gives radius 5, so centerX 50 yields left 45 and right 55.
        // An odd diameter loses one point.
        final int radius = diameter / 2;
        this.left = centerX - radius;
        this.right = centerX + radius;
        this.top = centerY - radius;
        this.bottom = centerY + radius;

        // The start square must lie inside the matrix. right is checked against width and bottom
        // against height, the same bounds findCorners grows them to.
        if (top < 0 || left < 0 || bottom >= height || right >= width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * Pushes each side of the start rectangle outward while it still touches black points, then
     * looks near each corner of the resulting rectangle for the first black point.
     */
    public ResultPoint[] findCorners() throws NotFoundException {
        // Local copies let the fields keep the start rectangle, so findCorners can run again from
        // the same place.
        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;

        boolean leftDone = false;
        boolean rightDone = false;
        boolean topDone = false;
        boolean bottomDone = false;

        boolean sizeExceeded = false;
        // Rounds repeat while any side moved in the last round; a round in which no side moves
        // ends the loop.
        boolean scanned = true;
        while (scanned) {
            scanned = false;
            boolean edgeFound = true;
            // Until a side first meets black, it keeps stepping outward across empty columns.
            // After that it stops at the first column without black. The done flags persist across
            // rounds.
            while ((edgeFound || !rightDone) && right < width) {
                edgeFound = containsBlack(top, bottom, right, false);
                if (edgeFound) {
                    right++;
                    scanned = true;
                    rightDone = true;
                } else if (!rightDone) {
                    right++;
                }
            }

            // Reaching the matrix edge on any side aborts the whole search with NotFoundException.
            if (right >= width) {
                sizeExceeded = true;
                break;
            }
            edgeFound = true;
            while ((edgeFound || !bottomDone) && bottom < height) {
                edgeFound = containsBlack(left, right, bottom, true);
                if (edgeFound) {
                    bottom++;
                    scanned = true;
                    bottomDone = true;
                } else if (!bottomDone) {
                    bottom++;
                }
            }

            if (bottom >= height) {
                sizeExceeded = true;
                break;
            }
            edgeFound = true;
            while ((edgeFound || !leftDone) && left >= 0) {
                edgeFound = containsBlack(top, bottom, left, false);
                if (edgeFound) {
                    left--;
                    scanned = true;
                    leftDone = true;
                } else if (!leftDone) {
                    left--;
                }
            }

            if (left < 0) {
                sizeExceeded = true;
                break;
            }
            edgeFound = true;
            while ((edgeFound || !topDone) && top >= 0) {
                edgeFound = containsBlack(left, right, top, true);
                if (edgeFound) {
                    top--;
                    scanned = true;
                    topDone = true;
                } else if (!topDone) {
                    top--;
                }
            }
            if (top < 0) {
                sizeExceeded = true;
                break;
            }
        }

        if (sizeExceeded) {
            throw NotFoundException.getNotFoundInstance();
        }

        // For example, left 20 and right 60 give span 40, so each corner tries diagonals for i
        // from 1 to 39.
        int span = right - left;
        ResultPoint bottomRight = null;
        // Scan ever longer diagonals near each corner of the rectangle for the first black point.
        for (int i = 1; bottomRight == null && i < span; i++) {
            // Each i tests a diagonal cutting off the corner at (left, bottom); smaller i lies
            // closer to the corner, so the first hit is the black point nearest it.
            bottomRight = findEdgePoint(left, bottom - i, left + i, bottom);
        }

        if (bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint topLeft = null;
        for (int i = 1; topLeft == null && i < span; i++) {
            topLeft = findEdgePoint(left, top + i, left + i, top);
        }

        if (topLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint topRight = null;
        for (int i = 1; topRight == null && i < span; i++) {
            topRight = findEdgePoint(right, top + i, right - i, top);
        }

        if (topRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint bottomLeft = null;
        for (int i = 1; bottomLeft == null && i < span; i++) {
            bottomLeft = findEdgePoint(right, bottom - i, right - i, bottom);
        }

        if (bottomLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Shift each corner by one point; the direction depends on which half the last corner lies in.
        final float bottomLeftX = bottomLeft.getX();
        final float bottomRightX = bottomRight.getX();
        final float topRightX = topRight.getX();
        final float topLeftX = topLeft.getX();
        final float bottomLeftY = bottomLeft.getY();
        final float bottomRightY = bottomRight.getY();
        final float topRightY = topRight.getY();
        final float topLeftY = topLeft.getY();

        // Which set of one-point offsets is used depends only on where bottomLeftX lies relative
        // to width / 2.
        final float center = width / 2.0f;
        if (bottomLeftX < center) {
            return new ResultPoint[] {
                    new ResultPoint(topLeftX - 1.0f, topLeftY + 1.0f),
                    new ResultPoint(bottomRightX + 1.0f, bottomRightY + 1.0f),
                    new ResultPoint(topRightX - 1.0f, topRightY - 1.0f),
                    new ResultPoint(bottomLeftX + 1.0f, bottomLeftY - 1.0f)
            };
        } else {
            return new ResultPoint[] {
                    new ResultPoint(topLeftX + 1.0f, topLeftY + 1.0f),
                    new ResultPoint(bottomRightX + 1.0f, bottomRightY - 1.0f),
                    new ResultPoint(topRightX - 1.0f, topRightY + 1.0f),
                    new ResultPoint(bottomLeftX - 1.0f, bottomLeftY - 1.0f)
            };
        }
    }

    /**
     * Returns the first black point on the line between two points, or null if there is none.
     */
    public ResultPoint findEdgePoint(final float oldX, final float oldY, final float newX, final float newY) {

        // The rounded distance is the step count. From (0, 3) to (4, 0) the length is 5, giving
        // steps of 0.8 and -0.6. Equal points give 0 steps and null.
        final int xDiff = MathUtils.round((float) Math.sqrt(Math.pow(oldX - newX, 2) + Math.pow(oldY - newY, 2)));
        final float xStep = (newX - oldX) / xDiff;
        final float yStep = (newY - oldY) / xDiff;

        // i runs from 0 to xDiff - 1, so the start point is tested but the end point never is.
        for (int i = 0; i < xDiff; i++) {
            final int nextX = MathUtils.round(oldX + i * xStep);
            final int nextY = MathUtils.round(oldY + i * yStep);
            if (matrix.get(nextX, nextY)) {
                return new ResultPoint(nextX, nextY);
            }
        }

        return null;
    }

    /**
     * The range start..end is inclusive. horizontal scans row fixed across x; otherwise column
     * fixed is scanned down y. Returns at the first black point.
     */
    public boolean containsBlack(final int start, final int end, final int fixed, final boolean horizontal) {
        if (horizontal) {
            for (int x = start; x <= end; x++) {
                if (matrix.get(x, fixed)) {
                    return true;
                }
            }
        } else {
            for (int y = start; y <= end; y++) {
                if (matrix.get(fixed, y)) {
                    return true;
                }
            }
        }

        return false;
    }
}
