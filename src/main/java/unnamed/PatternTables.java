/*
 * Turns static tables into per-row action scripts for game sequences, and steps a group of
 * GameSequence objects on to their next pattern. loadPattern picks a list of {template id, board
 * row, board column} rows, from coordTable by the screen's level index and a pattern id or from
 * idTypes by its overlay id. buildPatternStrings then expands each row into string fields by
 * walking a patternTemplates entry while tracking a board cell numbered row * 9 + column.
 * advanceModel and advanceAllModels call advanceSequence directly while a sequence is below its
 * last row, and once it is at or past it only when the level screen's checkLevelProgress returns
 * true. fillEntries rebuilds a caller's Hashtable from one level of slotData, one fillEntry call
 * per slot, and all tables are shared public static arrays.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds only static methods and static tables, so it keeps no per-object state.
 */
public final class PatternTables
{
  /**
   * Moves one sequence on by one step: below its last row it advances at once, otherwise only if
   * the level screen reports progress; with no progress the call changes nothing, so a caller that
   * polls simply tries again later.
   */
  public static final void advanceModel(GameSequence sequence)
  {
    // While the sequence is below its last row no level check is made.
    if (sequence.getRow() < sequence.getLastRow())
    {
      sequence.advanceSequence();
      // The "+" prefix marks an advance within the sequence's rows; the "-" prefix used below
      // marks one made at or past the last row after the level check passed.
      String message = new StringBuffer().append("+Model").append(sequence.type).append(" done next pattern ").append(sequence.getRow()).toString();
      System.out.println(message);
    }
    else
    {
      boolean ready;
      // Reached only at or past the last row; here checkLevelProgress alone decides whether the
      // sequence may go on.
      if (ready = GameLevelScreen.getScreen().checkLevelProgress())
      {
        sequence.advanceSequence();
        String message = new StringBuffer().append("-Model").append(sequence.type).append(" done next pattern ").append(sequence.getRow()).toString();
        System.out.println(message);
        return;
      }
    }
  }

  /**
   * Advances every sequence in the vector together, but only once all of them are in state 6 and
   * the camera is neither turning nor shifting; otherwise it returns without touching any
   * sequence, so repeated calls wait for that moment.
   */
  public static final void advanceAllModels(Vector sequences)
  {
    // Stays 1 only if no element has a state other than 6; an empty vector also leaves it 1, and
    // the loop below then has nothing to advance.
    int allDone = 1;
    for (int j = 0; j < sequences.size(); j++)
    {
      GameSequence sequence;
      // Every element is cast to GameSequence, so the vector must hold only that type or a
      // ClassCastException ends the call.
      if ((sequence = (GameSequence)sequences.elementAt(j)).state != 6)
      {
        allDone = 0;
      }
    }
    if (allDone != 0)
    {
      // The camera checks come after the state check, so a busy camera delays the step even when
      // every sequence is ready; nothing is advanced on this call.
      if (GameLevelScreen.isCameraTurning())
        return;
      if (GameLevelScreen.isCameraShifting())
        return;
      System.out.println("initNextPattern");
      // Sequences are handled in vector order, which matters because a failed level check stops
      // the loop after earlier sequences have already moved.
      for (int j = 0; j < sequences.size(); j++)
      {
        boolean ready = true;
        GameSequence sequence = (GameSequence)sequences.elementAt(j);
        if (sequence.getRow() < sequence.getLastRow())
        {
          sequence.advanceSequence();
          String message = new StringBuffer().append("+Model").append(sequence.type).append(" done next pattern ").append(sequence.getRow()).toString();
          System.out.println(message);
        }
        else
        {
          // checkLevelProgress is asked once for each sequence at or past its last row; the first
          // false breaks out, so with three sequences where the second is at its last row and the
          // check fails, only the first is advanced.
          if (!(ready = GameLevelScreen.getScreen().checkLevelProgress()))
            break;
          sequence.advanceSequence();
          String message = new StringBuffer().append("-Model").append(sequence.type).append(" done next pattern ").append(sequence.getRow()).toString();
          System.out.println(message);
        }
      }
    }
  }

  /**
   * Copies the data entries of one slot of one level into the table; each six-number entry becomes
   * a four-number array under a string key, and every other entry is skipped.
   */
  public static final void fillEntry(Hashtable table, int level, int slot)
  {
    try
    {
      // An out-of-range level or slot throws here, before any put, and the catch below only prints
      // the trace, so the table is left as it was for this slot.
      int[][] entries = slotData[level][slot];
      for (int i = 0; i < entries.length; i++)
      {
        // Skipped empty arrays still use up a position, so i in the key is the entry's place in
        // the slot; in slotData[0][4] only positions 2 and 4 hold data, giving keys with 2 and 4
        // in their third part.
        if ((entries[i] != null) && (entries[i].length == 6))
        {
          int[] values = new int[4];
          // The stored array is a new copy of the entry's last four numbers, so changing it later
          // does not touch slotData.
          System.arraycopy(entries[i], 2, values, 0, 4);
          // The key joins slot, first number minus one, position and second number with
          // underscores: slotData[0][6][2] = {1, 2, ...} gives "6_0_2_2" and slotData[0][1][0] =
          // {0, -1, ...} gives "1_-1_0_-1"; since slot and position are both in the key, entries
          // of one level never share a key, while a put under an existing key would replace its
          // value.
          table.put(new StringBuffer().append(slot).append("_").append(entries[i][0] - 1).append("_").append(i).append("_").append(entries[i][1]).toString(), values);
          // Logs each key with its four stored values after " > ".
          System.out.println(new StringBuffer().append(slot).append("_").append(entries[i][0] - 1).append("_").append(i).append("_").append(entries[i][1]).append(" > ").append(values[0]).append(",").append(values[1]).append(",").append(values[2]).append(",").append(values[3]).toString());
        }
      }
    }
    catch (Exception e)
    {
      // Any exception ends this slot early; entries already put before it stay in the table.
      e.printStackTrace();
    }
  }

