// Compile-only skeleton: its own issue replaces it with the real class.
public interface IRenderingPlatform
{
}
