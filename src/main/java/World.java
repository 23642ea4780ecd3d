// Compile-only skeleton: its own issue replaces it with the real class.
import java.util.Random;

public class World
{
    public static Random mRandom = new Random();

    public int getFishesLoadingCount() { return 0; }
    public void loadLevel(int step) { }
}
