/**
 * Tuning constants of the match.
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
     * to WEIGHT_RELATIVE. A match with no upgrades lands near WEIGHT_BASE[0].
     */
    public static final int[] WEIGHT_BASE = { 7000, 16000, 32000 };
    public static final int[] WEIGHT_RELATIVE = { 2500, 5000, 10000 };
}
