/**
 * Tuning constants of the match, and a rival's catch drawn from them.
 */
public class Tuner
{
    /**
     * The background of each rival country, in Game.COUNTRIES_IDS order: floor type, floor
     * variant, horizon (0/1), water (0/1), sky (0/1), weather (0 clear, 1 rain, 2 snow).
     * IngameBg indexes its colour pairs with the water and sky values.
     */
    public static final int[][] smRivalsBg =
    {
        { 0, 0, 0, 0, 1, 0 },
        { 1, 0, 1, 1, 1, 0 },
        { 2, 1, 0, 0, 0, 1 },
        { 0, 1, 1, 1, 1, 0 },
        { 1, 1, 0, 0, 1, 0 },
        { 2, 0, 1, 1, 0, 2 },
        { 0, 0, 0, 1, 1, 0 },
        { 1, 0, 1, 0, 0, 1 },
        { 2, 1, 0, 1, 1, 0 },
        { 0, 1, 1, 0, 1, 0 },
        { 1, 1, 0, 1, 0, 2 },
        { 2, 0, 1, 0, 1, 0 },
        { 0, 0, 1, 1, 0, 1 },
        { 1, 0, 0, 0, 1, 0 },
        { 2, 1, 1, 1, 1, 0 },
        { 0, 1, 0, 0, 0, 1 },
    };

    /**
     * What a rival lands in one match of each tournament, in grams: WEIGHT_BASE plus or minus up
     * to WEIGHT_RELATIVE. Set so that a prompt player beats the rival in about two matches of
     * three. Measured over 400 matches each, with the engine run headless as the tests run it: a
     * player who casts at the gauge's peak, strikes at once, reels while the tension stays below
     * the break, skips the catch panel and reels in after 4 s without a fish lands on average
     * 5.0 kg in the Amateur (no upgrades), 8.9 kg in the Professional (3 stars, one each) and
     * 11.6 kg in the World Cup (12 stars, four each).
     */
    public static final int[] WEIGHT_BASE = { 4300, 6500, 7800 };
    public static final int[] WEIGHT_RELATIVE = { 1600, 2000, 2400 };

    /**
     * One rival's catch in a match of the given tournament.
     */
    public static int rivalWeight(int tournament)
    {
        return WEIGHT_BASE[tournament] + Util.rnd(2 * WEIGHT_RELATIVE[tournament]) - WEIGHT_RELATIVE[tournament];
    }
}
