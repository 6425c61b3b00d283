package e.c.b.c.a;

/**
 * Stand-in for the AdMob load error.
 */
public class k_2
{
}
