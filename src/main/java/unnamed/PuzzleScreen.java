/*
 * Runs one sliding-tile puzzle on a 160-pixel board. The constructor cuts the chosen picture into
 * pieces, and a background thread shuffles the board by random legal slides of the blank; key
 * presses then move a cursor and slide tiles toward the blank. The byte state drives everything:
 * paint picks messages by state and tick, and run() acts on the state current when its thread
 * starts, so each state change that needs animation starts a fresh thread. A ScrollTask clock
 * counts up or down depending on mode, and handleTick ends a countdown at zero. A solved board
 * moves to a rank or clear state through the midlet.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import dordarex.MIDletDordaRex;

/**
 * N-Puzzle Gameplay Screen
 * Mechanics part of the game is implemented here
 */
public final class PuzzleScreen extends BaseCanvas implements Runnable {

    /**
     * Game states
     */
    private static final byte STATE_SHUFFLE = 0;
    private static final byte STATE_NEW = 1;
    private static final byte STATE_PLAY = 2;
    private static final byte STATE_PAUSE = 3;
    private static final byte STATE_REVIEW = 4;
    private static final byte STATE_RANK = 5;
    /**
     * Order matters: isEnded treats every value from STATE_CLEAR upward as a finished game.
     */
    private static final byte STATE_CLEAR = 6;
    private static final byte STATE_TIME_OUT = 7;
    private static final byte STATE_DEAD = 8;

    /**
     * Shared by every screen; randomInt draws shuffle directions from it.
     */
    private static final Random random = new Random();

    //configuration members
    private int picture;

    /**
     * Index into the TextMetrics grid and time-limit arrays, and into the tile and selector
     * images.
     */
    private int level;

    /**
     * 0 makes the clock count up from zero; any other value counts down from the level's time
     * limit.
     */
    private int mode;

    //transient members
    private byte state;

    /**
     * State to restore on resume; only suspend writes it.
     */
    private byte savedState;

    /**
     * tiles[cell] holds the piece index drawn in that cell; the board is solved when every cell
     * holds its own index.
     */
    private int[] tiles;

    /**
     * Cell that holds the black piece; swapTiles keeps it in step with tiles[].
     */
    private int blank;

    /**
     * The blank's cell before the last slide, read by drawBoard and isMoving to offset the tiles
     * that moved.
     */
    private int fromTile;

    /**
     * True during the slide animation: key presses are ignored and the selector is not drawn.
     */
    private boolean moving = false;

    /**
     * Set around each cursor step in run()'s held-key loop so keyPressed ignores keys meanwhile.
     */
    private boolean selecting = false;

    /**
     * Cursor cell; -1 until the shuffle finishes and puts it on the blank.
     */
    private int selected;

    private ScrollTask timer;

    /**
     * One pre-rendered image per piece index, drawn at whatever cell tiles[] places it.
     */
    private Image[] tilePieces;

    private Image background;

    private Image selector;

    /**
     * Piece size in pixels, the 160-pixel board divided by columns or rows.
     */
    private int w;

    private int h;

    /**
     * Formatted finish time shown by the rank and clear screens.
     */
    private String score;

