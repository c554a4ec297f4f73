/*
 * Runs the main play screen: it rebuilds a level's state on worker threads while the loop is
 * paused, runs per-tick logic through several tick methods, and draws each view with the draw
 * methods. The static objects vector holds the current units, and its index order must match each
 * unit's counter, because kills are reported by index. Camera moves sit in a static Hashtable
 * keyed by group, type, row and column strings; units trigger them as they move, and they are
 * re-keyed as kills happen. The SESSION_TYPES, SESSION_NAMES and CREATION_COUNTS tables drive
 * spawning. A session counts as complete once the object list reaches its length, and the next
 * session is created once its kills reach zero and no camera move is left.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

///////////////////////////////////////////////////////////
/// Main Game Screen					//
///////////////////////////////////////////////////////////
final public class GameLevelScreen extends GameLoopCanvas
{
	/**
	 * Pauses the loop, lets the superclass switch scene, then rebuilds level state on a worker
	 * thread that resumes the loop when it ends, including after an exception. If the super call
	 * or the thread start throws, the loop is resumed here and the exception rethrown, so the
	 * screen is not left paused.
	 */
	public final void enterScene(int id) throws Exception
	{
		try
		{
			pause();
			
			super.enterScene(id);
			new Thread()
			{
				// Copies of the parameter and the enclosing instance, set by the instance
				// initializer, so run() can read them after the thread starts.
				private final int sceneId;
				
				private final GameLevelScreen owner;
				
				{
					this.owner = GameLevelScreen.this;
					this.sceneId = id;
				}
				
				public final void run()
				{
					// Scene 0 starts at phase 0, the opening sequence in onLoadTick. Any other
					// scene starts at phase 3, the level-clear display.
					try
					{
						// init game state
						setPhase(owner, sceneId == 0 ? 0 : 3);
						
						// init player object
						if (currentPlayer() == null || sceneId == 0)
						{
							// A new cannon is made only on scene 0 or when none exists, so later
							// scenes keep the same player object. Cannon.setInstance registers it
							// because resetGameModel reaches shells through Cannon.getInstance().
							System.out.println("create player");
							setPlayer(new Cannon());
							Cannon.setInstance(currentPlayer());
						}
						
						// init background object
						if (getBackground(owner) == null)
						{
							System.out.println("create background");
							setBackground(owner, new SceneRenderer());
						}
						else
						{
							// An existing renderer is kept and only switched to the new stage with
							// its segments reset.
							getBackground(owner).setStage(sceneId);
							getBackground(owner).resetSegments();
						}
						
						// init walking object list
						if (getObjectList() == null)
						{
							System.out.println("create walkingModelList");
							setObjects(new Vector());
						}
						else getObjectList().removeAllElements();
						
						// init camera movements
						setCameraMoves(new Hashtable());
						
						// Each scene gets a fresh spawn-count table, so labels counted in earlier
						// scenes are dropped.
						setSpawnCounts(owner, new Hashtable());
						
						System.out.println("resetGameModel");
						// Must run after the object list and camera table exist, because
						// resetGameModel clears both without a null check.
						owner.resetGameModel();

						System.out.println("calc total num of objects to kill");
						// Sums each level's row of CREATION_COUNTS, e.g. level 0 {1,0,2,0,2,0,2}
						// gives 7. The array is rebuilt on every scene entry.
						owner.killsPerLevel = new int[CREATION_COUNTS.length];
						for (int i = 0; i < CREATION_COUNTS.length; ++i)
						{
							owner.killsPerLevel[i] = 0;
							for (int j = 0; j < CREATION_COUNTS[i].length; ++j)
								owner.killsPerLevel[i] += CREATION_COUNTS[i][j];
						}

						System.out.println("calc calcNumberOfEnemyForComingLevel");
						// Recounts the current level's unit types into enemyCounts before the loop
						// resumes.
						owner.countSessionTypes();
						
						owner.resume();
					}
					catch (Exception exception)
					{
						// A failure is only printed and the loop is resumed anyway, so play can
						// continue on a partly built state.
						exception.printStackTrace();
						owner.resume();
					}
				}
			}.start();
		}
		catch (Exception exception) {resume(); throw exception;}
	}
	
	/**
	 * Overlay-mode entry: pauses the loop and builds the overlay setup on a worker thread, which
	 * resumes the loop after initLevel returns.
	 */
	public final void onEnter(int id) throws Exception
	{
		try
		{
			pause();
			
			new Thread()
			{
				private final int mode;
				
				private final GameLevelScreen owner;
				
				{
					this.owner = GameLevelScreen.this;
					this.mode = id;
				}
				
				public final void run()
				{
					owner.initLevel(mode);
					owner.resume();
				}
			}.start();
		}
		catch (Exception exception) {resume(); throw exception;}
	}
	
	/**
	 * The static screen field keeps the last constructed instance; the static helpers and
	 * callbacks below reach fields through it.
	 */
	public GameLevelScreen(MainMIDlet midlet, Controller controller)
	{
		super(midlet, controller);
		screen = this;
	}
	
	/**
	 * Builds the separate cannon and the single hero unit used when mode is not 0. drawOverlay,
	 * onOverlayTick and handleGameAction all read the hero without a null check, so this must run
	 * first.
	 */
	public final void initLevel(int mode)
	{
		// playerSide is distinct from the static player cannon; overlay code uses playerSide while
		// play code uses player.
		playerSide = new Cannon();
		
		switch (mode)
		{
			// Each mode passes a count for one ammo slot and -1 for the other two, then advances
			// the selector. Mode 3 repeats mode 0, and modes outside 0 to 3 leave the ammo
			// untouched.
			case 0: playerSide.setAmmo(12, -1, -1); playerSide.nextSelector(); break;
			case 1: playerSide.setAmmo(-1, 6, -1); playerSide.nextSelector(); break;
			case 2: playerSide.setAmmo(-1, -1, 0); playerSide.nextSelector(); break;
			case 3: playerSide.setAmmo(12, -1, -1); playerSide.nextSelector(); break;
		}
		
		if (background == null)
			background = new SceneRenderer();
		
		EnemyActor actor = null;
		
		// The hero uses model 0 with its first texture and a pattern loaded with index -1 and type
		// 1.
		actor = new EnemyActor(0, MODEL_PATHS[0], TEXTURE_PATHS[0][0],
				PatternTables.loadPattern(-1, 1, null),
				3, "X", null, 1);

		hero = actor;
		// counter 0 matches its index in heroList, the value refreshEnemyIndices would give a
		// first element.
		hero.counter = 0;
		
		heroList = new Vector();
		heroList.addElement(hero);
		
		// Sets the flag that makes the next onOverlayTick advance the hero's model once.
		requestRefresh();
	}
	
	/**
	 * Takes the absolute random value modulo div; div must be nonzero, or the modulo throws
	 * ArithmeticException.
	 */
	public static final int randomInt(int div)
	{
		return Math.abs(random.nextInt()) % div;
	}
	
	public static final GameLevelScreen getScreen()
	{
		return screen;
	}
	
	public static final Cannon getPlayer()
	{
		return player;
	}
	
	/**
	 * Clears the camera flags and snaps the cannon to its initial position with zero sway and
	 * power. It returns true when there is no player; otherwise the result depends on getPos(1)
	 * reading back the value just set.
	 */
	public final boolean isReady()
	{
		resetCameraFlags();
		
		if (player != null)
		{
			player.setPos(0, Cannon.initialPos[0]);
			player.setPos(1, Cannon.initialPos[1]);
			player.setPos(2, Cannon.initialPos[2]);
			player.sway = 0;
			player.power = 0;
			if (player.getPos(1) == Cannon.initialPos[1] && player.sway == 0) return true;
			else return false;
		}
		else return true;
	}
	
	public final void resetCameraFlags()
	{
		cameraTurning = false;
		turnAngle = 0;
		cameraShifting = false;
		cameraPanning = false;
	}
	
	/**
	 * Copies the unit's label, counter, sequence and color into the fields that drawTargetInfo
	 * shows; null clears only the label.
	 */
	public final void setMessageSource(GameSequence unit)
	{
		if (unit == null) messageText = null;
		else
		{
			messageText = unit.stateKey;
			messageCounter = unit.getCounter();
			messageSequence = unit.sequenceId;
			messageColor = unit.color;
		}
	}
	
	/**
	 * Holds the list lock while emptying it from index 0, so no tick sees a partly cleared list.
	 */
	public static final void removeAllEnemies()
	{
		synchronized (objects)
		{
			System.out.println("removeAllNogylops");
			while (objects.size() > 0) objects.removeElementAt(0);
			refreshEnemyIndices();
		}
	}
	
	/**
	 * EnemyActors stay in the list, switched to state 3 and sent to retreat; every other unit is
	 * removed.
	 */
	public static final void delegateAllEnemies()
	{
		synchronized (objects)
		{
			System.out.println("delegateAllNogylops");
			GameSequence unit;
			for (int i = 0; i < objects.size(); ++i)
			{
				if ((unit = (GameSequence) objects.elementAt(i)) instanceof EnemyActor)
				{
					unit.setState(3);
					((EnemyActor) unit).retreat();
				}
				else
				{
					objects.removeElementAt(i);
					refreshEnemyIndices();
					// Stepping i back revisits the slot that the removal shifted down, e.g. with
					// [servant, enemy] the enemy moves to index 0 and is still checked.
					--i;
				}
			}
		}
	}
	
	/**
	 * When one kill is left in the current group but more than one in the level, and no camera
	 * move key begins with the current group, a move for the next group is triggered.
	 */
	public final void checkRemainingMoves()
	{
		if (killsPerLevel[levelIndex] != 1 && totalKillsToGo == 1)
		{
			String k;
			boolean stop = false;
			for (Enumeration e = cameraMoves.keys(); e.hasMoreElements();)
				if ((k = (String) e.nextElement()).startsWith(getCurrentGroup() + "_"))
					{stop = true; break;}
			// getCurrentGroup() + 1 is added as numbers before the string joins, so group 2 builds
			// the key "3_-1_0_-1".
			if (!stop) triggerCameraMove(getCurrentGroup() + 1 + "_" + "-1" + "_" + "0" + "_" + "-1");
		}
	}
		
	/**
	 * id is the unit's index in objects, which refreshEnemyIndices keeps equal to its counter.
	 * Kills are ignored while levelIndex is negative.
	 */
	public static final void onEnemyKilled(int id)
	{
		if (screen.levelIndex < 0) return;

		synchronized (objects)
		{
			GameSequence unit;
			// Only EnemyActors lower the kill counters. Killing kind 7 switches to state 7, and a
			// non-enemy of kind 10 switches to state 6; both return before any removal.
			if ((unit = (GameSequence) objects.elementAt(id))
					instanceof EnemyActor)
			{
				--screen.killsPerLevel[screen.levelIndex];
				--screen.totalKillsToGo;
				
				if (unit.kind == 7)
					{screen.setState(7); return;}
			}
			else if (unit.kind == 10)
				{screen.setState(6); return;}
		
			// Once the level's kill count reaches 0, the unit is removed and updateFrameTime moves
			// on to the next scene or the ending.
			if (screen.killsPerLevel[screen.levelIndex] == 0)
			{
				screen.spawnCounts.remove(unit.stateKey);
				objects.removeElementAt(id);
				refreshEnemyIndices();
				screen.updateFrameTime();
			}
			else
			{
				System.out.println("objects to kill: " +
					screen.killsPerLevel[screen.levelIndex]);
				System.out.println("remaining totalGroupObjectNeedToKill = " +
					screen.totalKillsToGo);

				GameSequence unit2 = unit;
				boolean stop = true;
				String key = null, k;
				
				// For each camera key that starts with "group_type" of the killed unit, the row
				// token is cut out and the move is copied under "group_-1_row_-1", so it can fire
				// without that unit. For example, group 2 and type 1 turn key "2_1_3_0" into
				// "2_-1_3_-1": start is 4 and the token ends at the next underscore.
				int obj = unit2.type;
				for (Enumeration e = cameraMoves.keys(); e.hasMoreElements();)
				{
					if ((k = (String) e.nextElement()).startsWith(screen.getCurrentGroup() + "_" + obj))
					{
						final int[] move = (int[]) GameLevelScreen.cameraMoves.get(k);

						// find beginning index of the segment token
						final int start = (screen.getCurrentGroup() + "_" + obj).length() + 1;
						final String segment = k.substring(start, k.indexOf("_", start));
						// create remaining new key for movement
						final String val = screen.getCurrentGroup() + "_" + "-1" + "_" + segment + "_" + "-1";
			
						System.out.println("==================");
						System.out.println("newkey: " + val);
			
						// Push remaining movements
						GameLevelScreen.cameraMoves.put(val, move);
						if (key == null) key = val;
						stop = false;
					}
				}
				// When the group's last kill is made, every "group_-1" key is stored again with
				// its column forced to -1, and the first one becomes the move to trigger.
				if (screen.totalKillsToGo == 0)
					for (Enumeration e = cameraMoves.keys(); e.hasMoreElements();)
					{
						if ((k = (String) e.nextElement()).startsWith(screen.getCurrentGroup() + "_" + "-1"))
						{
							final int[] move = (int[]) GameLevelScreen.cameraMoves.get(k);

							// find beginning index of the segment token
							final int start = (screen.getCurrentGroup() + "_" + "-1").length() + 1;
							final String segment = k.substring(start, k.indexOf("_", start));
							// create remaining new key for movement
							final String val = screen.getCurrentGroup() + "_" + "-1" + "_" + segment + "_" + "-1";
				
							System.out.println("==================");
							System.out.println("newkey: " + val);
				
							// Push remaining movements
							GameLevelScreen.cameraMoves.put(val, move);
							if (key == null) key = val;
							stop = false;
						}
					}

				// The unit is removed only after its keys were copied, and the counters are
				// renumbered because later indices shifted.
				objects.removeElementAt(id);
				screen.spawnCounts.remove(unit.stateKey);
				refreshEnemyIndices();
				
				// With no camera moves left, the next session spawns at once. Otherwise the first
				// collected move runs, and onPlayTick spawns the session after all camera motion
				// stops.
				if (screen.totalKillsToGo == 0 && stop)
					screen.createModelOfNextSession();
				else if (screen.totalKillsToGo <= 0 && key != null)
					screen.triggerCameraMove(key);
			}
			// Clears the target label on every path that reaches here; the two early returns above
			// skip it.
			screen.setMessageSource(null);
		}
		System.gc();
	}
		
	/**
	 * For the listed level and group pairs, one kill is counted at once and every object is
	 * cleared. It returns false when the level or group is finished and true while kills remain.
	 */
	public final boolean checkLevelProgress()
	{
		final int lev = levelIndex;
		final int grp = getCurrentGroup();
		System.out.println("Current Group> " + grp);
		System.out.println("totalGroupObjectNeedToKill=" + totalKillsToGo);
		
		// These pairs are level 6 groups 0 and 5 and level 3 group 7, whose sessions in
		// SESSION_TYPES include type 7.
		if (lev == 6 && grp == 0 || lev == 6 && grp == 5 || lev == 3 && grp == 7)
		{
			--totalKillsToGo;
			--killsPerLevel[lev];
			
			while (objects.size() > 0)
			{
				objects.removeElementAt(0);
				refreshEnemyIndices();
			}
		}

		// Check if all objects in level killed
		if (killsPerLevel[lev] == 0)
		{
			System.out.println("Load next level");
			// Load next level
			updateFrameTime();
			return false;
		}
		// Check if all objects in group killed
		
		else if (totalKillsToGo == 0)
		{
			System.out.println("Load next group");
			// Load next group
			removeAllEnemies();
			return false;
		}
		else
		{
			// While kills remain, the previous session's camera moves are refilled so units can
			// trigger them again.
			System.out.println("//Reset Camera Moves");
			// Reset Camera Moves
			PatternTables.fillEntry(cameraMoves, levelIndex, creationIndex - 1);
			System.out.println("Loop until all is killed");
			return true;
		}
	}
	
	/**
	 * Level 6 leads to the ending state 7; any other level advances the scene and shows the
	 * level-clear phase 3 from step 0 with sound 6.
	 */
	private void updateFrameTime()
	{
		if (screen.levelIndex == 6)
			screen.setState(7);
		else
		{
			screen.nextScene();
			screen.setState(3);
			screen.phase = 3;
			baseIndex = 0;
			
			Controller.getInstance().play(6);
		}
	}
	
	/**
	 * State 7 loads the ending model and starts its animation. drawEnding reads endingModel without
	 * a null check, so it is valid only in state 7.
	 */
	public final void setState(int id)
	{
		super.setState(id);
		if (id == 7)
		{
			// The ending model and its animation are loaded again on each entry to state 7 and
			// dropped on any other state.
			endingModel = Actor.load(MODEL_PATHS[6], TEXTURE_PATHS[6][0]);
			endingAnimation = new Animation(endingModel);
			endingAnimation.setCurrentActTable(Animation.actNames[21][0], 5, 5, 10);
			endingModel.setRotation(0, 0, 0, false);
		}
		else endingModel = null;
	}
	
	/**
	 * Drops both overlay objects so they can be collected. The 200 ms sleep between two gc calls
	 * blocks the calling thread.
	 */
	public final void clearMode()
	{
		super.clearMode();
		playerSide = null;
		hero = null;
		try {System.gc(); Thread.sleep(200);} catch (Exception exception) {}
		System.gc();
	}
	
