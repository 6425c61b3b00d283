package e.c.b.c.a;

/**
 * Stand-in for the AdMob banner sizes the app asks for: h and j.
 */
public class g_2
{
    public static final g_2 h = new g_2();
    public static final g_2 j = new g_2();
}