    /**
     * Fully initializes game screen
     * @param midlet
     * @param picture
     * @param level
     * @param mode
     */
    public PuzzleScreen(MIDletDordaRex midlet, int picture, int level, int mode) {
        super(midlet);
        this.picture = picture;
        this.level = level;
        this.mode = mode;
        // Countdown mode starts at the level's limit and counting mode at zero; the third argument
        // is true when counting up, matching what setMode stores in timer.forward.
        int start = (this.mode == 0) ? 0 : TextMetrics.timeLimits[this.level];
        timer = new ScrollTask(this, start, this.mode == 0);
        tiles = new int[TextMetrics.gridRows[this.level] * TextMetrics.gridColumns[this.level]];
        tilePieces = new Image[TextMetrics.gridRows[this.level] * TextMetrics.gridColumns[this.level]];
        // Integer division: 4 columns give 40-pixel pieces, while 3 columns give 53 and leave 1
        // pixel of the board unused.
        w = 160 / TextMetrics.gridColumns[this.level];
        h = 160 / TextMetrics.gridRows[this.level];
        try {
            background = Image.createImage("/img/FGamePlay.png");
            selector = Image.createImage("/img/TileSlt.png");
            Image pic = Image.createImage("/img/Pic" + ScreenRenderer.padNumber(this.picture, 2) + ".png");
            Image tile = Image.createImage("/img/Tile" + ScreenRenderer.padNumber(this.level, 2) + ".png");
            for (int y = 0; y < TextMetrics.gridRows[this.level]; y++) {
                for (int x = 0; x < TextMetrics.gridColumns[this.level]; x++) {
                    int i = (y * TextMetrics.gridColumns[this.level]) + x;
                    // The board starts solved, each cell holding its own piece.
                    tiles[i] = i;
                    tilePieces[i] = Image.createImage(w, h);
                    Graphics g = tilePieces[i].getGraphics();
                    // The picture is shifted so that this cell's part lands at the piece's
                    // top-left corner.
                    g.drawImage(pic, -x * w, -y * h, Graphics.TOP | Graphics.LEFT);
                    // The level's tile overlay is drawn over the picture part.
                    g.drawImage(tile, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
            }
            // The last cell becomes the blank; its piece is painted black so it shows as the gap.
            blank = (TextMetrics.gridRows[this.level] * TextMetrics.gridColumns[this.level]) - 1;
            Graphics g = tilePieces[blank].getGraphics();
            g.setColor(0);
            g.fillRect(0, 0, w, h);
            selected = -1;
            // run() shuffles first, once showNotify starts the thread.
            state = STATE_SHUFFLE;
            System.gc();
        } catch (Exception e) {
            // Image load failures are printed, not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Handles screen activation
     *
     * Resumes the screen and, unless the game is paused, its timer, or starts
     * the game thread on the first activation
     */
    public final void showNotify() {
        // Later activations come here; a paused game keeps its clock stopped until resume.
        if (running) {
            unpause();
            if (state != STATE_PAUSE) {
                timer.resume();
            }
        } else {
            tick = 0;
            running = true;
            // On first activation the state is still STATE_SHUFFLE, so this thread runs the
            // shuffle.
            new Thread(this).start();
        }
    }

    /**
     * Handles screen inactivation
     *
     * Overriden to pause background activities
     */
    public final void hideNotify() {
        timer.pause();
        pause();
    }

    /**
     * Stops all and invalidates the screen
     */
    public final void stop() {
        // This works through isRunning, which tests the state; every loop in run() ends once it
        // sees STATE_DEAD. The clock's thread ends too.
        state = STATE_DEAD;
        timer.stop();
    }

    /**
     * Tests the game state rather than the base running flag, which stays true once set.
     */
    public final boolean isRunning() {
        return state != STATE_DEAD;
    }

    /**
     * Pauses the game
     */
    private final void suspend() {
        timer.pause();
        // A second suspend of a paused game keeps the state the first one saved.
        savedState = (state == STATE_PAUSE) ? savedState : state;
        state = STATE_PAUSE;
        // This thread enters run()'s pause loop and blinks the pause messages until the state
        // changes.
        new Thread(this).start();
        repaint();
    }

    public final void resume() {
        state = savedState;
        repaint();
        // Only play needs the clock back. The rank loop ended when the state became STATE_PAUSE,
        // so a new thread restarts its blinking.
        if (state == STATE_PLAY) {
            timer.resume();
        } else if (state == STATE_RANK) {
            new Thread(this).start();
        }
        System.gc();
    }

    private final boolean isTwoApart(int from, int to) {
        // Directions 0-3 are up, right, down, left, so values two apart are opposites. With last
        // at -1, only direction 1 is refused.
        return Math.abs(from - to) == 2;
    }

    /**
     * Moves the blank one cell in direction dest; a move off the board returns false, so the
     * shuffle picks another direction.
     */
    private final boolean slideBlank(int dest) {
        int to = neighbor(blank, dest);
        if (!inBounds(to)) {
            return false;
        }
        swapTiles(blank, to);
        return true;
    }

    /**
     * Slides the whole line of tiles between the blank and cell to, one swap at a time, so the
     * blank ends at to. With 4 columns, blank 1 and to 13 swap 1 with 5, 5 with 9, then 9 with 13.
     * A target in neither the blank's row nor its column returns false and leaves the board
     * unchanged.
     */
    private final boolean slideTo(int to) {
        if (to == blank) {
            return false;
        }
        if (sameColumn(blank, to)) {
            if (blank < to) {
                for (int i = blank; i < to; i += TextMetrics.gridColumns[level]) {
                    swapTiles(i, i + TextMetrics.gridColumns[level]);
                }
            } else {
                for (int i = blank; i > to; i -= TextMetrics.gridColumns[level]) {
                    swapTiles(i, i - TextMetrics.gridColumns[level]);
                }
            }
            return true;
        } else if (sameRow(blank, to)) {
            if (blank < to) {
                for (int i = blank; i < to; i++) {
                    swapTiles(i, i + 1);
                }
            } else {
                for (int i = blank; i > to; i--) {
                    swapTiles(i, i - 1);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Column is the index modulo the column count; row is the index divided by it.
     */
    private final boolean sameColumn(int a, int b) {
        return a % TextMetrics.gridColumns[level] == b % TextMetrics.gridColumns[level];
    }

    private final boolean sameRow(int a, int b) {
        return a / TextMetrics.gridColumns[level] == b / TextMetrics.gridColumns[level];
    }

    /**
     * Expects one of the two cells to be the blank. The blank index moves to the other cell and
     * the cursor follows, so after a slide the cursor sits where the chosen tile was.
     */
    private final void swapTiles(int from, int to) {
        int t = tiles[from];
        tiles[from] = tiles[to];
        tiles[to] = t;
        blank = (blank == from) ? to : from;
        selected = blank;
    }

    /**
     * Returns the tile next to the given one in a direction
     * (0 up, 1 right, 2 down, 3 left), or -1
     */
    private final int neighbor(int a, int dir) {
        // Up and down can return cells off the board, such as -4 above cell 0 with 4 columns.
        // Right and left return -1 at row edges, so with 4 columns cell 3 has no right neighbor.
        // Callers check the result with inBounds.
        int res = -1;
        if (dir == 0) {
            res = a - TextMetrics.gridColumns[level];
        } else if (dir == 2) {
            res = a + TextMetrics.gridColumns[level];
        } else if (dir == 1 && (a + 1) % TextMetrics.gridColumns[level] != 0) {
            res = a + 1;
        } else if (dir == 3 && a % TextMetrics.gridColumns[level] != 0) {
            res = a - 1;
        }
        return res;
    }

    private final boolean inBounds(int tile) {
        return tile >= 0 && tile < tiles.length;
    }

    public final void paint(Graphics g) {
        // Any state but play, or a paused canvas, shows the message background instead of the game
        // frame.
        if (state != STATE_PLAY || paused) {
            midlet.screenRenderer.drawFMsgBackground(g);
        } else {
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        switch (state) {
            case STATE_SHUFFLE:
                midlet.screenRenderer.drawMsgLine(g, 2);
                drawBoard(g);
                return;
            case STATE_NEW:
                midlet.screenRenderer.drawMsgLine(g, 3);
                drawBoard(g);
                return;
            case STATE_PLAY:
                drawBoard(g);
                drawScore(g);
                return;
            case STATE_PAUSE:
                // tick alternates 0 and 1 in run()'s pause loop, switching between two messages
                // each second.
                if (tick == 0) {
                    midlet.screenRenderer.drawMsgLine(g, 4);
                    return;
                } else {
                    midlet.screenRenderer.drawMsgLine(g, 5);
                    return;
                }
            case STATE_REVIEW:
                if (tick == 0) {
                    midlet.screenRenderer.drawMsgLine(g, 5);
                } else {
                    midlet.screenRenderer.drawMsgLine(g, 14);
                }
                // Shows the finished picture, since drawBoardStatic ignores tiles[].
                drawBoardStatic(g);
                return;
            case STATE_RANK:
                // tick cycles 0, 1, 2 in the rank loop: a prompt, the finish time, then a third
                // message.
                if (tick == 0) {
                    midlet.screenRenderer.drawMsgLine(g, 7);
                } else if (tick == 1) {
                    midlet.screenRenderer.drawMessage(g, score);
                } else if (tick == 2) {
                    midlet.screenRenderer.drawMsgLine(g, 5);
                }
                drawBoard(g);
                return;
            case STATE_CLEAR:
                if (tick == 0) {
                    midlet.screenRenderer.drawMsgLine(g, 6);
                } else if (tick == 1) {
                    midlet.screenRenderer.drawMessage(g, score);
                }
                drawBoard(g);
                return;
            case STATE_TIME_OUT:
                midlet.screenRenderer.drawMsgLine(g, 9);
                drawBoard(g);
                return;
            default:
                return;
        }
    }

    /**
     * Draws the clock along row 182, below the board; handleTick repaints only the rectangle at
     * 60,176 sized 56 by 24 around it.
     */
    public final void drawScore(Graphics g) {
        // One glyph is drawn per character, so the formatted time must not be longer than
        // TextMetrics.clockCharX.
        String t = ScreenRenderer.formatTime(timer.seconds);
        int len = t.length();
        for (int ndx = 0; ndx < len; ndx++) {
            midlet.screenRenderer.drawChar(g, t.charAt(ndx), TextMetrics.clockCharX[ndx], 182);
        }
        clipToScreen(g);
    }

    private final void drawBoard(Graphics g) {
        // The board spans 160 by 160 pixels from 8,8; the clip keeps shifted pieces inside it.
        g.setClip(8, 8, 160, 160);
        int shiftX = 0;
        int shiftY = 0;
        // During a slide, moved pieces are drawn part way back toward where they came from. With w
        // 40 and the old blank to the right of the new one, tick 1 shifts them 20 pixels left and
        // tick 2 draws them in place.
        if (moving) {
            if (sameRow(fromTile, blank)) {
                if (fromTile > blank) {
                    shiftX = (-w / 2) * (2 - tick);
                } else {
                    shiftX = (w / 2) * (2 - tick);
                }
            } else if (sameColumn(fromTile, blank)) {
                if (fromTile > blank) {
                    shiftY = (-h / 2) * (2 - tick);
                } else {
                    shiftY = (h / 2) * (2 - tick);
                }
            }
        }
        // Cells are drawn from last to first, so where shifted pieces overlap, the lower-indexed
        // one ends on top.
        for (int y = TextMetrics.gridRows[level] - 1; y >= 0; y--) {
            for (int x = TextMetrics.gridColumns[level] - 1; x >= 0; x--) {
                int i = (y * TextMetrics.gridColumns[level]) + x;
                int sx = (x * w) + 8;
                int sy = (y * h) + 8;
                if (moving && isMoving(i)) {
                    sx += shiftX;
                    sy += shiftY;
                }
                g.drawImage(tilePieces[tiles[i]], sx, sy, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (!moving) {
            // The cursor frame is drawn only between slides, clipped to its cell.
            int cx = ((selected % TextMetrics.gridColumns[level]) * w) + 8;
            int cy = ((selected / TextMetrics.gridColumns[level]) * h) + 8;
            g.setClip(cx, cy, w, h);
            // the selector image holds one frame per level, 40 pixels apart
            g.drawImage(selector, cx - (level * 40), cy, Graphics.TOP | Graphics.LEFT);
        }
    }

    private final boolean isMoving(int tile) {
        // True for cells on the line between the old blank fromTile and the new blank, fromTile
        // included, that share a row or a column with both.
        return ((fromTile <= tile && tile < blank) || (blank <= tile && tile <= fromTile)) && ((sameRow(tile, blank) && sameRow(tile, fromTile)) || (sameColumn(tile, blank) && sameColumn(tile, fromTile)));
    }

    private final void drawBoardStatic(Graphics g) {
        // Draws each piece at its home cell, which gives the solved picture.
        for (int y = TextMetrics.gridRows[level] - 1; y >= 0; y--) {
            for (int x = TextMetrics.gridColumns[level] - 1; x >= 0; x--) {
                int i = (y * TextMetrics.gridColumns[level]) + x;
                int sx = (x * w) + 8;
                int sy = (y * h) + 8;
                g.drawImage(tilePieces[i], sx, sy, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Executes game process
     */
    public final void run() {
        // Each thread handles only the state seen when it starts. A state change ends its loop,
        // and the code that changed the state starts another thread when one is needed.
        switch (state) {
            case STATE_SHUFFLE:
                // 200 random moves per cell: 16 cells give 3200 moves, with a repaint every 200
                // moves, 16 in all.
                int n = this.tiles.length * 200;
                int last = -1;
                while (n > 0 && isRunning()) {
                    // Hiding the screen blocks the shuffle here until unpause.
                    waitWhilePaused();
                    int dest;
                    do {
                        dest = randomInt(4);
                    } while (isTwoApart(dest, last) || !slideBlank(dest));
                    last = dest;
                    if (n % 200 == 0) {
                        repaint();
                        serviceRepaints();
                    }
                    n--;
                }
                // The cursor starts on the blank, and the next key press starts play.
                this.selected = this.blank;
                state = STATE_NEW;
                repaint();
                return;
            case STATE_NEW:
            case STATE_DEAD:
                return;
            case STATE_PLAY:
                // Steps the cursor every 250 ms while heldAction holds a direction; with
                // heldAction at -1 the thread returns at once.
                while (heldAction != -1) {
                    int next = -1;
                    switch (heldAction) {
                        case Canvas.RIGHT:
                            next = neighbor(selected, 1);
                            break;
                        case Canvas.LEFT:
                            next = neighbor(selected, 3);
                            break;
                        case Canvas.UP:
                            next = neighbor(selected, 0);
                            break;
                        case Canvas.DOWN:
                            next = neighbor(selected, 2);
                            break;
                        default:
                            break;
                    }
                    // Stops at the board edge.
                    if (!inBounds(next)) {
                        return;
                    }
                    selecting = true;
                    selected = next;
                    repaint();
                    serviceRepaints();
                    selecting = false;
                    if (heldAction != -1) {
                        try {
                            Thread.sleep(250);
                            continue;
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                }
                return;
            case STATE_PAUSE:
                // Blinks once a second until resume or stop changes the state.
                while (state == STATE_PAUSE) {
                    if (!isRunning()) {
                        return;
                    }
                    repaint();
                    tick = (tick + 1) % 2;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            case STATE_REVIEW:
                while (state == STATE_REVIEW) {
                    if (!isRunning()) {
                        return;
                    }
                    repaint();
                    tick = (tick + 1) % 2;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            case STATE_RANK:
                tick = 0;
                // Ends once a key sets STATE_DEAD or suspend sets STATE_PAUSE, after which resume
                // starts a new thread.
                while (state == STATE_RANK && isRunning()) {
                    waitWhilePaused();
                    repaint();
                    serviceRepaints();
                    tick = (tick + 1) % 3;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            case STATE_CLEAR:
                tick = 0;
                // keyPressed changes no state here, so only stop() ends this loop by setting
                // STATE_DEAD.
                while (state == STATE_CLEAR) {
                    if (!isRunning()) {
                        return;
                    }
                    waitWhilePaused();
                    repaint();
                    serviceRepaints();
                    tick = (tick + 1) % 2;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Ends the game when the countdown has run out,
     * otherwise repaints the time display
     */
    public final void handleTick() {
        System.gc();
        // Counting up never times out; a countdown still above zero only redraws the clock area.
        if (timer.forward || timer.seconds > 0) {
            repaint(60, 176, 56, 24);
            return;
        }
        midlet.soundManager.playSound(4);
        // STATE_TIME_OUT is at least STATE_CLEAR, so isEnded is true and key -7 no longer
        // suspends.
        state = STATE_TIME_OUT;
        timer.stop();
        repaint();
    }

    /**
     * Processes key(s) pressed
     * @param keyCode
     */
    public final void keyPressed(int keyCode) {
        System.gc();
        // Key -7 suspends an unfinished game and always hands control to the midlet's suspendGame.
        if (keyCode == -7) {
            if (!isEnded()) {
                suspend();
            }
            midlet.suspendGame();
        } else if (isRunning() && !moving && !selecting) {
            int gameAction = getGameAction(keyCode);
            switch (state) {
                case STATE_SHUFFLE:
                default:
                    return;
                case STATE_NEW:
                    // Any key after the shuffle starts the clock and play.
                    state = STATE_PLAY;
                    timer.start();
                    repaint();
                    serviceRepaints();
                    return;
                case STATE_PLAY:
                    if (keyCode == -6) {
                        suspend();
                        return;
                    } else if (keyCode == KEY_STAR) {
                        // the star key shows the solved picture
                        state = STATE_REVIEW;
                        new Thread(this).start();
                        return;
                    } else if (gameAction == Canvas.FIRE && blank != selected) {
                        // Saved before slideTo moves the blank, so the animation knows where the
                        // gap came from.
                        fromTile = blank;
                        if (!slideTo(selected)) {
                            return;
                        }
                        moving = true;
                        // Two frames 100 ms apart, run on the key event thread: tick 1 draws the
                        // pieces half way and tick 2 in place.
                        for (tick = 1; tick <= 2; tick++) {
                            repaint();
                            serviceRepaints();
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        midlet.soundManager.playSound(0);
                        moving = false;
                        repaint();
                        serviceRepaints();
                        // Solved means every cell holds its own piece again.
                        if (isSolved()) {
                            timer.stop();
                            // Elapsed seconds whatever the clock direction; canRank chooses
                            // between the rank and clear screens.
                            int time = getElapsedTime();
                            this.score = ScreenRenderer.formatTime(time);
                            if (midlet.canRank(level, time)) {
                                midlet.soundManager.playSound(3);
                                state = STATE_RANK;
                                new Thread(this).start();
                                return;
                            }
                            midlet.soundManager.playSound(2);
                            state = STATE_CLEAR;
                            new Thread(this).start();
                            return;
                        }
                        return;
                    } else if (gameAction == Canvas.UP || gameAction == Canvas.DOWN || gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) {
                        int next = -1;
                        switch (gameAction) {
                            case Canvas.RIGHT:
                                next = neighbor(selected, 1);
                                break;
                            case Canvas.LEFT:
                                next = neighbor(selected, 3);
                                break;
                            case Canvas.UP:
                                next = neighbor(selected, 0);
                                break;
                            case Canvas.DOWN:
                                next = neighbor(selected, 2);
                                break;
                            default:
                                break;
                        }
                        if (inBounds(next)) {
                            selected = next;
                            repaint();
                            serviceRepaints();
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                case STATE_PAUSE:
                    // In pause, any key but -7 resumes.
                    resume();
                    return;
                case STATE_REVIEW:
                    // Any key leaves the review.
                    state = STATE_PLAY;
                    repaint();
                    return;
                case STATE_RANK:
                    // Any key on the rank screen ends the game and passes the time to the midlet.
                    state = STATE_DEAD;
                    midlet.setTime(getElapsedTime());
                    return;
            }
        } else {
            return;
        }
    }

    public final void keyReleased(int keyCode) {
        int gameAction = getGameAction(keyCode);
        // Clears heldAction only when the released key maps to the held action, which ends run()'s
        // held-key loop.
        if (heldAction == gameAction) {
            heldAction = -1;
        }
    }

    private final boolean isSolved() {
        for (int i = tiles.length - 1; i >= 0; i--) {
            if (tiles[i] != i) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a random number from 0 to tileCount - 1
     */
    public static final int randomInt(int tileCount) {
        return Math.abs(random.nextInt()) % tileCount;
    }

    public final boolean isEnded() {
        return state >= STATE_CLEAR;
    }

    public final void setMode(int newMode) {
        if (newMode == this.mode) {
            return;
        }
        // Switching direction mid-game keeps the elapsed time: with a 300-second limit and 120
        // seconds counted up, the countdown continues from 180.
        this.mode = newMode;
        timer.forward = this.mode == 0;
        timer.seconds = TextMetrics.timeLimits[level] - timer.seconds;
        repaint();
    }

    private final int getElapsedTime() {
        // Counting up returns the count itself; counting down returns the limit minus what
        // remains, so 300 with 120 left gives 180.
        if (mode == 0) {
            return timer.seconds;
        }
        return TextMetrics.timeLimits[level] - timer.seconds;
    }
}
