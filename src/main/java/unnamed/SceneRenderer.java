/*
 * Places the tunnel scenery: a scene choice picks which shared models are loaded, five segments
 * keep their positions in segmentState as {x, y, z}, and a door model with its own animation sits
 * beyond the last segment. The constructor loads the stage's models, then the door, and only then
 * resets the segments, because resetSegments also places the door. update moves the segments along
 * Z while the camera shifts and, in screen state 3, runs the door animation and calls aimDown or
 * aimUp on the cannon depending on the sign of its second coordinate. The draw methods move one
 * model instance to each segment's stored position before drawing it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SceneRenderer {

    public static final int[] depthSteps = {
        600, 2100, 3600, 5100, 6600};

    public static final int[] swayStops = {
        -600, -300, 0, 300, 600};

    private Actor sceneModel;

    private Actor tunnelModel;

    private Actor doorModel;

    private Actor floorModel;

    public int fogColor = 0x333333;

    private Animation animator;

    /**
     * One {x, y, z} triple per segment; resetSegments gives index 0 the largest Z.
     */
    private int[][] segmentState;

    private int sceneId = -1;

    /** Sideways offset of the left and right tunnel models for each segment. */
    private static final int[] gridSpacing = {
        0, 1000, 1200, 1200, 1200};

    /**
     * Converts a tile index (9 tiles per row) to an X offset for axis 0,
     * otherwise to a Z offset.
     */
    public static final int computeOffset(int tileIndex, int axis) {
        // Axis 0 centres column 4 on zero at 300 units per column: tile 13 (column 4) gives 0,
        // tile 9 gives 1200 and tile 17 gives -1200. The absolute value keeps negative tiles in
        // columns 0 to 8.
        if (axis == 0) {
            return -(Math.abs(tileIndex) % 9 - 4) * 300;
        }
        // Any other axis adds 300 per row of nine to 600, so tile 13 gives 600 + 1 * 300 = 900.
        return 600 + tileIndex / 9 * 300;
    }

    public SceneRenderer() {
        segmentState = new int[5][3];

        int sceneIndex = GameLevelScreen.getScreen().levelIndex;
        setStage(sceneIndex);

        doorModel = Actor.load("/door.mbac", "/tunnel.bmp");
        // Must come after doorModel is loaded, since resetSegments positions it.
        resetSegments();
        animator = new Animation(doorModel);
        animator.switchAct(Animation.actNames[27][0]);
    }

    public final void setStage(int stageIndex) {
        // Stages map to scenes as 1→0, 2→1, 3→0, 4→2, 5→1, 6→0 and 7→3, and anything below 1 gives
        // 0. Above 7 the loaded scene is kept.
        int sceneId = stageIndex - 1;

        if (sceneId <= 0) {
            loadScene(0);
            return;
        }
        if (sceneId == 1) {
            loadScene(1);
            return;
        }
        if (sceneId == 2) {
            loadScene(0);
            return;
        }
        if (sceneId == 3) {
            loadScene(2);
            return;
        }
        if (sceneId == 4) {
            loadScene(1);
            return;
        }
        if (sceneId == 5) {
            loadScene(0);
            return;
        }
        if (sceneId == 6) {
            loadScene(3);
        }
    }

    public final void loadScene(int sceneId) {
        // Repeating the current scene reloads nothing. sceneId starts at -1, so the first call for
        // 0 to 3 always loads. Any other value records the id but keeps the previous models.
        if (this.sceneId == sceneId) {
            return;
        }

        fogColor = 0x333333;
        this.sceneId = sceneId;

        switch (this.sceneId) {
            case 0:
                sceneModel = Actor.load("/scene_A.mbac", "/tunnel.bmp");
                // Scenes 0 and 1 have no tunnel model, and drawSegment uses it only for scenes 2
                // and 3.
                tunnelModel = null;
                floorModel = Actor.load("/scene_A_floor.mbac", "/tunnel.bmp");
                return;
            case 1:
                sceneModel = Actor.load("/scene_B.mbac", "/sceneB.bmp");
                tunnelModel = null;
                floorModel = Actor.load("/scene_B_floor.mbac", "/sceneB.bmp");
                return;
            case 2:
            case 3:
                sceneModel = Actor.load("/scene_C.mbac", "/sceneC.bmp");
                tunnelModel = Actor.load("/scene_C_tunnel.mbac", "/sceneC.bmp");
                floorModel = Actor.load("/scene_C_floor.mbac", "/sceneC_floor.bmp");
                return;
        }
    }

    public final void update() {
        for (int i = 0; i < segmentState.length; i++) {
            // The camera test does not depend on i, so either every segment moves by the same step
            // or none does.
            if (GameLevelScreen.isCameraShifting()) {
                if (GameLevelScreen.isCameraTurning() || GameLevelScreen.getCameraShiftTotal() != 0) {
                    segmentState[i][2] += GameLevelScreen.getCameraStep();
                }
            }
        }

        if (doorModel != null) {
            doorModel.advance(0, 0, 0, false);
        }

        if (GameLevelScreen.getScreen().state == 3) {
            animator.updateAnimation();

            if (Cannon.getInstance().getPos(1) > 0) {
                Cannon.getInstance().aimDown();
            } else if (Cannon.getInstance().getPos(1) < 0) {
                Cannon.getInstance().aimUp();
            }

            Cannon.getInstance().applySway();
        }
    }

    public final void resetAnimation() {
        animator.setPosture(0);
    }

    public final void resetSegments() {
        for (int i = 0; i < segmentState.length; i++) {
            segmentState[i][0] = 0;
            segmentState[i][1] = 100;
            // Z runs from 8100 for segment 0 down to 2100 for segment 4 in steps of 1500. The door
            // goes one step past that, at 600.
            segmentState[i][2] = 6600 - 1500 * (i - 1);
        }

        doorModel.setPosition(0, 100, 6600 - 1500 * (segmentState.length - 1));
    }

    /**
     * Places the segments and the door like {@link #resetSegments()}, but
     * 1200 units further along the Z axis, and resets the door animation.
     */
    public final void raiseSegments() {
        for (int i = 0; i < segmentState.length; i++) {
            segmentState[i][0] = 0;
            segmentState[i][1] = 100;
            segmentState[i][2] = 6600 - 1500 * (i - 1) + 1200;
        }

        doorModel.setPosition(0, 100, 6600 - 1500 * (segmentState.length - 1) + 1200);
        animator.setPosture(0);
    }

    /**
     * Draws the segment at the given index.
     * Behavior differs depending on sceneId:
     * - sceneId 2,3: draws left and right tunnels for every segment but the first.
     * - Other scenes: draws scene models on valid positions.
     */
    public final void drawSegment(Graphics g, int index) {
        switch (sceneId) {
            case 2:
            case 3:
                if (index != 0) {
                    // gridSpacing has five entries, so index must stay below 5. The pair sits 900
                    // before the segment's Z: segment 2 after a reset lies at Z 5100, which gives
                    // tunnels at x = ±1200 and z = 4200.
                    tunnelModel.setPosition(segmentState[index][0] + gridSpacing[index], segmentState[index][1], segmentState[index][2] - 900);
                    tunnelModel.draw(g);
                    tunnelModel.setPosition(segmentState[index][0] - gridSpacing[index], segmentState[index][1], segmentState[index][2] - 900);
                    tunnelModel.draw(g);
                }
                break;

            default:
                if (index >= 0 && index < segmentState.length) {
                    sceneModel.setPosition(segmentState[index][0], segmentState[index][1], segmentState[index][2]);
                    sceneModel.draw(g);
                }
                break;
        }
    }

    /**
     * Draws the floor at the given segment index.
     * Behavior differs depending on sceneId:
     * - sceneId 2,3: draws floor and scene on segment 1.
     * - Other scenes: draws floor on valid positions.
     */
    public final void drawFloor(Graphics g, int index) {
        if (sceneId == 2 || sceneId == 3) {
            if (index == 1) {
                floorModel.setPosition(segmentState[index][0], segmentState[index][1], segmentState[index][2]);
                floorModel.draw(g);

                // Draw scene at segment 1 for these scenes
                sceneModel.setPosition(segmentState[1][0], segmentState[1][1], segmentState[1][2]);
                sceneModel.draw(g);
            }
        } else if (index >= 0 && index < segmentState.length) {
            floorModel.setPosition(segmentState[index][0], segmentState[index][1], segmentState[index][2]);
            floorModel.draw(g);
        }
    }

    public final void draw(Graphics g) {
        // Only the door is drawn here. Segments and floors are drawn per index through drawSegment
        // and drawFloor.
        doorModel.draw(g);
    }
}
