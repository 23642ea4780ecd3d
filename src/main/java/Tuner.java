// Compile-only skeleton: its own issue replaces it with the real class.
public class Tuner
{
    public static final int[][] smRivalsBg = new int[16][6];
    public static final int[] WEIGHT_BASE = { 0, 0, 0 };
    public static final int[] WEIGHT_RELATIVE = { 0, 0, 0 };
}
