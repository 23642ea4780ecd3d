// Compile-only skeleton: its own issue replaces it with the real class.
public class MathUtils
{
    public static int sin(int angle) { return 0; }
    public static int cos(int angle) { return 0; }
}
