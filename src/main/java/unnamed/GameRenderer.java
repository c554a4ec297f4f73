/*
 * Renders the game's screens onto a MIDP Graphics by cutting rectangles out of a few sprite sheets
 * held in static fields. init must run before any drawing: it copies the screen size from
 * GameLoopCanvas, loads most sheets and totals their bytes, while the splash and map sheets are
 * loaded and dropped separately, the map on a background thread. Almost every sprite goes through
 * drawImageClipped, which narrows the clip to the destination and shifts the whole sheet so the
 * wanted source rectangle shows; the static int arrays hold those destination and source
 * coordinates. Because that helper leaves the clip narrowed, methods that fill shapes reset it to
 * the screen first. Several methods read live state from GameLevelScreen, Cannon and KeyCodes to
 * choose what to draw.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameRenderer
{
    /**
     * Set at the end of init and read by drawTargetInfo for the current language, so
     * drawTargetInfo needs init to have run.
     */
    private static MainMIDlet midlet;

    /**
     * Reset to zero by init, then raised by the length of each resource that loadImage turns into
     * an image, including the map loaded on the background thread; failed loads add nothing.
     */
    public static int bytesLoaded;

    /**
     * Copied from GameLoopCanvas in init; every centring sum and full-screen clip or fill uses
     * these two values.
     */
    private static int screenWidth;
    private static int screenHeight;

    /**
     * Each sheet stays null until loaded and again after a failed load; drawImageClipped skips
     * null images, so a missing sheet hides its sprites instead of throwing.
     */
    private static Image logoImage;
    private static Image splashImage;

    private static Image playerImage;
    /**
     * Written by the loader thread through setMapImage and cleared by releaseMap; drawMapView,
     * getMapWidth and getMapHeight treat null as not yet loaded.
     */
    private static Image mapImage;
    private static Image miscImage;
    private static Image weaponIconImage;
    private static Image electronicImage;
    private static Image greenImage;

    /**
     * Panel clip as {x, y, width, height} in screen coordinates, applied by setClipToPanel after
     * undoing the current translation.
     */
    private static final int[] clipRect = {0, 0, 176, 220};

    /**
     * Source cells {srcX, srcY, width, height} in weaponIconImage, indexed by the type passed to
     * drawInstruction, so only 0 and 1 are valid.
     */
    private static final int[][] iconRects = {{36, 0, 36, 36}, {0, 0, 36, 36}};

    /**
     * Screen point where the flying icon in drawInstruction ends its third and last step.
     */
    private static final int[] targetPoint = {133, 149};

    /**
     * Four corner pieces of electronicImage as {dstX, dstY, srcX, srcY, width, height}, drawn
     * together by drawAutoFireIndicator for type 0.
     */
    private static final int[][] buttonRects = {{0, 21, 0, 0, 37, 33}, {139, 21, 37, 0, 37, 33}, {0, 153, 0, 33, 37, 33}, {139, 153, 37, 33, 37, 33}};

    /**
     * Three sets of four pieces in the same six-value layout; drawAutoFireIndicator maps type 3 to
     * set 0, type 2 to set 1 and type 1 to set 2.
     */
    private static final int[][][] menuRects = {
        {{61, 64, 0, 66, 52, 16}, {108, 74, 0, 98, 16, 52}, {61, 120, 0, 82, 52, 16}, {52, 74, 16, 98, 16, 52}},
        {{37, 26, 74, 0, 94, 30}, {132, 50, 74, 60, 30, 94}, {45, 144, 74, 30, 94, 30}, {14, 57, 104, 60, 30, 94}},
        {{61, 9, 0, 66, 52, 16}, {164, 74, 0, 98, 16, 52}, {61, 176, 0, 82, 52, 16}, {-4, 74, 16, 98, 16, 52}}
    };

    /**
     * Message box as {x, y, width, height}; its vertical centre is 44 + 80 / 2 = 84, the baseline
     * for the text in drawMessageBox.
     */
    private static final int[] messageBoxRect = {8, 44, 160, 80};

    /**
     * Horizontal and vertical spacing of the tiles laid by fillOverlay.
     */
    private static final int[] tileStep = {10, 10};

    /**
     * Four 10 by 10 source cells {srcX, srcY, width, height}; fillOverlay takes types 1, 3 and 4
     * from miscImage and type 2 from greenImage.
     */
    private static final int[] marker1Rect = {115, 0, 10, 10};
    private static final int[] marker2Rect = {0, 0, 10, 10};
    private static final int[] marker3Rect = {135, 0, 10, 10};
    private static final int[] marker4Rect = {145, 0, 10, 10};

    private static final int[] hudPanelRect = {0, 1, 0, 125, 176, 20};
    private static final int[] scoreIconRect = {3, 3, 0, 18, 16, 16};
    /**
     * Source x is shifted by type times the 16-pixel width, so type 2 reads from x 32.
     */
    private static final int[] nameBarRect = {157, 3, 0, 18, 16, 16};
    /**
     * Fill rectangle {x, y, fullWidth, height}; drawHealthBar scales the width by the hit-point
     * ratio and keeps the left edge fixed.
     */
    private static final int[] healthBarRect = {24, 3, 50, 5};
    /**
     * Same layout as the health bar, but drawTargetInfo anchors the fill at the right end, x 102 +
     * 50 = 152.
     */
    private static final int[] meterRect = {102, 3, 50, 5};
    private static final int[] ammoBarRect = {22, 11, 87, 35, 24, 11};
    /**
     * Right-edge anchor {x, y} for the label sprite; drawImageRightAligned counts back from here.
     */
    private static final int[] labelIconRect = {153, 11};
    private static final int[] labelIconRect2 = {0, 35, 43, 11};
    private static final int[] labelIconRect3 = {43, 35, 44, 11};
    /**
     * Right-edge anchor {x, y} where drawTargetInfo starts laying glyphs from the end of the name.
     */
    private static final int[] labelTextRect = {153, 13};
    /**
     * Letter cells start at source x 70 and are 8 wide; digit cells below start at x 0 and are 7
     * wide; both sit at source y 46.
     */
    private static final int[] glyphRectA = {70, 46, 8, 7};
    private static final int[] glyphRectD = {0, 46, 7, 7};
    /**
     * Destinations {x, y} of the tens and ones digits in drawTimer.
     */
    private static final int[][] counterRects = {{78, 0}, {88, 0}};
    /**
     * Digit n is read at source x n * 10, y 113, 10 by 12 pixels.
     */
    private static final int[] digitRects = {0, 113, 10, 12};
    /**
     * Bottom strip {dstX, dstY, srcX, srcY, width, height} that drawStatusBar and drawMapAt both
     * paint over the view.
     */
    private static final int[] playerRect = {0, 186, 0, 145, 176, 34};
    private static final int[] playerFrameRect = {54, 159, 166, 0, 70, 59};
    private static final int[] playerSpriteRect = {4, 126, 0, 0, 166, 94};
    private static final int[] weaponRect1 = {128, 191, 76, 0, 14, 12};
    private static final int[] weaponRect2 = {144, 191, 90, 0, 13, 12};
    private static final int[] weaponRect3 = {159, 192, 103, 0, 12, 12};
    /**
     * Slot icons in the six-value layout; drawWeaponHud shows slot i only while cannon.getAmmo(i)
     * is not negative.
     */
    private static final int[][] weaponRects = {weaponRect1, weaponRect2, weaponRect3};
    private static final int[] weaponTypeRect = {151, 18, 17, 16};
    /**
     * Where the 17 by 16 highlight from weaponTypeRect is drawn for selector 0, 1 or 2.
     */
    private static final int[][] weaponTypeRects = {{127, 190}, {142, 190}, {157, 190}};
    /**
     * Six ammo marks 5 pixels apart on one row, each ammoMarkSize wide and tall.
     */
    private static final int[][] ammoMarkRects = {{130, 210}, {135, 210}, {140, 210}, {145, 210}, {150, 210}, {155, 210}};
    private static final int[] ammoMarkSize = {3, 6};
    private static final int[] digitGlyphRect = {0, 0, 7, 9};
    /**
     * drawScore reads x from [0], y from [1] and the 9-pixel digit spacing from [2].
     */
    private static final int[] numberOrigin = {4, 193, 9, 0};
    private static final int[] numberDigitRect = {0, 0, 7, 9};
    /**
     * The tens digit goes at {[0], [1]} and the ones digit at that point plus {[2], [3]}, here 9
     * pixels to the right.
     */
    private static final int[] centerIconOrigin = {80, 209, 9, 0};
    private static final int[] titleIconRect = {47, 53, 0, 65, 82, 24};
    private static final int[][] titleIconRects = {{47, 94, 0, 89, 84, 24}};
    private static final int[] selectIconRect1 = {47, 94, 84, 89, 43, 24};
    private static final int[] selectIconRect2 = {90, 94, 82, 65, 40, 24};
    private static final int[] selectIconRect3 = {67, 94, 0, 203, 43, 24};
    private static final int[] buttonRect1 = {134, 65, 21, 21};
    private static final int[] buttonRect2 = {155, 65, 21, 21};
    private static final int[] buttonRect3 = {130, 14, 21, 21};
    private static final int[] mapCursorRect = {126, 65, 8, 8};
    private static final int[] mapIconRect = {50, 203, 18, 14};
    /**
     * Map coordinates of seven markers; drawMapAt adds the map's screen origin and gives marker i
     * the icon at source x 50 + 18 * i.
     */
    private static final int[][] mapMarkerOffsets = {{285, 222}, {212, 209}, {201, 137}, {126, 125}, {138, 55}, {68, 43}, {33, 117}};
    private static final int[][] mapExtraRects = {{56, 94, 154, 179, 22, 24}, {98, 94, 105, 89, 22, 24}};
    /**
     * drawMapView shifts the source x by 22 pixels per stage, so stage 3 reads from x 66.
     */
    private static final int[] mapSelectRect = {77, 94, 0, 179, 22, 24};
    /**
     * Layout {rightX, bottomY, srcX, srcY, width, height}; drawPlayerFrame turns the inclusive
     * right and bottom edges into a top-left corner, e.g. 175 - 152 + 1 = 24 and 215 - 68 + 1 =
     * 148.
     */
    private static final int[][] fistRects = {{175, 215, 0, 94, 152, 68}, {175, 185, 152, 94, 99, 85}};
    /**
     * Meter interior {x, y, width, height}, split by drawMeter into three stacked bands.
     */
    private static final int[] meterBarRect = {108, 167, 4, 39};

    /**
     * Height of one meter band: 39 / 3 = 13 pixels; init recomputes it from meterBarRect.
     */
    public static int meterUnit = meterBarRect[3] / 3;

    /**
     * Thirteen vertical offsets rising to 15 and falling to -15; drawInstruction indexes them by
     * the timer modulo 13 to make the icon bob.
     */
    private static final int[] waveOffsets = {0, 8, 13, 15, 13, 8, 0, -8, -13, -15, -13, -8, 0};

    /**
     * Map scroll {x, y} per level, indexed by levelIndex in drawMapView; the map point at this
     * offset is drawn at the screen's top-left.
     */
    public static int[][] mapScrollSteps = {
        {144, 95},
        {144, 95},
        {144, 95},
        {75, 0},
        {75, 0},
        {10, 0},
        {10, 0}
    };

    /**
     * Per level, one or two path segments {x1, y1, x2, y2} in map pixels; each level starts where
     * the previous one ended, e.g. level 1 starts at 291, 259, the end of level 0.
     */
    private static int[][][] mapPathSegments = {
        {
            {291, 294, 291, 259}
        },
        {
            {291, 259, 291, 213},
            {291, 213, 252, 213}
        },
        {
            {252, 213, 206, 213},
            {206, 213, 206, 174}
        },
        {
            {206, 174, 206, 128},
            {206, 128, 166, 128}
        },
        {
            {166, 128, 143, 128},
            {143, 128, 143, 93}
        },
        {
            {143, 93, 143, 46},
            {143, 46, 108, 46}
        },
        {
            {108, 46, 38, 46},
            {38, 46, 38, 81}
        }
    };

    //=============== Methods ===============

    public static final void init()
    {
        // Every later draw reads these two sizes, so init must run before any drawing.
        screenWidth = GameLoopCanvas.screenWidth;
        screenHeight = GameLoopCanvas.screenHeight;

        bytesLoaded = 0;

        // The splash and map sheets are not loaded here; loadSplash and loadMapAsync fetch them
        // when needed.
        logoImage = loadImage("/vaka.png");

        playerImage = loadImage("/player.png");
        miscImage = loadImage("/misc.png");
        weaponIconImage = loadImage("/weapon_icon.png");
        electronicImage = loadImage("/electronic.png");
        greenImage = loadImage("/green.png");

        // Each coordinate is multiplied by 100 and divided by 100; for these values the result
        // equals the input, e.g. 291 * 100 / 100 = 291.
        for(int i = 0; i < mapPathSegments.length; i++)
            for(int j = 0; j < mapPathSegments[i].length; j++)
                for(int k = 0; k < mapPathSegments[i][j].length; k++)
                    mapPathSegments[i][j][k] = mapPathSegments[i][j][k] * 100 / 100;

        for(int i = 0; i < mapScrollSteps.length; i++)
            for(int j = 0; j < mapScrollSteps[i].length; j++)
                mapScrollSteps[i][j] = mapScrollSteps[i][j] * 100 / 100;

        for(int i = 0; i < waveOffsets.length; i++)
            waveOffsets[i] = waveOffsets[i] * 100 / 100;

        for(int i = 0; i < meterBarRect.length; i++)
            meterBarRect[i] = meterBarRect[i] * 100 / 100;

        // Recomputed after meterBarRect so the band height follows the scaled height.
        meterUnit = meterBarRect[3] / 3;

        midlet = MainMIDlet.getInstance();
    }

    public static final void loadMapAsync()
    {
        // mapImage stays null until the thread finishes, so a second call before then starts
        // another load.
        if(mapImage == null)
        {
            (new Thread()
            {

                public final void run()
                {
                    // loadImage yields null on failure, so the map then remains unset and
                    // drawMapView keeps returning early.
                    setMapImage(loadImage("/map.jpg"));
                }

            }).start();
        }
    }

    public static final void releaseMap()
    {
        if(mapImage != null)
        {
            // Dropping the only reference here lets the collector reclaim the sheet; the 200 ms
            // sleep gives it time, and an interrupt only ends the wait.
            mapImage = null;
            System.gc();
            try
            {
                Thread.sleep(200L);
            }
            catch(Exception exception) {}
        }
    }

    public static final void loadSplash()
    {
        if(splashImage == null)
            splashImage = loadImage("/splash.jpg");
    }

    public static final void releaseSplash()
    {
        if(splashImage != null)
        {
            // Same release pattern as releaseMap: clear, request collection, pause 200 ms.
            splashImage = null;
            System.gc();
            try
            {
                Thread.sleep(200L);
            }
            catch(Exception exception) {}
        }
    }

    /**
     * Returns false without drawing when the logo failed to load.
     */
    public static final boolean drawLogo(Graphics g)
    {
        if(logoImage == null)
            return false;
        // The clip is reset first because an earlier sprite may have left it narrowed, which would
        // cut off the fill.
        setClipToScreen(g);
        g.setColor(3355443);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        return true;
    }

    public static final void drawSplash(Graphics g)
    {
        // Reads the splash size before the null check inside drawImageClipped, so loadSplash must
        // have succeeded first.
        drawImageClipped(g, splashImage, 0, 0, 0, 0, splashImage.getWidth(), splashImage.getHeight());
    }

    public static final Image loadImage(String path)
    {
        try
        {
            byte aImageData[];
            // The whole resource is read into memory and decoded; any exception from reading or
            // decoding returns null and leaves bytesLoaded unchanged.
            Image image = Image.createImage(aImageData = MainMIDlet.readResource(path), 0, aImageData.length);
            bytesLoaded += aImageData.length;
            return image;
        }
        catch(Exception exception) {}
        return null;
    }

    public static final void setClipToScreen(Graphics g)
    {
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Clips to the destination rectangle and offsets the whole sheet so that (srcX, srcY) lands on
     * (dstX, dstY). The clip stays set afterwards, so any fill that follows
     * must reset it first. A null image draws nothing.
     */
    private static void drawImageClipped(Graphics g, Image image, int dstX, int dstY, int srcX, int srcY, int width, int height)
    {
        if(image == null)
            return;
        g.setClip(dstX, dstY, width, height);
        // With dst 0, 1 and src 0, 125 the sheet is drawn at 0, -124, so only source rows 125
        // onward fall inside the clip.
        g.drawImage(image, dstX - srcX, dstY - srcY, Graphics.TOP | Graphics.LEFT);
    }

    private static void drawImageRightAligned(Graphics g, Image image, int dstX, int dstY, int srcX, int srcY, int width, int height)
    {
        // dstX is the rightmost column, inclusive: a 44-wide sprite anchored at 153 starts at 153
        // - 44 + 1 = 110.
        drawImageClipped(g, image, dstX - width + 1, dstY, srcX, srcY, width, height);
    }

    public static final void fillOverlay(Graphics g, int type, int startX, int startY, int endX, int endY)
    {
        // endX and endY are extents counted from zero, not end points added to startX; the loops
        // run 0 to end / step inclusive, so endX 176 gives 18 columns. A type outside 1 to 4 still
        // loops but draws nothing.
        int stepX = tileStep[0];
        int stepY = tileStep[1];
        for(int k = 0; k <= endX / stepX; k++)
        {
            for(int j = 0; j <= endY / stepY; j++)
                if(type == 1)
                    drawImageClipped(g, miscImage, startX + k * stepX, startY + j * stepY, marker1Rect[0], marker1Rect[1], marker1Rect[2], marker1Rect[3]);
                else
                if(type == 2)
                    drawImageClipped(g, greenImage, startX + k * stepX, startY + j * stepY, marker2Rect[0], marker2Rect[1], marker2Rect[2], marker2Rect[3]);
                else
                if(type == 3)
                    drawImageClipped(g, miscImage, startX + k * stepX, startY + j * stepY, marker3Rect[0], marker3Rect[1], marker3Rect[2], marker3Rect[3]);
                else
                if(type == 4)
                    drawImageClipped(g, miscImage, startX + k * stepX, startY + j * stepY, marker4Rect[0], marker4Rect[1], marker4Rect[2], marker4Rect[3]);
        }
    }

    public static final void drawPlayer(Graphics g)
    {
        // Draws at fixed coordinates from playerImage and leaves the clip on that rectangle.
        drawImageClipped(g, playerImage, playerSpriteRect[0], playerSpriteRect[1], playerSpriteRect[2], playerSpriteRect[3], playerSpriteRect[4],
                playerSpriteRect[5]);
    }

    public static final void drawPlayerFrame(Graphics g, int frameType)
    {
        // Types 1 and 2 share the second fist cell, type 3 uses the first, and -1 draws the first
        // shifted down; 4 and any other value draw nothing.
        switch(frameType)
        {
        case 1: // '\001'
        case 2: // '\002'
            // The inclusive right and bottom anchors become the top-left corner: 175 - 99 + 1 = 77
            // and 185 - 85 + 1 = 101.
            drawImageClipped(g, playerImage, fistRects[1][0] - fistRects[1][4] + 1, fistRects[1][1] - fistRects[1][5] + 1,
                    fistRects[1][2], fistRects[1][3], fistRects[1][4], fistRects[1][5]);
            break;

        case 3: // '\003'
            drawImageClipped(g, playerImage, fistRects[0][0] - fistRects[0][4] + 1, fistRects[0][1] - fistRects[0][5] + 1,
                    fistRects[0][2], fistRects[0][3], fistRects[0][4], fistRects[0][5]);
            break;

        case -1: 
            // Moves the drawing down by 68 / 2 = 34 pixels; the translation is undone afterwards
            // so later calls keep their coordinates.
            g.translate(0, fistRects[0][5] / 2);
            drawImageClipped(g, playerImage, fistRects[0][0] - fistRects[0][4] + 1, fistRects[0][1] - fistRects[0][5] + 1,
                    fistRects[0][2], fistRects[0][3], fistRects[0][4], fistRects[0][5]);
            g.translate(0, -fistRects[0][5] / 2);
            break;

        case 4: // '\004'
        default:
            return;
        }
    }

    public static final void drawTargetInfo(Graphics g, String name, int type, int color1, int value, int maxValue)
    {
        // A null name draws nothing at all, not even the meter fill.
        if(name == null)
            return;
        drawImageClipped(g, miscImage, nameBarRect[0], nameBarRect[1], nameBarRect[2] + type * nameBarRect[4], nameBarRect[3], nameBarRect[4],
                nameBarRect[5]);
        // The checks run in order and only the first match draws: the marker text, then an exact
        // match with the localised princess text, then any name containing the localised enemy
        // prefix.
        if(name.indexOf(KeyCodes.LABEL_MARKER) >= 0)
        {
            drawImageRightAligned(g, miscImage, labelIconRect[0], labelIconRect[1], labelIconRect3[0], labelIconRect3[1], labelIconRect3[2],
                    labelIconRect3[3]);
        } else
        if(name.equals(KeyCodes.getText(midlet.language, KeyCodes.PRINCESS_KEY)))
        {
            drawImageRightAligned(g, miscImage, labelIconRect[0], labelIconRect[1], labelIconRect2[0], labelIconRect2[1], labelIconRect2[2],
                    labelIconRect2[3]);
        } else
        if(name.indexOf(KeyCodes.getText(midlet.language, KeyCodes.ENEMY_PREFIX)) >= 0)
        {
            // Glyphs are laid right to left from x 153, each right-aligned at x, which then moves
            // left by the glyph width; every character of the name is scanned, including those of
            // the prefix. For a name ending "B7", '7' reads source x 49 and fills 147 to 153, then
            // 'B' reads source x 78 and ends at 146.
            int x = labelTextRect[0];
            int srcX = 0;
            int srcY = 0;
            for(int i = name.length() - 1; i >= 0; i--)
            {
                char c = name.charAt(i);
                boolean isDigit = true;
                switch(c)
                {
                case 48: // '0'
                    srcX = glyphRectD[2] * 0 + glyphRectD[0];
                    srcY = glyphRectD[1];
                    break;

                case 49: // '1'
                    srcX = glyphRectD[2] * 1 + glyphRectD[0];
                    srcY = glyphRectD[1];
                    break;

                case 50: // '2'
                    srcX = glyphRectD[2] * 2 + glyphRectD[0];
                    srcY = glyphRectD[1];
                    break;

                case 51: // '3'
                    srcX = glyphRectD[2] * 3 + glyphRectD[0];
                    srcY = glyphRectD[1];
                    break;

                case 52: // '4'
                    srcX = glyphRectD[2] * 4 + glyphRectD[0];
                    srcY = glyphRectD[1];
                    break;

                case 53: // '5'
                    srcX = glyphRectD[2] * 5 + glyphRectD[0];
                    srcY = glyphRectD[1];
                    break;

                case 54: // '6'
                    srcX = glyphRectD[2] * 6 + glyphRectD[0];
                    srcY = glyphRectD[1];
                    break;

                case 55: // '7'
                    srcX = glyphRectD[2] * 7 + glyphRectD[0];
                    srcY = glyphRectD[1];
                    break;

                case 56: // '8'
                    srcX = glyphRectD[2] * 8 + glyphRectD[0];
                    srcY = glyphRectD[1];
                    break;

                case 57: // '9'
                    srcX = glyphRectD[2] * 9 + glyphRectD[0];
                    srcY = glyphRectD[1];
                    break;

                default:
                    isDigit = false;
                    switch(c)
                    {
                    case 65: // 'A'
                        srcX = glyphRectA[2] * 0 + glyphRectA[0];
                        srcY = glyphRectA[1];
                        break;

                    case 66: // 'B'
                        srcX = glyphRectA[2] * 1 + glyphRectA[0];
                        srcY = glyphRectA[1];
                        break;

                    case 67: // 'C'
                        srcX = glyphRectA[2] * 2 + glyphRectA[0];
                        srcY = glyphRectA[1];
                        break;

                    case 68: // 'D'
                        srcX = glyphRectA[2] * 3 + glyphRectA[0];
                        srcY = glyphRectA[1];
                        break;

                    case 69: // 'E'
                        srcX = glyphRectA[2] * 4 + glyphRectA[0];
                        srcY = glyphRectA[1];
                        break;

                    case 70: // 'F'
                        srcX = glyphRectA[2] * 5 + glyphRectA[0];
                        srcY = glyphRectA[1];
                        break;

                    case 71: // 'G'
                        srcX = glyphRectA[2] * 6 + glyphRectA[0];
                        srcY = glyphRectA[1];
                        break;

                    case 72: // 'H'
                        srcX = glyphRectA[2] * 7 + glyphRectA[0];
                        srcY = glyphRectA[1];
                        break;

                    // 'I' and every character not listed fall to the 999 sentinel, which is
                    // skipped below without moving x.
                    case 73: // 'I'
                    default:
                        srcX = 999;
                        break;

                    case 74: // 'J'
                        srcX = glyphRectA[2] * 8 + glyphRectA[0];
                        srcY = glyphRectA[1];
                        break;

                    case 75: // 'K'
                        srcX = glyphRectA[2] * 9 + glyphRectA[0];
                        srcY = glyphRectA[1];
                        break;

                    case 76: // 'L'
                        srcX = glyphRectA[2] * 10 + glyphRectA[0];
                        srcY = glyphRectA[1];
                        break;

                    case 77: // 'M'
                        srcX = glyphRectA[2] * 11 + glyphRectA[0];
                        srcY = glyphRectA[1];
                        break;

                    case 78: // 'N'
                        srcX = glyphRectA[2] * 12 + glyphRectA[0];
                        srcY = glyphRectA[1];
                        break;
                    }
                    break;
                }
                // Digits take the 7-pixel cell width and letters the 8-pixel width, so the running
                // x depends on the mix.
                if(isDigit)
                {
                    drawImageRightAligned(g, miscImage, x, labelTextRect[1], srcX, srcY, glyphRectD[2], glyphRectD[3]);
                    x -= glyphRectD[2];
                    continue;
                }
                if(srcX == 999)
                    continue;
                drawImageRightAligned(g, miscImage, x, labelTextRect[1], srcX, srcY, glyphRectA[2], glyphRectA[3]);
                x -= glyphRectA[2];
            }

        }
        // The last glyph left the clip on its own rectangle, so it is widened again before the
        // meter fill.
        setClipToScreen(g);
        g.setColor(color1);
        // The fill grows leftward from x 152: value 3 of 4 gives width 3 * 50 / 4 = 37 starting at
        // 115. maxValue must not be zero, or the division throws.
        g.fillRect(meterRect[0] + meterRect[2] - value * meterRect[2] / maxValue, meterRect[1], value * meterRect[2] / maxValue,
                meterRect[3]);
    }

    public static final void drawHealthBar(Graphics g, int currentHp, int maxHp)
    {
        drawImageClipped(g, miscImage, scoreIconRect[0], scoreIconRect[1], scoreIconRect[2], scoreIconRect[3], scoreIconRect[4], scoreIconRect[5]);
        drawImageClipped(g, miscImage, ammoBarRect[0], ammoBarRect[1], ammoBarRect[2], ammoBarRect[3], ammoBarRect[4], ammoBarRect[5]);
        // Reset because the two sprites above left the clip narrowed.
        setClipToScreen(g);
        g.setColor(50943);
        // The width scales with the hit-point ratio, e.g. 30 of 100 gives 30 * 50 / 100 = 15
        // pixels; maxHp must not be zero.
        g.fillRect(healthBarRect[0], healthBarRect[1], currentHp * healthBarRect[2] / maxHp, healthBarRect[3]);
    }

    public static final void drawHudPanel(Graphics g)
    {
        drawImageClipped(g, miscImage, hudPanelRect[0], hudPanelRect[1], hudPanelRect[2], hudPanelRect[3], hudPanelRect[4], hudPanelRect[5]);
    }

    public static final void drawStatusBar(Graphics g, boolean weaponChanged, int weapon, int state, int selector, int kills)
    {
        // Any exception ends drawing at that point and is swallowed, so only part of the bar may
        // appear in that frame.
        try
        {
            drawHudPanel(g);
            // The first fist cell is drawn under the rest only when the weapon did not just
            // change, weapon equals Cannon.weaponB and state is not 5.
            if(!weaponChanged && weapon == Cannon.weaponB && state != 5)
                drawPlayerFrame(g, 3);
            if(!weaponChanged && selector == 0 && GameLevelScreen.getScreen().state != 7)
                drawImageClipped(g, playerImage, playerFrameRect[0], playerFrameRect[1], playerFrameRect[2], playerFrameRect[3], playerFrameRect[4],
                        playerFrameRect[5]);
            drawImageClipped(g, miscImage, playerRect[0], playerRect[1], playerRect[2], playerRect[3], playerRect[4], playerRect[5]);
            // Kills left appear as two digits 9 pixels apart, tens first. 12 picks source x 7 and 14.
            // Only 0..99 map onto the ten digit cells.
            drawImageClipped(g, miscImage, centerIconOrigin[0], centerIconOrigin[1], numberDigitRect[0] + numberDigitRect[2] * (kills / 10),
                    numberDigitRect[1], numberDigitRect[2], numberDigitRect[3]);
            drawImageClipped(g, miscImage, centerIconOrigin[0] + centerIconOrigin[2], centerIconOrigin[1] + centerIconOrigin[3],
                    numberDigitRect[0] + numberDigitRect[2] * (kills % 10), numberDigitRect[1], numberDigitRect[2], numberDigitRect[3]);
        }
        catch(Exception exception) {}
    }

    public static final void drawMessage(Graphics g, int type)
    {
        // The checks run in order and the first match returns; a type matching none of them draws
        // nothing.
        if(type == KeyCodes.LEVEL_CLEAR_MESSAGE)
        {
            drawImageClipped(g, miscImage, titleIconRect[0], titleIconRect[1], titleIconRect[2], titleIconRect[3], titleIconRect[4], titleIconRect[5]);
            return;
        }
        if(type == KeyCodes.MENU_MESSAGE)
        {
            int i = titleIconRects.length;
            for(int k = 0; k < i; k++)
                drawImageClipped(g, miscImage, titleIconRects[k][0], titleIconRects[k][1], titleIconRects[k][2], titleIconRects[k][3],
                        titleIconRects[k][4], titleIconRects[k][5]);

            return;
        }
        if(type == KeyCodes.ENDING_MESSAGE)
        {
            drawImageClipped(g, miscImage, selectIconRect1[0], selectIconRect1[1], selectIconRect1[2], selectIconRect1[3], selectIconRect1[4],
                    selectIconRect1[5]);
            drawImageClipped(g, miscImage, selectIconRect2[0], selectIconRect2[1], selectIconRect2[2], selectIconRect2[3], selectIconRect2[4],
                    selectIconRect2[5]);
            return;
        }
        if(type == KeyCodes.NO_AMMO_MESSAGE)
        {
            // Hidden when stateTimer is a multiple of 3, so the sprite shows on two of every three
            // ticks.
            if(GameLevelScreen.getInstance().stateTimer % 3 != 0)
                drawImageClipped(g, miscImage, selectIconRect3[0], selectIconRect3[1], selectIconRect3[2], selectIconRect3[3], selectIconRect3[4],
                        selectIconRect3[5]);
            return;
        }
        // The remaining message types share one box, with their text taken from KeyCodes.getLines.
        if(type == KeyCodes.OUT_OF_BOMBS)
            drawMessageBox(g, KeyCodes.getLines(KeyCodes.OUT_OF_BOMBS));
        else
        if(type == KeyCodes.AUTO_FIRE_MESSAGE)
            drawMessageBox(g, KeyCodes.getLines(KeyCodes.AUTO_FIRE_MESSAGE));
        else
        if(type == KeyCodes.TOO_CLOSE_MESSAGE)
            drawMessageBox(g, KeyCodes.getLines(KeyCodes.TOO_CLOSE_MESSAGE));
        else
        if(type == KeyCodes.PROMPT_FIRST_ICON)
            drawMessageBox(g, KeyCodes.getLines(KeyCodes.PROMPT_FIRST_ICON));
        else
        if(type == KeyCodes.PROMPT_SECOND_ICON)
            drawMessageBox(g, KeyCodes.getLines(KeyCodes.PROMPT_SECOND_ICON));
        else
        if(type == KeyCodes.OUT_OF_RANGE_MESSAGE)
            drawMessageBox(g, KeyCodes.getLines(KeyCodes.OUT_OF_RANGE_MESSAGE));
    }

    public static final void drawMessageBox(Graphics g, String lines[])
    {
        int centerY = messageBoxRect[1] + messageBoxRect[3] / 2;
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(4473924);
        // Fill and outline both add one pixel to width and height, giving a 161 by 81 box from 8,
        // 44.
        g.fillRect(messageBoxRect[0], messageBoxRect[1], messageBoxRect[2] + 1, messageBoxRect[3] + 1);
        g.setColor(6478960);
        g.drawRect(messageBoxRect[0], messageBoxRect[1], messageBoxRect[2] + 1, messageBoxRect[3] + 1);
        g.setColor(10026818);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // BOTTOM|HCENTER puts a line just above the box centre at y 84, and
        // TOP|HCENTER puts a line just below it. Three or more lines start half the block's
        // height above the centre. An empty array draws only the box.
        switch(lines.length)
        {
        case 2: // '\002'
            g.drawString(lines[0], screenWidth / 2, centerY, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString(lines[1], screenWidth / 2, centerY, Graphics.TOP | Graphics.HCENTER);
            break;

        case 1: // '\001'
            g.drawString(lines[0], screenWidth / 2, centerY, Graphics.BOTTOM | Graphics.HCENTER);
            break;

        default:
            // For three lines and a 12-pixel font, topY is 84 - 12 = 72 and the line bottoms fall
            // at 72, 84 and 96.
            int topY = centerY - lines.length / 2 * g.getFont().getHeight();
            for(int i = 0; i < lines.length; i++)
                g.drawString(lines[i], screenWidth / 2, topY + i * g.getFont().getHeight(), Graphics.BOTTOM | Graphics.HCENTER);

            break;
        }
    }

    public static final void drawLoadingScreen(Graphics g, int frame)
    {
        setClipToScreen(g);
        g.setColor(3355443);
        g.fillRect(0, 0, screenWidth, screenHeight);
        String s = KeyCodes.getText(MainMIDlet.getInstance().language, KeyCodes.TEXT_LOADING);
        // Measured before the dots are added, so the dots grow to the right without moving the
        // word.
        int textWidth = g.getFont().stringWidth(s);
        if(frame > 0)
        {
            // Frames 1 and 2 give one dot, 3 to 5 two, 6 to 8 three, and 9 starts over with one;
            // frame 0 or less shows no dots.
            int dots = Math.abs(frame / 3) % 3 + 1;
            for(int k = 0; k < dots; k++)
                s = s + ".";

        }
        g.setColor(13421772);
        // Placing the bottom half a font height below the screen centre centres the text
        // vertically.
        g.drawString(s, screenWidth / 2 - textWidth / 2, screenHeight / 2 + g.getFont().getHeight() / 2, Graphics.BOTTOM | Graphics.LEFT);
    }

    public static final void drawScore(Graphics g, int number)
    {
        // The digits are right-aligned in five 9-pixel slots from x 4: 42 has length 2, so it
        // starts at 4 + 9 * 3 = 31 and draws at 31 and 40.
        String s = "" + number;
        int k = numberOrigin[0] + numberOrigin[2] * (5 - s.length());
        // Each character must be a digit for parseInt, so number must not be negative.
        for(int i = 0; i < s.length(); i++)
            drawImageClipped(g, miscImage, k + numberOrigin[2] * i, numberOrigin[1], digitGlyphRect[0] + digitGlyphRect[2] * Integer.parseInt("" + s.charAt(i)),
                    digitGlyphRect[1], digitGlyphRect[2], digitGlyphRect[3]);

    }

    public static final void drawWeaponHud(Graphics g)
    {
        int type = -1;
        Cannon cannon = Cannon.getInstance();
        for(int i = 0; i < weaponRects.length; i++)
            if(cannon.getAmmo(i) >= 0)
                drawImageClipped(g, miscImage, weaponRects[i][0], weaponRects[i][1], weaponRects[i][2], weaponRects[i][3], weaponRects[i][4],
                        weaponRects[i][5]);

        type = cannon.selector;
        // A selector outside 0 to 2 draws no highlight and prints the value to the console.
        if(type >= 0 && type < weaponTypeRects.length)
            drawImageClipped(g, miscImage, weaponTypeRects[type][0], weaponTypeRects[type][1], weaponTypeRect[0], weaponTypeRect[1], weaponTypeRect[2],
                    weaponTypeRect[3]);
        else
            System.out.println("Weapon Type = " + type);
        int heroState = -1;
        // The hero's state is read only when mode is not 0 and state is 0; otherwise heroState
        // stays -1 and the marks never blink.
        if(GameLevelScreen.getScreen().mode != 0 && GameLevelScreen.getScreen().state == 0)
            heroState = GameLevelScreen.getScreen().hero.state;
        // ammo marks blink while the hero is in state 6 or 7
        if((heroState == 6 || heroState == 7) && GameLevelScreen.getLastUpdateTime() / 500L % 2L != 0L)
        {
            return;
        } else
        {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(50943);
            // The ammo is split into six equal shares and rounded up: max 30 and current 11 give
            // (11 - 1) / 5 + 1 = 3 marks, and a full 30 gives 6. currentMaxAmmo must be at least 6
            // so the share is not zero, and the count stays within six only when current does not
            // exceed max and max is a multiple of 6.
            int ammocount = cannon.currentAmmo() <= 0 ? 0 : (cannon.currentAmmo() - 1) / (cannon.currentMaxAmmo() / 6) + 1;
            for(int i1 = 0; i1 < ammocount; i1++)
                g.fillRect(ammoMarkRects[i1][0], ammoMarkRects[i1][1], ammoMarkSize[0], ammoMarkSize[1]);

            return;
        }
    }

    public static final void drawTimer(Graphics g, int count, int writeOrder)
    {
        // Negative counts show as 00.
        if(count < 0)
            count = 0;
        // Rounds count / writeOrder up: 25 with 10 gives 2, plus 1 for the remainder, so 3.
        // writeOrder must not be zero.
        int value = count / writeOrder;
        value += count % writeOrder == 0 ? 0 : 1;
        if(value < 0)
            value = 0;
        // The tens cell index goes past the ten digit cells for values over 99.
        int tens = value / 10;
        int ones = value % 10;
        drawImageClipped(g, miscImage, counterRects[0][0], counterRects[0][1], digitRects[0] + tens * digitRects[2], digitRects[1], digitRects[2],
                digitRects[3]);
        drawImageClipped(g, miscImage, counterRects[1][0], counterRects[1][1], digitRects[0] + ones * digitRects[2], digitRects[1], digitRects[2],
                digitRects[3]);
    }

    public static final void drawInstruction(Graphics g, int type)
    {
        int k;
        if((k = GameLevelScreen.getInstance().getActiveIndex()) >= 0)
        {
            // The icon is raised by the wave offset, e.g. index 3 lifts it 15 pixels.
            int c = waveOffsets[Math.abs(k) % waveOffsets.length];
            drawImageClipped(g, weaponIconImage, screenWidth / 2 - iconRects[type][2] / 2, screenHeight / 2 - iconRects[type][3] / 2 - c, iconRects[type][0],
                    iconRects[type][1], iconRects[type][2], iconRects[type][3]);
            // The prompt box appears only in mode 0 while the index is between 5 and 20.
            if(GameLevelScreen.getScreen().mode != 0 || k < 5 || k > 20)
                return;
            if(type == 0)
                drawMessage(g, KeyCodes.PROMPT_FIRST_ICON);
            else
                drawMessage(g, KeyCodes.PROMPT_SECOND_ICON);
            return;
        }
        // negative timer: the icon flies from the centre towards the target point in three steps
        int i = -k;
        int x1 = screenWidth / 2 - iconRects[type][2] / 2;
        int y1 = screenHeight / 2 - iconRects[type][3] / 2;
        int x2 = targetPoint[0];
        int y2 = targetPoint[1];
        // Indices -1 to -3 give step 1, -4 to -6 step 2 and -7 to -9 step 3; on a 176 by 220
        // screen with a 36-pixel icon the start is 70, 92 and each step adds 21 and 19, so step 3
        // lands exactly on 133, 149.
        if((k = (i - 1) / 3 + 1) <= 3)
        {
            drawImageClipped(g, weaponIconImage, x1 + k * ((x2 - x1) / 3), y1 + k * ((y2 - y1) / 3), iconRects[type][0], iconRects[type][1], iconRects[type][2],
                    iconRects[type][3]);
        } else
        {
            // Past the third step nothing is drawn; outside mode 0 no refresh is requested either.
            if(GameLevelScreen.getScreen().mode != 0)
                GameLevelScreen.getScreen().requestRefresh();
            return;
        }
    }

    public static final void drawMapView(Graphics g)
    {
        if(mapImage == null)
            return;
        int timer = GameLevelScreen.getInstance().getActiveIndex();
        // levelIndex indexes both mapScrollSteps and mapPathSegments, so it must lie between 0 and
        // 6.
        int stage = GameLevelScreen.getInstance().levelIndex;
        int scrollX = mapScrollSteps[stage][0];
        int scrollY = mapScrollSteps[stage][1];
        int cursorX = 0;
        int cursorY = 0;
        // Path progress in 8-pixel steps: after the first 10 ticks the cursor advances one step
        // every 4 ticks, so timer 30 gives steps = 5, i.e. 40 pixels along the segment.
        int steps = (timer - 10) / 4;
        int x1;
        int y1;
        int x2;
        int y2;
        // Stage 0 has one segment; even stages switch segments once the x distance is covered and
        // odd stages once the y distance is covered, matching the direction of each first segment.
        if(stage == 0)
        {
            x1 = mapPathSegments[stage][0][0];
            y1 = mapPathSegments[stage][0][1];
            x2 = mapPathSegments[stage][0][2];
            y2 = mapPathSegments[stage][0][3];
        } else
        if(stage % 2 == 0)
        {
            x1 = mapPathSegments[stage][0][0];
            y1 = mapPathSegments[stage][0][1];
            x2 = mapPathSegments[stage][0][2];
            y2 = mapPathSegments[stage][0][3];
            if(x2 > x1 && x1 + steps * 8 >= x2 || x2 < x1 && x1 - steps * 8 <= x2)
            {
                if(x2 > x1)
                {
                    // The steps spent on the first segment are removed, rounding its length up: in
                    // stage 2 the first segment runs 252 to 206, 46 pixels, which takes 6 steps,
                    // so at steps 6 the cursor starts the second segment at 206, 213.
                    steps -= (x2 - x1) / 8;
                    steps += (x2 - x1) % 8 != 0 ? -1 : 0;
                } else
                {
                    steps -= -(x2 - x1) / 8;
                    steps += (x2 - x1) % 8 != 0 ? -1 : 0;
                }
                x1 = mapPathSegments[stage][1][0];
                y1 = mapPathSegments[stage][1][1];
                x2 = mapPathSegments[stage][1][2];
                y2 = mapPathSegments[stage][1][3];
            }
        } else
        {
            x1 = mapPathSegments[stage][0][0];
            y1 = mapPathSegments[stage][0][1];
            x2 = mapPathSegments[stage][0][2];
            y2 = mapPathSegments[stage][0][3];
            if(y2 > y1 && y1 + steps * 8 >= y2 || y2 < y1 && y1 - steps * 8 <= y2)
            {
                if(y2 > y1)
                {
                    steps -= (y2 - y1) / 8;
                    steps += (y2 - y1) % 8 != 0 ? -1 : 0;
                } else
                {
                    steps -= -(y2 - y1) / 8;
                    steps += (y2 - y1) % 8 != 0 ? -1 : 0;
                }
                x1 = mapPathSegments[stage][1][0];
                y1 = mapPathSegments[stage][1][1];
                x2 = mapPathSegments[stage][1][2];
                y2 = mapPathSegments[stage][1][3];
            }
        }
        // The map point at scrollX, scrollY lands on the screen's top-left, so the cursor below is
        // drawn at map coordinates minus the scroll.
        drawImageClipped(g, mapImage, 0, 0, scrollX, scrollY, screenWidth, screenHeight);
        cursorX = x1;
        cursorY = y1;
        // Before tick 10 the cursor blinks at the start point, shown when timer / 2 is even: ticks
        // 0, 1, 4, 5, 8 and 9.
        if(timer >= 10)
        {
            if(x2 > x1)
            {
                // Clamped so the cursor stops on the end point; in stage 0, 5 steps would reach
                // 294 - 40 = 254, which clamps to 259.
                cursorX = x1 + steps * 8;
                if(cursorX > x2)
                    cursorX = x2;
            } else
            if(x2 < x1)
            {
                cursorX = x1 - steps * 8;
                if(cursorX < x2)
                    cursorX = x2;
            }
            if(y2 > y1)
            {
                cursorY = y1 + steps * 8;
                if(cursorY > y2)
                    cursorY = y2;
            } else
            if(y2 < y1)
            {
                cursorY = y1 - steps * 8;
                if(cursorY < y2)
                    cursorY = y2;
            }
            drawImageClipped(g, miscImage, cursorX - scrollX, cursorY - scrollY, mapCursorRect[0], mapCursorRect[1], mapCursorRect[2], mapCursorRect[3]);
            // On arrival the extra sprites and this stage's label cell are drawn once the cursor
            // sits exactly on the end point.
            if(cursorX == x2 && cursorY == y2)
            {
                for(int i = 0; i < mapExtraRects.length; i++)
                    drawImageClipped(g, miscImage, mapExtraRects[i][0], mapExtraRects[i][1], mapExtraRects[i][2], mapExtraRects[i][3],
                            mapExtraRects[i][4], mapExtraRects[i][5]);

                drawImageClipped(g, miscImage, mapSelectRect[0], mapSelectRect[1], mapSelectRect[2] + mapSelectRect[4] * stage, mapSelectRect[3],
                        mapSelectRect[4], mapSelectRect[5]);
                return;
            }
        } else
        if(timer / 2 % 2 == 0)
            drawImageClipped(g, miscImage, cursorX - scrollX, cursorY - scrollY, mapCursorRect[0], mapCursorRect[1], mapCursorRect[2], mapCursorRect[3]);
    }

    public static final void drawCrosshair(Graphics g, int selection)
    {
        // All three cells are 21 by 21 and are centred with buttonRect2's size; selection 0 uses
        // buttonRect2, 1 uses buttonRect3, 2 uses buttonRect1, and any other value draws nothing.
        if(selection == 0)
        {
            drawImageClipped(g, miscImage, screenWidth / 2 - buttonRect2[2] / 2, screenHeight / 2 - buttonRect2[3] / 2, buttonRect2[0], buttonRect2[1],
                    buttonRect2[2], buttonRect2[3]);
            return;
        }
        if(selection == 1)
        {
            drawImageClipped(g, miscImage, screenWidth / 2 - buttonRect2[2] / 2, screenHeight / 2 - buttonRect2[3] / 2, buttonRect3[0], buttonRect3[1],
                    buttonRect3[2], buttonRect3[3]);
            return;
        }
        if(selection == 2)
            drawImageClipped(g, miscImage, screenWidth / 2 - buttonRect2[2] / 2, screenHeight / 2 - buttonRect2[3] / 2, buttonRect1[0], buttonRect1[1],
                    buttonRect1[2], buttonRect1[3]);
    }

    public static final void drawAutoFireIndicator(Graphics g, int type)
    {
        if(type == 0)
        {
            // The four corner buttons show in state 4 or when phase is not 1. In state 3
            // with phase 1 they blink on even ticks.
            if(GameLevelScreen.getInstance().state == 4 || (GameLevelScreen.getInstance().state == 3 && GameLevelScreen.getScreen().phase == 1 && GameLevelScreen.getScreen().stateTimer % 2 == 0) ||
                    GameLevelScreen.getScreen().phase != 1)
            {
                for(int i = 0; i < 4; i++)
                    drawImageClipped(g, electronicImage, buttonRects[i][0], buttonRects[i][1], buttonRects[i][2], buttonRects[i][3], buttonRects[i][4],
                            buttonRects[i][5]);

            }
        } else
        if(type == 3)
        {
            for(int i = 0; i < 4; i++)
                drawImageClipped(g, electronicImage, menuRects[0][i][0], menuRects[0][i][1], menuRects[0][i][2], menuRects[0][i][3], menuRects[0][i][4],
                        menuRects[0][i][5]);

        } else
        if(type == 2)
        {
            for(int i = 0; i < 4; i++)
                drawImageClipped(g, electronicImage, menuRects[1][i][0], menuRects[1][i][1], menuRects[1][i][2], menuRects[1][i][3], menuRects[1][i][4],
                        menuRects[1][i][5]);

        } else
        if(type == 1)
        {
            for(int i = 0; i < 4; i++)
                drawImageClipped(g, electronicImage, menuRects[2][i][0], menuRects[2][i][1], menuRects[2][i][2], menuRects[2][i][3], menuRects[2][i][4],
                        menuRects[2][i][5]);

        }
    }

    public static final int getMapWidth()
    {
        // Returns 0 until the background load has stored the map, and again after releaseMap.
        if(mapImage != null)
            return mapImage.getWidth();
        else
            return 0;
    }

    public static final int getMapHeight()
    {
        if(mapImage != null)
            return mapImage.getHeight();
        else
            return 0;
    }

    public static final void drawMapAt(Graphics g, int ox, int oy)
    {
        // The loading screen stands in only while state is -3; any other state needs the map
        // already loaded.
        if(mapImage == null && GameLevelScreen.getInstance().state == -3)
        {
            drawLoadingScreen(g, 0);
            return;
        }
        // The origin is scaled by 5, so ox -10 places the map's left edge at x -50.
        int k = ox * 5;
        int l = oy * 5;
        setClipToScreen(g);
        g.drawImage(mapImage, k, l, Graphics.TOP | Graphics.LEFT);
        for(int i = 0; i < mapMarkerOffsets.length; i++)
            drawImageClipped(g, miscImage, mapMarkerOffsets[i][0] + k, mapMarkerOffsets[i][1] + l, mapIconRect[0] + mapIconRect[2] * i, mapIconRect[1],
                    mapIconRect[2], mapIconRect[3]);

        // Drawn last so the strip covers the map and its markers.
        drawImageClipped(g, miscImage, playerRect[0], playerRect[1], playerRect[2], playerRect[3], playerRect[4], playerRect[5]);
    }

    public static final void drawMeter(Graphics g, int n1, int n2, int n3)
    {
        // Three nested fills make the frame: a 4-pixel outer ring, a lighter ring from 3 pixels, a
        // dark 1-pixel border, then the black interior.
        setClipToScreen(g);
        g.setColor(22528);
        g.fillRect(meterBarRect[0] - 4, meterBarRect[1] - 4, meterBarRect[2] + 8, meterBarRect[3] + 8);
        g.setColor(3061821);
        g.fillRect(meterBarRect[0] - 3, meterBarRect[1] - 3, meterBarRect[2] + 6, meterBarRect[3] + 6);
        g.setColor(22528);
        g.fillRect(meterBarRect[0] - 1, meterBarRect[1] - 1, meterBarRect[2] + 2, meterBarRect[3] + 2);
        g.setColor(0);
        g.fillRect(meterBarRect[0], meterBarRect[1], meterBarRect[2], meterBarRect[3]);
        // n1 fills the bottom band, n2 the middle and n3 the top, each from its band's bottom edge
        // upward; n1 of 5 starts at 167 + 26 + 8 = 201 and ends at 206, the meter's bottom. A
        // value above meterUnit spills into the band above.
        if(n1 > 0)
        {
            g.setColor(16763955);
            g.fillRect(meterBarRect[0], meterBarRect[1] + 2 * meterUnit + (meterUnit - n1), meterBarRect[2], n1);
        }
        if(n2 > 0)
        {
            g.setColor(16750899);
            g.fillRect(meterBarRect[0], meterBarRect[1] + meterUnit + (meterUnit - n2), meterBarRect[2], n2);
        }
        if(n3 > 0)
        {
            g.setColor(16737843);
            g.fillRect(meterBarRect[0], meterBarRect[1] + (meterUnit - n3), meterBarRect[2], n3);
        }
    }

    public static final void setClipToPanel(Graphics g)
    {
        // Subtracting the translation keeps the clip at fixed screen coordinates: after
        // translate(0, 34) the clip's y becomes -34, which is still screen row 0.
        g.setClip(-g.getTranslateX() + clipRect[0], -g.getTranslateY() + clipRect[1], clipRect[2], clipRect[3]);
    }

    public static final Image setMapImage(Image image)
    {
        // Called from the loader thread; returns its argument so the caller can use the stored
        // image directly.
        GameRenderer.mapImage = image;
        return image;
    }

}