  /**
   * Empties the table first, so afterwards it holds only entries of the given level; a level
   * outside slotData throws from the loop header below, which lies outside fillEntry's catch,
   * after the table has already been cleared.
   */
  public static final void fillEntries(Hashtable table, int level)
  {
    table.clear();
    // Slots are filled in index order; slotData[0], for example, has seven slots, so seven
    // fillEntry calls are made.
    for (int i = 0; i < slotData[level].length; i++)
      fillEntry(table, level, i);
  }

  /**
   * Expands rows of {template id, board row, board column} into a three-level string array: one
   * entry per input row, one slot per template action, and ten fields per action; each action's
   * end cell becomes the next action's start cell, so offsets add up along a row.
   */
  public static final String[][][] buildPatternStrings(int[][] args)
  {
    // The first pass only sizes the middle dimension to the longest template among the rows.
    int maxActions = 0;
    int count = args.length;
    for (int i1 = 0; i1 < count; i1++)
    {
      int length;
      // A row that is empty or has a negative first value counts as one action, which matches
      // template 42, the single-action template the second pass uses for rows shorter than three
      // values.
      if ((args[i1].length > 0) && (args[i1][0] >= 0))
        length = patternTemplates[args[i1][0]].length;
      else
        length = 1;
      if (length > maxActions)
        maxActions = length;
    }
    // Fields of each action are: 0 start cell, 1 end cell, 2 action name, 3 template slot 4, 4
    // template slot 6 or "-1", 5 to 7 three range values, 8 template slot 7, 9 fire flag; slots
    // past a row's own template length stay null, so coordTable[0][0], with two rows of the
    // five-action template 0, gives a 2 by 5 by 10 array.
    final String[][][] patternS = new String[args.length][maxActions][10];
    count = args.length;
    for (int k = 0; k < count; k++)
    {
      int templateId;
      int row;
      int col;
      // Only rows with at least three values supply their own template and position.
      if ((args[k] != null) && (args[k].length >= 3))
      {
        templateId = args[k][0];
        row = args[k][1];
        col = args[k][2];
        // Template 12 never starts on column 0 or 8: those are moved in to 1 and 7, which changes
        // the start cell but not the side, since 0 and 1 both give side -1 and 7 and 8 both give
        // side 1.
        if ((templateId == 12) && (col == 0))
          col = 1;
        else if ((templateId == 12) && (col == 8))
          col = 7;
      }
      else
      {
        // entries without coordinates fall back to template 42
        templateId = 42;
        // With row 20 and column 0 the start cell is 180, and template 42's offset of 0 keeps its
        // action there.
        row = 20;
        col = 0;
      }
      // One random number below 2 is drawn for every row built, not once per call.
      GameLevelScreen.randomInt(2);
      // Side is worked out once from the starting column and not again as the cell moves; it only
      // flips the sign of the column part of each offset, so column 1 (side -1) and column 7 (side
      // 1) give mirror-image paths, and column 4 (side 0) behaves like the left side.
      int side;
      int cell;
      // Row -1 with column -1 means no board position: field 0 becomes "-1" and every action is
      // measured from cell 0.
      if ((row == -1) && (col == -1))
      {
        side = -1;
        cell = 0;
      }
      else
      {
        // -1 left of the middle column, 1 right of it, 0 on it
        if (col % 9 < 4)
          side = -1;
        else if (col % 9 > 4)
          side = 1;
        else
          side = 0;
        // cells are numbered row * 9 + column
        cell = row * 9 + col;
      }
      // Templates 28 to 31 are empty, so a row naming one of them keeps all its action slots null.
      int actionCount = patternTemplates[templateId].length;
      for (int action = 0; action < actionCount; action++)
      {
        if ((row == -1) && (col == -1))
        {
          patternS[k][action][0] = "-1";
          // Resetting here undoes the chaining at the end of the loop, so for a row without a
          // position each offset is taken from 0 rather than from the previous end cell.
          cell = 0;
        }
        else
        {
          patternS[k][action][0] = new StringBuffer().append("").append(cell).toString();
        }
        // Template slot 0 is the action name; the branches below may still replace it.
        patternS[k][action][2] = patternTemplates[templateId][action][0];
        // The fire flag is tested on the template's own name, before a wait copies the previous
        // name or an actNames[39] entry is renamed, so those two kinds get the flag of their
        // template name rather than of the name they end up with.
        int isFire = (patternS[k][action][2].indexOf("_fire_") != -1) || (patternS[k][action][2].equals(Animation.actNames[7][0])) || (patternS[k][action][2].equals(Animation.actNames[8][0])) || (patternS[k][action][2].equals(Animation.actNames[1][0])) ? 1 : 0;
        patternS[k][action][9] = isFire != 0 ? "1" : "0";
        int nextCell;
        // A wait stands still: its end cell equals its start, fields 3 and 4 come straight from
        // template slots 4 and 6, field 7 is fixed at "1", and fields 5 and 6 both take the
        // previous action's field 6, or "0" if that was null.
        if (patternS[k][action][2].equals(Animation.actNames[38][0]))
        {
          // a wait keeps the previous action and cell
          patternS[k][action][1] = new StringBuffer().append("").append(cell).toString();
          nextCell = cell;
          // Reads the action before this one, so this branch needs action to be at least 1; the
          // copied name cannot pick up a directed variant below, since start and end cells match.
          patternS[k][action][2] = patternS[k][(action - 1)][2];
          patternS[k][action][3] = patternTemplates[templateId][action][4];
          patternS[k][action][4] = patternTemplates[templateId][action][6];
          if (patternS[k][(action - 1)][6] == null)
          {
            patternS[k][action][5] = "0";
            patternS[k][action][6] = "0";
          }
          else
          {
            // In template 0 started at column 1, the wait after the actNames[11] action copies its
            // "32" into both fields 5 and 6.
            patternS[k][action][5] = patternS[k][(action - 1)][6];
            patternS[k][action][6] = patternS[k][action][5];
          }
          patternS[k][action][7] = "1";
          patternS[k][action][8] = patternTemplates[templateId][action][7];
        }
        else if (patternS[k][action][2].equals(Animation.actNames[39][0]))
        {
          // An actNames[39] entry is stored as actNames[1] with the fixed range "1", "1", "22";
          // being an actNames[1] by then, it can still be turned into a directed name below if it
          // moves.
          patternS[k][action][2] = Animation.actNames[1][0];
          patternS[k][action][5] = "1";
          patternS[k][action][6] = "1";
          patternS[k][action][7] = "22";
          patternS[k][action][8] = patternTemplates[templateId][action][7];
          // The end cell is the start cell plus the offset's remainder by 9 as a column shift,
          // mirrored when side is 1, minus the offset's quotient by 9 as whole rows of 9 cells;
          // Java truncates toward zero, so negative offsets move the other way. From cell 46 (row
          // 5, column 1): offset 2 gives 48, offset 45 gives 1, offset -3 gives 43. From cell 52
          // (column 7): offset 2 gives 50, offset -45 gives 97.
          int target = cell + Integer.parseInt(patternTemplates[templateId][action][5]) % 9 * (side == 1 ? -1 : 1) - Integer.parseInt(patternTemplates[templateId][action][5]) / 9 * 9;
          patternS[k][action][1] = new StringBuffer().append("").append(target).toString();
          nextCell = target;
          patternS[k][action][3] = patternTemplates[templateId][action][4];
          // A template without slot 6 is written as "-1".
          if (patternTemplates[templateId][action][6] == null)
            patternS[k][action][4] = "-1";
          else
            patternS[k][action][4] = patternTemplates[templateId][action][6];
        }
        else
        {
          // For actNames[11] with template slot 1 set, the range comes from side and not from the
          // template: side 1 gives 33, 63, 63 and any other side gives 0, 32, 63, so in template 3
          // both its "0" and its "33" entries get 0, 32, 63 for a row started at column 1.
          if (patternS[k][action][2].equals(Animation.actNames[11][0]))
          {
            if (patternTemplates[templateId][action][1] != null)
            {
              if (side != 1)
              {
                patternS[k][action][5] = "0";
                patternS[k][action][6] = "32";
                patternS[k][action][7] = "63";
              }
              else
              {
                patternS[k][action][5] = "33";
                patternS[k][action][6] = "63";
                patternS[k][action][7] = "63";
              }
            }
            else
            {
              // Reached only when template slot 1 is null, so field 5 is then null and fields 6
              // and 7 copy template slots 2 and 3.
              patternS[k][action][5] = patternTemplates[templateId][action][1];
              patternS[k][action][6] = patternTemplates[templateId][action][2];
              patternS[k][action][7] = patternTemplates[templateId][action][3];
            }
          }
          else
          {
            // Every other action copies the three range values from template slots 1 to 3, nulls
            // included.
            patternS[k][action][5] = patternTemplates[templateId][action][1];
            patternS[k][action][6] = patternTemplates[templateId][action][2];
            patternS[k][action][7] = patternTemplates[templateId][action][3];
          }
          patternS[k][action][8] = patternTemplates[templateId][action][7];
          // Same end-cell rule as in the actNames[39] branch; an offset of 0, as on every
          // actNames[11] entry, leaves the action ending where it started.
          int target = cell + Integer.parseInt(patternTemplates[templateId][action][5]) % 9 * (side == 1 ? -1 : 1) - Integer.parseInt(patternTemplates[templateId][action][5]) / 9 * 9;
          patternS[k][action][1] = new StringBuffer().append("").append(target).toString();
          nextCell = target;
          patternS[k][action][3] = patternTemplates[templateId][action][4];
          if (patternTemplates[templateId][action][6] == null)
            patternS[k][action][4] = "-1";
          else
            patternS[k][action][4] = patternTemplates[templateId][action][6];
        }
        // pick a directed variant of the action from the movement between cells
        if (((patternS[k][action][2].equals(Animation.actNames[0][0])) || (patternS[k][action][2].equals(Animation.actNames[1][0]))) && (cell != nextCell))
        {
          // Only actNames[0] and actNames[1] actions that actually move get a directed name: same
          // column and higher index gives actNames[32], same column and lower gives actNames[33],
          // otherwise a lower index gives actNames[34] and a higher one actNames[35]. From 46,
          // offset 45 ends at 1 in the same column and gives actNames[33]; offset 2 ends at 48 and
          // gives actNames[35].
          if ((nextCell % 9 == cell % 9) && (nextCell > cell))
            patternS[k][action][2] = Animation.actNames[32][0];
          else if ((nextCell % 9 == cell % 9) && (nextCell < cell))
            patternS[k][action][2] = Animation.actNames[33][0];
          else if (nextCell < cell)
            patternS[k][action][2] = Animation.actNames[34][0];
          else if (nextCell > cell)
            patternS[k][action][2] = Animation.actNames[35][0];
        }
        // The chain of conditions reduces to this: a moving actNames[7] whose end cell is higher
        // and in a different column becomes actNames[8]. Template 9 started at cell 46 moves from
        // 46 to 48 and is renamed; started at 52 it moves to 50 and stays actNames[7].
        if ((patternS[k][action][2].equals(Animation.actNames[7][0])) && (cell != nextCell) && ((nextCell % 9 != cell % 9) || (nextCell <= cell)) && ((nextCell % 9 != cell % 9) || (nextCell >= cell)) && (nextCell >= cell) && (nextCell > cell))
        {
          patternS[k][action][2] = Animation.actNames[8][0];
        }
        // Same test for actNames[13], which becomes actNames[37]; template 13 started at 46
        // reaches 48, waits there, then with offset 5 ends at 53 and is renamed.
        if ((patternS[k][action][2].equals(Animation.actNames[13][0])) && (cell != nextCell) && ((nextCell % 9 != cell % 9) || (nextCell <= cell)) && ((nextCell % 9 != cell % 9) || (nextCell >= cell)) && (nextCell >= cell) && (nextCell > cell))
        {
          patternS[k][action][2] = Animation.actNames[37][0];
        }
        // Field 1 is set on every branch, so the next action starts where this one ended; template
        // 0 from cell 46 gives the end cells 48, 48, 48, 45, 45.
        cell = Integer.parseInt(patternS[k][action][1]);
      }
    }
    return patternS;
  }

