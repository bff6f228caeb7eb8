/*
 * Keeps a private running total that add increases by each value.
 */
package dormerix.gameplay;

public final class Counter
{
		private int total = 0;
    public final void add( final int value )
    {
        total += value;
    }
}
