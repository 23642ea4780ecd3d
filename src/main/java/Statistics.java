/*
 * Keeps lifetime player statistics in static fields: match time, fish catches, tournament placings
 * and win, draw and loss counts. These fields are reset, written to or read from a data stream as
 * ten ints in a fixed order, and formatted as display lines. Every ingame update is applied only
 * while GameEngine.smPlayMode is 0. A match is timed by calling statsIngameStarts, then
 * statsIngameLogicUpdate repeatedly, then statsIngameEnds or statsIngameAborts, which add the
 * match time in whole seconds to the running total.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Statistics {

    /**
     * Result codes for statsIngameEnds; any other value still adds the match time but counts no
     * result.
     */
    public static final int PLAYER_WINS             = 0;
    public static final int PLAYER_LOOSES           = 1;
    public static final int PLAYER_DRAWS            = 2;

    /**
     * Ranking codes for statsTournamentEnds; each picks which best position may be improved, and
     * any other value changes nothing.
     */
    public static final int RANKING_EASY            = 0;
    public static final int RANKING_MEDIUM          = 1;
    public static final int RANKING_HARD            = 2;
    
    /**
     * Lifetime totals; smStatsTotalTimePlayed is in seconds, and each best position uses 100 as
     * the "no placing yet" value that statsPrintResults shows as "-".
     */
    public static int smStatsTotalWin, smStatsTotalLoose, smStatsTotalDraw, smStatsTotalKG, smStatsTotalFishes, smStatsMaxWeightSingleFish, smStatsTotalTimePlayed, smStatsBestPosEasy, smStatsBestPosMedium, smStatsBestPosHard;
    
    /**
     * Milliseconds counted for the current match, built up from differences against smLastMillis.
     */
    public static int  smMillisPlayingInMatch;
    public static long smLastMillis;
    /**
     * When true, the next logic update adds no time and only resyncs smLastMillis, so the gap
     * before that update is left out of the match time; it is cleared by that update and by
     * statsIngameStarts.
     */
    public static boolean smSkipMillisCount;


    public static void statsReset() {
        // SE RESETEAN LOS VALORES
        smStatsTotalWin             = 0;
        smStatsTotalLoose           = 0;
        smStatsTotalDraw            = 0;
        smStatsTotalKG              = 0;
        smStatsTotalFishes          = 0;
        smStatsMaxWeightSingleFish  = 0;
        smStatsTotalTimePlayed      = 0;
        // 100 must stay the reset value, because statsTournamentEnds only ever lowers it and
        // statsPrintResults compares against exactly 100.
        smStatsBestPosEasy          = 100;
        smStatsBestPosMedium        = 100;
        smStatsBestPosHard          = 100;
    }

    // *****************************************************************************
    // *****************************************************************************
    // *****************************************************************************

    public static void statsLoadRMS( DataInputStream dis ) throws IOException {
        // Reads the same ten ints in the same order that statsSaveRMS writes them; reordering
        // either side shifts every later field.
        smStatsTotalWin             = dis.readInt();
        smStatsTotalLoose           = dis.readInt();
        smStatsTotalDraw            = dis.readInt();
        smStatsTotalKG              = dis.readInt();
        smStatsTotalFishes          = dis.readInt();
        smStatsMaxWeightSingleFish  = dis.readInt();
        smStatsTotalTimePlayed      = dis.readInt();
        smStatsBestPosEasy          = dis.readInt();
        smStatsBestPosMedium        = dis.readInt();
        smStatsBestPosHard          = dis.readInt();
    }

    // *****************************************************************************
    // *****************************************************************************
    // *****************************************************************************

    public static void statsSaveRMS( DataOutputStream dos ) throws IOException {
        dos.writeInt( smStatsTotalWin             );
        dos.writeInt( smStatsTotalLoose           );
        dos.writeInt( smStatsTotalDraw            );
        dos.writeInt( smStatsTotalKG              );
        dos.writeInt( smStatsTotalFishes          );
        dos.writeInt( smStatsMaxWeightSingleFish  );
        dos.writeInt( smStatsTotalTimePlayed      );
        dos.writeInt( smStatsBestPosEasy          );
        dos.writeInt( smStatsBestPosMedium        );
        dos.writeInt( smStatsBestPosHard          );
    }

    // *****************************************************************************
    // *****************************************************************************
    // *****************************************************************************

    public static void statsIngameStarts() {
        // Outside play mode 0 the previous match time is kept, but the clock below is still
        // resynced.
        if ( GameEngine.smPlayMode == 0 ) {
            smMillisPlayingInMatch = 0;
        }
        // Starting the clock from now makes the first logic update measure only time since the
        // match began.
        smLastMillis = System.currentTimeMillis();
        smSkipMillisCount = false;
    }

    public static void statsIngameLogicUpdate() {
        if ( GameEngine.smPlayMode == 0 ) {
            if ( smSkipMillisCount ) {
                smSkipMillisCount = false;
            }
            else {
                // The compound assignment narrows the long difference back to int.
                smMillisPlayingInMatch += System.currentTimeMillis() - smLastMillis;
            }
            // Resyncing after every update, whether skipped or not, keeps any interval from being
            // counted twice.
            smLastMillis = System.currentTimeMillis();
        }
    }

    public static void statsIngameCatchesFish( int weight ) {
        if ( GameEngine.smPlayMode == 0 ) {
            // Holds the heaviest single catch, in the same units as smStatsTotalKG, which
            // Game.toKg converts for display.
            if ( weight > smStatsMaxWeightSingleFish ) smStatsMaxWeightSingleFish = weight;
            smStatsTotalKG += weight;
            smStatsTotalFishes++;
        }
    }

    public static void statsTournamentEnds( int ranking, int position ) {
        if ( GameEngine.smPlayMode == 0 ) {
            switch ( ranking ) {
                // position is compared as given but stored plus one. With best 100, position 0
                // stores 1; a later position 0 passes again (0 < 1) and stores 1 again, while
                // position 1 fails (1 < 1 is false).
                case RANKING_EASY:      if ( position < smStatsBestPosEasy )    smStatsBestPosEasy      = position + 1; break;
                case RANKING_MEDIUM:    if ( position < smStatsBestPosMedium )  smStatsBestPosMedium    = position + 1; break;
                case RANKING_HARD:      if ( position < smStatsBestPosHard )    smStatsBestPosHard      = position + 1; break;
            }
        }
    }

    public static void statsIngameEnds( int result ) {
        if ( GameEngine.smPlayMode == 0 ) {
            // Integer division drops each match's leftover milliseconds: 65999 ms adds 65 seconds.
            smStatsTotalTimePlayed += smMillisPlayingInMatch / 1000;
            switch ( result ) {
                case PLAYER_WINS:   smStatsTotalWin++;      break;
                case PLAYER_LOOSES: smStatsTotalLoose++;    break;
                case PLAYER_DRAWS:  smStatsTotalDraw++;     break;
            }
        }
    }

    public static void statsIngameAborts() {
        if ( GameEngine.smPlayMode == 0 ) {
            // An aborted match still adds its time, but it counts no win, draw or loss.
            smStatsTotalTimePlayed += smMillisPlayingInMatch / 1000;
        }
    }

    // *****************************************************************************
    // *****************************************************************************
    // *****************************************************************************
    // Panel de estadisticas
    // *****************************************************************************
    // *****************************************************************************
    // *****************************************************************************

    public static String[] statsPrintResults() {
        // Conversiones necesarias y a String
        String s_sec = "" + (smStatsTotalTimePlayed % 60         );        // segundos
        // Pads to two digits, which only values 0 to 9 need.
        if ( s_sec.length() == 1 )  s_sec = "0" + s_sec;

        String s_min = "" + (smStatsTotalTimePlayed / 60 % 60    );   // minutos
        if ( s_min.length() == 1 )  s_min = "0" + s_min;

        // Hours are neither padded nor capped: 3725 seconds gives 1, 02 and 05, shown as
        // "1:02:05".
        String s_hrs = "" + (smStatsTotalTimePlayed / 3600  );         // horas
        
        String time = s_hrs + ":" + s_min + ":" + s_sec;

        // Builds ten display lines, each a Toolkit.getText label followed by a value; weights go
        // through Game.toKg with text 10 appended, and unset best positions show "-".
        return new String[] {
            "" + Toolkit.getText( 171 ) + " " + smStatsTotalWin,
            "" + Toolkit.getText( 173 ) + " " + smStatsTotalDraw,
            "" + Toolkit.getText( 172 ) + " " + smStatsTotalLoose,
            "" + Toolkit.getText( 174 ) + " " + Game.toKg( smStatsTotalKG ) + " " + Toolkit.getText( 10 ),
            "" + Toolkit.getText( 175 ) + " " + smStatsTotalFishes,
            "" + Toolkit.getText( 180 ) + " " + Game.toKg( smStatsMaxWeightSingleFish ) + " " + Toolkit.getText( 10 ),
            "" + Toolkit.getText( 176 ) + " " + time,
            "" + Toolkit.getText( 177 ) + " " + (smStatsBestPosEasy==100?"-":""+smStatsBestPosEasy),
            "" + Toolkit.getText( 178 ) + " " + (smStatsBestPosMedium==100?"-":""+smStatsBestPosMedium),
            "" + Toolkit.getText( 179 ) + " " + (smStatsBestPosHard==100?"-":""+smStatsBestPosHard)
        };
    }


}
