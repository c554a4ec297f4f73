/*
 * Places a textured 3D model in the scene and draws it. It keeps one eye point (posX, height,
 * depth), and each setPosition turns it into a look-at transform aimed at the Cannon's position.
 * Each frame, callers set direction flags with moveForward and similar methods, then call advance.
 * advance applies the flags, lets one of four scripted motions (drop, slide, arc, interpolation)
 * override height and x, clears the flags and commits the result through setPosition. The static
 * updateLight animates one light effect shared by actors that have not called disableLight, and
 * checkCollision tests a shot's last step, as recorded by setPosition, against an object's boxes.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Light;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;

import javax.microedition.lcdui.Graphics;

public class Actor {

    /**
     * Model built by loadModel; it can stay null when every load attempt fails.
     */
    public Figure figure;
    private Texture texture;

    /**
     * Objekts, kas uzzīmē trīsdimensiju priekšmetus (Figure) uz ekrāna
     */
    public static Graphics3D renderer = new Graphics3D();
    /** Gaismas efekts uz objekta */
    private static Effect3D lightEffect = new Effect3D();

    /**
     * Per-actor effect with no light, created by disableLight; while it is null, draw uses the
     * shared lightEffect instead.
     */
    private Effect3D flatEffect;

    /**
     * Parametri, kā atkarību no skata perspektīvas rāda objektus
     */
    public FigureLayout layout = new FigureLayout();

    /**
     * Look-at transform rebuilt by every setPosition and handed to layout.
     */
    private AffineTrans affineTrans = new AffineTrans();

    /**
     * Screen centre, written from the game screen's size on each model load and used as the layout
     * centre for all actors.
     */
    private static int centerX;
    private static int centerY;

    /** Kustības virziens pa z asi: 1 uz priekšu, -1 atpakaļ */
    public int zDirection;

    /**
     * Strafe and lift flags set by strafeLeft, strafeRight and moveUp, then read and reset to 0 by
     * advance.
     */
    private int xDirection;
    private int yDirection;

    /** Attālums, uz kuru ir attīogāta kamera */
    public int depth = 6600;

    /** Kameras augstums virs zemes */
    public int height = 100;

    public int posX = 0;
    
    /**
     * Depth and height before the latest setPosition; checkCollision treats the step from these to
     * the current values as the shot's path.
     */
    public int prevDepth = depth;
    public int prevHeight = height;

    /**
     * Parameters of the scripted motions started by startDrop, startSlide and startArc;
     * clearMotion zeroes them.
     */
    public int targetHeight;
    public int startDepth;
    public int targetXPos;

    /**
     * Per-frame steps for the scripted motions: speed drives height, or the slope of height over
     * depth in a drop, and xSpeed drives x in an arc.
     */
    public int speed;
    public int xSpeed;

    /**
     * Only one mode acts per frame, because advance tests drop, then slide, then arc, then
     * interpolation.
     */
    public boolean slideActive = false;
    public boolean arcActive = false;
    public boolean dropActive = false;
    public boolean interpActive = false;

    /**
     * Endpoints of the interpolation path, along which height and x are linear in depth.
     */
    public int startX;
    public int startY;
    public int startZ;
    public int endX;
    public int endY;
    public int endZ;

    /**
     * Colour passed into the shared Light; both branches of updateLight set it to 4096.
     */
    public static int lightColor = 1450;
    /**
     * Ping-pong animation state: element 0 is the direction (0 rising, 1 falling) and element 1
     * the current value.
     */
    private static int[] lightXAnim = { 0, -4096 };
    private static int[] lightYAnim = { 1, 4096 };
    private static int[] lightIntensityAnim = { 0, 2500 };

    public boolean visible = true;

    /** Angles about the x and z axes, used in the transform only while hasRotation is set. */
    public int rotationX;
    public int rotationZ;
    public boolean hasRotation = false;

    /**
     * Created lazily by updateLight, which also replaces light on every call.
     */
    private static Vector3D lightDirection;
    private static Light light;

    /**
     * Scratch vectors shared by all actors; setPosition fills and consumes them while holding the
     * lock on viewEye.
     */
    private static Vector3D viewEye = new Vector3D();
    private static Vector3D viewCenter = new Vector3D();
    private static Vector3D viewUp = new Vector3D();

    /** Uzstāda modeli un tekstūru */
    public Actor(final String modelPath, final String texturePath, final boolean flag) {
        // With flag set, a RuntimeException from loadModel triggers a garbage collection and a 200
        // ms pause before another try, up to 10 attempts. Without flag there is a single attempt.
        // After the last failure the constructor returns normally, leaving figure as loadModel
        // left it.
        int attempt = 0;
        boolean retry;
        do {
            retry = false;
            ++attempt;
            try {
                this.loadModel(modelPath, texturePath);
                // continue in a do-while jumps to the loop condition, so a successful load (retry
                // false) ends the loop.
                continue;
            } catch (RuntimeException ex) {
                retry = true;
                try {
                    System.gc();
                    Thread.sleep(200L);
                    continue;
                } catch (Exception ignored) {
                    continue;
                }
            }
        } while (retry && flag && attempt < 10);
    }

    /**
     * Loads with retries enabled.
     */
    public static final Actor load(final String modelPath, final String texturePath) {
        return new Actor(modelPath, texturePath, true);
    }

    /** Ielādē modeli un tekstūru no atmiņas */
    private void loadModel(final String modelPath, final String texturePath) throws RuntimeException {
        // Frees heap before the model and texture are decoded.
        System.gc();
        try {
            this.figure = new Figure(MainMIDlet.readResource(modelPath));
            if (texturePath != null) {
                this.texture = new Texture(MainMIDlet.readResource(texturePath), true);
                this.figure.setTexture(this.texture);
            }
            centerX = GameLevelScreen.getInstance().getWidth() / 2;
            centerY = GameLevelScreen.getInstance().getHeight() / 2;
        } catch (RuntimeException ex) {
            // RuntimeExceptions are rethrown so the constructor can retry; other exceptions are
            // dropped, and the position is still set below.
            throw ex;
        } catch (Exception ignored) {
        }
        // Builds the layout from the current position, which is (0, 100, 6600) for a new actor, so
        // draw has a transform before any move.
        setPosition(this.posX, this.height, this.depth);
    }

    /** Atjauno gaismas virzienu un stiprumu */
    public static final void updateLight(final int levelType) {
        // Each call advances the animation one step and installs a new Light built from the result
        // in the shared lightEffect.
        if (lightDirection == null) {
            lightDirection = new Vector3D(0, 0, 0);
        }
        switch (levelType) {
            // Types 3 and 6 keep the direction fixed and pulse the intensity between 1000 and 4096
            // in steps of 128. From the initial 2500, thirteen rising steps reach 4164, which is
            // clamped to 4096 and turns the pulse downward.
            case 3:
            case 6: {
                if (lightIntensityAnim[0] == 0) {
                    lightIntensityAnim[1] += 128;
                    if (lightIntensityAnim[1] > 4096) {
                        lightIntensityAnim[1] = 4096;
                        lightIntensityAnim[0] = 1;
                    }
                } else {
                    lightIntensityAnim[1] -= 128;
                    if (lightIntensityAnim[1] < 1000) {
                        lightIntensityAnim[1] = 1000;
                        lightIntensityAnim[0] = 0;
                    }
                }
                lightDirection.x = 0;
                lightDirection.y = -4096;
                lightDirection.z = 2000;
                lightColor = 4096;
                break;
            }
            // Other types swing the x direction from -4096 to 4096 and back in steps of 256 with
            // fixed y and z, and pin the intensity at 2048. A later switch to type 3 or 6
            // therefore resumes its pulse from 2048.
            default: {
                if (lightXAnim[0] == 0) {
                    lightXAnim[1] += 256;
                    if (lightXAnim[1] > 4096) {
                        lightXAnim[1] = 4096;
                        lightXAnim[0] = 1;
                    }
                } else {
                    lightXAnim[1] -= 256;
                    if (lightXAnim[1] < -4096) {
                        lightXAnim[1] = -4096;
                        lightXAnim[0] = 0;
                    }
                }
                lightYAnim[1] = 1620;
                lightDirection.x = lightXAnim[1];
                lightDirection.y = lightYAnim[1];
                lightDirection.z = 1600;
                lightColor = 4096;
                lightIntensityAnim[1] = 2048;
                break;
            }
        }
        light = new Light(Actor.lightDirection, lightColor, Actor.lightIntensityAnim[1]);
        Actor.lightEffect.setLight(Actor.light);
        Actor.lightEffect.setTransparency(true);
    }

    /**
     * Gives this actor its own unlit effect; flatEffect then stays non-null, so draw uses it from
     * now on instead of the shared light.
     */
    public final void disableLight() {
        if (this.flatEffect == null) {
            this.flatEffect = new Effect3D();
        }
        this.flatEffect.setLight(null);
        this.flatEffect.setTransparency(true);
    }

    /**
     * Moves the actor to the start point at once and enables interpolation, so advance derives
     * height and x from depth until depth passes endZ.
     */
    public final void startInterpolation(final int startX, final int startY, final int startZ, final int endX,
            final int endY,
            final int endZ) {
        this.startX = startX;
        this.startY = startY;
        this.startZ = startZ;
        this.setEndPoint(endX, endY, endZ);
        this.interpActive = true;
        this.setPosition(startX, startY, startZ);
    }

    /**
     * Same as startInterpolation, but interpActive keeps its current value.
     */
    public final void resetInterpolation(final int startX, final int startY, final int startZ, final int endX,
            final int endY,
            final int endZ) {
        this.startX = startX;
        this.startY = startY;
        this.startZ = startZ;
        this.setEndPoint(endX, endY, endZ);
        this.setPosition(startX, startY, startZ);
    }

    public final void setEndPoint(final int endX, final int endY, final int endZ) {
        this.endX = endX;
        this.endY = endY;
        this.endZ = endZ;
    }

    /**
     * Jumps to (targetXPos, targetHeight, startDepth) at once; the x value is applied to the
     * position only.
     */
    public final void startDrop(final int targetXPos, final int targetHeight, final int startDepth, final int dropSpeed) {
        this.targetHeight = targetHeight;
        this.startDepth = startDepth;
        this.speed = dropSpeed;
        this.dropActive = true;
        this.setPosition(targetXPos, targetHeight, startDepth);
    }

    /**
     * Unlike startDrop, this does not move the actor; advance adds slideSpeed to height each frame
     * until targetHeight is reached or passed.
     */
    public final void startSlide(final int targetHeight, final int slideSpeed) {
        this.targetHeight = targetHeight;
        this.speed = slideSpeed;
        this.slideActive = true;
    }

    /**
     * Leaves the position unchanged; advance steps x and height by arcSpeedX and arcSpeedY each
     * frame.
     */
    public final void startArc(final int targetXPos, final int targetHeight, final int startDepth,
            final int arcSpeedX,
            final int arcSpeedY) {
        this.targetXPos = targetXPos;
        this.targetHeight = targetHeight;
        this.startDepth = startDepth;
        this.xSpeed = arcSpeedX;
        this.speed = arcSpeedY;
        this.arcActive = true;
    }

    /**
     * Ends every scripted motion at once; advance calls it when a motion finishes, after that
     * frame's position has been computed.
     */
    public final void clearMotion() {
        this.targetHeight = 0;
        this.startDepth = 0;
        this.targetXPos = 0;
        this.speed = 0;
        this.xSpeed = 0;
        this.slideActive = false;
        this.arcActive = false;
        this.dropActive = false;
        this.interpActive = false;
    }

    /** Nofiksē kameras stāvokli */
    public final void setPosition(final int x, final int y, final int z) {
        // Saved before overwriting so collision tests see the step just made; two setPosition
        // calls in one frame leave only the last step.
        this.prevDepth = this.depth;
        this.prevHeight = this.height;

        this.depth = z;
        this.height = y;
        this.posX = x;

        // The three Cannon limits become the perspective parameters on every call.
        this.layout.setPerspective(Cannon.getInstance().getLimit(0), Cannon.getInstance().getLimit(1),
                Cannon.getInstance().getLimit(2));
        // The view vectors are static and shared, so the lock keeps two actors from mixing their
        // values before lookAt reads them. The eye is offset sideways by the Cannon's sway, while
        // posX itself is stored without it.
        synchronized (Actor.viewEye) {
            Actor.viewEye.x = this.posX + Cannon.getInstance().sway;
            Actor.viewEye.y = this.height;
            Actor.viewEye.z = this.depth;
            Actor.viewCenter.x = Cannon.getInstance().getPos(0);
            Actor.viewCenter.y = Cannon.getInstance().getPos(1);
            Actor.viewCenter.z = Cannon.getInstance().getPos(2);
            Actor.viewUp.x = Cannon.getInstance().getAngle(0);
            Actor.viewUp.y = Cannon.getInstance().getAngle(1);
            Actor.viewUp.z = Cannon.getInstance().getAngle(2);
            if (this.hasRotation) {
                // Tilting the up vector turns the model about z (roll) and x (pitch).
                Actor.viewUp.x += this.rotationZ;
                Actor.viewUp.z += this.rotationX;
            }
            this.affineTrans.lookAt(Actor.viewEye, Actor.viewCenter, Actor.viewUp);
        }
        // The layout centre is the screen centre recorded at the last model load.
        this.layout.setCenter(Actor.centerX, Actor.centerY);
        this.layout.setAffineTrans(this.affineTrans);
    }

    /**
     * Stores the angles only; they reach the transform at the next setPosition, and only while
     * hasRotation is set.
     */
    public final void setRotation(final int x, final int z) {
        this.rotationX = x;
        this.rotationZ = z;
    }

    /** The layout turns about x and z only, so y has no effect. */
    public final void setRotation(final int x, final int y, final int z, final boolean apply) {
        // hasRotation, like the angles, takes effect at the next setPosition.
        this.setRotation(x, z);
        this.hasRotation = apply;
    }

    /** Atdod objekta dziļumu, pārrēķinātu ar toCameraDepth */
    public final int getDrawDepth() {
        // The result depends on the pause state and the Cannon power at the time of the call.
        return toCameraDepth(this.depth);
    }

    /**
     * Pārrēķina dziļumu attiecībā pret lielgabala vērtību power
     */
    public static final int toCameraDepth(final int dist) {
        // While paused, the depth is mirrored to 6000 + power - dist: with power 100, dist 2000
        // gives 4100, against 1900 when not paused.
        if (GameLevelScreen.isPaused()) {
            return -(dist + (-6000 - Cannon.getInstance().power));
        }
        return dist - Cannon.getInstance().power;
    }

    /**
     * Apgrieztais pārrēķins dziļumam attiecībā pret lielgabala vērtību power
     */
    public static final int fromCameraDepth(final int dist) {
        // The paused formula is the same as in toCameraDepth and is its own inverse: with power
        // 100, 6000 + 100 - 4100 gives back 2000.
        if (GameLevelScreen.isPaused()) {
            return -(dist + (-6000 - Cannon.getInstance().power));
        }
        return dist + Cannon.getInstance().power;
    }

    /**
     * Pārbauda, vai šāviena (shot) trajektorija krustojas ar
     * noteiktu objektu (object).
     *
     * @return 0, ja trāpīts hitBox zonā.
     *         1, ja trāpīts tikai extBox zonā.
     *         -1, ja nav trāpīts
     */
    public static final int checkCollision(final Actor object, final int[] hitBox, final int[] extBox,
            final Actor shot) {
        try {
            // A hit needs the shot's last step to go from a depth at or before the object's to one
            // at or beyond it, so depth must increase across the object.
            if (shot.prevDepth > object.depth || shot.depth < object.depth) {
                return -1;
            }
            // n is the shot's height at the object's depth, by linear interpolation along the
            // step. For example, prev (depth 1000, height 0), now (2000, 100) and an object at
            // 1500 give 100 * -500 / 1000 + 100 = 50. A step with equal depths divides by zero and
            // ends in the catch as -1. x uses the shot's current posX, not an interpolated one.
            final int n = (shot.height - shot.prevHeight) * (object.depth - shot.depth)
                    / (shot.depth - shot.prevDepth)
                    + shot.height;
            // Each box is {width, height, vertical offset}, centred on object.posX and on
            // object.height minus the offset. Half sizes are integer-divided. The inner box is
            // tested first, so a point inside both boxes returns 0.
            if (Math.abs(object.height - hitBox[2] - n) <= hitBox[1] / 2
                    && Math.abs(object.posX - shot.posX) <= hitBox[0] / 2) {
                return 0;
            }
            if (Math.abs(object.height - extBox[2] - n) <= extBox[1] / 2
                    && Math.abs(object.posX - shot.posX) <= extBox[0] / 2) {
                return 1;
            }
            return -1;
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * Nomaina objekta stāvokli, t.i. kameras pozīciju (izmantoti parametri kā
     * kustības ātrums)
     */
    public void advance(final int moveSpeed, final int liftSpeed, final int depthSpeed, final boolean inEditor) {
        // Works on copies so the scripted motions below can replace values before the single
        // setPosition at the end.
        int tempXPos = this.posX;
        int tempHeight = this.height;
        int tempDepth = this.depth;

        // A camera shift from the level screen moves depth by its step before the player's input
        // is applied.
        if (GameLevelScreen.isCameraShifting()) {
            tempDepth += GameLevelScreen.getCameraStep();
        }
        // Moving back adds depthSpeed only while depth is under 6600, so one step can overshoot
        // (6500 + 200 = 6700) before the next call clamps it to 6600.
        if (this.zDirection == -1) {
            if (tempDepth < 6600) {
                tempDepth += depthSpeed;
            } else {
                tempDepth = 6600;
            }
        } else if (this.zDirection == 1) {
            tempDepth -= depthSpeed;
        }
        // xDirection 1 (strafeRight) lowers x, and -1 (strafeLeft) raises it.
        if (this.xDirection == 1) {
            tempXPos -= moveSpeed;
        } else if (this.xDirection == -1) {
            tempXPos += moveSpeed;
        }
        // moveUp (-1) raises height, capped at 100; the add sits inside the condition, so it runs
        // only in that case.
        if (this.yDirection == 1) {
            tempHeight -= liftSpeed;
        } else if (this.yDirection == -1 && (tempHeight += liftSpeed) > 100) {
            tempHeight = 100;
        }
        
        // A drop ties height to depth: targetHeight - (depth - startDepth) * speed /
        // |Cannon.initialPos[2]|. With targetHeight 0, startDepth 3000, speed 500 and a divisor of
        // 1000, depth 3400 gives -200. The drop ends once height goes above Cannon.maxPower or
        // below -(1550 - maxPower), or depth reaches 6600, but that frame's height is kept.
        if (this.dropActive) {
            tempHeight = this.targetHeight
                    - (tempDepth - this.startDepth) * this.speed / Math.abs(Cannon.initialPos[2]);
            
            if (tempHeight > Cannon.maxPower || tempHeight < -(1550 - Cannon.maxPower) || tempDepth >= 6600) {
                this.clearMotion();
            }
            
        } else if (this.slideActive) {
            
            // A slide adds speed to height each frame with no clamp, and ends on reaching or
            // passing targetHeight from either side.
            tempHeight += speed;
            if (this.targetHeight < 0) {
                if (tempHeight <= this.targetHeight) {
                    this.clearMotion();                    
                    // An EnemyActor that ends at -300 or lower slides back toward 100 at 400 /
                    // (1000 / moveSpeed) per frame, so moveSpeed 50 gives 400 / 20 = 20. This
                    // needs moveSpeed from 1 to 1000, or the inner division is by zero.
                    if (this instanceof EnemyActor && tempHeight <= -300) {
                        this.startSlide(100, 400 / (1000 / moveSpeed));
                    }
                }
            } else if (tempHeight >= this.targetHeight) {
                this.clearMotion();                
                if (this instanceof EnemyActor && tempHeight <= -300) {
                    this.startSlide(100, 400 / (1000 / moveSpeed));
                }
            }
            
        } else if (this.arcActive) {
            
            // An arc moves x and height linearly each frame.
            tempHeight += this.speed;
            tempXPos += this.xSpeed;
            // Reaching the low point snaps to the target and starts a return arc to x 0 and height
            // Cannon.maxPower. The return arc uses startDepth doubled, and both steps are sized to
            // take hypotLen / 300 frames. For example, startDepth 1500 gives 10 frames, so from x
            // 200 the x step is -20. startDepth must be at least 150 to keep that frame count
            // above zero.
            if (this.speed < 0 && tempHeight <= this.targetHeight) {
                  
                tempHeight = this.targetHeight;
                tempXPos = this.targetXPos;
                final int hypotLen = this.startDepth * 2;
                this.clearMotion();
                final int n2 = hypotLen / 300;
                this.startArc(0, Cannon.maxPower, hypotLen,
                        (0 - tempXPos) / n2, (Cannon.maxPower - tempHeight) / n2);
                
            } else if (this.speed > 0 && tempHeight >= this.targetHeight) {
                
                // On the way up, the arc ends at the target with no further leg.
                tempHeight = this.targetHeight;
                tempXPos = this.targetXPos;
                this.clearMotion();
            }
        } else if (this.interpActive) {
            // Height and x follow the straight line from start to end as a function of depth.
            // Start (0, 0, 1000), end (100, 200, 3000) and depth 2000 give x 50 and height 100.
            // endZ must differ from startZ.
            tempHeight = this.startY
                    + (this.endY - this.startY) * (tempDepth - this.startZ) / (this.endZ - this.startZ);
            tempXPos = this.startX
                    + (this.endX - this.startX) * (tempDepth - this.startZ) / (this.endZ - this.startZ);
            // The motion ends once depth passes endZ in the direction of travel from startZ.
            if (this.startZ > this.endZ) {
                if (tempDepth < this.endZ) {
                    this.clearMotion();
                }
            } else if (tempDepth > this.endZ) {
                this.clearMotion();
            }
        }
        // Flags last one frame, so the move methods must be called again before every advance.
        this.zDirection = 0;
        this.xDirection = 0;
        this.yDirection = 0;
        
        // When the camera both turns and shifts, x is mirrored about the sway as 2 * sway - x, so
        // sway 10 and x 30 give -10.
        if (GameLevelScreen.isCameraTurning() && GameLevelScreen.isCameraShifting()) {
            this.setPosition(
                    -(tempXPos - Cannon.getInstance().sway) + Cannon.getInstance().sway,
                    tempHeight,
                    tempDepth);
            return;
        }
        this.setPosition(tempXPos, tempHeight, tempDepth);
    }

    /** Iestata kameras virzību uz priekšu */
    public final void moveForward() {
        this.zDirection = 1;
    }

    /** Iestata kameras virzību atpakaļ */
    public final void moveBackward() {
        this.zDirection = -1;
    }

    /** Iestata kameras virzību pa kreisi */
    public final void strafeLeft() {
        this.xDirection = -1;
    }

    /** Iestata kameras virzību pa labi */
    public final void strafeRight() {
        this.xDirection = 1;
    }

    /** Iestata kameras virzību uz apakšu */
    public final void moveUp() {
        this.yDirection = -1;
    }

    /** Uzzīmē objektu */
    public void draw(final Graphics graphics) {
        // Nothing is drawn while invisible. Otherwise the shared renderer is bound to graphics for
        // this draw only, and released after flushing.
        if (this.visible) {
            GameRenderer.setClipToPanel(graphics);
            Actor.renderer.bind(graphics);
            if (this.flatEffect != null) { // no light
                Actor.renderer.drawFigure(this.figure, 0, 0, this.layout, this.flatEffect);
            } else {
                Actor.renderer.drawFigure(this.figure, 0, 0, this.layout, Actor.lightEffect);
            }
            Actor.renderer.flush();
            Actor.renderer.release(graphics);
        }
    }
}