  /**
   * Chooses a row list by id and expands it; type is only printed, and the result depends on id
   * and on the current screen's levelIndex or overlayId.
   */
  public static final String[][][] loadPattern(int id, int type, int[] options)
  {
    String str = new StringBuffer().append("id=").append(id).append(", type=").append(type).toString();
    System.out.println(str);
    // A non-negative id selects that pattern of the screen's current level in coordTable; an index
    // out of range throws ArrayIndexOutOfBoundsException.
    if (id >= 0)
    {
      int[][] rows;
      int[] actionIds = new int[(rows = coordTable[GameLevelScreen.getScreen().levelIndex][id]).length];
      for (int j = 0; j < rows.length; j++)
        if (rows[j].length >= 3)
          actionIds[j] = rows[j][0];
        else
          actionIds[j] = 42;
      // Rows given as empty arrays become one action of template 42 at cell 180.
      return buildPatternStrings(rows);
    }
    // An id of -1 selects the idTypes list for the screen's overlayId.
    if (id == -1)
    {
      int[][] rows;
      int[] actionIds = new int[(rows = idTypes[GameLevelScreen.getScreen().overlayId]).length];
      for (int j = 0; j < rows.length; j++)
        if (rows[j].length >= 3)
          actionIds[j] = rows[j][0];
        else
          actionIds[j] = 42;
      return buildPatternStrings(rows);
    }
    // Any id below -1 gives null, so callers have to handle a null result.
    return null;
  }

