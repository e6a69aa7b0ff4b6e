/*
 * Decodes a MaxiCode symbol from a binarized image, taking the bounding box of all set pixels as
 * the symbol, so any stray pixel widens the box. decode() samples a 33 × 30 module grid inside
 * that box and gathers the modules into 144 six-bit codewords. It runs the detector's correctBlock
 * over them and turns the data into text by mode. Modes 2 and 3 get a postcode, country and
 * service prefix, and modes 4 and 5 are plain text. Any other mode throws FormatException, and an
 * image with no set pixel throws DetectException.
 */
package barcode;

import common.NetworkAddressUtil;
import imaging.BitMatrix;
import maxicode.AndroidUtils;
import maxicode.ErrorCorrectionDecoder;
import scanner.BarcodeFormat;
import scanner.DecodeHintType;
import scanner.DetectException;
import scanner.FormatException;
import scanner.NotFoundException;
import scanner.Reader;
import scanner.ResultMetadataType;
import scanner.ResultPoint;
import scanner.ScanResult2;
import tables.FragmentViewModels;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

public final class MaxiCodeReader implements Reader {
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    public final ErrorCorrectionDecoder detector = new ErrorCorrectionDecoder(4);

    @Override
    public final ScanResult2 decode(NetworkAddressUtil image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException, DetectException {
        BitMatrix matrix = image.getBlackMatrix();
        int[] rect = null;
        // left and top start past the matrix, and right and bottom start at -1. If no bit is set,
        // the check after the scan fails and rect stays null.
        int left = matrix.width;
        int top = matrix.height;
        int bottom = -1;
        int right = -1;
        // Bounding box of all set bits.
        for (int y = 0; y < matrix.height; y++) {
            for (int word = 0; word < matrix.rowSize; word++) {
                int bits = matrix.bits[(matrix.rowSize * y) + word];
                if (bits != 0) {
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                    int wordX = word << 5;
                    // A word that starts at or right of the current left edge cannot extend it, so
                    // that word is skipped. The loop finds the lowest set bit and ends because
                    // bits is non-zero; for example, bits = 8 in word 1 gives bit 3 and left 35.
                    if (wordX < left) {
                        int bit = 0;
                        while ((bits << (31 - bit)) == 0) {
                            bit++;
                        }
                        if (bit + wordX < left) {
                            left = bit + wordX;
                        }
                    }
                    // Likewise, only a word whose last pixel lies past right is scanned, from bit
                    // 31 down to the highest set bit.
                    if (wordX + 31 > right) {
                        int bit = 31;
                        while ((bits >>> bit) == 0) {
                            bit--;
                        }
                        if (wordX + bit > right) {
                            right = wordX + bit;
                        }
                    }
                }
            }
        }
        if (right >= left && bottom >= top) {
            // rect is {left, top, width, height}; a single set pixel at (37, 5) gives {37, 5, 1,
            // 1}.
            rect = new int[]{left, top, (right - left) + 1, (bottom - top) + 1};
        }
        if (rect != null) {
            int rectLeft = rect[0];
            int rectTop = rect[1];
            int rectWidth = rect[2];
            int rectHeight = rect[3];
            // Evaluates to 1, because a 30-module row fits in one int.
            int rowWords = (30 + 31) / 32;
            int[] sampled = new int[(rowWords * 33)];
            // Sample the 33 x 30 module grid; odd rows are shifted by half a module.
            for (int row = 0; row < 33; row++) {
                // Samples the middle of each module band. For a 60 × 66 box (2 pixels per module),
                // row 0 reads y = top + 1 and column 0 at x = left + 1. Row 1 reads y = top + 3
                // and column 0 at x = left + 2, because (row & 1) * rectWidth / 2 adds half a
                // module only on odd rows.
                int sampleY = (((row * rectHeight) + (rectHeight / 2)) / 33) + rectTop;
                for (int column = 0; column < 30; column++) {
                    if (matrix.get((((row & 1) * rectWidth / 2 + (rectWidth / 2) + (column * rectWidth)) / 30) + rectLeft, sampleY)) {
                        int index = (row * rowWords) + (column / 32);
                        sampled[index] = sampled[index] | (1 << (column & 31));
                    }
                }
            }
            ErrorCorrectionDecoder decoder = this.detector;
            byte[] codewords = new byte[144];
            for (int row = 0; row < 33; row++) {
                int[] positions = FragmentViewModels.BIT_POSITIONS[row];
                for (int column = 0; column < 30; column++) {
                    // A negative entry marks a module that carries no codeword bit. Otherwise
                    // position p sets bit 5 − p % 6 of codeword p / 6, most significant bit first;
                    // for example, p = 13 sets mask 16 in codeword 2.
                    int position = positions[column];
                    if (position >= 0 && ((sampled[(row * rowWords) + (column / 32)] >>> (column & 31)) & 1) != 0) {
                        int index = position / 6;
                        codewords[index] = (byte) (((byte) (1 << (5 - (position % 6)))) | codewords[index]);
                    }
                }
            }
            // This runs before the mode is read, so codewords[0] is taken after correctBlock has
            // processed the block that starts at 0.
            decoder.correctBlock(codewords, 0, 10, 10, 0);
            int mode = codewords[0] & 15;
            int dataLength;
            if (mode == 2 || mode == 3 || mode == 4) {
                // In both branches the two counts add to 124 (84 + 40 and 68 + 56), which with the
                // start offset 20 covers all 144 codewords. dataLength is 10 plus the first count.
                decoder.correctBlock(codewords, 20, 84, 40, 1);
                decoder.correctBlock(codewords, 20, 84, 40, 2);
                dataLength = 94;
            } else if (mode == 5) {
                decoder.correctBlock(codewords, 20, 68, 56, 1);
                decoder.correctBlock(codewords, 20, 68, 56, 2);
                dataLength = 78;
            } else {
                throw FormatException.getInstance();
            }
            byte[] data = new byte[dataLength];
            // data leaves out codewords 10–19: the first 10 bytes come from the start, and the
            // rest come from offset 20 on.
            System.arraycopy(codewords, 0, data, 0, 10);
            System.arraycopy(codewords, 20, data, 10, data.length - 10);
            StringBuilder result = new StringBuilder(144);
            if (mode == 2 || mode == 3) {
                // Structured carrier message: postcode, country and service class precede the text.
                String postcode;
                if (mode == 2) {
                    int postcodeValue = AndroidUtils.readBits(data, new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17, 18, 7, 8, 9, 10, 11, 12, 1, 2});
                    int postcodeLength = AndroidUtils.readBits(data, new byte[]{39, 40, 41, 42, 31, 32});
                    // The pattern holds only 10 zeros, so it cannot supply a longer length. Within
                    // range the value is zero-padded to that many digits; for example, value 1234
                    // with length 6 gives 001234.
                    if (postcodeLength > 10) {
                        throw FormatException.getInstance();
                    }
                    postcode = new DecimalFormat("0000000000".substring(0, postcodeLength)).format(postcodeValue);
                } else {
                    char[] chars = new char[6];
                    String[] sets = AndroidUtils.CODE_SETS;
                    chars[0] = sets[0].charAt(AndroidUtils.readBits(data, new byte[]{39, 40, 41, 42, 31, 32}));
                    chars[1] = sets[0].charAt(AndroidUtils.readBits(data, new byte[]{33, 34, 35, 36, 25, 26}));
                    chars[2] = sets[0].charAt(AndroidUtils.readBits(data, new byte[]{27, 28, 29, 30, 19, 20}));
                    chars[3] = sets[0].charAt(AndroidUtils.readBits(data, new byte[]{21, 22, 23, 24, 13, 14}));
                    chars[4] = sets[0].charAt(AndroidUtils.readBits(data, new byte[]{15, 16, 17, 18, 7, 8}));
                    chars[5] = sets[0].charAt(AndroidUtils.readBits(data, new byte[]{9, 10, 11, 12, 1, 2}));
                    postcode = String.valueOf(chars);
                }
                // Country and service are padded to at least three digits; for example, 7 becomes
                // 007.
                NumberFormat threeDigits = new DecimalFormat("000");
                String country = threeDigits.format(AndroidUtils.readBits(data, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
                String service = threeDigits.format(AndroidUtils.readBits(data, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));
                // In every mode, the two numbers passed to readText add up to data.length (10 + 84
                // = 1 + 93 = 94, and 1 + 77 = 78).
                result.append(AndroidUtils.readText(data, 10, 84));
                // The matched prefix is seven characters long, so index 9 puts the three fields,
                // each ended by a group separator, after the two characters that follow the
                // prefix. Text without the prefix gets the fields at the front.
                if (result.toString().startsWith("[)>\u001e01\u001d")) {
                    result.insert(9, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
                } else {
                    result.insert(0, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
                }
            } else if (mode == 4) {
                result.append(AndroidUtils.readText(data, 1, 93));
            } else if (mode == 5) {
                result.append(AndroidUtils.readText(data, 1, 77));
            }
            String level = String.valueOf(mode);
            ScanResult2 scanResult = new ScanResult2(result.toString(), data, NO_POINTS, BarcodeFormat.MAXICODE);
            if (level != null) {
                scanResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, level);
            }
            return scanResult;
        }
        throw DetectException.INSTANCE;
    }

    @Override
    public final ScanResult2 decode(NetworkAddressUtil image) throws NotFoundException, FormatException, DetectException {
        return decode(image, null);
    }

    @Override
    public final void reset() {
    }
}
