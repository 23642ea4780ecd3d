/**
 * Game controller service; this build has none (EmptyController).
 */
public interface IController
{
}
