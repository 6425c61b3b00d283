package e.c.b.c.a;

/**
 * Stand-in for the AdMob ad request, built from its builder a.
 */
public class f_2
{
    public f_2(a builder)
    {
    }

    public static class a
    {
    }
}
