/**
 * Extra parameters of a WCRM event; nothing in the game calls a member of it.
 */
public interface IWcrmParams
{
}
