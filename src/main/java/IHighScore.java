/**
 * High score service; this build has none.
 */
public interface IHighScore
{
}
