/**
 * Data type named by the platform interfaces; nothing in the game calls a member of it.
 */
public class UserProfile
{
}
