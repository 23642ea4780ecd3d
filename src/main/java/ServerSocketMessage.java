/**
 * Data type named by the platform interfaces; no job of this build calls a member of it.
 */
public class ServerSocketMessage
{
}