///////////////////////////////////////////////////////////
// Spawn Managment					//
///////////////////////////////////////////////////////////
	public final void countSessionTypes()
	{
		// Tallies every entry of the level's sessions: 8 goes to slot 3, 9 to slot 1, 10 to slot 2
		// and all else to slot 0. Level 0 has ten entries, the {0} placeholders included, all of
		// type 1 or 0, so the result is {10,0,0,0}.
		for (int i = 0; i < enemyCounts.length; ++i) enemyCounts[i] = 0;
	
		for (int i = 0; i < SESSION_TYPES[levelIndex].length; ++i)
			for (int j = 0; j < SESSION_TYPES[levelIndex][i].length; ++j)
				switch (SESSION_TYPES[levelIndex][i][j])
				{
					case 8: ++enemyCounts[3]; break;
					case 9: ++enemyCounts[1]; break;
					case 10: ++enemyCounts[2]; break;
					default: ++enemyCounts[0]; break;
				}
	}
	
	/**
	 * Starts the session at creationIndex: it sets the kill goal and shot count and then creates
	 * the units on a worker thread. onPlayTick raises creationIndex once the list is full, so
	 * calls must alternate with that completion.
	 */
	public final void createModelOfNextSession()
	{
		sessionComplete = false;
		
		messageText = null;
		maxFrameIndex = 0;
		
		System.out.println("createModelOfNextSession()");
		System.out.println("creationSetIndex = " + creationIndex);
		
		// A session whose count is 0, such as the {0} entries, needs no kills, so onPlayTick can
		// move past it as soon as camera moves run out.
		totalKillsToGo = CREATION_COUNTS[levelIndex][creationIndex];

		// The first session sets 35, and each later session with kills steps the count down 35,
		// 28, 20, 18, 15. In level 0, sessions 0, 2, 4 and 6 get 35, 28, 20 and 18, while the
		// zero-count sessions leave it unchanged.
		if (creationIndex == 0) player.shotCount = 35;
		else if (totalKillsToGo > 0)
			switch (player.shotCount)
			{
				case 18: player.shotCount = 15; break;
				case 20: player.shotCount = 18; break;
				case 28: player.shotCount = 20; break;
				case 35: player.shotCount = 28; break;
			}
		
		System.out.println("bullet energy: " + player.shotCount);
		
		// Models load on a worker thread. onPlayTick decides the session is complete when
		// objects.size() reaches the session length. If a creation throws a non-runtime exception,
		// the unit is skipped and completion then depends on the list size alone.
		new Thread()
		{
			private final GameLevelScreen owner;
			
			{this.owner = GameLevelScreen.this;}
			
			public final void run()
			{
				System.gc();
				
				// The thread reads levelIndex and creationIndex when it runs, so they must not
				// change before the session is created.
				final int[] session = SESSION_TYPES[owner.levelIndex][owner.creationIndex];
				final String[] names = SESSION_NAMES[owner.levelIndex][owner.creationIndex];
				
				for (int i = 0; i < session.length; ++i)
				{
					switch (session[i])
					{
						// Type 8 creates nothing and adds no element.
						case 8: break;
						
						case 9:
							try
							{
								final int t = session[i];
								final String[][][] pattern = PatternTables.loadPattern(owner.createdCount, t, null);
								
								System.out.println("create servant " + owner.createdCount);
								
								GameSequence unit = null;
								// The servant's label is the localized servant prefix plus the
								// session name. It also serves as the key in spawnCounts.
								final String key = KeyCodes.getText(owner.midlet.language, KeyCodes.SERVANT_PREFIX) + names[i];
								
								boolean flag = false;
								// Construction is repeated with no limit while it throws a
								// RuntimeException; other exceptions reach the outer catch and
								// skip the unit.
								do
								{
									try
									{
										flag = false;
										unit = new GameSequence(i, getModelPaths()[5], getTexturePaths()[5][0],
												75, 50, 75, pattern, 2, key, null, 9);
									}
									catch (RuntimeException exception) {flag = true;}
								}
								while (flag);
								
								// Each servant label starts with a spawn count of 100.
								getSpawnCounts(owner).put(key, new Integer(100));
								
								// Tracks the longest pattern row as length - 1. For example, with
								// a max of 0, rows of length 5 and 3 leave 4.
								for (int j = 0; j < pattern.length; ++j)
									if (pattern[j] != null && pattern[j].length > owner.maxFrameIndex)
										owner.maxFrameIndex = pattern[j].length - 1;
								
								System.out.println("create servant success id=" + unit.type);
								getObjectList().addElement(unit);
								System.out.println("add servant success");
								
								// The counter is the index just appended, matching what
								// refreshEnemyIndices would set.
								unit.counter = getObjectList().size() - 1;
								++owner.createdCount;
							}
							catch (Exception exception) {}
							break;
							
						case 10:
							try
							{
								final int t = session[i];
								final String[][][] pattern = PatternTables.loadPattern(owner.createdCount, t, null);
								
								System.out.println("create princess " + owner.createdCount);
								
								GameSequence unit = null;
								
								boolean flag = false;
								do
								{
									try
									{
										flag = false;
										unit = new GameSequence(i, getModelPaths()[6], getTexturePaths()[6][0],
												75, 50, 75, pattern, 3, KeyCodes.getText(owner.midlet.language, KeyCodes.PRINCESS_KEY), null, 10);
									}
									catch (RuntimeException exception) {flag = true;}
								}
								while (flag);
								
								getSpawnCounts(owner).put(KeyCodes.getText(owner.midlet.language, KeyCodes.PRINCESS_KEY), new Integer(100));
								
								for (int j = 0; j < pattern.length; ++j)
									if (pattern[j] != null && pattern[j].length > owner.maxFrameIndex)
										owner.maxFrameIndex = pattern[j].length - 1;
								
								System.out.println("create princess success id=" + unit.type);
								getObjectList().addElement(unit);
								System.out.println("add princess success");
								
								unit.counter = getObjectList().size() - 1;
								++owner.createdCount;
							}
							catch (Exception exception) {}
							break;
							
						default:
							try
							{
								// Type 0 placeholder entries also land here, with idx and idx2
								// left at 0.
								final int t = session[i];
								final String[][][] pattern = PatternTables.loadPattern(owner.createdCount, t, null);
								
								System.out.println("create nogylop " + owner.createdCount);
								
								EnemyActor unit = null;
								
								final String id;
	
								// Both branches build the same label; type 7 also seeds a spawn
								// count of 100 if none exists. Other enemy labels get no entry, so
								// getSpawnCount returns -1 for them.
								if (t == 7)
								{
									id = KeyCodes.getText(owner.midlet.language, KeyCodes.ENEMY_PREFIX) + names[i];
									if (!getSpawnCounts(owner).containsKey(id)) getScreen().setSpawnCount(id, 100);
								}
								else id = KeyCodes.getText(owner.midlet.language, KeyCodes.ENEMY_PREFIX) + names[i];
								
								int idx = 0, idx2 = 0;
								System.out.println("type " + t);
								// idx picks the model row: types 1 and 4 use 0, types 2 and 5 use
								// 1, types 3 and 6 use 2, and type 7 uses 3. idx2 picks the toggle
								// slot 0 to 6.
								switch (t)
								{
									case 1: idx = 0; idx2 = 0; break;
									case 2: idx = 1; idx2 = 1; break;
									case 3: idx = 2; idx2 = 2; break;
									case 4: idx = 0; idx2 = 3; break;
									case 5: idx = 1; idx2 = 4; break;
									case 6: idx = 2; idx2 = 5; break;
									case 7: idx = 3; idx2 = 6; break;
								}
								
								// Flips the slot on every creation, so consecutive units of one
								// type alternate between the two textures. Starting from 1, the
								// first type-1 unit gets texture 0 and the next gets texture 1.
								// Slot 6 is never flipped and stays 0.
								if (idx2 < 6)
									getCreationToggles(owner)[idx2] = getCreationToggles(owner)[idx2] == 0 ? 1 : 0;
								
								int shadowType = 3;
								
								// Types 3 and 6 take shadow 5 or 6 from the same toggle that
								// picked their texture.
								switch (t)
								{
									case 1: shadowType = 3; break;
									case 2: shadowType = 4; break;
									case 3: shadowType = getCreationToggles(owner)[idx2] == 0 ? 5 : 6; break;
									case 4: shadowType = 3; break;
									case 5: shadowType = 4; break;
									case 6: shadowType = getCreationToggles(owner)[idx2] == 0 ? 5 : 6; break;
									case 7: shadowType = 7; break;
								}
								
								boolean flag = false;
								do
								{
									try
									{
										flag = false;
										unit = new EnemyActor(i, getModelPaths()[idx], getTexturePaths()[idx][getCreationToggles(owner)[idx2]],
												pattern, shadowType, id, null, t);
									}
									catch (RuntimeException exception) {flag = true;}
								}
								while (flag);
								
								for (int j = 0; j < pattern.length; ++j)
									if (pattern[j] != null && pattern[j].length > owner.maxFrameIndex)
										owner.maxFrameIndex = pattern[j].length - 1;
								
								System.out.println("create nogylop success id=" + unit.type);
								getObjectList().addElement(unit);
								System.out.println("add nogylop success");
								
								unit.counter = getObjectList().size() - 1;
								++owner.createdCount;
							}
							catch (Exception exception) {}
							break;
					}
				}
			}
		}.start();
		
	}

	/**
	 * Returns 100 before any table exists and -1 for a label that has no entry.
	 */
	public final int getSpawnCount(String id)
	{
		if (spawnCounts == null)
			return 100;
		
		Object value;
		if ((value = spawnCounts.get(id)) != null)
			return ((Integer) value).intValue();
		else return -1;
	}
	
	/**
	 * Writes are dropped while no table exists.
	 */
	public final void setSpawnCount(String id, int counter)
	{
		if (spawnCounts != null) spawnCounts.put(id, new Integer(counter));
	}
	
	/**
	 * Keeps each counter equal to its list index. Call it after every removal or reorder, because
	 * onEnemyKilled takes an index.
	 */
	public static final void refreshEnemyIndices()
	{
		synchronized (objects)
		{
			for (int i = 0; i < objects.size(); ++i)
				((GameSequence) objects.elementAt(i)).counter = i;
		}
	}

