/*
 * Drives a Figure's posture from MascotCapsule action tables, tracking the position in the current
 * act as a 16.16 fixed-point progress. The first constructor call loads every named table into one
 * shared static map, and setCurrentActTable picks a table and frame range from it. Each
 * updateAnimation call advances progress at a rate chosen per act and decides what happens at the
 * act's end: restart, hold, resume a paused act, report a death, or drop the figure. It then aims
 * the cannon, fires enemy shots at key frames and applies pending look-down and height changes.
 * The two pause methods save the current act so resumeAnimation can restore it.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.Figure;

import java.util.Hashtable;

public final class Animation {
   /**
    * Set by setCurrentActTable and passed to Figure.setPosture; null until an act is chosen, which
    * makes updateAnimation skip posing.
    */
   private ActionTable actionTable;
   /**
    * Position in the act, 16.16 fixed point: frame 45 is 45 << 16 = 2949120.
    */
   public int progress = 0;
   /**
    * Incremented each time progress reaches the act's end, or falls to 0 for the reversed act;
    * reset to 0 by setCurrentActTable.
    */
   public int loopCount = 0;
   public String currentAct = "";
   /**
    * Act saved by a pause call for resumeAnimation; null when nothing is paused, which makes
    * updateAnimation's end-of-act handling restart or hold instead of resuming.
    */
   public String resumeAct = null;
   /**
    * The last start frame, end frame and third argument given to setCurrentActTable, where -1 for
    * all three means the whole act.
    */
   private int actParam1;
   private int actParam2;
   private int actParam3;
   /**
    * Mirrors speed so a pause can copy it into resumeSpeed.
    */
   private int savedSpeed;
   private int resumeParam1;
   private int resumeParam2;
   private int resumeParam3;
   private int resumeSpeed;
   /**
    * Non-null only while a pattern pause is in progress; isPlaying reports this and
    * resumeAnimation clears it.
    */
   public String[][][] patterns = null;
   public int patternIndex = 0;
   public Figure figure;
   /**
    * Set only when the actor is a GameSequence; null for other actors.
    */
   private GameSequence owner;
   /**
    * End position of the act in 16.16 fixed point, either the table's length from getFrameCount or
    * endFrame << 16.
    */
   private int actLength;
   /**
    * Reset to 30 << 16 by setCurrentActTable; the default step is a tenth of it, 3 frames per
    * update.
    */
   private int frameTime = 0;
   /**
    * Percentage, 100 meaning normal; it scales owner.baseWidth for the rotate and Fire_E step
    * rates.
    */
   private int speed = 100;
   /**
    * Keyed by the first column of actNames and shared by all instances.
    */
   private static Hashtable actTables;
   /**
    * Each row is a key and a resource base name loaded as "/" + name + ".mtra"; rows with an empty
    * name get no table, and several keys share one resource. Other code refers to rows by index,
    * so reordering rows changes behaviour.
    */
   public static final String[][] actNames = new String[][]{{"nogylop_walking_an", "Walking"}, {"nogylop_walking_b_an", "Walking_B1"}, {"nogylop_fly_left_an", "Fly_L_A"}, {"nogylop_fly_right_an", "Fly_R_A"}, {"nogylop_defense_a_an", "Defense_A"}, {"nogylop_defense_b_an", "Defense_B"}, {"nogylop_defense_c_an", "Defense_C"}, {"nogylop_rotate_an", "Flip_A"}, {"nogylop_rotate_r_an", "Flip_A"}, {"nogylop_died_a_an", "Died_A"}, {"nogylop_died_b_an", "Died_B"}, {"nogylop_fire_a_an", "Fire_A"}, {"nogylop_fire_b_an", "Fire_B"}, {"nogylop_fire_c_l_an", "Fire_C_L"}, {"nogylop_fire_d_an", "Fire_D"}, {"nogylop_fire_e_an", "Fire_E"}, {"nogylop_fire_f_an", "Fire_F"}, {"nogylop_fly_hit_left_an", "Fly_L_A"}, {"nogylop_fly_hit_right_an", "Fly_R_A"}, {"nogylop_hit_left_an", "Hit_L"}, {"nogylop_hit_right_an", "Hit_L"}, {"princess_normal", "princess_normal01"}, {"princess_died", "princess_died01"}, {"princess_hit", "princess_hit01"}, {"civilian_normal", "civilian_normal"}, {"civilian_died", "civilian01_died01"}, {"civilian_hit", "civilian01_hit"}, {"door_an", "door01"}, {"spider_an", "spider-normal02"}, {"spider_died_an", "spider_died"}, {"spider_walk_an", "spider_walking"}, {"bomb_small_an", "bomb-small"}, {"nogylop_walking_bk_an", "Walking_C"}, {"nogylop_walking_fw_an", "Walking"}, {"nogylop_walking_lt_an", "Walking_B1"}, {"nogylop_walking_rt_an", "Walking_B2"}, {"bomb_big_an", "bomb-big"}, {"nogylop_fire_c_r_an", "Fire_C_R"}, {"STOP", ""}, {"NO_AN", ""}};
   /**
    * Set by requestLookDown and cleared by updateAnimation once cannon.getPos(1) reaches 0.
    */
   private boolean lookingDown = false;
   /**
    * Set by requestOffset; while true each update adds pendingOffset to the owner's height until
    * it reaches 100.
    */
   private boolean pendingOffsetFlag = false;
   private int pendingOffset;
   /**
    * Each row holds an actNames index, three values getAttackParam returns as x, y and z, and a
    * frame window [start, end). For example {14, -255, -168, -522, 15, 18} applies to the Fire_D
    * act while it is on frames 15 to 17.
    */
   public static final int[][] actRanges = new int[][]{{11, -68, -90, -500, 0, 32}, {11, 68, -90, -500, 33, 63}, {2, 66, -401, -350, 0, 210}, {3, -66, -401, -350, 0, 210}, {12, -60, 123, -465, 0, 165}, {13, 235, 275, -210, 0, 120}, {37, -245, 253, -240, 0, 120}, {14, -255, -168, -522, 15, 18}, {14, 490, -175, -276, 23, 26}, {14, 10, -176, -570, 30, 33}, {14, 530, -165, -235, 39, 42}, {14, -115, -172, -565, 47, 50}, {14, 345, -167, -468, 55, 58}, {14, -418, -170, -390, 63, 66}, {14, 45, -167, -578, 71, 74}, {14, -520, -170, -240, 79, 82}, {14, 115, -165, -573, 87, 90}, {15, 126, -17, -365, 0, 73}};

   /**
    * Takes the figure from the actor. A table that fails to load is only logged by key, so it
    * stays absent from the map.
    */
   public Animation(Actor actor) {
      if (actor instanceof GameSequence) {
         this.owner = (GameSequence)actor;
         this.figure = actor.figure;
      } else {
         this.figure = actor.figure;
      }

      // Action tables are shared and loaded once on first use.
      if (actTables.size() == 0) {
         for(int index = 0; index < actNames.length; ++index) {
            if (actNames[index][1].length() > 0) {
               try {
                  actTables.put(actNames[index][0], new ActionTable("/" + actNames[index][1] + ".mtra"));
               } catch (Exception e) {
                  System.out.println(actNames[index][0]);
               }
            }
         }
      }

   }

   /**
    * Plays the whole act while saving the current one as the act to resume.
    */
   public final void playAct(String act) {
      this.pauseAnimation(act, -1, -1, -1);
   }

   /**
    * The resume slots are overwritten on every call, so pausing twice before resuming loses the
    * first saved act.
    */
   public final void pauseAnimation(String act, int startFrame, int endFrame, int param3) {
      System.out.println("pauseAnimation -animation");
      this.resumeAct = this.currentAct;
      this.resumeParam1 = this.actParam1;
      this.resumeParam2 = this.actParam2;
      this.resumeParam3 = this.actParam3;
      this.resumeSpeed = this.savedSpeed;
      this.setCurrentActTable(act, startFrame, endFrame, param3);
   }

   /**
    * A one-row pattern is built only if none is active, and the owner applies it from
    * patternIndex; advancePattern moves that index and resumes once it passes the end.
    */
   public final void pauseAnimationPattern(int pattern) {
      System.out.println("pauseAnimation -pattern");
      this.resumeAct = this.currentAct;
      this.resumeParam1 = this.actParam1;
      this.resumeParam2 = this.actParam2;
      this.resumeParam3 = this.actParam3;
      this.resumeSpeed = this.savedSpeed;
      if (this.patterns == null) {
         this.patterns = PatternTables.buildPatternStrings(new int[][]{{pattern, -1, -1}});
         this.patternIndex = 0;
      }

      System.out.println("intervene animation");
      this.owner.applyPosition(false, false, this.patterns, 0, this.patternIndex);
   }

   /**
    * Sets the posture directly, without advancing or checking actLength.
    */
   public final void setPosture(int progress) {
      this.progress = progress;
      this.figure.setPosture(this.actionTable, 0, this.progress);
   }

   /**
    * True for rows 17 to 20, the fly-hit and hit acts.
    */
   public static final boolean isHitAct(String act) {
      if (!act.equals(actNames[17][0]) && !act.equals(actNames[18][0]) && !act.equals(actNames[19][0]) && !act.equals(actNames[20][0])) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * True for rows 4 to 6, the defense acts.
    */
   public static final boolean isDefenseAct(String act) {
      if (!act.equals(actNames[4][0]) && !act.equals(actNames[5][0]) && !act.equals(actNames[6][0])) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * True for rows 2 and 3, the left and right fly acts.
    */
   public static final boolean isFlyAct(String act) {
      if (!act.equals(actNames[2][0]) && !act.equals(actNames[3][0])) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * For the hero of tutorial 1 on row 2 the tutorial starts over and nothing is resumed; otherwise
    * the saved act is restored.
    */
   private void resumeAnimation() {
      System.out.println("try resumeAnimation()");
      if (this.owner == GameLevelScreen.getScreen().hero && GameLevelScreen.getScreen().overlayId == 1 && this.owner.getRow() == 2) {
         GameLevelScreen.getScreen().initLevel(1);
      } else {
         // Because a hit or defense act cut a firing act short, the branches below restart that
         // act with fixed arguments rather than the saved ones.
         this.owner.setState(0);
         if (!isHitAct(this.currentAct) && !isDefenseAct(this.currentAct)) {
            System.out.println("resumeAnimation to " + this.resumeAct + "," + this.resumeParam1 + "," + this.resumeParam2);
            this.setCurrentActTable(this.resumeAct, this.resumeParam1, this.resumeParam2, this.resumeParam3);
         } else if (this.resumeAct.equals(actNames[11][0])) {
            this.setCurrentActTable(actNames[11][0], 0, 0, 63);
         } else if (this.resumeAct.equals(actNames[12][0])) {
            this.setCurrentActTable(actNames[12][0], 0, 0, 165);
         } else if (this.resumeAct.equals(actNames[13][0])) {
            this.setCurrentActTable(actNames[13][0], 0, 65, -1);
         } else if (this.resumeAct.equals(actNames[37][0])) {
            this.setCurrentActTable(actNames[37][0], 0, 65, -1);
         } else if (this.resumeAct.equals(actNames[14][0])) {
            // A paused Fire_D is not resumed itself; the Fire_A act starts instead with arguments
            // (0, 32, 63).
            this.setCurrentActTable(actNames[11][0], 0, 32, 63);
         } else if (this.resumeAct.equals(actNames[15][0])) {
            this.setCurrentActTable(actNames[15][0], -1, -1, -1);
         } else if (this.resumeAct.equals(actNames[16][0])) {
            this.setCurrentActTable(actNames[16][0], -1, -1, -1);
         } else {
            System.out.println("resume firing ani to " + this.resumeAct + "," + this.resumeParam1 + "," + this.resumeParam2);
            this.setCurrentActTable(this.resumeAct, this.resumeParam1, this.resumeParam2, this.resumeParam3);
         }

         // Restores the speed that was saved when the act was paused.
         this.setSpeed(this.resumeSpeed);
         this.resumeAct = null;
         this.patterns = null;
         // Records the owner's current state as its saved state once the act is restored.
         this.owner.savedState = this.owner.state;
         if (this.owner == GameLevelScreen.getScreen().hero && GameLevelScreen.getScreen().overlayId == 0 && this.owner.getRow() == 2) {
            GameLevelScreen.getScreen().requestRefresh();
         }
      }

   }

   public final boolean isPlaying() {
      if (this.patterns != null) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Resumes once the index passes the last column of the first pattern row, except while the
    * owner is in state 3.
    */
   public final void advancePattern(int index) {
      this.patternIndex = index;
      if (index >= this.patterns[0].length && this.owner.state != 3) {
         this.resumeAnimation();
      }

   }

   public final void switchAct(String act) {
      this.setCurrentActTable(act, -1, -1, -1);
   }

   /**
    * The act must have a loaded table. Subtracting 65536 removes one whole frame in 16.16 terms,
    * so progress stays on the last real frame; a table reporting 33 << 16 gives 32 << 16.
    */
   public static final int getFrameCount(String act) {
      return ((ActionTable)actTables.get(act)).getNumFrame(0) - 65536;
   }

   /**
    * If any of the three arguments is not -1, range mode applies: progress starts at startFrame <<
    * 16 and the act ends at endFrame << 16. For example (Fire_A, 0, 32, 63) gives progress 0 and
    * actLength 2097152. param3 is only recorded for resuming, and an endFrame of 0 makes the act
    * end on the first update.
    */
   public final void setCurrentActTable(String act, int startFrame, int endFrame, int param3) {
      System.out.println("setCurrentActTable " + act + " " + startFrame + " " + endFrame + " " + param3);
      this.actParam1 = startFrame;
      this.actParam2 = endFrame;
      this.actParam3 = param3;
      this.loopCount = 0;
      this.currentAct = act;
      System.out.println("CURRENT ACT: " + this.currentAct + " " + startFrame + " " + endFrame + " " + param3);
      this.actionTable = (ActionTable)actTables.get(act);
      this.actLength = getFrameCount(act);
      this.progress = 0;
      // Frame positions are 16.16 fixed point.
      if (startFrame != -1 || endFrame != -1 || param3 != -1) {
         this.progress = startFrame << 16;
         this.actLength = endFrame << 16;
      }

      this.frameTime = 30 << 16;
   }

   /**
    * Also copied into savedSpeed so a later pause can save it.
    */
   public final void setSpeed(int speed) {
      this.speed = speed;
      this.savedSpeed = speed;
      if (speed != 100) {
         System.out.println("Speed = " + speed);
      }

   }

   /**
    * Null-safe, so an act cleared to null simply matches nothing.
    */
   public static final boolean isAct(String act, int index) {
      if (act != null && act.equals(actNames[index][0])) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Chooses a step for the current act, moves progress, handles the act's end, poses the figure,
    * then runs the cannon, firing, look-down and height updates in that order.
    */
   public final void updateAnimation() {
      int speedWidth = 0;
      long step = 0L;
      // Walking acts in rows 32 to 35 step by owner.baseWidth * actLength / 300, ignoring speed.
      if (!isAct(this.currentAct, 32) && !isAct(this.currentAct, 33) && !isAct(this.currentAct, 34) && !isAct(this.currentAct, 35)) {
         // Rotate acts in rows 7 and 8 step by speed-scaled baseWidth * actLength / 600.
         if (!isAct(this.currentAct, 7) && !isAct(this.currentAct, 8)) {
            if (!isAct(this.currentAct, 2) && !isAct(this.currentAct, 3) && !isAct(this.currentAct, 17) && !isAct(this.currentAct, 18)) {
               if (isAct(this.currentAct, 15)) {
                  // Fire_E scales its step by speed as the rotate acts do, but divides by 1500.
                  speedWidth = (int)((long)this.owner.baseWidth * (long)this.speed / 100L);
                  step = speedWidth * this.actLength / 1500;
               } else if (isAct(this.currentAct, 36)) {
                  // The big bomb covers a quarter of its length per update, or half that in level
                  // 5.
                  if (GameLevelScreen.getInstance().levelIndex == 5) {
                     step = this.actLength * 5 / 20 / 2;
                  } else {
                     step = this.actLength * 5 / 20 - 1;
                  }
               } else if (!isAct(this.currentAct, 9) && !isAct(this.currentAct, 10)) {
                  // 30 << 16 / 10 = 196608, which is 3 frames per update.
                  step = this.frameTime / 10L;
               } else if (this.progress < this.actLength) {
                  // The death acts in rows 9 and 10 advance 6 frames per update and then stop at
                  // the end.
                  step = this.frameTime / 5L;
               } else {
                  step = 0L;
               }
            } else if (this.progress < this.actLength / 2 && this.progress == 0 && Math.abs(this.owner.posX) >= 900) {
               step = 0L;
            } else {
               step = getFrameCount(this.currentAct) / 28L;
            }
         } else {
            speedWidth = (int)((long)this.owner.baseWidth * (long)this.speed / 100L);
            step = speedWidth * this.actLength / 600;
         }
      } else {
         speedWidth = this.owner.baseWidth;
         step = speedWidth * this.actLength / 300;
      }

      // The reversed rotate act counts down and wraps to actLength when it reaches 0 or below.
      if (isAct(this.currentAct, 8)) {
         this.progress = (int)(this.progress - step);
         if (this.progress <= 0) {
            this.progress = this.actLength;
            ++this.loopCount;
         }
      } else {
         this.progress = (int)(this.progress + step);
         int current = this.progress;
         // In mode 0, for a dying owner other than kinds 7 and 10, checkRemainingMoves runs on the
         // single update where progress crosses half the act's length.
         if (GameLevelScreen.getScreen().mode == 0 && (this.owner != null && this.owner.kind != 7 && this.owner.kind != 10 && (isAct(this.currentAct, 9) || isAct(this.currentAct, 10))) && current - step < this.actLength / 2 && this.progress >= this.actLength / 2) {
            GameLevelScreen.getScreen().checkRemainingMoves();
         }

         if (this.progress >= this.actLength) {
            ++this.loopCount;
            // The death and died acts report the kill in mode 0, unless the camera is turning,
            // shifting or panning; in other modes they request a refresh. Progress is not reset
            // here, so later updates enter this branch again.
            if (this.currentAct.equals(actNames[9][0]) || this.currentAct.equals(actNames[10][0]) || this.currentAct.equals(actNames[29][0]) || this.currentAct.equals(actNames[25][0]) || this.currentAct.equals(actNames[22][0])) {
               if (GameLevelScreen.getScreen().mode == 0) {
                  if (!GameLevelScreen.isCameraTurning() && !GameLevelScreen.isCameraShifting() && !GameLevelScreen.isCameraPanning()) {
                     GameLevelScreen.onEnemyKilled(this.owner.counter);
                  }
               } else {
                  GameLevelScreen.getScreen().requestRefresh();
               }
            } else if (!this.currentAct.equals(actNames[31][0]) && !this.currentAct.equals(actNames[36][0])) {
               if (this.currentAct.equals(actNames[16][0])) {
                  // Fire_F loops back to frame 6, as 393216 = 6 << 16.
                  this.progress = 393216;
               } else if (this.resumeAct != null) {
                  // A paused sideways walk keeps looping while the owner is in state 3 instead of
                  // resuming.
                  if (this.owner.state == 3 && (this.currentAct.equals(actNames[34][0]) || this.currentAct.equals(actNames[35][0]))) {
                     this.progress = 0;
                  } else {
                     this.resumeAnimation();
                  }
               } else if (!this.currentAct.equals(actNames[11][0]) && !this.currentAct.equals(actNames[9][0]) && !this.currentAct.equals(actNames[10][0]) && !this.currentAct.equals(actNames[15][0]) && !this.currentAct.equals(actNames[12][0]) && !this.currentAct.equals(actNames[13][0]) && !this.currentAct.equals(actNames[37][0]) && !this.currentAct.equals(actNames[2][0]) && !this.currentAct.equals(actNames[3][0]) && !this.currentAct.equals(actNames[27][0])) {
                  this.progress = 0;
               } else {
                  this.progress = this.actLength;
               }
            } else {
               this.figure = null;
            }
         }
      }

      if (this.figure != null && this.actionTable != null) {
         this.figure.setPosture(this.actionTable, 0, this.progress);
      }

      Cannon cannon;
      if (isAct(this.currentAct, 2) || isAct(this.currentAct, 3)) {
         cannon = Cannon.getInstance();
         int ownerX = this.owner.posX;
         System.out.println(this.progress + " " + this.progress / 65536);
         // Inside this block the act is always 2 or 3, so this reduces to progress being outside
         // frames 45 to 69 (2949120 = 45 << 16, 4587520 = 70 << 16).
         if (!isAct(this.currentAct, 2) && !isAct(this.currentAct, 3) || this.progress < 2949120 || this.progress >= 4587520) {
            // Once the owner is more than 600 out on the side it flies toward, the cannon is
            // brought back toward getPos(1) == 0.
            if (isAct(this.currentAct, 2) && ownerX > 0 && ownerX > 600 || isAct(this.currentAct, 3) && ownerX < 0 && ownerX < -600) {
               if (cannon.getPos(1) < 0) {
                  cannon.aimUpTo(0, 322);
               } else if (cannon.getPos(1) > 0) {
                  cannon.aimDownTo(0, 322);
               }
            } else if (this.progress >= 4587520) {
               Cannon.getInstance().aimUpTo(644, 322);
            }
         } else {
            Cannon.getInstance().aimUpTo(644, 322);
         }
      }

      // Fire at the key frames of the current attack animation.
      if (this.owner != null && this.owner instanceof EnemyActor && Math.abs(this.owner.posX) < 600) {
         EnemyActor enemy = (EnemyActor)this.owner;
         // Whole frame number, from dropping the 16 fraction bits.
         int frame = this.progress / 65536;
         if (isAct(this.currentAct, 11)) {
            // isWithin uses a 3-frame window. At the default step of exactly 3 frames per update,
            // one update lands in each window, so each key frame fires once.
            if (this.isWithin(frame, 18) || this.isWithin(frame, 48)) {
               enemy.fire();
            }
         } else if (!isAct(this.currentAct, 2) && !isAct(this.currentAct, 3)) {
            if (isAct(this.currentAct, 15)) {
               if (this.isWithin(frame, 37)) {
                  enemy.fire();
               }
            } else if (isAct(this.currentAct, 12)) {
               if (this.isWithin(frame, 20)) {
                  enemy.fire();
               }
            } else if (isAct(this.currentAct, 13)) {
               if (this.isWithin(frame, 40)) {
                  enemy.fire();
               }
            } else if (isAct(this.currentAct, 37)) {
               if (this.isWithin(frame, 40)) {
                  enemy.fire();
               }
            } else if (isAct(this.currentAct, 14) && (this.isWithin(frame, 15) || this.isWithin(frame, 23) || this.isWithin(frame, 30) || this.isWithin(frame, 39) || this.isWithin(frame, 47) || this.isWithin(frame, 55) || this.isWithin(frame, 63) || this.isWithin(frame, 71) || this.isWithin(frame, 79) || this.isWithin(frame, 87))) {
               enemy.fire();
            }
         } else if (this.isWithin(frame, 97)) {
            enemy.fire();
         }
      }

      // Moves the cannon toward getPos(1) == 0 each update and ends the request once it is there.
      if (this.lookingDown) {
         System.out.println("lookDown = true");
         cannon = Cannon.getInstance();
         if (cannon.getPos(1) < 0) {
            cannon.aimUpTo(0, 322);
         } else if (cannon.getPos(1) > 0) {
            cannon.aimDownTo(0, 322);
         } else {
            this.lookingDown = false;
         }
      }

      if (this.pendingOffsetFlag) {
         Object ignored = null;
         int newY = this.owner.height;
         newY += this.pendingOffset;
         // Clamped at 100. For example, height 80 with offset 15 becomes 95, then 110, which is
         // clamped to 100 and ends the request.
         if (newY >= 100) {
            newY = 100;
            this.pendingOffsetFlag = false;
         }

         this.owner.setPosition(this.owner.posX, newY, this.owner.depth);
      }

   }

   /**
    * True for frames start, start + 1 and start + 2.
    */
   private boolean isWithin(int frame, int start) {
      if (frame >= start && frame - start < 3) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * While a fly act's owner is within 600 of the centre on x, z is forced to 644; otherwise the
    * given z is returned unchanged.
    */
   public final int adjustZ(int z) {
      int ownerX = this.owner.posX;
      if (!isAct(this.currentAct, 2) || Math.abs(ownerX) >= 600) {
         if (isAct(this.currentAct, 3) && Math.abs(ownerX) < 600) {
            z = 644;
         }
      } else {
         z = 644;
      }

      return z;
   }

   public final void requestLookDown() {
      this.lookingDown = true;
   }

   public final void requestOffset(int offset) {
      this.pendingOffsetFlag = true;
      this.pendingOffset = offset;
   }

   /**
    * Uses the first actRanges row matching the current act and frame window, and returns its x if
    * wantX, else y if wantY, else z. It returns 0 if no row matches or no flag is set. For
    * example, Fire_D at progress 16 << 16 matches {14, -255, -168, -522, 15, 18}, so wantY alone
    * gives -168.
    */
   public final int getAttackParam(boolean wantX, boolean wantY, boolean wantZ) {
      for(int index = 0; index < actRanges.length; ++index) {
         if (this.currentAct.equals(actNames[actRanges[index][0]][0]) && this.progress >= 65536 * actRanges[index][4] && this.progress < 65536 * actRanges[index][5]) {
            if (wantX) {
               return actRanges[index][1];
            }

            if (wantY) {
               return actRanges[index][2];
            }

            if (wantZ) {
               return actRanges[index][3];
            }
         }
      }

      return 0;
   }

   static {
      // Starts empty; the first Animation constructed fills it.
      actTables = new Hashtable();
   }
}
