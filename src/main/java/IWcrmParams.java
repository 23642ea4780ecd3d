/**
 * Extra parameters of a WCRM event; no job of this build calls a member of it.
 */
public interface IWcrmParams
{
}