///////////////////////////////////////////////////////////
// Section Managment					//
///////////////////////////////////////////////////////////
	public final void nextScene()
	{
		// After the superclass step, clears this level's model, recounts types and sets the frame
		// rate back to 30.
		super.nextScene();
		
		resetGameModel();
		countSessionTypes();
		framesPerSecond = 30;
	}

	/**
	 * Requires both the object list and the camera table to exist and Cannon.getInstance() to
	 * return a cannon. It clears units, moves, creation counters, projectiles and shells.
	 */
	public final void resetGameModel()
	{
		objects.removeAllElements();
		cameraMoves.clear();
		createdCount = 0;
		creationIndex = 0;
		while (EnemyActor.projectileCount() > 0) EnemyActor.removeProjectile(0);
		while (Cannon.getInstance().shellCount() > 0) Cannon.getInstance().removeShell(0);
	}
	
///////////////////////////////////////////////////////////
// Camera & Duration On Screen Managment		//
///////////////////////////////////////////////////////////
	public static final void doGlobalCameraMoveZ(int amount)
	{
		// A positive amount targets 300 per unit in the negative direction with a step of -150; a
		// negative amount mirrors both; 0 does nothing. Amount 4 gives a target of -1200.
		// onLoadTick adds a step to power until the total passes 1200, so nine steps reach -1350.
		System.out.println("doGlobalCameraMoveZ(" + amount + ")");
		final int shift = Math.abs(amount);
		
		final int itt = -150;
		if (amount > 0)
		{
			cameraShifting = true;
			cameraShiftTarget =  300 * -shift;
			cameraShiftTotal = 0;
			cameraStep = itt;
			
			System.out.println("before: " + player.power);
			System.out.println("globalshifttotal: " + cameraShiftTarget);
		}
		else if (amount < 0)
		{
			cameraShifting = true;
			cameraShiftTarget =  300 * shift;
			cameraShiftTotal = 0;
			cameraStep = -itt;
			
			System.out.println("before: " + player.power);
			System.out.println("globalshifttotal: " + cameraShiftTarget);
		}
	}
	
	/**
	 * Adds the amount to the pan offset and stamps the time. updateCameraPan steers pitch by the
	 * offset's sign and ends the pan 3 s after the last call, once the pitch has arrived.
	 */
	public static final void doGlobalCameraMoveY(int amount)
	{
		System.out.println("doGlobalCameraMoveY(" + amount + ")");
		
		cameraPanning = true;
		
		System.out.println("now: " + panOffset);
		System.out.println("new: " + (panOffset + amount));
		
		panOffset = amount + panOffset;
		lastPanTime = System.currentTimeMillis();
	}
	
	/**
	 * Turn state shared by the tick methods: the mirrored start yaw, the direction, the angle,
	 * which half of the turn is running (0 or 1), and the turns still queued.
	 */
	private static int turnOrigin;
	private static boolean turnRight;
	private static int turnAngle;
	private static int turnProgress;
	private static int turnRemaining;
	/**
	 * The turn always starts from the mirrored current yaw. The angle is 150 in state 3 and 600
	 * otherwise. onPlayTick runs the remaining turns one at a time until turnRemaining reaches 0.
	 */
	public static final void doGlobalCameraTurn(int amount)
	{
		System.out.println("doGlobalCameraTurn(" + amount + ")");
		
		// Amount 0 zeroes the queue without starting a turn.
		turnRemaining = Math.abs(amount);
		
		if (amount > 0)
		{
			cameraTurning = true;
			turnRight = true;
			turnOrigin = -player.getPos(2);
			
			if (screen.state == 3) turnAngle = 150; else turnAngle = 600;
			turnProgress = 0;
		}
		else if (amount < 0)
		{
			cameraTurning = true;
			turnRight = false;
			turnOrigin = -player.getPos(2);
			
			if (screen.state == 3) turnAngle = 150; else turnAngle = 600;
			turnProgress = 0;
		}
	}

	/**
	 * Area hit at a given depth: within 375 in depth and 750 sideways. Hitting enemies adds to the
	 * score, while hitting kind 10 or kind 9 units subtracts 1000 or 500.
	 */
	public final void handleCollisionAt(int depth)
	{
		// When mode is not 0 only the hero is tested; otherwise every listed unit is tested.
		if (mode != 0)
		{
			if (Math.abs(hero.depth - depth) <= 125 * 3 && Math.abs(hero.posX) < 250 * 3)
			{
				hero.hitZone = 0;
				hero.trigger = playerSide.getLoadedShell();
				hero.setState(2);
				
				setMessageSource(hero);
			}
		}
		else
			for (int i = 0; i < objects.size(); ++i)
			{
				final GameSequence unit = (GameSequence) objects.elementAt(i);
				if (Math.abs(unit.depth - depth) <= 125 * 3 && Math.abs(unit.posX) < 250 * 3)
				{
					if (unit instanceof EnemyActor && ((EnemyActor) unit).isTargetable())
					{
						((EnemyActor) unit).hitZone = 0;
						((EnemyActor) unit).trigger = player.getLoadedShell();
						
						final int previous = unit.state;
						unit.setState(2);
						// Points are added only when the hit moves the unit into state 2 or 3 from
						// another state, so repeated hits on a falling unit add nothing.
						if (previous != 2 && previous != 3 && (unit.state == 2 || unit.state == 3))
						{
							this.setScore(score + 500);
							setMessageSource(unit);
						}
					}
					else if (unit.kind == 10)
					{
						setScore(score - 1000);
						setMessageSource(unit);
					}
					else if (unit.kind == 9)
					{
						setScore(score - 500);
						setMessageSource(unit);
					}
				}
			}
	}
	
	public final void keyReleased(int keyCode)
	{
		// While a loader thread runs, the player and the hero may not exist yet.
		if (paused) return;
		final int gameAction = getGameAction(keyCode);
		if (gameAction == UP || keyCode == KEY_NUM2)
		{
			// Clearing keyHeld lets the next UP or 2 press start aiming again.
			keyHeld = false;
			
			if (mode != 0) playerSide.resetState();
			else
			{
				if (state == 4) player.resetState();
			}
		}
	}

	/**
	 * Three eight-key sequences that share their first seven keys and differ in the last.
	 */
	private char cheatCodeA[] = {KEY_STAR, KEY_POUND, KEY_STAR, KEY_POUND, KEY_NUM3, KEY_NUM5, KEY_NUM7, KEY_NUM1};
	private char cheatCodeB[] = {KEY_STAR, KEY_POUND, KEY_STAR, KEY_POUND, KEY_NUM3, KEY_NUM5, KEY_NUM7, KEY_NUM2};
	private char cheatCodeC[] = {KEY_STAR, KEY_POUND, KEY_STAR, KEY_POUND, KEY_NUM3, KEY_NUM5, KEY_NUM7, KEY_NUM3};
	/**
	 * Each index counts how many keys of its sequence were matched in a row.
	 */
	private int cheatIndexA = 0, cheatIndexB = 0, cheatIndexC = 0;
	
	public final void keyPressed(int keyCode)
	{
		if (paused) return;
		super.keyPressed(keyCode);
		
		// In trial mode key presses beyond the superclass handling do nothing.
		if (midlet.menuManager.isTrialMode()) {getGameAction(keyCode);}
		else
		{
			// A mismatch resets to 0 without checking the key as a new start, e.g. *, #, *, *
			// leaves the index at 0. Completing the first sequence advances the level or ends the
			// game.
			if (cheatCodeA[cheatIndexA] == keyCode)
			{
				++cheatIndexA;
				if (cheatIndexA == cheatCodeA.length)
				{
					cheatIndexA = 0;
					updateFrameTime();
				}
			}
			else cheatIndexA = 0;
			
			// Completing this sequence sets timeLeft to 1, so the next onPlayTick in state 4 ends
			// the round.
			if (cheatCodeB[cheatIndexB] == keyCode)
			{
				++cheatIndexB;
				if (cheatIndexB == cheatCodeB.length)
				{
					cheatIndexB = 0;
					timeLeft = 1;
				}
			}
			else cheatIndexB = 0;
			
			// Completing this sequence sets the player's health to 0.
			if (cheatCodeC[cheatIndexC] == keyCode)
			{
				++cheatIndexC;
				if (cheatIndexC == cheatCodeC.length)
				{
					cheatIndexC = 0;
					GameLevelScreen.player.setHealth(0);
				}
			}
			else cheatIndexC = 0;
			
			final int gameAction = getGameAction(keyCode);
			/* mode 0 = game, 1=overaly */
			boolean flag = false;
			// When mode is not 0, handleGameAction handles the key; a true result ends the press,
			// and false lets FIRE fall through to the checks below.
			if (mode != 0 && (flag = handleGameAction(gameAction))) return;
			
			// In the waiting step of phase 1, a key press sets baseIndex to -1. onLoadTick then
			// counts it down and leaves the phase at -20.
			if (state == 3 && phase == 1 && getActiveIndex() >= 0)
			{
				Controller.getInstance().play(6);
				baseIndex = -1;
			}
			
			else if (state == 4)
			{
				// Each FIRE or 5 press after creation finishes adds a combo, which onPlayTick
				// spends on a shot.
				if (sessionComplete && (keyCode == KEY_NUM5 || gameAction == FIRE))
					++comboCount;

				// Aiming starts only on a fresh press; keyHeld blocks repeats until keyReleased
				// clears it.
				if ((gameAction == UP || keyCode == KEY_NUM2) && !keyHeld)
				{
					if (player.autoFire) showText(KeyCodes.AUTO_FIRE_MESSAGE);
					else player.startAiming();
					keyHeld = true;
				}
				
				if (gameAction == DOWN || keyCode == KEY_NUM8) player.handleKeys();
			}
		}
	}
	
	public static final long getLastUpdateTime()
	{
		return currentTime;
	}
	
	/**
	 * Drives the scripted sequences between levels. Each branch sets baseIndex from
	 * getActiveIndex() to move a step, and runs camera moves, map display and setup until
	 * finishLevel starts play. FIRE in phase 0 or 2 skips straight to finishLevel.
	 */
	public final void onLoadTick()
	{
		Actor.updateLight(levelIndex);
		
		final int code = getKeyStates();
		
		if ((code & FIRE_PRESSED) != 0 && (phase == 0 || phase == 2))
		{
			GameRenderer.releaseMap();
			finishLevel();
			return;
		}
		
		{
			final int lev = levelIndex;
			if (phase == 0)
			{
				// Level 0 path: step 0 opens the map view, step 11 raises the segments and pushes
				// the camera forward by 4, and the other steps wait for the shift to end, calling
				// finishLevel after step 17.
				if (lev == 0)
				{
					if (getActiveIndex() == 0)
					{
						GameRenderer.loadMapAsync();
						phase = 2;
						baseIndex = 0;
					}
					else if (getActiveIndex() == 11)
					{
						baseIndex = getActiveIndex() + 1;
						background.raiseSegments();
						background.resetAnimation();
						doGlobalCameraMoveZ(4);
					}
					else if (!GameLevelScreen.isCameraShifting())
					{
						baseIndex = getActiveIndex() + 1;
						if (getActiveIndex() > 17) finishLevel();
					}
				}
				else
				{
					if (getActiveIndex() == 0)
					{
						if (!isCameraShifting() && !isCameraPanning() && !isCameraTurning())
							baseIndex = getActiveIndex() + 1;
					}
					else if (getActiveIndex() == 1)
					{
						// The forward distance is 3900 for level 4, 6900 for level 6 and 5400
						// otherwise. With power 0 in level 1, growth is 5400 / 300 = 18 and the
						// shift targets -5400. The turn starts once |power + 5400| is within |step
						// * 20| = 3000, first at power -2400, and the step completes when power
						// reaches -5400.
						final int power = lev == 4 ? 13 * 300 : (lev == 6 ? 23 * 300 : 18 * 300);
						
						if (!isCameraShifting() && !isCameraPanning() && !isCameraTurning())
						{
							int sum = power + player.power;
							int growth =  sum / 300;
							
							doGlobalCameraMoveZ(growth);
						}
						else if (!isCameraTurning() && !player.isDead() &&
								Math.abs(player.power + power) <= Math.abs(cameraStep * 20))
						{
							if (lev == 2 || lev == 4) doGlobalCameraTurn(1);
							else doGlobalCameraTurn(-1);
						}
						else if (player.power == -power)
							baseIndex = getActiveIndex() + 1;
					}
					else if (getActiveIndex() == 2)
					{
						if (!isCameraShifting() && !isCameraPanning() && !isCameraTurning())
							baseIndex = getActiveIndex() + 1;
					}
					else if (getActiveIndex() == 3)
					{
						if (!isCameraShifting() && !isCameraPanning() && !isCameraTurning())
							baseIndex = getActiveIndex() + 1;
					}
					else if (getActiveIndex() <= 9)
						baseIndex = getActiveIndex() + 1;
					else if (getActiveIndex() == 10)
					{
						GameRenderer.loadMapAsync();
						phase = 2;
						baseIndex = 0;
					}
					else if (getActiveIndex() == 11 && isReady())
					{
						baseIndex = getActiveIndex() + 1;
						background.raiseSegments();
						
						// Levels 0, 2 and 5 use scene 0, levels 1 and 4 scene 1, level 3 scene 2
						// and level 6 scene 3; finishLevel uses the same mapping.
						if (lev == 0) background.loadScene(0);
						else if (lev == 1) background.loadScene(1);
						else if (lev == 2) background.loadScene(0);
						else if (lev == 3) background.loadScene(2);
						else if (lev == 4) background.loadScene(1);
						else if (lev == 5) background.loadScene(0);
						else if (lev == 6) background.loadScene(3);
						background.resetAnimation();
						doGlobalCameraMoveZ(4);
					}
					else if (getActiveIndex() >= 12 && !GameLevelScreen.isCameraShifting())
					{
						baseIndex = getActiveIndex() + 1;
						if (getActiveIndex() > 20) finishLevel();
					}
				}
			}
			else if (phase == 2)
			{
				// The map view runs for 50 steps, then returns to phase 0 at step 11, where the
				// segments rise.
				baseIndex = getActiveIndex() + 1;
				if (getActiveIndex() >= 50)
				{
					GameRenderer.releaseMap();
					phase = 0;
					baseIndex = 11;
				}
			}
			else if (phase == 3)
			{
				// The level-clear phase lasts 20 steps for levels from 2 on, then goes to phase 1;
				// levels 0 and 1 show it for 50 steps and then go to phase 0.
				baseIndex = getActiveIndex() + 1;
				if (this.levelIndex >= 2)
				{
					if (getActiveIndex() >= 20)
					{
						phase = 1;
						baseIndex = 0;
					}
				}
				else
				{
					if (getActiveIndex() >= 50)
					{
						phase = 0;
						baseIndex = 0;
					}
				}
			}
			else if (phase == 1)
			{
				// Non-negative steps count up while waiting for the key press in keyPressed; after
				// it, the steps count down.
				if (getActiveIndex() >= 0) baseIndex = getActiveIndex() + 1;
				else
				{
					baseIndex = getActiveIndex() - 1;
					
					// At -10, levels 2, 4 and 6 refill the bomb and levels 3 and 5 enable auto
					// fire. At -20, level 4 opens the map and every other level returns to phase
					// 0.
					if (getActiveIndex() == -10)
					{
						switch (this.levelIndex)
						{
							case 2: case 4: case 6:
								player.refillBomb(); break;
							case 3: case 5:
								player.enableAutoFire(); break;
						}
					}
					else if (getActiveIndex() <= -20)
					{
						if (this.levelIndex == 4)
						{
							GameRenderer.loadMapAsync();
							phase = 2;
							baseIndex = 0;
						}
						else
						{
							phase = 0;
							baseIndex = 0;
						}
					}
				}
			}
			
			// Here a turn ends as soon as moveAim returns false; onPlayTick instead runs a second
			// half.
			if (GameLevelScreen.isCameraTurning() && !player.moveAim(turnOrigin, turnRight, turnProgress))
			{
				turnProgress = 0;
				GameLevelScreen.cameraTurning = false;
			}
			
			// Adds one step to both the running total and power, stopping once the total passes
			// the target.
			if (GameLevelScreen.isCameraShifting())
			{
				final int val = getCameraStep();
				cameraShiftTotal += val;
				
				player.power = player.power + val;
				
				if (Math.abs(getCameraShiftTotal()) > Math.abs(cameraShiftTarget))
					cameraShifting = false;
			}
		
			player.update();
			background.update();
		}
	}
	
	/**
	 * Puts the cannon back to its initial position, angle and limit on all three axes, loads the
	 * level's scene and switches to play state 4. resetGameModel clears the moves before
	 * fillEntries refills them, and it sets creationIndex to 0, so the first session gets 35
	 * shots.
	 */
	public final void finishLevel()
	{
		isReady();
		
		background.resetSegments();
		
		for (int i = 0; i < 3; ++i)
		{
			player.setPos(i, Cannon.initialPos[i]);
			player.setAngle(i, Cannon.initialAngle[i]);
			player.setLimit(i, Cannon.initialLimit[i]);
		}
		
		final int lev = levelIndex;
		if (lev == 0) background.loadScene(0);
		else if (lev == 1) background.loadScene(1);
		else if (lev == 2) background.loadScene(0);
		else if (lev == 3) background.loadScene(2);
		else if (lev == 4) background.loadScene(1);
		else if (lev == 5) background.loadScene(0);
		else if (lev == 6) background.loadScene(3);
		
		phase = 0;
		baseIndex = 0;
		setState(4);
		resetGameModel();
		PatternTables.fillEntries(cameraMoves, levelIndex);
		createModelOfNextSession();
		// Gives a 60-second round measured in frames. onPlayTick decrements timeLeft once per
		// tick.
		timeLeft = 60 * framesPerSecond;
		player.resetHealth();
	}
	
	/**
	 * Set by the constructor and used by the static methods to reach instance fields.
	 */
	private static GameLevelScreen screen;
	/**
	 * Keys are "group_type_row_col" strings and values are int arrays. Slots 1, 2 and 3 hold the Y
	 * pan, Z shift and turn amounts, and 142857 means skip that part.
	 */
	private static Hashtable cameraMoves;
	
	// Level specific
	public final void onSceneEndTick()
	{
		// Runs after the round's time is up, keeps counting timeLeft below zero and fires a timed
		// bomb sequence before switching to state 6.
		resetCameraFlags();
		GameLevelScreen.player.resetState();
		currentTime = System.currentTimeMillis();
		--timeLeft;
		// elapsed is whole seconds past zero; e.g. with 30 frames per second, timeLeft -30 gives
		// 1, and -1 still gives 0.
		final int elapsed = -timeLeft / framesPerSecond;
		
		// stateTimer restarts at 1 each time timeLeft crosses a whole second, and the timed steps
		// below compare against it.
		if (timeLeft % framesPerSecond == 0) stateTimer = 1;
		
		// depth order
		for (int i = objects.size() - 1; i > 0; --i)
			for (int j = 0; j < i; ++j)
				if (((GameSequence) objects.elementAt(j)).depth < ((GameSequence) objects.elementAt(j + 1)).depth)
				{
					final GameSequence obj = (GameSequence) objects.elementAt(j);
					objects.setElementAt((GameSequence) objects.elementAt(j + 1), j);
					objects.setElementAt(obj, j + 1);
				}
		// Sorting reorders the list, so the counters are renumbered before any kill can use them.
		refreshEnemyIndices();

		if (background != null && objects != null)
		{
			background.update();
	
			GameSequence unit;
			// Walks from the end of the sorted list, so the smallest depth is advanced first.
			for (int i = objects.size() - 1; i >= 0; --i)
			{
				if ((unit = (GameSequence) objects.elementAt(i)) instanceof EnemyActor)
					((EnemyActor) unit).animate();
				else unit.advance(false);
			}
		}
		
		// With 30 frames per second, the first second loads bombs at 5100, 3600 and 2100 on
		// stateTimer 1, 10 and 20. When elapsed becomes 1, vibration stops and state 6 begins.
		if (elapsed == 0 && stateTimer == 1)
		{
			this.controller.playLooped(5, 1);
			Controller.vibrate();
			GameLevelScreen.player.loadBomb(0, 0, 5100);
		}
		else if (elapsed == 0 && stateTimer == framesPerSecond / 3)
			GameLevelScreen.player.loadBomb(0, 0, 3600);
		else if (elapsed == 0 && stateTimer == 2 * framesPerSecond / 3)
			GameLevelScreen.player.loadBomb(0, 0, 2100);
		else if (elapsed == 1 && stateTimer == 1)
		{
			Controller.stopVibrate();
			setState(6);
		}

		player.update();
	}
	
	// Game Loop
	public final void onTransitionTick()
	{
		// Same sort and update as the play loop, but without input or collisions; any exception
		// ends the tick silently.
		try
		{
			resetCameraFlags();
			
			Actor.updateLight(levelIndex);
			
			// depth order
			for (int i = objects.size() - 1; i > 0; --i)
				for (int j = 0; j < i; ++j)
					if (((GameSequence) objects.elementAt(j)).depth < ((GameSequence) objects.elementAt(j + 1)).depth)
					{
						final GameSequence obj = (GameSequence) objects.elementAt(j);
						objects.setElementAt((GameSequence) objects.elementAt(j + 1), j);
						objects.setElementAt(obj, j + 1);
					}
			refreshEnemyIndices();
			
			if (background != null && objects != null)
			{
				background.update();
		
				GameSequence unit;
				for (int i = objects.size() - 1; i >= 0; --i)
				{
					if ((unit = (GameSequence) objects.elementAt(i)) instanceof EnemyActor)
						((EnemyActor) unit).animate();
					else unit.advance(false);
				}
			}
		}
		catch (Exception exception) {}
	}
	
	// Horizontal distance check against the given range
	private boolean isInRange(GameSequence unit, int range, int rangeY, int sway, int pitch)
	{
		// Tests only the horizontal distance, e.g. posX -250 with sway 200 gives 50, inside a
		// range of 100.
		final int distance;
		if ((distance = Math.abs(unit.posX + sway)) >= range) return false;
		return true;
	}
	
	private int projectAim(Actor actor, int y)
	{
		// Projects the cannon's third position onto the target's depth. A depth of 0 makes the
		// division throw.
		return player.getPos(2) * (y - 100) / actor.depth;
	}
	
	private int sign(int value)
	{
		if (value > 0) return 1;
		if (value < 0) return -1;
		return 0;
	}
	
	// Aim assist: picks a target and moves the cannon sway towards it
	public final void adjustAim(int dx, int dy)
	{
		// Aim assist: it works out where the input would move the aim, scans units for one to lock
		// onto, and then eases sway toward the lock over lockCountdown frames. dx 1 steps left and
		// dx -1 right; dy 1 aims up and dy -1 down.
		int lockIndex = -1;
		int sway = player.sway;
		int pitch = player.getPos(1);
		
		if (dy == 1) pitch = player.peekAimUp();
		else if (dy == -1) pitch = player.peekAimDown();
		
		// If the stepped sway crosses a sway stop it stops there; when several stops are crossed,
		// the last one in the array wins.
		if (dx == 1) sway = player.peekSwayLeft();
		else if (dx == -1) sway = player.peekSwayRight();
		
		// stop at every sway stop that would be crossed
		for (int i = 0; i < SceneRenderer.swayStops.length; ++i)
			if (sway < SceneRenderer.swayStops[i] && player.sway > SceneRenderer.swayStops[i]
					|| sway > SceneRenderer.swayStops[i] && player.sway < SceneRenderer.swayStops[i])
				sway = SceneRenderer.swayStops[i];
		
		// Index of a just-dropped target, skipped once when the scan restarts from 0.
		int skipIndex = -1;
		// After a lock the scan is skipped for three calls, so it runs again on the fourth.
		if (retargetCooldown == 0)
		{
			for (int i = 0; i < objects.size(); ++i)
			{
				if (i == skipIndex)
				{
					skipIndex = -1;
					continue;
				}
				
				final GameSequence unit = (GameSequence) objects.elementAt(i);
				// Only EnemyActors and kind 8 units can be targeted.
				if (unit.kind != 8 && !(unit instanceof EnemyActor)) continue;
				
				// Units far to the side, in state 3, on act 16, of kind 10, not flying while the
				// pitch is off its start, or of kind 8 while no pan runs are skipped; if one is
				// the current target, the target is dropped.
				if (Math.abs(unit.posX) > 800 || unit.state == 3
						|| !Animation.isFlyAct(unit.animator.currentAct) && player.getPos(1) != Cannon.initialPos[1]
						|| unit.animator.currentAct.equals(Animation.actNames[16][0])
						|| unit.kind == 10
						|| unit.kind == 8 && !cameraPanning)
				{
					if (player.target == unit) player.target = null;
					continue;
				}
				
				int startX, endX;
				boolean inRange, followsX, followsY;
				// The unit is advanced one step and restored under its lock to predict its next
				// position without moving it.
				synchronized (unit)
				{
					unit.saveState();
					startX = unit.posX;
					final int startY = unit.height;
					unit.advance(true);
					endX = unit.posX;
					final int endY = unit.height;
					
					// With no input a unit counts in range within 100, or when it crosses the aim
					// line this step. For example, with sway 100, startX -120 and endX -80 give
					// offsets -20 and 20, whose signs differ.
					if (dx == 0 && dy == 0)
					{
						if (!(inRange = isInRange(unit, 100, 100, sway, pitch))
								&& sign(startX + player.sway) != sign(endX + player.sway))
							inRange = true;
					}
					else if (unit instanceof EnemyActor)
						inRange = isInRange(unit, 225, 225, sway, pitch) || isInRange(unit, 112, 112, sway, pitch);
					else if (unit.kind == 8)
						inRange = isInRange(unit, 210, 100, sway, pitch);
					else inRange = false;
					
					// followsX means the unit moves sideways the same way as dx; followsY means
					// its height falls with dy 1 or rises with dy -1.
					followsX = endX - startX > 0 && dx > 0 || endX - startX < 0 && dx < 0;
					followsY = endY - startY < 0 && dy > 0 || endY - startY > 0 && dy < 0;
					unit.restoreState();
				}
				
				// With no target and no steering pending, an in-range unit is taken at once when
				// there is no input. With input it is locked only when the step meets one of the
				// tests below.
				if (player.target == null)
				{
					if (inRange && lockCountdown == 0)
					{
						if (dx == 0 && dy == 0)
						{
							player.target = unit;
							break;
						}
						if (dx == 0 || Math.abs(sway - player.sway) == 300
								|| sway - endX > player.sway - startX && dx > 0
								|| sway - endX < player.sway - startX && dx < 0)
						{
							lockIndex = i;
							retargetCooldown = 3;
							break;
						}
					}
				}
				else if (dx == 0 && dy == 0 && lockCountdown == 0)
				{
					// With no input the current target is kept while within 150, or 210 for kind
					// 8. Otherwise it is dropped and the scan restarts; a different in-range unit
					// with smaller depth takes over.
					final GameSequence target = player.target;
					if (unit == player.target)
					{
						final boolean keep = unit instanceof EnemyActor ? isInRange(target, 150, 100, sway, pitch)
								: isInRange(unit, 210, 150, sway, pitch);
						if (keep) break;
						
						// drop the target and scan again from the start
						player.target = null;
						skipIndex = i;
						i = -1;
					}
					else if (inRange && unit.depth < target.depth)
					{
						player.target = unit;
						break;
					}
				}
				else if (unit == player.target)
				{
					// While steering, the same target stays locked. It is relocked if it moves
					// with the input on both axes, and dropped otherwise.
					if (lockCountdown > 0)
					{
						lockIndex = i;
						break;
					}
					if (followsX && followsY)
					{
						lockIndex = i;
						retargetCooldown = 3;
						break;
					}
					
					// drop the target and scan again from the start
					player.target = null;
					skipIndex = i;
					i = -1;
				}
				else if (inRange && unit.depth < player.target.depth)
				{
					lockIndex = i;
					retargetCooldown = 3;
					break;
				}
			}
			
			// The locked unit's predicted next position gives the target sway (its negated X) and
			// the target pitch.
			if (lockIndex != -1)
			{
				final GameSequence unit = (GameSequence) objects.elementAt(lockIndex);
				unit.saveState();
				unit.advance(true);
				final int x = unit.posX;
				final int y = unit.height;
				unit.restoreState();
				player.target = unit;
				
				final int targetSway = -x;
				final int aim = projectAim(unit, y);
				final int targetPitch = unit.animator.adjustZ(aim);
				
				// Steering starts unless the pressed direction already points at the target on
				// that axis. For example, with dx 1, no dy and a target sway at or above the
				// current sway, no countdown is set.
				if (!(dy != 0 && (targetPitch >= player.getPos(1) || dy >= 0) && (targetPitch <= player.getPos(1) || dy <= 0)
						|| dx != 0 && (targetSway >= player.sway || dx <= 0) && (targetSway <= player.sway || dx >= 0)))
				{
					if (lockCountdown == 0) lockCountdown = lockFrames(unit, player.sway, player.getPos(1));
					lockedTargetPos[0] = targetSway;
					lockedTargetPos[1] = targetPitch;
				}
			}
			else
			{
				// With nothing locked, any input drops the target and sets a two-frame glide
				// toward the stepped free-aim position.
				int nextPitch = player.getPos(1);
				int nextSway = player.sway;
				
				if (dy == 1) nextPitch = player.peekAimUp();
				else if (dy == -1) nextPitch = player.peekAimDown();
				
				if (dx == 1) nextSway = player.peekSwayLeft();
				else if (dx == -1) nextSway = player.peekSwayRight();
				
				for (int i = 0; i < SceneRenderer.swayStops.length; ++i)
					if (nextSway < SceneRenderer.swayStops[i] && player.sway > SceneRenderer.swayStops[i]
							|| nextSway > SceneRenderer.swayStops[i] && player.sway < SceneRenderer.swayStops[i])
						nextSway = SceneRenderer.swayStops[i];
				
				if (lockCountdown == 0 && (dx != 0 || dy != 0))
				{
					player.target = null;
					lockCountdown = lockFrames(null, player.sway, player.getPos(1));
					lockedTargetPos[0] = nextSway;
					lockedTargetPos[1] = nextPitch;
				}
			}
		}
		else --retargetCooldown;
		
		// Each call moves sway by the remaining gap divided by the frames left. From 0 toward 300
		// with 3 frames the steps are 100, 200 and 300, and the result is clamped to ±600.
		if (lockCountdown > 0)
		{
			final GameSequence target = player.target;
			final int currentSway = player.sway;
			int newSway;
			
			if (target != null)
			{
				target.saveState();
				// A locked target is predicted lockCountdown + 1 steps ahead and then restored, so
				// the glide leads a moving unit.
				for (int i = 0; i < lockCountdown + 1; ++i) target.advance(true);
				newSway = -target.posX;
				final int aim = projectAim(target, target.height);
				target.animator.adjustZ(aim);
				target.restoreState();
			}
			else newSway = lockedTargetPos[0];
			
			if (lockCountdown >= 1) newSway = currentSway + (newSway - currentSway) / lockCountdown;
			
			if (newSway > 600) newSway = 600;
			else if (newSway < -600) newSway = -600;
			
			player.sway = newSway;
			--lockCountdown;
		}
	}
	
	/**
	 * Glide length in frames: 2 for free aim or a unit within 318 sideways, 3 otherwise.
	 */
	private int lockFrames(GameSequence unit, int sway, int pitch)
	{
		if (unit == null) return 2;
		if (isInRange(unit, 318, 318, sway, pitch)) return 2;
		return 3;
	}
	
	public final void showText(int id)
	{
		pendingText = KeyCodes.getText(midlet.language, id);
		pendingMenu = id;
		
		// One Timer clears the text 1.5 s after the last message; a new message cancels the
		// clearing of the one before.
		if (textTask != null) textTask.cancel();
		textTimer.schedule(textTask = new TimerTask()
		{
			private final GameLevelScreen owner;
			
			{this.owner = GameLevelScreen.this;}
			
			public final void run()
			{
				setPendingText(owner, null);
			}
		}, 1500L);
	}
	
	/**
	 * Z shift state: the target distance, the running total and the per-tick step added to player
	 * power.
	 */
	private static boolean cameraShifting = false;
	private static int cameraShiftTarget;
	private static int cameraShiftTotal;
	public static final int getCameraShiftTotal()
	{
		return cameraShiftTotal;
	}
	private static int cameraStep;
	public static final int getCameraStep()
	{
		return cameraStep;
	}
	public static final boolean isCameraShifting()
	{
		return cameraShifting;
	}
	
	private static boolean cameraPanning = false;
	/**
	 * Accumulated pan direction; only its sign matters to updateCameraPan, and lastPanTime starts
	 * the 3 s hold.
	 */
	private static int panOffset = 0;
	private static long lastPanTime;
	public static final boolean isCameraPanning()
	{
		return cameraPanning;
	}
	/**
	 * A positive offset raises the aim to Cannon.maxDistance, 0 brings it back to 0 from either
	 * side, and a negative one lowers it to 900. Each ends only once the pitch is there and 3 s
	 * have passed since the last pan call.
	 */
	public final void updateCameraPan()
	{
		if (isCameraPanning())
		{
			if (panOffset > 0)
			{
				player.aimUpClamped(Cannon.maxDistance);
				if (player.getPos(1) == Cannon.maxDistance &&
						System.currentTimeMillis() - lastPanTime > 3000)
					cameraPanning = false;
			}
			else if (panOffset == 0)
			{
				if (player.getPos(1) < 0)
					player.aimUpClamped(0);
				else if (player.getPos(1) > 0)
					player.aimDownClamped(0);
				
				if (player.getPos(1) == 0 &&
						System.currentTimeMillis() - lastPanTime > 3000)
					cameraPanning = false;
			}
			else if (panOffset < 0)
			{
				player.aimDownClamped(900);
				
				if (player.getPos(1) == 900 &&
						System.currentTimeMillis() - lastPanTime > 3000)
					cameraPanning = false;
			}
		}
	}
	public static final boolean isCameraTurning()
	{
		return cameraTurning;
	}
	private static boolean cameraTurning = false;
	public static final int getTurnAngle()
	{
		return turnAngle;
	}
	public static final boolean isPaused()
	{
		return false;
	}
	/**
	 * Time stamped by the tick methods and returned by getLastUpdateTime.
	 */
	private static long currentTime;


	// Level specific
	public final void onMapTick()
	{
		// Scrolls the map by one unit per tick, taking the first pressed arrow in the order left,
		// right, up, down; each unit is 5 pixels.
		boolean flag = true;
		final int code = getKeyStates();
		
		if ((code & LEFT_PRESSED) != 0) ++offsetX;
		else if ((code & RIGHT_PRESSED) != 0) --offsetX;
		else if ((code & UP_PRESSED) != 0) ++offsetY;
		else if ((code & DOWN_PRESSED) != 0) --offsetY;
		else flag = false;
		
		if (flag)
		{
			// limit
			final int px = offsetX * 5;
			final int py = offsetY * 5;
			
			// A step past a limit is undone: offsets stay between 0 and -(map size - screen size)
			// / 5. For example, offsetX 1 gives px 5 and is taken back to 0.
			if (px > 0) --offsetX;
			else if (px < -(GameRenderer.getMapWidth() - screenWidth)) ++offsetX;
			
			if (py > 0) --offsetY;
			else if (py < -(GameRenderer.getMapHeight() - screenHeight)) ++offsetY;
		}
	}
	
	/**
	 * Consumed by onOverlayTick, which advances the hero's model once per request.
	 */
	public final void requestRefresh()
	{
		refreshNeeded = true;
	}
	
	/**
	 * The overlay-mode tick: it handles charged or single shots from playerSide, advances the hero
	 * on request, and tests playerSide's shells against the hero.
	 */
	public final void onOverlayTick()
	{
		currentTime = System.currentTimeMillis();
		Actor.updateLight(levelIndex);
		final int code = getKeyStates();
		
		// Counts away from zero in its sign's direction; handleGameAction sets 0 or -1 to choose
		// the direction.
		if (alternateIndex >= 0) ++alternateIndex;
		else --alternateIndex;
		
		if (comboCount > 0)
		{
			// With selector 2, holding FIRE charges and releasing it launches. The tests below
			// give 2100 below 3 charges, 2850 from 3 and 3600 from 6; e.g. charge 4 leaves 1 after
			// the first subtraction, giving 13 * 1 / 3 = 4 >= 0, then -2, giving -8.
			if (playerSide.selector == 2)
			{
				if (this.chargeCount > 0 && (code & FIRE_PRESSED) == 0)
				{
					int distance = 2100;
					int charge = getScreen().chargeCount;
					int step;
					if ((step = 13 * (charge >= 3 ? 3 : charge) / 3) == 0) step = 1;
					if (step > 0) distance = 2100;
					
					charge -= 3;
					if (13 * (charge >= 3 ? 3 : charge) / 3 >= 0) distance = 2850;
					
					charge -= 3;
					if (13 * (charge >= 3 ? 3 : charge) / 3 >= 0) distance = 3600;
					
					playerSide.launchShell(distance);
					this.chargeCount = 0;
					comboCount = 0;
				}
				else if ((code & FIRE_PRESSED) != 0) ++this.chargeCount;
			}
			else
			{
				comboCount = 0;
				playerSide.tryFire();
			}
		}
		
		playerSide.update();
		
		// The model advances once per request, not every tick.
		if (refreshNeeded)
		{
			PatternTables.advanceModel(hero);
			refreshNeeded = false;
		}
		
		System.out.println(hero.getRow());
		// Overlay 2 at hero row 3 sets the third ammo slot to 6 on every tick it stays there.
		if (overlayId == 2 && hero.getRow() == 3) playerSide.setAmmo(-1, -1, 6);
		
		background.update();
		
		try
		{
			hero.animate();
			final GameSequence unit = hero;
			
			// A shell hitting the hero too close is kept and only shows a message. Any other hit
			// sets the zone and shell on the hero, removes the shell and steps j back.
			for (int i = 0; i < playerSide.shellCount(); ++i)
			{
				final Shell shell = playerSide.getShell(i);
				final int zone;
				if ((zone = Actor.checkCollision(unit, EnemyActor.hitWidths, EnemyActor.hitHeights, playerSide.getShell(i))) >= 0)
				{
					if (unit instanceof EnemyActor && Math.abs(unit.depth) <= SceneRenderer.depthSteps[0] + 100)
					{
						if (unit.state != 2 && unit.state != 3 && unit.state != 3) showText(KeyCodes.TOO_CLOSE_MESSAGE);
					}
					else
					{
						if (unit instanceof EnemyActor)
						{
							((EnemyActor) unit).hitZone = zone;
							((EnemyActor) unit).trigger = shell;
							
							final int previous = unit.state;
							unit.setState(2);
							if (previous != 2 && previous != 3 && (unit.state == 2 || unit.state == 3))
								setMessageSource(unit);
						}
						
						playerSide.removeShell(i);
						--i;
					}
				}
			}
			
			// Damage here only puts playerSide into state 2; health is not changed.
			final int damage;
			if ((damage = EnemyActor.collectDamage()) > 0)
				playerSide.setState(2, false);
		}
		catch (Exception exception) {}
	}
	
	/**
	 * The main play tick: round timer, camera turns and shifts, depth sort, aiming and firing,
	 * session completion, camera triggers, shell hits and damage. Any exception ends the tick
	 * silently.
	 */
	public final void onPlayTick()
	{
		try
		{
			currentTime = System.currentTimeMillis();
			--timeLeft;
			
			// end of the round
			if (timeLeft <= 0 && state == 4)
			{
				delegateAllEnemies();
				EnemyActor.stopAll();
				setState(5);
				return;
			}
			
			// update camera
			if (mode == 0 && GameLevelScreen.isCameraTurning())
			{
				// A turn has two halves. When moveAim first returns false, the cannon's X and sway
				// are mirrored and a shift is set; when it returns false again, the turn ends and
				// the next queued one starts.
				boolean flag = !player.moveAim(turnOrigin, turnRight, turnProgress);
				if (flag && turnProgress == 0)
				{
					turnProgress = 1;
					player.setPos(0, -player.getPos(0));
					player.sway = -player.sway;
					
					final int sum = player.power;
					
					// growth is 4 minus whole -1500 steps already in power. For power -1000,
					// growth is 4 and the target is -6000 + 1000 = -5000, which is also used as
					// the step size.
					int growth = (4 - sum / -1500);
					
					cameraShiftTarget =  -1500 * growth - player.power;
					
					System.out.println("turn before: " + player.power);
					System.out.println("turn globalShiftTotal : " + cameraShiftTarget);
					
					cameraShifting = true;
					cameraShiftTotal = 0;
					cameraStep = cameraShiftTarget; // Camera speed
					player.power = player.power + getCameraStep();
				}
				else if (flag && turnProgress == 1)
				{
					turnProgress = 0;
					cameraTurning = false;
					System.out.println("turn after: " + player.power);
					
					if (--turnRemaining > 0)
						doGlobalCameraTurn((turnRight ? 1 : -1) * Math.abs(turnRemaining));
				}
			}
			
			Actor.updateLight(levelIndex);
			
			// depth order
			for (int i = objects.size() - 1; i > 0; --i)
				for (int j = 0; j < i; ++j)
					if (((GameSequence) objects.elementAt(j)).depth < ((GameSequence) objects.elementAt(j + 1)).depth)
					{
						final GameSequence obj = (GameSequence) objects.elementAt(j);
						objects.setElementAt((GameSequence) objects.elementAt(j + 1), j);
						objects.setElementAt(obj, j + 1);
					}
			refreshEnemyIndices();
			
			final int code = getKeyStates();
			int direction = 0;
			
			// handle player input
			direction = (code & LEFT_PRESSED) != 0 ? 1 : ((code & RIGHT_PRESSED) != 0  ? -1 : 0);

			// Aiming runs only after the session's units exist, and the locked target's label is
			// shown.
			if (sessionComplete) 
			{
				adjustAim(direction, 0);
				if (player.target != null) setMessageSource(player.target);
			}
			
			// FIRE or a pending combo fires. With selector 2 a charge builds only while pitch is
			// at its start, and release launches 2100, 2850 or 3600 for fewer than 3, fewer than
			// 6, or more charges.
			if (sessionComplete && (comboCount > 0 || (code & FIRE_PRESSED) != 0))
				if (player.selector == 2)
				{
					if (player.getPos(1) == Cannon.initialPos[1])
						if (chargeCount > 0 && (code & FIRE_PRESSED) == 0)
						{
							if (chargeCount < 3)
								player.launchShell(2100);
							else if (chargeCount < 6)
								player.launchShell(2850);
							else player.launchShell(3600);
							
							chargeCount = 0;
							comboCount = 0;
						}
						else if ((code & FIRE_PRESSED) != 0) ++chargeCount;
				}
				else
				{
					comboCount = 0;
					player.tryFire();
				}
			
			
			player.update();
			
			// Check if objects of the current session are completely created
			if (getCurrentGroup() >= 0 && !sessionComplete)
				if (objects.size() >= SESSION_TYPES[levelIndex][getCurrentGroup()].length)
				{
					System.out.println("createModelOfNextSessionFinished = true;");
					// creationIndex is raised as the session completes, so getCurrentGroup still
					// returns the same group.
					sessionComplete = true;	creationIndex++;
				}
			
			// Main Loop
			if (sessionComplete && background != null && objects != null)
			{
				PatternTables.advanceAllModels(objects);
			
				// When the list is empty or the group needs no more kills and the camera is idle,
				// keys "group_-1_i_-1" for i from 0 to 20 are tried. The first found starts moving
				// the camera, and later ones report presence without firing.
				if ((objects.size() == 0 || totalKillsToGo == 0) && !cameraTurning && !cameraShifting && !cameraPanning)
				{
					boolean exception = true;
					
					System.out.println("//Find Remaining Camera Movements");
					
					//Find remaining camera movements
					for (int i = 0; i <= 20; ++i)
					{
						final boolean flag = triggerCameraMove(getCurrentGroup() +
								"_" + "-1" +
								"_" + i +
								"_" + "-1");
						exception = exception && !flag;
					}
					
					// With no key left, the list is cleared and the next session starts.
					if (exception)
					{
						System.out.println("finish transition");
						objects.removeAllElements();
						createModelOfNextSession();
						return;
					}
				}

				
				
				background.update();
				
				for (int i = objects.size() - 1; i >= 0; --i)
				{
					try
					{
						final GameSequence unit = (GameSequence) objects.elementAt(i);
						
						// Each unit triggers moves keyed by its row for any type and by its exact
						// type, row and column.
						triggerCameraMove(getCurrentGroup() +
								"_" + "-1" +
								"_" + unit.getRow() +
								"_" + "-1");
						triggerCameraMove(getCurrentGroup() +
								"_" + unit.type +
								"_" + unit.getRow() +
								"_" + unit.getCol());
						
						try {if (unit instanceof EnemyActor) ((EnemyActor) unit).animate();
								else unit.advance(false);} catch (Exception exception) {}
								
						// Shells aimed at this unit hit when their depth reaches targetZ; other
						// shells use the collision zones. A hit too close only shows a message and
						// keeps the shell.
						for (int j = 0; j < player.shellCount(); ++j)
						{
							final Shell shell = player.getShell(j);
							if (player.getShell(j).target != null && player.getShell(j).target == unit)
							{
								if (Math.abs(unit.depth) <= SceneRenderer.depthSteps[0] + 100)
								{
									if (unit.state != 3) showText(KeyCodes.TOO_CLOSE_MESSAGE);
									continue;
								}
								
								// Enemies score 100 when they first enter state 2 or 3; other
								// units take action 2 and cost 200. The shell is then removed and
								// j stepped back.
								if (shell.depth >= shell.targetZ)
								{
									if (unit instanceof EnemyActor)
									{
										System.out.println("HitTarget!!!! at " + unit.posX + "," + unit.height + "," + unit.depth);
										((EnemyActor) unit).hitZone = 0;
										((EnemyActor) unit).trigger = shell;
										final int previous = unit.state;
										unit.setState(2);
										if (previous != 2 && previous != 3 && (unit.state == 2 || unit.state == 3))
										{
											this.setScore(score + 100);
											setMessageSource(unit);
										}
									}
									else
									{
										unit.handleAction(2);
										setScore(score - 200);
										setMessageSource(unit);
									}
									player.removeShell(j);
									--j;
								}
							}
							else
							{
								int[] widths = EnemyActor.hitWidths;
								int[] heights = EnemyActor.hitHeights;
								
								if (unit instanceof EnemyActor)
								{
									widths = EnemyActor.hitWidths;
									heights = EnemyActor.hitHeights;
								}
								
								final int zone;
								if ((zone = Actor.checkCollision(unit, widths, heights, player.getShell(j))) >= 0)
								{
									if (unit instanceof EnemyActor && Math.abs(unit.depth) <= SceneRenderer.depthSteps[0] + 100)
									{
										if (unit.state != 3) showText(KeyCodes.TOO_CLOSE_MESSAGE);
										continue;
									}
									
									if (unit instanceof EnemyActor)
									{
										System.out.println("Hit!!!! at " + unit.posX + "," + unit.height + "," + unit.depth);
										((EnemyActor) unit).hitZone = zone;
										((EnemyActor) unit).trigger = shell;
										
										final int previous = unit.state;
										unit.setState(2);
										if (previous != 2 && previous != 3 && (unit.state == 2 || unit.state == 3))
										{
											this.setScore(score + 100);
											setMessageSource(unit);
										}
									}
									else
									{
										unit.handleAction(2);
										setScore(score - 200);
										setMessageSource(unit);
									}
									
									player.removeShell(j);
									--j;
								}
							}
						}
					}
					catch (Exception exception) {}
				}
			}
			
			// When setHealth returns true during play, the game switches to state 6.
			final int damage = EnemyActor.collectDamage();
			if (damage > 0)
			{
				player.setState(2, false);
				if (player.state == 2 && player.setHealth(player.health - damage) && state == 4)
					setState(6);
			}
			
			// Runs the shift in mode 0: the total grows each tick, and power follows until the
			// total passes the target or a turn runs.
			if (mode == 0)
			{
				if (GameLevelScreen.isCameraShifting())
				{
					cameraShiftTotal += cameraStep;
					
					if (!GameLevelScreen.isCameraTurning() && Math.abs(getCameraShiftTotal()) <= Math.abs(cameraShiftTarget))
						player.power = player.power + getCameraStep();
					else
					{
						cameraShifting = false;
					}
				}
			}
		}
		catch (Exception exception) {}
	}
	
	// Shell Collision
	public final boolean checkTargetInRange()
	{
		// Tests whether a unit sits on the aim line, within 100 sideways, and between the cannon's
		// first limit and the near band. Only the first such unit is hit.
		boolean flag = false;
		
		// In overlay mode the hero is struck with no shell and false is returned.
		if (mode != 0)
		{
			final Cannon cannon = playerSide;
			if (Math.abs(hero.posX + cannon.sway) < 100)
				if (Math.abs(hero.depth) <= SceneRenderer.depthSteps[0] + 100 && Math.abs(hero.depth) >= cannon.getLimit(0)) // Range filtered
					{
						if (hero instanceof EnemyActor)
						{
							hero.hitZone = 0;
							hero.trigger = null;
							hero.setState(2);
						}
						return false;
					}
		}
		else
		{
			final Vector units = GameLevelScreen.objects;
			final Cannon cannon = GameLevelScreen.player;
			
			GameSequence unit;
			for (int i = 0; i < units.size(); ++i)
			{
				if (Math.abs((unit = (GameSequence) units.elementAt(i)).posX + cannon.sway) < 100)
					if (Math.abs(unit.depth) <= SceneRenderer.depthSteps[0] + 100 && Math.abs(unit.depth) >= cannon.getLimit(0)) // Range filtered
					{
						if (unit instanceof EnemyActor)
						{
							((EnemyActor) unit).hitZone = 0;
							unit.trigger = null;
							
							final int previous = unit.state;
							unit.setState(2);
							if (previous != 2 && previous != 3 && (unit.state == 2 || unit.state == 3))
							{
								this.setScore(score + 100);
								setMessageSource(unit);
							}
						}
						else
						{
							unit.handleAction(2);
							setScore(score - 200);
							setMessageSource(unit);
						}
						// Returns true only when the struck unit's counter is 0 or less, i.e. the
						// first in the list.
						if (unit.getCounter() <= 0) return true;
						return false;
					}
					else if (Math.abs(unit.depth) > SceneRenderer.depthSteps[0] + 100)
					{
						// A unit beyond the near band that is not in state 3 makes the
						// out-of-range message appear once at the end.
						if (unit.state != 3) flag = true;
					}
			}
			
			if (flag) showText(KeyCodes.OUT_OF_RANGE_MESSAGE);
		}
		return false;
	}
	
	
	// Check if need to move
	public final boolean triggerCameraMove(String level_token_segment_model)
	{
		// While any camera motion runs, the key is only reported, not used, so moves wait until
		// the camera is idle.
		final boolean hasKey = cameraMoves.containsKey(level_token_segment_model);
		
		if (GameLevelScreen.isCameraTurning() || GameLevelScreen.isCameraShifting() || GameLevelScreen.isCameraPanning())
			return hasKey;
		
		if (hasKey)
		{
			System.out.println("Found key: " + level_token_segment_model);

			try
			{
				final int move[] = (int[]) cameraMoves.get(level_token_segment_model);
				
				// Each part other than 142857 starts its motion, and the key is removed. True is
				// returned whenever the key existed.
				if (move[1] != 142857) doGlobalCameraMoveY(move[1]);
				if (move[2] != 142857) doGlobalCameraMoveZ(move[2]);
				if (move[3] != 142857) doGlobalCameraTurn(move[3]);
				
				System.out.println("remove key: " + level_token_segment_model);
				cameraMoves.remove(level_token_segment_model);
			}
			catch (Exception exception) {}
			
			return true;
		}
		return false;
	}
	
	/**
	 * Once a session completes creationIndex points past it, so one is subtracted to keep naming
	 * the running group.
	 */
	public final int getCurrentGroup()
	{
		if (sessionComplete) return creationIndex - 1;
		return creationIndex;
	}
	
	/**
	 * Level 3 shows one fewer kill than its counter, and an index outside the table shows 0.
	 */
	public final int getRemainingKills()
	{
		final int t;
		if ((t = levelIndex) >= 0 && t < killsPerLevel.length)
		{
			int remaining = killsPerLevel[t];
			if (t == 3) --remaining;
			return remaining;
		}
		return 0;
	}
	
	/**
	 * Overlay key handling chosen by overlayId and the hero's row. True ends the key press, and
	 * false, only for certain FIRE presses after counting a combo, lets keyPressed go on. Rows not
	 * listed fall through to true.
	 */
	private boolean handleGameAction(int gameAction)
	{
		if (overlayId == 0)
		{
			switch (hero.getRow())
			{
				case 0: requestRefresh(); return true;
				case 1:
					if (gameAction == FIRE) ++comboCount;
					requestRefresh(); return true;
				case 2: if (gameAction == FIRE) {++comboCount; return false;} break;
				case 3:
					if (gameAction == UP && !keyHeld)
					{
						if (playerSide.autoFire) showText(KeyCodes.AUTO_FIRE_MESSAGE);
						else playerSide.startAiming();
						keyHeld = true;
					}
					requestRefresh(); return true;
				case 4:
					if (gameAction == UP && !keyHeld)
					{
						if (playerSide.autoFire) showText(KeyCodes.AUTO_FIRE_MESSAGE);
						else playerSide.startAiming();
						keyHeld = true;
						return true;
					}
					break;
				case 5:
					requestRefresh();
					if (gameAction == DOWN) playerSide.handleKeys();
					return true;
				case 6:
					if (gameAction == DOWN)
					{
						playerSide.handleKeys();
						return true;
					}
					break;
			}
		}
		else if (overlayId == 1)
		{
			switch (hero.getRow())
			{
				case 0: requestRefresh(); return true;
				case 1: requestRefresh(); if (gameAction == FIRE) {++comboCount; return false ;} return true;
				case 2: if (gameAction == FIRE){++comboCount;return false;} break;
			}
		}
		else if (overlayId == 2)
		{
			switch (hero.getRow())
			{
				case 0: case 1:
					alternateIndex = 0;
					requestRefresh(); return true;
					
				case 2:
					if (gameAction == FIRE)
					{
						alternateIndex = -1;
						return true;
					}
					break;
					
				case 5: if (gameAction == FIRE){++comboCount; return true;} break;
			}
		}
		return true;
	}
	
	/**
	 * Phase 0 draws the level only after step 11, phase 2 shows the map, phase 1 draws play with
	 * instructions, and phase 3 draws play.
	 */
	public final void drawIntro(Graphics g)
	{
		if (phase == 0)
		{
			if (getActiveIndex() > 11)
				paintLevel(g);
		}
		else if (phase == 2) GameRenderer.drawMapView(g);
		else if (phase == 1)
		{
			GameRenderer.setClipToScreen(g);
			g.setColor(0x333333);
			g.fillRect(0, 0, screenWidth, screenHeight);
			drawPlay(g);
			int base = 0;
			// Levels 3 and 5 show instruction page 1; all others show page 0.
			if (this.levelIndex == 3 || this.levelIndex == 5) base = 1;
			GameRenderer.drawInstruction(g, base);
		}
		else if (phase == 3)
		{
			drawPlay(g);
		}
	}
	
	/**
	 * Draws floors, then segments, then the renderer and the cannon's HUD, without any units.
	 */
	public final void paintLevel(Graphics g)
	{
		GameRenderer.setClipToScreen(g);
		g.setColor(background.fogColor);
		g.fillRect(0, 0, screenWidth, screenHeight);

		// All five floor bands are drawn before any segment, so segments cover floors.
		for (int i = 0; i < 5; ++i) background.drawFloor(g, i);
		for (int i = 0; i < 5; ++i) background.drawSegment(g, i);
		
		background.draw(g);
		player.renderOverlay(g);
		GameRenderer.drawStatusBar(g, player.weaponChanged, player.weapon, player.state, player.selector, getRemainingKills());
		player.renderSplash(g);
		GameRenderer.drawHealthBar(g, player.health, 100);
		GameRenderer.drawScore(g, score);
		GameRenderer.drawWeaponHud(g);
	}

	public final void drawTimeUp(Graphics g)
	{
		drawPlay(g);
	}
	
	public final void drawGameOver(Graphics g)
	{
		drawPlay(g);
		GameRenderer.drawMessage(g, KeyCodes.MENU_MESSAGE);
	}
	
	/**
	 * Draws the overlay view band by band, the hero and shots of each band with their segment,
	 * followed by the HUD and tutorial text for the hero's row.
	 */
	public final void drawOverlay(Graphics g)
	{
		GameRenderer.setClipToScreen(g);
		g.setColor(background.fogColor);
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		for (int i = 0; i < 5; ++i) background.drawFloor(g, i);
		
		for (int i = 0; i < 5; ++i)
		{
			background.drawSegment(g, i);
			
			// With i rising, the band moves from depthSteps[4]..8100 toward
			// depthSteps[0]..depthSteps[1]. Shots closer than depthSteps[0] are drawn with band 3.
			final int far = i >= 1 ? SceneRenderer.depthSteps[5 - i] : 8100;
			final int near = SceneRenderer.depthSteps[4 - i];
			
			if (hero.getDrawDepth() < far && hero.getDrawDepth() >= near) hero.draw(g);
			
			for (int j = 0; j < playerSide.shellCount(); ++j)
			{
				if (playerSide.getShell(j).getDrawDepth() < far && playerSide.getShell(j).getDrawDepth() >= near)
					playerSide.renderShellAt(g, j);
				else if (i == 3 && playerSide.getShell(j).getDrawDepth() <= SceneRenderer.depthSteps[0])
					playerSide.renderShellAt(g, j);
			}

			for (int j = 0; j < EnemyActor.projectileCount(); ++j)
			{
				if (EnemyActor.getProjectile(j).getDrawDepth() < far && EnemyActor.getProjectile(j).getDrawDepth() >= near)
					EnemyActor.drawProjectile(g, j);
				else if (i == 3 && EnemyActor.getProjectile(j).getDrawDepth() <= SceneRenderer.depthSteps[0])
					EnemyActor.drawProjectile(g, j);
			}
			
			Actor loaded;
			if (playerSide.getLoadedShell() != null)
			{
				loaded = playerSide.getLoadedShell();
				if (loaded.getDrawDepth() < far && loaded.getDrawDepth() >= near)
					loaded.draw(g);
			}
			else if (playerSide.selector == 2) playerSide.renderLoadedShell(g);
			
			Actor bomb;
			if (playerSide.bombSprite != null && playerSide.bombTimers[0] > 0)
			{
				bomb = playerSide.bombSprite;
				if (bomb.getDrawDepth() < far && bomb.getDrawDepth() >= near)
					bomb.draw(g);
			}
		}
		
		playerSide.renderOverlay(g);
		GameRenderer.drawStatusBar(g, playerSide.weaponChanged, playerSide.weapon, playerSide.state, playerSide.selector, getRemainingKills());
		playerSide.renderAmmoBar(g);
		playerSide.renderSplash(g);

		// A settled lock blinks between crosshairs 0 and 1 on stateTimer parity; otherwise
		// crosshair 2 is shown.
		if (playerSide.target != null && lockCountdown == 0)
		{
			if (stateTimer % 2 == 0) GameRenderer.drawCrosshair(g, 0);
			else GameRenderer.drawCrosshair(g, 1);
		}
		else
		{
			GameRenderer.drawCrosshair(g, 2);
		}

		g.setClip(0, 0, screenWidth, screenHeight);
		
		GameRenderer.drawTimer(g, timeLeft, framesPerSecond);
		GameRenderer.drawHealthBar(g, playerSide.health, 100);
		GameRenderer.drawTargetInfo(g, messageText, messageSequence, messageColor, messageCounter, 100);
		GameRenderer.drawScore(g, score);
		GameRenderer.drawWeaponHud(g);
		if (state == 4 && playerSide.currentAmmo() <= 0 && playerSide.selector == 0) GameRenderer.drawMessage(g, KeyCodes.NO_AMMO_MESSAGE);

		if (pendingText != null)
			GameRenderer.drawMessage(g, pendingMenu);
		
		int language = MainMIDlet.getInstance().language;
		// Each overlay shows its tutorial text or instruction for the hero's current row; other
		// rows show none.
		if (overlayId == 0)
		{
			switch (hero.getRow())
			{
				case 0: GameRenderer.drawMessageBox(g, KeyCodes.tutorialTexts[language][0][0]);break;
				case 1: GameRenderer.drawMessageBox(g, KeyCodes.tutorialTexts[language][0][1]);break;
				case 3: GameRenderer.drawMessageBox(g, KeyCodes.tutorialTexts[language][0][2]);break;
				case 5: GameRenderer.drawMessageBox(g, KeyCodes.tutorialTexts[language][0][3]);break;
			}
		}
		else if (overlayId == 1)
		{
			switch (hero.getRow())
			{
				case 0: GameRenderer.drawMessageBox(g, KeyCodes.tutorialTexts[language][1][0]);break;
				case 1: GameRenderer.drawMessageBox(g, KeyCodes.tutorialTexts[language][1][1]);break;
			}
		}
		else if (overlayId == 2)
		{
			switch (hero.getRow())
			{
				case 0: GameRenderer.drawMessageBox(g, KeyCodes.tutorialTexts[language][2][0]);break;
				case 1: GameRenderer.drawMessageBox(g, KeyCodes.tutorialTexts[language][2][1]);break;
				case 2: GameRenderer.drawInstruction(g, 0);break;
				case 3: GameRenderer.drawMessageBox(g, KeyCodes.tutorialTexts[language][2][2]);break;
				case 4: GameRenderer.drawMessageBox(g, KeyCodes.tutorialTexts[language][2][3]);break;
			}
		}
	}
	
	/**
	 * The ending model bobs through stageOffsets by stateTimer, giving heights 0, 100, 200, 100.
	 */
	public final void drawEnding(Graphics g)
	{
		drawPlay(g);
	
		endingModel.setPosition(0, stageOffsets[stateTimer % 4], 1500);
		endingModel.draw(g);
		GameRenderer.drawMessage(g, KeyCodes.ENDING_MESSAGE);
	}


	/**
	 * Draws the play view with units placed in the same depth bands as drawOverlay and shots only
	 * during state 4. States 5, 6 and 7 show the HUD panel instead of the cannon overlays.
	 */
	public final void drawPlay(Graphics g)
	{
		GameRenderer.setClipToScreen(g);
		g.setColor(background.fogColor);
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		for (int i = 0; i < 5; ++i) background.drawFloor(g, i);
		
		for (int i = 0; i < 5; ++i)
		{
			background.drawSegment(g, i);
			
			final int far = i >= 1 ? SceneRenderer.depthSteps[5 - i] : 8100;
			final int near = SceneRenderer.depthSteps[4 - i];
			
			// Units are drawn only after creation completes, so a list still filling is not shown.
			if (sessionComplete)
				for (int j = 0; j < objects.size(); ++j)
				{
					final GameSequence unit = (GameSequence) objects.elementAt(j);
					// Kind 10 units are hidden during the ending state 7.
					if (unit.getDrawDepth() < far && unit.getDrawDepth() >= near
							&& (unit.kind != 10 || state != 7))
						unit.draw(g);
				}
				
			if (state == 4)
			{
				for (int j = 0; j < player.shellCount(); ++j)
				{
					if (player.getShell(j).getDrawDepth() < far && player.getShell(j).getDrawDepth() >= near)
						player.renderShellAt(g, j);
					else if (i == 3 && player.getShell(j).getDrawDepth() <= SceneRenderer.depthSteps[0])
						player.renderShellAt(g, j);
				}
					
				for (int j = 0; j < EnemyActor.projectileCount(); ++j)
				{
					if (EnemyActor.getProjectile(j).getDrawDepth() < far && EnemyActor.getProjectile(j).getDrawDepth() >= near)
						EnemyActor.drawProjectile(g, j);
					else if (i == 3 && EnemyActor.getProjectile(j).getDrawDepth() <= SceneRenderer.depthSteps[0])
						EnemyActor.drawProjectile(g, j);
				}
				
				Actor loaded;
				if (player.getLoadedShell() != null)
				{
					loaded = player.getLoadedShell();
					if (loaded.getDrawDepth() < far && loaded.getDrawDepth() >= near)
						loaded.draw(g);
				}
				else if (player.selector == 2) player.renderLoadedShell(g);
			}
			
			Actor bomb;
			if (player.bombSprite != null && player.bombTimers[0] > 0)
			{
				bomb = player.bombSprite;
				if (bomb.getDrawDepth() < far && bomb.getDrawDepth() >= near)
					bomb.draw(g);
			}
		}
		
		if (state == 6 || state == 7 || state == 5)
			GameRenderer.drawHudPanel(g);
		else
		{
			player.renderOverlay(g);
			GameRenderer.drawStatusBar(g, player.weaponChanged, player.weapon, player.state, player.selector, getRemainingKills());
			player.renderAmmoBar(g);
			player.renderSplash(g);
		}
		
		
		if (state == 4)
		{
			if (player.target != null && lockCountdown == 0)
			{
				if (stateTimer % 2 == 0) GameRenderer.drawCrosshair(g, 0);
				else GameRenderer.drawCrosshair(g, 1);
			}
			else
				GameRenderer.drawCrosshair(g, 2);
			
			g.setClip(0, 0, screenWidth, screenHeight);
		}
		else if (state == 3 && phase == 3)
		{
			GameRenderer.drawMessage(g, KeyCodes.LEVEL_CLEAR_MESSAGE);
		}
		
		GameRenderer.drawTimer(g, timeLeft, framesPerSecond);
		GameRenderer.drawHealthBar(g, player.health, 100);
		GameRenderer.drawTargetInfo(g, messageText, messageSequence, messageColor, messageCounter, 100);
		
		if (state != 6 && state != 7 && state != 5)
		{
			GameRenderer.drawScore(g, score);
			GameRenderer.drawWeaponHud(g);
		}
		
		if (state == 4 && player.currentAmmo() <= 0 && player.selector == 0) GameRenderer.drawMessage(g, KeyCodes.NO_AMMO_MESSAGE);
		if (pendingText != null) GameRenderer.drawMessage(g, pendingMenu);
	}
	
	/**
	 * Static accessors that take the screen explicitly; the worker threads and timer task above
	 * reach shared fields through them.
	 */
	public static final int setPhase(GameLevelScreen screen, int phase)
	{
		screen.phase = phase;
		return phase;
	}
	
	public static final Cannon currentPlayer()
	{
		return player;
	}
	
	public static final Cannon setPlayer(Cannon cannon)
	{
		GameLevelScreen.player = cannon;
		return cannon;
	}
	
	public static final SceneRenderer getBackground(GameLevelScreen screen)
	{
		return screen.background;
	}
	
	public static final SceneRenderer setBackground(GameLevelScreen screen, SceneRenderer background)
	{
		screen.background = background;
		return background;
	}
	
	public static final Vector getObjectList()
	{
		return objects;
	}
	
	public static final Vector setObjects(Vector list)
	{
		GameLevelScreen.objects = list;
		return list;
	}
	
	public static final Hashtable setCameraMoves(Hashtable moves)
	{
		GameLevelScreen.cameraMoves = moves;
		return moves;
	}
	
	public static final Hashtable setSpawnCounts(GameLevelScreen screen, Hashtable counts)
	{
		screen.spawnCounts = counts;
		return counts;
	}
	
	public static final String[] getModelPaths()
	{
		return MODEL_PATHS;
	}
	
	public static final String[][] getTexturePaths()
	{
		return TEXTURE_PATHS;
	}
	
	public static final Hashtable getSpawnCounts(GameLevelScreen screen)
	{
		return screen.spawnCounts;
	}
	
	public static final int[] getCreationToggles(GameLevelScreen screen)
	{
		return screen.creationToggles;
	}
	
	public static final String setPendingText(GameLevelScreen screen, String text)
	{
		screen.pendingText = text;
		return text;
	}
	
	/**
	 * Rows 0 to 2 are the models of enemy types 1 to 6, row 3 type 7, row 5 the servant and row 6
	 * the princess and ending.
	 */
	final static private String[] MODEL_PATHS =
	{
		"/characterA.mbac", "/characterB.mbac", "/characterC.mbac",
		"/character_Boss.mbac", "/spider01.mbac", "/civilian01.mbac", "/princess01.mbac"
	};
	
	/**
	 * Rows match MODEL_PATHS. The first three have two textures, chosen by creationToggles.
	 */
	final static private String[][] TEXTURE_PATHS =
	{
		{"/characterA1_64x64.bmp", "/characterA2_64x64.bmp"},
		{"/characterB1_64x64.bmp", "/characterB2_64x64.bmp"},
		{"/characterC1_64x64.bmp", "/characterC2_64x64.bmp"},
		{"/character_Boss_64x64.bmp"}, {"/spider.bmp"}, {"/civilian01.bmp"}, {"/princess01.bmp"}
	};

	/**
	 * One flip slot per idx2. Slot 6, for type 7, is never flipped and stays 0, the only texture
	 * in its row.
	 */
	private final int[] creationToggles = {1, 1, 1, 1, 1, 1, 0};

	/**
	 * Unit types per level and session. 8 creates nothing, 9 a servant, 10 a princess, and any
	 * other value an EnemyActor of that type.
	 */
	public final static int[][][] SESSION_TYPES =
	{ // level
		//     stage
		{
			{ 1 }, {0 },
			{ 1, 1 }, {0},
			{ 1, 1 }, {0},
			{ 1, 1 }
		},
		{
			{ 2 }, {0 },
			{ 2, 2 }, {0},
			{ 2, 2 }, {0},
			{ 2, 2 }, {0},
			{ 2, 2 }
		},
		{
			{ 3 }, {0 },
			{ 3, 3 }, {0},
			{ 3, 3 }, {0},
			{ 3, 3 }
		},
		{
			{ 4, 4 }, {0},
			{ 4, 4 }, {0},
			{ 4, 4 }, {0},
			{ 4, 4 }, { 7, 10 }
		},
		{
			{ 5, 9 }, {0},
			{ 5, 1 }, {0},
			{ 5, 5 }, {0},
			{ 5 }, {0},
			{ 5, 9 }, {5, 5}
		},
		{
			{ 6, 6 }, {0},
			{ 6, 2 },
			{ 6, 6},
			{0},
			{ 6, 6},
			{ 6, 9},
			{ 6, 6 }
		},
		{
			{ 10, 7}, {0},
			{ 5, 7}, {0},
			{ 5, 10}, { 7},
			{ 4, 7}, {0},
			{ 10, 7}
		}
	};

	/**
	 * Parallel to SESSION_TYPES. Each name is appended to a localized prefix to form a unit's
	 * label and spawn key.
	 */
	public final static String[][][] SESSION_NAMES =
	{ // level
		//     stage
		{
			{ "1A" }, {"0" },
			{ "1B", "1C" }, {"0"},
			{ "1D", "1E" }, {"0"},
			{ "1F", "1G", }
		},
		{
			{ "2A" }, {"0"},
			{ "2C", "2D" }, {"0"},
			{ "2E", "2F" }, {"0"},
			{ "2G", "2H" }, {"0"},
			{ "2J", "2K" }
		},
		{
			{ "3A" }, {"0"},
			{ "3B", "3C" }, {"0"},
			{ "3D", "3E" }, {"0"},
			{ "3F", "3G" }
		},
		{
			{ "4A", "4B" }, {"0"},
			{ "4C", "4D" }, {"0"},
			{ "4E", "4F" }, {"0"},
			{ "4G", "4H" }, { "7", "10" }
		},
		{
			{ "5A", "9" }, {"0"},
			{ "5B", "1K" }, {"0"},
			{ "5C", "5D" }, {"0"},
			{ "5F", }, {"0"},
			{ "5G", "9" }, { "5H", "5J" }
		},
		{
			{ "6A", "6B" }, {"0"},
			{ "6C", "2L" },
			{ "6D", "6E" },
			{"0"},
			{ "6G", "6H" },
			{ "6J", "9" },
			{ "6K", "6L" }
		},
		{
			{ "10", "7"}, {"0"},
			{ "5K", "7"}, {"0"},
			{ "5J", "10"}, { "7"},
			{ "4N", "7"}, {"0"},
			{ "10", "7"}
		}
	};

	// Number of objects to kill per session
	public static int[][] CREATION_COUNTS =
	{
		{ 1, 0, 2, 0, 2, 0, 2 },
		{ 1, 0, 2, 0, 2, 0, 2, 0, 2 },

		{ 1, 0, 2, 0, 2, 0, 2 },

		{ 2, 0, 2, 0, 2, 0, 2, 1 },
		{ 1, 0, 2, 0, 2, 0, 1, 0, 1, 2 },

		{ 2, 0, 2, 2, 0, 2, 1, 2 },
		{ 1, 0, 1, 0, 1, 1, 1, 0, 1 }
	};

	/**
	 * Per-level kills left, set from CREATION_COUNTS, and the current session's kills left. Level
	 * 4's session {5, 9} needs only 1, since only its EnemyActor counts.
	 */
	public int[] killsPerLevel;
	public int totalKillsToGo;
	public int[] enemyCounts = new int[4];
	public int phase;
	public int creationIndex;
	public int createdCount;

	public int framesPerSecond = 30;
	public int timeLeft;
	
	public String messageText;
	public int messageCounter;
	public int messageSequence;
	public int messageColor;

	
	/**
	 * Message and menu id shown by drawMessage until the timer clears the text.
	 */
	private String pendingText = null;
	private int pendingMenu = -1;
	/**
	 * One timer thread per screen serves every showText call.
	 */
	private Timer textTimer = new Timer();
	private TimerTask textTask;
	
	/**
	 * Static player and unit list shared with the static kill and camera helpers; the list is
	 * locked in the methods that remove or renumber.
	 */
	private static Cannon player;
	private SceneRenderer background;
	private Hashtable spawnCounts;
	private static Vector objects;
	
	// Overlay
	public EnemyActor hero;
	private Vector heroList;
	
	/**
	 * Cannon and hero used only when mode is not 0.
	 */
	public Cannon playerSide;

	/**
	 * Seeded from the clock, so sequences differ between runs.
	 */
	public static Random random = new Random(System.currentTimeMillis());
	
	// Game end
	private Actor endingModel;
	private Animation endingAnimation;
	/**
	 * False while the worker thread fills the list; onPlayTick sets it when the list reaches the
	 * session length.
	 */
	public boolean sessionComplete = false;

	/**
	 * Largest pattern row index among units created this session.
	 */
	public int maxFrameIndex;
	
	private int comboCount = 0; 				// Counter for combo presses
	private boolean keyHeld = false;
	public int chargeCount = 0;
	private int lockCountdown;	// Frames left to move the aim onto the target
	
	/**
	 * Sway and pitch goal for a glide with no locked unit.
	 */
	private int[] lockedTargetPos = new int[2];
	
	/**
	 * Calls left before adjustAim scans for a target again.
	 */
	private int retargetCooldown;
	private boolean refreshNeeded;
	
	/**
	 * Vertical offsets cycled by drawEnding.
	 */
	public int[] stageOffsets = {0, 100, 200, 100};
}
