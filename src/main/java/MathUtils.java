/**
 * Sine and cosine in DavinciUtilities.sin's units: a full turn is 0x10000 and 1.0 is 0x8000.
 */
public class MathUtils
{
    public static int sin(int angle) { return DavinciUtilities.sin(angle); }
    public static int cos(int angle) { return Trigonometry.cosAccurate(angle << 2) << 5; }
}
