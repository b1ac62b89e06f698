package unnamed;

/**
 * Constant tables for the board size options and the bitmap font.
 */
public abstract class TextMetrics {
  /** Columns per board size option */
  public static final int[] gridColumns = {
    4, 5, 4, 5 // 4x4, 5x4, 4x5, 5x5
  };

  /** Rows per board size option */
  public static final int[] gridRows = {
    4, 4, 5, 5 // 4x4, 5x4, 4x5, 5x5
  };

  /** Countdown start in seconds per board size option */
  public static final int[] timeLimits = {
    150,
    180, 180,
    210
  };

  /** Starting X position of each character in the font image */
  public static final int[] charImageX = {
      0,  8, 16, 24, 32, 38, // A B C D E F
     44, 52, 60, 63, 69, 77, // G H I J K L
     82, 92,100,108,115,123, // M N O P Q R
    131,137,144,151,159,170, // S T U V W X
    176,183,190,197,203,210, // Y Z 0 1 2 3
    216,224,232,239,245,252, // 4 5 6 7 8 9
    259,263,265              // : | (caret) space
  };

  /** Width of each character image */
  public static final int[] charWidths = {
    8, 8, 8, 8, 6, 6,       // A B C D E F
    8, 8, 3, 6, 8, 5,       // G H I J K L
   10, 8, 8, 7, 8, 8,       // M N O P Q R
    6, 7, 7, 8,11, 6,       // S T U V W X
    7, 7, 7, 6, 7, 6,       // Y Z 0 1 2 3
    8, 8, 7, 6, 7, 7,       // 4 5 6 7 8 9
    4, 2, 5                 // : | (caret) space
  };

  /** X position of each character of the puzzle clock */
  public static final int[] clockCharX = {
    68, 78, 88, 93, 103
  };

  /** X position of each character of a best time entry */
  public static final int[] bestTimeCharX = {
    106, 114, 122, 126, 134
  };
}
