// Compile-only skeleton: its own issue replaces it with the real class.
public class CollisionBox
{
    public int getX() { return 0; }
    public int getY() { return 0; }
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
}