  // each action: {action name, range start, range middle, range end, mode, cell offset, delay, speed}
  public static final String[][][] patternTemplates =
  {
    {
      {Animation.actNames[1][0], null, null, null, "0", "2", null, "200"},
      {Animation.actNames[11][0], "0", "32", "63", "1", "0", null, "150"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
      {Animation.actNames[1][0], null, null, null, "0", "-3", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "50", "100"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "2", null, "200"},
      {Animation.actNames[11][0], "0", "32", "63", "1", "0", null, "150"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
      {Animation.actNames[1][0], null, null, null, "0", "5", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "50", "100"},
    },
    {
      {Animation.actNames[39][0], null, null, null, "0", "7", null, "600"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "2", null, "200"},
      {Animation.actNames[0][0], null, null, null, "0", "45", null, "150"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
      {Animation.actNames[11][0], "0", "32", "63", "1", "0", null, "150"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
      {Animation.actNames[11][0], "33", "63", "63", "1", "0", null, "150"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
      {Animation.actNames[1][0], null, null, null, "0", "-3", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "150", "100"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "2", null, "200"},
      {Animation.actNames[0][0], null, null, null, "0", "-45", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
      {Animation.actNames[11][0], "0", "32", "63", "1", "0", null, "150"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
      {Animation.actNames[11][0], "33", "63", "63", "1", "0", null, "150"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
      {Animation.actNames[1][0], null, null, null, "0", "-3", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "2", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "300", "100"},
      {Animation.actNames[11][0], "0", "32", "63", "1", "0", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "300", "150"},
      {Animation.actNames[0][0], null, null, null, "0", "45", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "300", "150"},
      {Animation.actNames[11][0], "33", "63", "63", "1", "0", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "300", "100"},
      {Animation.actNames[1][0], null, null, null, "0", "5", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "2", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "300", "100"},
      {Animation.actNames[11][0], "0", "32", "63", "1", "0", null, "150"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "300", "100"},
      {Animation.actNames[0][0], null, null, null, "0", "-45", null, "150"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "300", "100"},
      {Animation.actNames[11][0], "33", "63", "63", "1", "0", null, "150"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "300", "100"},
      {Animation.actNames[1][0], null, null, null, "0", "5", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[39][0], null, null, null, "0", "2", null, "600"},
      {Animation.actNames[39][0], null, null, null, "0", "45", null, "600"},
      {Animation.actNames[39][0], null, null, null, "0", "5", null, "600"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[39][0], null, null, null, "0", "4", null, "600"},
      {Animation.actNames[39][0], null, null, null, "0", "-45", null, "600"},
      {Animation.actNames[39][0], null, null, null, "0", "3", null, "600"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[7][0], "0", "32", "32", "0", "2", null, "100"},
      {Animation.actNames[0][0], "0", "0", "19", "0", "0", "50", "100"},
      {Animation.actNames[11][0], "0", "32", "63", "1", "0", null, "100"},
      {Animation.actNames[0][0], "0", "0", "19", "0", "0", "500", "100"},
      {Animation.actNames[15][0], "0", "75", "75", "1", "45", "300", "100"},
      {Animation.actNames[0][0], "0", "0", "19", "0", "0", "500", "100"},
      {Animation.actNames[7][0], "0", "32", "32", "0", "-3", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[7][0], null, null, null, "0", "7", null, "600"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[7][0], "0", "32", "32", "0", "3", null, "600"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "300", "100"},
      {Animation.actNames[11][0], "0", "32", "63", "1", "0", null, "150"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "500", "100"},
      {Animation.actNames[7][0], "0", "32", "32", "0", "4", null, "600"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[7][0], "0", "32", "32", "0", "2", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
      {Animation.actNames[12][0], "0", "40", "165", "1", "0", "0", "100"},
      {Animation.actNames[12][0], "41", "50", "165", "0", "0", "500", "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
      {Animation.actNames[7][0], "0", "32", "32", "0", "5", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[7][0], "0", "32", "32", "0", "2", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
      {Animation.actNames[13][0], null, null, null, "1", "5", "100", "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "2", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
      {Animation.actNames[11][0], "0", "32", "63", "1", "0", null, "100"},
      {Animation.actNames[1][0], null, null, null, "0", "-2", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
      {Animation.actNames[2][0], null, null, null, "1", "8", "2400", "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "2", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
      {Animation.actNames[11][0], "33", "63", "63", "1", "0", null, "100"},
      {Animation.actNames[1][0], null, null, null, "0", "-2", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "200", "100"},
      {Animation.actNames[3][0], null, null, null, "1", "8", "2400", "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[13][0], "0", "65", "120", "1", "2", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "500", "100"},
      {Animation.actNames[12][0], "0", "50", "165", "1", "0", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "500", "100"},
      {Animation.actNames[13][0], "0", "55", "120", "1", "5", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[2][0], null, null, null, "1", "8", "2400", "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[3][0], null, null, null, "1", "8", "2400", "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "2", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "600", "100"},
      {Animation.actNames[1][0], null, null, null, "0", "27", null, "100"},
      {Animation.actNames[1][0], null, null, null, "0", "2", null, "100"},
      {Animation.actNames[1][0], null, null, null, "0", "-27", null, "100"},
      {Animation.actNames[1][0], null, null, null, "0", "-5", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "2", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "600", "100"},
      {Animation.actNames[1][0], null, null, null, "0", "-27", null, "100"},
      {Animation.actNames[1][0], null, null, null, "0", "2", null, "100"},
      {Animation.actNames[1][0], null, null, null, "0", "27", null, "100"},
      {Animation.actNames[1][0], null, null, null, "0", "-5", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "2", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "600", "100"},
      {Animation.actNames[11][0], "0", "32", "63", "1", "0", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "600", "100"},
      {Animation.actNames[1][0], null, null, null, "0", "2", null, "200"},
      {Animation.actNames[1][0], null, null, null, "0", "-5", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "2", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "600", "100"},
      {Animation.actNames[11][0], "33", "63", "63", "1", "0", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "600", "100"},
      {Animation.actNames[1][0], null, null, null, "0", "2", null, "200"},
      {Animation.actNames[1][0], null, null, null, "0", "-5", null, "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "4", "200", "200"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "300", "100"},
    },
    {
      {Animation.actNames[0][0], null, null, null, "0", "45", null, "100"},
      {Animation.actNames[14][0], null, null, null, "3", "0", "200", "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "300", "100"},
    },
    {
      {Animation.actNames[1][0], "0", "0", "63", "0", "0", null, "100"},
    },
    {
      {Animation.actNames[16][0], null, null, null, "1", "90", "200", "80"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[11][0], "0", "32", "63", "1", "0", "200", "120"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "100", "100"},
      {Animation.actNames[11][0], "33", "63", "63", "1", "0", "200", "120"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "100", "100"},
    },
    new String[0][],
    new String[0][],
    new String[0][],
    new String[0][],
    {
      {Animation.actNames[28][0], null, null, null, "0", "0", "3000", "100"},
      {Animation.actNames[28][0], null, null, null, "0", "0", "500", "100"},
    },
    {
      {Animation.actNames[24][0], null, null, null, "0", "3", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
      {Animation.actNames[24][0], null, null, null, "0", "3", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[24][0], null, null, null, "0", "2", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
      {Animation.actNames[24][0], null, null, null, "0", "-2", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[24][0], null, null, null, "0", "2", null, "500"},
      {Animation.actNames[24][0], null, null, null, "0", "45", null, "500"},
      {Animation.actNames[38][0], null, null, null, "1", "0", "1000", "80"},
      {Animation.actNames[24][0], null, null, null, "0", "4", null, "500"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[24][0], null, null, null, "0", "2", null, "500"},
      {Animation.actNames[24][0], null, null, null, "0", "-45", null, "500"},
      {Animation.actNames[38][0], null, null, null, "1", "0", "1000", "80"},
      {Animation.actNames[24][0], null, null, null, "0", "4", null, "500"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[21][0], null, null, null, "0", "4", null, "500"},
      {Animation.actNames[38][0], null, null, null, "1", "0", "1000", "5000"},
      {Animation.actNames[21][0], null, null, null, "0", "4", null, "500"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[21][0], null, null, null, "0", "2", null, "500"},
      {Animation.actNames[38][0], null, null, null, "1", "0", "1000", "80"},
      {Animation.actNames[21][0], null, null, null, "0", "-2", null, "500"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[21][0], null, null, null, "0", "2", null, "500"},
      {Animation.actNames[21][0], null, null, null, "0", "45", null, "500"},
      {Animation.actNames[38][0], null, null, null, "1", "0", "1000", "80"},
      {Animation.actNames[21][0], null, null, null, "0", "4", null, "500"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[21][0], null, null, null, "0", "6", null, "800"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "500", "100"},
    },
    {
      {Animation.actNames[21][0], null, null, null, "0", "2", null, "500"},
      {Animation.actNames[21][0], null, null, null, "0", "-45", null, "500"},
      {Animation.actNames[38][0], null, null, null, "1", "0", "1000", "80"},
      {Animation.actNames[21][0], null, null, null, "0", "4", null, "500"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "0", null, "100"},
    },
    {
      {Animation.actNames[1][0], "0", "0", "63", "0", "0", "1000", "100"},
    },
    {
      {Animation.actNames[1][0], "0", "0", "63", "0", "0", "3000", "100"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "1", null, "120"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "250", "100"},
      {Animation.actNames[1][0], null, null, null, "0", "-1", null, "120"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "-1", null, "120"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "250", "100"},
      {Animation.actNames[1][0], null, null, null, "0", "1", null, "120"},
    },
    {
      {Animation.actNames[11][0], "0", "32", "63", "1", "0", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "500", "100"},
      {Animation.actNames[11][0], "0", "32", "63", "1", "0", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "500", "100"},
      {Animation.actNames[11][0], "0", "32", "63", "1", "0", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "500", "100"},
      {Animation.actNames[11][0], "0", "32", "63", "1", "0", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "500", "100"},
      {Animation.actNames[11][0], "0", "32", "63", "1", "0", null, "100"},
      {Animation.actNames[38][0], null, null, null, "0", "0", "500", "100"},
    },
    {
      {Animation.actNames[38][0], null, null, null, "0", "0", "300", "100"},
    },
    {
      {Animation.actNames[38][0], null, null, null, "0", "0", "10", "100"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "-4", null, "100"},
    },
    {
      {Animation.actNames[1][0], null, null, null, "0", "4", null, "100"},
      {Animation.actNames[1][0], "0", "0", "63", "0", "0", null, "100"},
    },
    {
      {Animation.actNames[9][0], "79", "79", "79", "0", "0", "3000", "100"},
    },
  };

  /**
   * Per level, then per slot, a list of entries read only by fillEntry: an entry with six numbers
   * yields a key from its first two numbers and a stored array from its last four, while empty
   * arrays are skipped but still take a position. Seven levels are listed, so fillEntries accepts
   * levels 0 to 6.
   */
  public static final int[][][][] slotData =
  {
    {
      {new int[0], new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}, {0, -1, 142857, 142857, 142857, 1}, {0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0], {0, -1, 142857, 142857, -5, 142857}, new int[0], {0, -1, 142857, 142857, 5, 142857}, new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}, {0, -1, 142857, 142857, 142857, -1}, {0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0], {1, 2, 142857, 142857, 5, 142857}, {2, 2, 142857, 142857, 5, 142857}, {0, -1, 142857, 142857, -5, 142857}, new int[0], new int[0], {0, -1, 142857, 142857, -5, 142857}},
    },
    {
      {new int[0], new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0], {0, -1, 142857, 142857, 142857, 1}, new int[0], new int[0]},
      {{0, -1, 142857, 142857, -5, 142857}},
      {new int[0], new int[0]},
      {{0, -1, 142857, 142857, -5, 142857}},
      {new int[0], new int[0], new int[0], new int[0], new int[0], new int[0]},
    },
    {
      {new int[0], new int[0], new int[0], new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0], {0, -1, 142857, 142857, 5, 142857}, new int[0], new int[0], {2, 1, 142857, 142857, -5, 142857}, new int[0], new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}, {0, -1, 142857, 142857, 142857, -1}, {0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0], new int[0], new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}, {0, -1, 142857, 142857, 142857, -1}, {0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0]},
    },
    {
      {new int[0], new int[0], new int[0], new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0], new int[0], new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0], {4, 1, 142857, 142857, 142857, 1}, new int[0], new int[0], {4, 1, 142857, 142857, 142857, 1}},
      {{0, -1, 142857, 142857, -5, 142857}},
      {new int[0], new int[0], new int[0], new int[0], new int[0]},
      {new int[0], new int[0], {0, -1, 142857, 142857, 5, 142857}, new int[0], new int[0]},
    },
    {
      {new int[0], new int[0], new int[0], new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0], new int[0], new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0], {2, 1, 142857, 142857, 142857, 1}, new int[0], new int[0]},
      {{0, -1, 142857, 142857, -5, 142857}},
      {new int[0], new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0]},
      {new int[0], new int[0], new int[0], new int[0]},
    },
    {
      {new int[0], new int[0]},
      {{0, -1, 142857, 142857, 142857, -2}},
      {new int[0], new int[0], {3, 2, 142857, 142857, 5, 142857}, new int[0], {3, 2, 142857, 142857, -5, 142857}},
      {new int[0], new int[0], new int[0], new int[0], new int[0], new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0]},
      {new int[0], {0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0]},
    },
    {
      {new int[0], new int[0], new int[0], new int[0], new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0], new int[0], new int[0], new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0], new int[0], new int[0], new int[0]},
      {{0, -1, 142857, 142857, -10, 142857}},
      {new int[0], new int[0], {0, -1, 142857, 142857, 5, 142857}, {0, -1, 142857, 142857, -5, 142857}, new int[0], new int[0], new int[0]},
      {{0, -1, 142857, 142857, 5, 142857}},
      {new int[0], new int[0], new int[0], new int[0], {0, -1, 142857, 142857, -5, 142857}, new int[0], {0, -1, 142857, 142857, 5, 142857}, new int[0]},
    },
  };

  // each row: {template id, board row, board column}
  public static final int[][][] idTypes =
  {
    {{43, 5, 0}, {44, 5, 0}, {51, 5, 0}, {44, 5, 4}, {47, 5, 4}, {44, 5, 0}, {44, 5, 0}, {44, 5, 0}},
    {{43, 0, 0}, {51, 0, 0}, {44, 0, 4}},
    {{43, 0, 0}, {44, 0, 0}, {44, 0, 0}, {44, 0, 0}, {51, 5, 0}, {44, 5, 4}, {52, 5, 4}},
    {{43, 5, 0}, {44, 5, 0}, {51, 5, 0}, {44, 5, 4}, {47, 5, 4}, {44, 5, 0}, {44, 5, 0}, {44, 5, 0}},
  };

  /**
   * Indexed by the screen's levelIndex and then by loadPattern's pattern id; each pattern is a
   * list of {template id, board row, board column} rows, and empty arrays expand to template 42 at
   * row 20, column 0. Rows here use board rows 0 to 20 and columns 0 to 8, giving start cells from
   * 0 to 188.
   */
  public static final int[][][][] coordTable =
  {
    {
      {{0, 5, 1}, {0, 5, 7}},
      {new int[0]},
      {{0, 10, 7}, {0, 15, 7}},
      {{0, 15, 1}, {0, 10, 1}},
      {new int[0], new int[0], new int[0]},
      {{2, 20, 7}, {1, 20, 1}, new int[0], {0, 20, 1}, {0, 20, 1}, new int[0]},
      {new int[0], new int[0], {2, 15, 1}, {1, 15, 7}, new int[0], {0, 20, 7}},
      {new int[0], new int[0], new int[0]},
      {{0, 10, 1}, {0, 15, 7}, {4, 10, 1}, {0, 15, 7}, new int[0], {2, 15, 7}, {3, 15, 1}, {1, 10, 7}},
      {{1, 15, 7}, {1, 10, 1}, {0, 15, 7}, {4, 10, 1}, {2, 15, 1}, new int[0], {1, 15, 7}, {3, 10, 1}},
    },
    {
      {{5, 10, 1}, {5, 10, 7}},
      {new int[0]},
      {{5, 10, 1}, {0, 10, 7}},
      {{0, 10, 7}, {5, 10, 1}},
      {new int[0]},
      {{0, 20, 1}, {0, 15, 7}, {2, 15, 1}, {7, 15, 7}, new int[0]},
      {{0, 15, 7}, {0, 20, 1}, new int[0], new int[0], {7, 15, 1}},
      {new int[0]},
      {{0, 5, 2}, new int[0]},
      {new int[0], {0, 5, 6}},
      {new int[0]},
      {{3, 5, 1}, {1, 5, 7}, {3, 5, 7}, new int[0], {0, 0, 6}, {0, 0, 2}},
      {{3, 10, 7}, {3, 10, 1}, new int[0], {3, 5, 1}, {0, 5, 1}, {0, 5, 7}},
    },
    {
      {{9, 5, 1}, {10, 5, 1}, {9, 5, 7}, {10, 5, 7}},
      {new int[0]},
      {{9, 10, 1}, {10, 15, 7}, {0, 10, 1}, {10, 15, 7}, {3, 15, 1}, new int[0], {1, 10, 7}, new int[0]},
      {{10, 15, 1}, {9, 10, 7}, {10, 15, 1}, {0, 10, 7}, new int[0], {3, 10, 7}, new int[0], {1, 10, 1}},
      {new int[0], new int[0], new int[0]},
      {{17, 20, 8}, {5, 20, 1}, new int[0], new int[0]},
      {new int[0], new int[0], {18, 20, 0}, {5, 20, 7}},
      {new int[0], new int[0], new int[0]},
      {{14, 10, 8}, new int[0]},
      {new int[0], {15, 10, 0}},
    },
    {
      {{10, 10, 1}, {9, 5, 1}, {18, 5, 0}, new int[0]},
      {{9, 5, 7}, {10, 10, 7}, new int[0], {17, 5, 8}},
      {new int[0]},
      {{2, 10, 1}, {0, 10, 7}, new int[0], new int[0]},
      {new int[0], new int[0], {2, 10, 7}, {0, 10, 1}},
      {new int[0]},
      {{0, 15, 1}, new int[0], {2, 15, 1}, {3, 15, 1}, new int[0], new int[0]},
      {new int[0], {0, 15, 7}, new int[0], new int[0], {2, 15, 7}, {3, 15, 7}},
      {new int[0]},
      {{0, 5, 1}, {9, 10, 1}, {0, 5, 1}, {0, 10, 1}, {9, 10, 1}},
      {{9, 10, 7}, {0, 5, 7}, {0, 10, 7}, {9, 5, 7}, {9, 10, 7}},
      {{23, 10, 0}, {24, 10, 4}, {25, 20, 4}, {24, 20, 4}, {23, 15, 4}},
      {{40, 5, 7}, new int[0], {38, 15, 1}, new int[0], {40, 10, 1}},
    },
    {
      {{16, 5, 1}, {16, 5, 7}, {16, 5, 1}, {16, 5, 7}},
      {new int[0], new int[0], {33, 0, 7}, {33, 0, 1}},
      {new int[0]},
      {{12, 5, 1}, {12, 5, 7}, {12, 10, 7}, {11, 10, 1}},
      {{5, 10, 7}, {5, 10, 1}, {11, 5, 1}, {12, 5, 7}},
      {new int[0]},
      {{12, 15, 1}, {12, 15, 7}, new int[0], {12, 20, 1}, {12, 20, 7}},
      {{12, 20, 7}, {12, 20, 1}, {2, 15, 1}, {1, 15, 7}, {1, 15, 1}},
      {new int[0]},
      {{12, 10, 1}, {11, 10, 1}},
      {new int[0]},
      {{12, 15, 7}, {12, 10, 1}},
      {{33, 10, 1}, {33, 15, 7}},
      {{16, 15, 1}, {13, 15, 7}, {16, 15, 1}, {0, 10, 1}},
      {{16, 20, 7}, {13, 20, 1}, {0, 10, 7}, {16, 15, 7}},
    },
    {
      {{21, 5, 1}, {22, 5, 7}},
      {{21, 10, 7}, {22, 10, 1}},
      {new int[0]},
      {{21, 5, 7}, {21, 10, 1}, new int[0], {21, 10, 7}, {21, 10, 7}},
      {{22, 10, 1}, {22, 5, 7}, {4, 10, 1}, {22, 20, 1}, {22, 15, 1}},
      {{14, 5, 8}, new int[0], {21, 5, 1}, {21, 10, 7}, {21, 5, 1}, {21, 20, 7}},
      {new int[0], {15, 5, 0}, {22, 10, 7}, {22, 5, 1}, {22, 15, 7}, {22, 5, 1}},
      {new int[0]},
      {{12, 5, 1}, new int[0]},
      {new int[0], {12, 5, 7}},
      {{21, 10, 1}, {21, 5, 1}},
      {{33, 5, 1}, {33, 10, 7}},
      {{21, 10, 1}, {21, 5, 7}},
      {{22, 20, 7}, {22, 15, 1}},
    },
    {
      {new int[0], new int[0], {37, 5, 0}, {37, 0, 8}, new int[0]},
      {{23, 15, 0}, {24, 15, 4}, {27, 10, 4}, {24, 10, 4}, {23, 5, 4}},
      {new int[0]},
      {{18, 10, 0}, new int[0], {17, 10, 8}, new int[0], new int[0]},
      {{23, 15, 0}, {27, 15, 4}, {24, 15, 4}, {27, 10, 4}, {23, 10, 4}},
      {new int[0]},
      {{0, 10, 1}, {0, 15, 7}, {0, 15, 1}, {0, 10, 7}, {0, 10, 1}},
      {new int[0], {40, 10, 7}, new int[0], {40, 10, 1}, new int[0]},
      {{27, 10, 3}},
      {{0, 5, 1}, {0, 5, 7}, new int[0], {0, 0, 2}, {0, 0, 6}, new int[0], new int[0]},
      {{23, 15, 0}, {24, 15, 4}, {27, 10, 4}, {27, 10, 4}, {27, 10, 4}, {24, 10, 4}, {27, 5, 4}},
      {new int[0]},
      {{40, 10, 1}, {40, 5, 7}, {38, 5, 0}, {38, 10, 8}, new int[0], new int[0], {40, 10, 1}, {40, 5, 7}},
      {{23, 15, 0}, {25, 15, 4}, {27, 15, 4}, {24, 15, 4}, {27, 10, 4}, {26, 10, 4}, new int[0], new int[0]},
    },
  };
}
